/*
 * Single-layout list adapter for local config rows. Each item is set as binding variable 12, taps
 * on rl_tab are reported through the adapter's child-click mechanism, and executePendingBindings
 * applies the values before the row is drawn.
 */
package com.dallatia.smartcam.adapter;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallatia.smartcam.R;

import java.util.List;

public final class LocalConfigAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

	public LocalConfigAdapter(@Nullable List<T> data) {
		super(R.layout.local_recycle_item_config,data);
	}

	@Override public void convert(BaseViewHolder helper, T item) {
		ViewDataBinding binding = android.databinding.DataBindingUtil.bind(helper.itemView);
		binding.setVariable(12, item);
		helper.addOnClickListener(R.id.rl_tab);
		binding.executePendingBindings();
	}
}
