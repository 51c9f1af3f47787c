/*
 * Builds a centered grid menu dialog on BaseDialog.Builder. The builder inflates the menu layout,
 * sizes it from the screen, and shows MenuItem rows through MenuAdapter in a three-column grid
 * spaced by MenuItemDecoration. A tap on an item or on the cancel icon first dismisses the dialog
 * when autoDismiss is true, then reports to the optional listener. Each row is a data-bound layout
 * that receives its MenuItem in convert, so the row shows whatever the item layout binds from it.
 */
package com.dallatia.smartcam.widget.dialog.menu;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallatia.rsuisdk.widget.dialog.BaseDialog;
import com.dallatia.rsuisdk.widget.dialog.BaseDialog.AnimStyle;
import com.dallatia.smartcam.R;

import java.util.Collections;
import java.util.List;

public final class MenuDialog {

    /**
     * onItemSelected gets the adapter position of the tapped row. onCancel gets the dialog from
     * getDialog() as it stands after any auto-dismiss.
     */
    public interface MenuItemClickListener {
        void onItemSelected(int position);
        void onCancel(Dialog dialog);
    }

    public static final class MenuBuilder extends BaseDialog.Builder<MenuBuilder> implements
            View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

        public MenuItemClickListener listener;
        public boolean autoDismiss = true;

        private MenuAdapter adapter;
        private RecyclerView recyclerView;
        private ImageView cancelIcon;
        private TextView titleView;

        public MenuBuilder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_setting_menu);
            setAnimStyle(AnimStyle.MENU);
            setGravity(Gravity.CENTER);
            recyclerView = (RecyclerView) findViewById(R.id.rv_dialog_menu_list);
            cancelIcon = (ImageView) findViewById(R.id.iv_dialog_menu_cancel);
            titleView = (TextView) findViewById(R.id.tv_dialog_menu_title);

            // Starts with an empty list; setItems later swaps in the real data through setNewData.
            adapter = new MenuAdapter(Collections.emptyList());
            adapter.setOnItemClickListener(this);
            cancelIcon.setOnClickListener(this);

            // MenuItemDecoration reads this span count of 3 back through getSpanCount to split the
            // spacing between columns.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerView.addItemDecoration(new MenuItemDecoration(activity.getApplicationContext()));
            recyclerView.setAdapter(adapter);

            // Width is 60% when DeviceUtils.isTablet() holds, else 85%, of ScreenUtils.getScreenWidth() when ScreenUtils.isPortrait() holds and of ScreenUtils.getScreenHeight()
            // otherwise.
            if (ScreenUtils.isPortrait()) {
                if (DeviceUtils.isTablet()) {
                    setWidth((int) (ScreenUtils.getScreenWidth() * 0.60f));
                } else {
                    setWidth((int) (ScreenUtils.getScreenWidth() * 0.85f));
                }
            } else {
                if (DeviceUtils.isTablet()) {
                    setWidth((int) (ScreenUtils.getScreenHeight() * 0.6f));
                } else {
                    setWidth((int) (ScreenUtils.getScreenHeight() * 0.85f));
                }
            }

        }

        public final MenuBuilder setTitle(CharSequence title) {
            titleView.setText(title);
            return this;
        }

        public final MenuBuilder setItems(List<MenuItem> data) {
            adapter.setNewData(data);
            return this;
        }

        /**
         * Only the cancel icon is registered here. It dismisses when autoDismiss is set and then
         * reports onCancel, so the listener runs after the dismiss.
         */
        @Override
        public final void onClick(View v) {
            if (autoDismiss) {
                super.dismiss();
            }
            if (v == cancelIcon) {
                if (listener != null) {
                    listener.onCancel(getDialog());
                }
            }
        }

        @Override
        public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (autoDismiss) {
                super.dismiss();
            }
            if (listener != null) {
                listener.onItemSelected(position);
            }
        }

        @Override
        public final void dismiss() {
            super.dismiss();
        }
    }

    /**
     * Rows are created through getItemView and filled in convert.
     */
    static final class MenuAdapter extends BaseQuickAdapter<MenuItem, MenuAdapter.MenuViewHolder> {

        @Override
        public final View getItemView(int layoutResId, ViewGroup parent) {
            return LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dialog_setting_menu_item, parent, false);
        }

        public MenuAdapter(@Nullable List<MenuItem> data) {
            super(data);
        }

        @Override
        public final void convert(MenuViewHolder holder, MenuItem item) {
            // Binding, setting the item and running executePendingBindings happen together on each
            // convert, so a recycled row shows the new item before it is drawn.
            ViewDataBinding dataBinding = DataBindingUtil.bind(holder.itemView);
            // 11 is the binding variable id of the item layout's menu item
            dataBinding.setVariable(11, item);
            dataBinding.executePendingBindings();
        }

        final class MenuViewHolder extends BaseViewHolder {

            public MenuViewHolder(View view) {
                super(view);
            }

        }
    }

}
