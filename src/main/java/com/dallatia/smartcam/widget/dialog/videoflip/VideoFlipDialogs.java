/*
 * Provides a bottom-sheet dialog with a horizontal row of flip options, each drawn with one of two
 * icons depending on whether it is selected. VideoFlipDialog owns a FlipAdapter whose
 * selectedPosition marks the highlighted item. selectByFlipId sets that position by flag, and item
 * taps go through onItemClick to the public OnFlipListener along with the tapped flag. Tapping
 * does not move the highlight here; it changes only through selectByFlipId or setSelectedPosition.
 */
package com.dallatia.smartcam.widget.dialog.videoflip;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.dallatia.rsuisdk.widget.dialog.BaseDialog;
import com.dallatia.rsuisdk.widget.dialog.BaseDialog.AnimStyle;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseListAdapter;

import java.util.List;

public final class VideoFlipDialogs {
    
    public interface OnFlipListener {
        
        void onFlip(VideoFlipDialog dialog, int flagId);
    }
    
    public static final class VideoFlipDialog extends BaseDialog.Builder<VideoFlipDialog>
            implements BaseListAdapter.OnItemClickListener {
        
        public TextView titleView;
        public FlipAdapter adapter;
        public OnFlipListener listener;
        private RecyclerView flipList;
        
        public VideoFlipDialog(FragmentActivity activity) {
            super(activity);
            // The content view must be set before the findViewById calls below, which look up
            // views inside it.
            setContentView(R.layout.dialog_video_flip);
            setAnimStyle(AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);
            setCancelable();
            setWidth((int) (ScreenUtils.getScreenWidth() * 0.85));
            setCanceledOnTouchOutside();
            titleView = (TextView) findViewById(R.id.tv_title);
            flipList = (RecyclerView) findViewById(R.id.rv_flip);
            adapter = new FlipAdapter(context);
            adapter.setOnItemClickListener(this);
            flipList.setAdapter(adapter);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            flipList.setLayoutManager(manager);
        }
        
        /**
         * Searches the items in order and highlights the first one with a matching flag; when no
         * item matches, or there are no items, the current highlight stays as it was.
         */
        public final VideoFlipDialog selectByFlipId(int flagId) {
            List<FlipItem> items = adapter.items;
            if(items == null) {
                return this;
            }
            for(int i = 0; i < items.size(); i++) {
                if(items.get(i).flagId == flagId) {
                    adapter.setSelectedPosition(i);
                    break;
                }
            }
            return this;
        }
        
        @Override
        public final void onItemClick(int position) {
            if(listener == null) {
                return;
            }
            // a click on the already selected item changes nothing
            if(position == adapter.selectedPosition) {
                return;
            }
            // Only the flag is reported; selectedPosition is left as is, so the highlight stays
            // put until selectByFlipId runs.
            listener.onFlip(this, ((FlipItem) adapter.items.get(position)).flagId);
        }
        
        public final class FlipAdapter extends BaseListAdapter {
            
            /**
             * -1 means no item is highlighted; onItemClick compares taps against this value.
             */
            int selectedPosition = -1;
            
            public FlipAdapter(Context context) {
                super(context);
            }
            
            public final void setSelectedPosition(int position) {
                selectedPosition = position;
                // Rebinds every row, so both the old and the new selected items get their icons
                // swapped.
                notifyDataSetChanged();
            }
            
            @NonNull
            @Override
            public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new FlipViewHolder(parent);
            }
            
            @Override
            public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                FlipViewHolder viewHolder = (FlipViewHolder) holder;
                FlipItem item = (FlipItem) items.get(position);
                // With selectedPosition 1, the item at position 1 shows selectedIconRes and every
                // other item shows iconRes; with -1, all items show iconRes.
                viewHolder.iconView.setImageResource(position == selectedPosition ? item.selectedIconRes : item.iconRes);
            }
            
            final class FlipViewHolder extends BaseViewHolder2 {
                
                ImageView iconView;
                
                FlipViewHolder(ViewGroup parent) {
                    super(parent, R.layout.dialog_video_flip_item);
                    iconView = (ImageView) findView(R.id.iv_flip);
                }
            }
        }
    }
}
