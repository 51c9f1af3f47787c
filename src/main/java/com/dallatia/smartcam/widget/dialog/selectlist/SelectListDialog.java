/*
 * Builds a centered single-choice list dialog on BaseDialog.Builder, with a title, a cancel button
 * and a confirm button. Tapping a row only moves the adapter's selectedPosition and redraws the
 * list so the check icon follows it. The choice reaches ItemSelectListener only when confirm is
 * pressed. Both buttons first dismiss the dialog when autoDismiss is true; cancel reports nothing.
 */
package com.dallatia.smartcam.widget.dialog.selectlist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.dallatia.rsuisdk.widget.dialog.BaseDialog;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseListAdapter;

import java.util.List;

public final class SelectListDialog {

    public static final class SelectListBuilder extends BaseDialog.Builder<SelectListBuilder> implements View.OnClickListener, BaseListAdapter.OnItemClickListener {

        public ItemSelectListener listener;
        private boolean autoDismiss = true;
        private ItemAdapter adapter;
        private Button cancelButton;
        private Button confirmButton;
        private RecyclerView recyclerView;
        private TextView titleView;

        public SelectListBuilder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_select_list);
            setAnimStyle(android.R.style.Animation_Toast);
            setGravity(Gravity.CENTER);
            // Half width when DeviceUtils.isTablet() or ScreenUtils.isLandscape() holds, else 85% of ScreenUtils.getScreenWidth(): for ScreenUtils.getScreenWidth() of 1080 that is
            // 540 or 918.
            if (DeviceUtils.isTablet() || ScreenUtils.isLandscape()) {
                setWidth((int) (ScreenUtils.getScreenWidth() * 0.50f));
            } else {
                setWidth((int) (ScreenUtils.getScreenWidth() * 0.85f));
            }

            titleView = (TextView) findViewById(R.id.title_tv);
            recyclerView = (RecyclerView) findViewById(R.id.select_rv);
            cancelButton = (Button) findViewById(R.id.btn_neg);
            confirmButton = (Button) findViewById(R.id.btn_pos);

            cancelButton.setOnClickListener(this);
            confirmButton.setOnClickListener(this);

            adapter = new ItemAdapter(context);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        }

        public final SelectListBuilder setTitle(@StringRes int titleId) {
            titleView.setText(titleId);
            return this;
        }

        /**
         * Both text setters take no argument and apply the fixed cancel and OK strings; without
         * them the buttons keep the text from their layout.
         */
        public final SelectListBuilder setCancelText() {
            cancelButton.setText(R.string.IDS_DIALOG_BTN_CANCEL);
            return this;
        }

        public final SelectListBuilder setConfirmText() {
            confirmButton.setText(R.string.IDS_DIALOG_BTN_OK);
            return this;
        }

        /**
         * Items go to BaseListAdapter.setData, and each row reads SelectItem.text when it is
         * bound.
         */
        public final SelectListBuilder setItems(List<SelectItem> items) {
            adapter.setData(items);
            return this;
        }

        /**
         * Marks the preselected row and scrolls to it without notifying the adapter. Rows that are
         * already bound keep their old icon until rebound, so calling this before the list binds
         * lets the first bind show it.
         */
        public final SelectListBuilder setSelectedPosition(int position) {
            adapter.selectedPosition = position;
            recyclerView.getLayoutManager().scrollToPosition(position);
            return this;
        }

        @Override
        public final void onItemClick(int position) {
            // notifyDataSetChanged rebinds every row, so the icon leaves the old row and appears
            // on the tapped one. Tapping the same row again keeps it selected.
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
        }

        @Override
        public final void onClick(View v) {
            // After the optional dismiss, a set listener hears only from confirm. It gets
            // selectedPosition, which is -1 if no row was tapped or preset.
            if (autoDismiss) {
                dismiss();
            }
            if (listener == null) {
                return;
            }
            if (v == confirmButton) {
                int position = adapter.selectedPosition;
                listener.onItemSelected(position);
            }
        }

        public interface ItemSelectListener {
            void onItemSelected(int position);
        }

        final class ItemAdapter extends BaseListAdapter {

            /**
             * -1 marks no selection: no row position equals it, so every icon stays hidden.
             */
            int selectedPosition = -1;

            public ItemAdapter(Context context) {
                super(context);
            }

            @NonNull
            @Override
            public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                // The view type i is ignored; every row uses the same holder.
                return new ItemViewHolder(viewGroup);
            }

            @Override
            public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                ItemViewHolder holder = (ItemViewHolder) viewHolder;
                // items holds untyped entries, so each one is cast to SelectItem; setItems taking
                // a List of SelectItem keeps that cast valid.
                holder.nameText.setText(((SelectItem) items.get(i)).text);
                holder.selectedIcon.setVisibility(i == selectedPosition ? View.VISIBLE : View.GONE);
            }

            final class ItemViewHolder extends BaseViewHolder2 {

                TextView nameText;
                ImageView selectedIcon;

                ItemViewHolder(ViewGroup viewGroup) {
                    // Passes the row layout id to BaseViewHolder2; the name text and the check
                    // icon are then found by id within that row.
                    super(viewGroup, R.layout.dialog_select_list_item);
                    nameText = (TextView) findView(R.id.timezone_tv);
                    selectedIcon = (ImageView) findView(R.id.select_iv);
                }
            }
        }


    }

}
