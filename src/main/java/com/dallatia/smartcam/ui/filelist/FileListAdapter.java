/*
 * Shows a RecordFile list as rows inflated with data binding. getItemView stores each row's
 * binding as a view tag, and convert reads it back, wraps the item and the shared listener in a
 * fresh FileItemBinder, and binds it at once. When spanCount is above one, every row gets a fixed
 * width that splits the screen width, less padding and gaps, into spanCount columns, and a height
 * of that width divided by 1.5555. spanCount, spacing and horizontalPadding are set from outside,
 * and the width is cached on first inflation, so they must be set before the first row is created.
 */
package com.dallatia.smartcam.ui.filelist;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.model.alarm.RecordFile;

import java.util.List;

public final class FileListAdapter extends BaseQuickAdapter<RecordFile, FileListAdapter.ItemViewHolder> {
    int spanCount;
    int spacing;
    private FileItemListener listener;
    int horizontalPadding;
    /**
     * Cached column width in pixels; zero means it has not been computed yet.
     */
    private int itemWidth;

    public static final class ItemViewHolder extends BaseViewHolder {
        public ItemViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public final void convert(ItemViewHolder holder, RecordFile bean) {
        ViewDataBinding binding = (ViewDataBinding) holder.itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        FileItemBinder fileItemBinder = new FileItemBinder();
        fileItemBinder.listener = listener;
        fileItemBinder.item = bean;
        // 11 is the generated data binding variable id for the item binder
        binding.setVariable(11, fileItemBinder);
        // Applies the new variable now rather than on the next frame, so a reused row does not
        // briefly show the previous item.
        binding.executePendingBindings();
    }

    public FileListAdapter(List<RecordFile> data, @LayoutRes int layoutConstructId, FileItemListener listener) {
        super(layoutConstructId, data);
        this.listener = listener;
    }

    @Override
    public final View getItemView(int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        // A null binding means the layout is not a data-binding layout; the base adapter then
        // inflates it plainly and no binding tag is stored.
        if (binding == null) {
            return super.getItemView(layoutResId, parent);
        }
        final View view = binding.getRoot();
        if (spanCount > 1) {
            // The width is computed once and reused, so later changes to spanCount or spacing do
            // not resize items. For example, with ScreenUtils.getScreenWidth() at 1080, no padding, spacing 8 and
            // spanCount 3, the item is (1080 - 16) / 3 = 354 wide and 354 / 1.5555 = 227 high.
            if (itemWidth == 0) {
                itemWidth = (ScreenUtils.getScreenWidth() - horizontalPadding * 2 - spacing * (spanCount - 1)) / spanCount;
            }
            view.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, (int) (itemWidth / 1.5555)));
        }
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }
}
