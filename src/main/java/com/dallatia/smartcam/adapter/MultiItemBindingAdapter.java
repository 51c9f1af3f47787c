/*
 * Multi-type adapter whose row layouts come from addItemType and whose items are all bound the
 * same way. Each item becomes binding variable 12, taps on ll_tab or ll_tab_type2 are reported as
 * child clicks, and executePendingBindings applies the values before the row is shown.
 */
package com.dallatia.smartcam.adapter;

import android.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dallatia.smartcam.R;

import java.util.List;

public final class MultiItemBindingAdapter<T extends MultiItemEntity> extends
	BaseMultiItemQuickAdapter {
	public MultiItemBindingAdapter(List data) {
		super(data);
	}

	/**
	 * Public so that callers outside the class can register each type's layout before data
	 * arrives.
	 */
	@Override
	public void addItemType(int type, int layoutResId) {
		super.addItemType(type,layoutResId);
	}

	@Override
	public void convert(BaseViewHolder vh, Object item) {
		MultiItemEntity multiItem = (MultiItemEntity) item;
		ViewDataBinding binding = android.databinding.DataBindingUtil.bind(vh.itemView);
		binding.setVariable(12, multiItem);

		vh.addOnClickListener(R.id.ll_tab);
		vh.addOnClickListener(R.id.ll_tab_type2);
		binding.executePendingBindings();
	}
}
