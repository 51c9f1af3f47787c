/*
 * Provides a bottom-sheet dialog listing adjustable settings, each row showing an icon, its
 * current level as text and a circle of selectable points. LevelAdjustDialog inflates the layout,
 * sizes itself and owns a LevelAdjustAdapter; callers chain setTitle, setItems and
 * setOnLevelChangeListener before show. The adapter turns the view's zero-based point indices into
 * one-based levels. It passes each level, along with the row's itemId and the dialog, to the
 * listener, so a single listener can serve every row.
 */
package com.dallatia.smartcam.widget.dialog.leveladjust;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.dallatia.rsuisdk.widget.CircleAdjustView;
import com.dallatia.rsuisdk.widget.dialog.BaseDialog;
import com.dallatia.rsuisdk.widget.dialog.BaseDialog.AnimStyle;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.binding.RecyclerBinding;
import com.dallatia.smartcam.widget.dialog.AbstractCircleAdjustBinding;

import java.util.ArrayList;
import java.util.List;

public final class LevelAdjustDialogs {
    
    public interface OnLevelChangeListener {
        void onLevelChanged(LevelAdjustDialog dialog, int itemId, int level);
    }
    
    public static final class LevelAdjustDialog extends BaseDialog.Builder<LevelAdjustDialog> {
        
        private final RecyclerBinding binding;
        private LevelAdjustAdapter adapter;
        
        public LevelAdjustDialog(FragmentActivity activity) {
            super(activity);
            binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_videosetting, null, false);
            setContentView(binding.getRoot());
            setAnimStyle(AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);
            setCancelable();
            setCanceledOnTouchOutside();
            // Width follows orientation: on a 1080-pixel-wide portrait screen the dialog is 918
            // pixels wide (0.85), while in landscape it takes half the screen width.
            if(ScreenUtils.isPortrait()) {
                setWidth((int) (ScreenUtils.getScreenWidth() * 0.85));
            }else {
                setWidth((int) (ScreenUtils.getScreenWidth() * 0.5));
            }
            // Vertical scrolling is turned off, so the list never scrolls and every row must fit
            // inside the dialog to be seen.
            binding.recycler.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            adapter = new LevelAdjustAdapter(this);
            binding.recycler.setAdapter(adapter);
        }
        
        public final LevelAdjustDialog setTitle(@StringRes int title) {
            binding.title.setText(title);
            return this;
        }
        
        /**
         * Replaces the adapter's rows with a copy of the given list (null empties it) and redraws
         * all of them.
         */
        public final LevelAdjustDialog setItems(List<LevelAdjustItemViewModel> items) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            return this;
        }
        
        /**
         * The listener is read when a point is tapped, so setting it after show still takes
         * effect.
         */
        public final LevelAdjustDialog setOnLevelChangeListener(OnLevelChangeListener listener) {
            adapter.listener = listener;
            return this;
        }
        
        @Override
        public final void show() {
            super.show();
        }
    }
    
    public static final class LevelAdjustAdapter extends RecyclerView.Adapter {
        
        /**
         * Owned by the adapter and never null; setItems copies into it, so later changes to the
         * caller's list don't show until setItems is called again.
         */
        private final List<LevelAdjustItemViewModel> items = new ArrayList<>();
        
        LevelAdjustDialog dialog;
        
        OnLevelChangeListener listener;
        
        public LevelAdjustAdapter(LevelAdjustDialog dialog) {
            // Starts from an empty list; passing null only clears it.
            setItems(null);
            this.dialog = dialog;
        }
        
        public final void setItems(List<LevelAdjustItemViewModel> items) {
            this.items.clear();
            if(items != null) {
                this.items.addAll(items);
            }
        }
        
        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
        
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            AbstractCircleAdjustBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.videosetting_rv_item, parent, false);
            return new LevelViewHolder(binding);
        }
        
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LevelViewHolder levelViewHolder = (LevelViewHolder) holder;
            LevelAdjustItemViewModel item = items.get(position);
            levelViewHolder.binding.iconView.setImageResource(item.iconRes);
            levelViewHolder.binding.typeView.setText(String.valueOf(items.get(position).currentLevel));
            levelViewHolder.binding.adjustView.setAdjustPointCount(items.get(position).pointCount);
            CircleAdjustView adjustView = levelViewHolder.binding.adjustView;
            // levels start at 1, points at index 0
            int pointIndex = items.get(position).currentLevel - 1;
            // Levels outside 1..points.size() select nothing: currentLevel 3 with five points
            // marks index 2, while currentLevel 0 gives -1 and leaves every point unselected.
            if(pointIndex >= 0 && pointIndex < adjustView.points.size()) {
                CircleAdjustView.AdjustPoint point = adjustView.points.valueAt(pointIndex);
                point.selected = true;
                adjustView.currentPoint = point;
                adjustView.selectedPoint = point;
            }
            // Redraws the circle so the preselected point shows at once.
            adjustView.invalidate();
            // A tap shows and reports level + 1, so the first point reports 1. The model's
            // currentLevel is left unchanged, so a rebind shows the level the model still holds.
            levelViewHolder.binding.adjustView.setOnAdjustPointClickListener(level -> {
                levelViewHolder.binding.typeView.setText(String.valueOf(level + 1));
                if(listener != null) {
                    listener.onLevelChanged(dialog, item.itemId, level + 1);
                }
            });
            // While a point is being dragged, only the label follows it.
            levelViewHolder.binding.adjustView.setOnAdjustPointMoveListener(level -> {
                levelViewHolder.binding.typeView.setText(String.valueOf(level + 1));
                if(listener != null) {

                }

            });
        }
        
        final class LevelViewHolder extends RecyclerView.ViewHolder {

             final AbstractCircleAdjustBinding binding;

            public LevelViewHolder(@NonNull AbstractCircleAdjustBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
