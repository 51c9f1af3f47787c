/*
 * Concrete data-binding adapter that starts with no list and sets each item as binding variable id
 * 2 on its row binding.
 */
package com.dallatia.smartcam.adapter;

import android.databinding.ViewDataBinding;

import com.dallatia.smartcam.adapter.entity.BaseAbstractExpandleItem;

public final class DefaultDatabindingAdapter<T extends BaseAbstractExpandleItem> extends
	BaseDatabindingAdapter<T> {

	public DefaultDatabindingAdapter() {
		super(null);

	}

	@Override
	protected void bindItem(ViewDataBinding binding, T expandleItem) {
		binding.setVariable(2,expandleItem);
	}

}
