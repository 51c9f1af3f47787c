/*
 * Adapter for the alarm list: each row binds its BaseAbstractExpandleItem, cast to
 * AlarmItemViewModel, to binding variable id 11.
 */
package com.dallatia.smartcam.ui.live.widget;

import android.databinding.ViewDataBinding;

import com.dallatia.smartcam.adapter.BaseDatabindingAdapter;
import com.dallatia.smartcam.adapter.entity.BaseAbstractExpandleItem;

import java.util.List;

public final class AlarmItemAdapter extends BaseDatabindingAdapter {
    @Override
    public final void bindItem(ViewDataBinding viewDataBinding, BaseAbstractExpandleItem baseAbstractExpandleItem) {
        // The cast requires every item in the list to be an AlarmItemViewModel, otherwise binding
        // throws ClassCastException.
        viewDataBinding.setVariable(11, (AlarmItemViewModel) baseAbstractExpandleItem);
    }

    public AlarmItemAdapter(List data) {
        super(data);
    }
}
