/*
 * Base multi-type list adapter that inflates each row layout through data binding and hands the
 * resulting binding to subclasses. getItemView inflates the layout and stores the binding as a tag
 * on the row's root view; convert later reads that tag back and calls bindItem, then
 * bindItemWithHolder, for every item. Layouts that are not data-binding layouts fall back to the
 * superclass inflation, so no binding tag is stored for those rows.
 */
package com.dallatia.smartcam.adapter;

import android.databinding.ViewDataBinding;
import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.adapter.entity.BaseAbstractExpandleItem;

import java.util.List;

public abstract class BaseDatabindingAdapter<T extends BaseAbstractExpandleItem>
        extends BaseMultiItemQuickAdapter {
    public static final class BindingViewHolder extends BaseViewHolder {

        public BindingViewHolder(View view) {
            super(view);
        }

    }

    public BaseDatabindingAdapter(List data) {
        super(data);
    }

    @Override
    public View getItemView(int layout, ViewGroup parent) {
        // attachToRoot is false because the list attaches the row itself; the parent is passed
        // only so the root gets matching layout params.
        ViewDataBinding binding = android.databinding.DataBindingUtil.inflate(
                mLayoutInflater, layout, parent, false);
        // inflate returns null for a layout without data binding; such a row gets no tag, so
        // convert would then pass a null binding to bindItem.
        if (null == binding)
            return super.getItemView(layout, parent);
        View view = binding.getRoot();
        // The tag key is the link to convert, which reads the binding back with the same key.
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }

    @Override
    public void addItemType(int type, int layoutResId) {
        // Public so that code outside subclasses can register a view type with its layout before
        // data arrives.
        super.addItemType(type, layoutResId);
    }

    @Override
    @CallSuper
    public void convert(BaseViewHolder vh, Object item) {
        // Requires holders of the BindingViewHolder class; any other holder type throws
        // ClassCastException here.
        BindingViewHolder viewHolder = (BindingViewHolder) vh;
        T expandleItem = (T) item;
        ViewDataBinding binding = (ViewDataBinding) viewHolder.itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        // bindItem runs first, so bindItemWithHolder sees the binding already filled with the
        // item.
        bindItem(binding, expandleItem);
        bindItemWithHolder(binding,viewHolder,expandleItem);
    }

    protected void bindItemWithHolder(ViewDataBinding binding,BindingViewHolder viewHolder,T expandleItem){
        if (null == expandleItem)
            return;
        viewHolder.getPosition();
    }

    protected abstract void bindItem(ViewDataBinding binding, T expandleItem);
}
