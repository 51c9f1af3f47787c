/*
 * Plain ListView adapter that shows DisplayState entries, each through a data-bound menu_item
 * layout. menuItems is a public field read on every call, so it has to be assigned before the list
 * asks for rows, and changing it needs notifyDataSetChanged.
 */
package com.dallatia.smartcam.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.model.DisplayState;

import java.util.List;

public final class MenuItemAdapter extends BaseAdapter {

    public List<DisplayState> menuItems;

    private Context context;

    public MenuItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewDataBinding dataBinding;
        if (convertView == null) {
            dataBinding = android.databinding.DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.menu_item, null, false);
        } else {
            // Reuses the binding attached to the recycled view instead of inflating again; only
            // views from this adapter come back here.
            dataBinding = android.databinding.DataBindingUtil.getBinding(convertView);
        }

        dataBinding.setVariable(2, menuItems.get(position));
        return dataBinding.getRoot();
    }
}
