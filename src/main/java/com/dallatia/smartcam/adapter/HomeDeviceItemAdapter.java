/*
 * Renders camera device tiles on the home screen and routes taps on them to a HomeListener. For
 * each row, convert binds the HomeDeviceItem, copies the adapter-wide isEditing and isSelectable
 * flags into the item's observable state, picks the overlay tint and tap behaviour from the
 * device's connected flag, and installs a cover-image callback. The flags are read only at bind
 * time, so a change to them shows only after the rows are rebound, while deviceListener is read at
 * tap time and a new listener applies to the next tap.
 */
package com.dallatia.smartcam.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallatia.common.log.Logger;
import com.dallatia.smartcam.util.NetworkUtils;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.adapter.entity.HomeDeviceItem;
import com.dallatia.smartcam.ui.home.HomeListener;

import java.util.List;

public final class HomeDeviceItemAdapter extends BaseQuickAdapter {

    public static final class HomeDeviceViewHolder extends BaseViewHolder {

        public HomeDeviceViewHolder(View view) {
            super(view);
        }

    }

    /**
     * Copied into every item's checked flag on bind; true swaps the device view for the hint view
     * on all tiles at once.
     */
    public boolean isSelectable = false;
    /**
     * Copied into each item's smallScreen flag, and it selects 14sp status text instead of 18sp.
     */
    public boolean isEditing = false;

    public HomeDeviceItemAdapter(List data) {
        super(data);
    }

    @Override
    public View getItemView(int layout, ViewGroup parent) {
        // Always inflates the device tile layout, whatever layout id the superclass passes in.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_item_device, parent, false);
    }

    /**
     * May stay null; every click handler below checks it before calling.
     */
    public HomeListener deviceListener;

    @Override
    public void convert(BaseViewHolder vh, Object item) {

        final BaseViewHolder viewHolder = vh;
        final HomeDeviceItem deviceItem = (HomeDeviceItem) item;

        // bind reuses the binding already on a recycled view; variable id 11 carries the device
        // item to the layout.
        ViewDataBinding binding = android.databinding.DataBindingUtil.bind(viewHolder.itemView);
        binding.setVariable(11, deviceItem);
        binding.executePendingBindings();

        deviceItem.smallScreen.set(isEditing);
        // Refreshes the icon only when it currently shows one of the two play drawables; an
        // offline drawable can never equal those, so offline tiles keep their icon.
        if (deviceItem.playIcon.get() != R.drawable.ic_offline_large
                && deviceItem.playIcon.get() != R.drawable.ic_offline_small
                && (deviceItem.playIcon.get() == R.drawable.ic_play_md
                || deviceItem.playIcon.get() == R.drawable.ic_play_sm)) {
            deviceItem.updatePlayIcon();
        }
        // Exact, case-sensitive match, so any other wording of the status text does not show the
        // hint.
        if ("Offline".equals(deviceItem.model.statusText.get())) {
            deviceItem.showOfflineHint();
        }

        // checked mirrors the adapter flag rather than a per-item choice, so every tile switches
        // together.
        deviceItem.checked.set(isSelectable);

        if (deviceItem.checked.get()) {
            deviceItem.deviceVisible.set(View.GONE);
            deviceItem.hintVisible.set(View.VISIBLE);
        } else {
            deviceItem.updateDeviceVisibility();
            deviceItem.hintVisible.set(View.GONE);
        }

        TextView status = (TextView) viewHolder.itemView.findViewById(R.id.tv_status);
        if (isEditing) {
            status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }

        // A fresh listener on each bind makes the closure capture the item now shown by this
        // recycled view, not the one it showed before.
        viewHolder.itemView.findViewById(R.id.edit_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviceListener != null) {
                    deviceListener.onEditClick(deviceItem.model);
                }
            }
        });

        // connected decides both the tint and the tap rules: a 20% black overlay when connected,
        // 60% when not.
        if (deviceItem.model.connected.get()) {
            if (deviceItem.deviceInfo != null && deviceItem.deviceInfo.online.get()) {
                Logger.info("HomeDeviceItemAdapter", "Device[%s] is Online, channel is online",
                        deviceItem.model.device.address);
            } else {
                Logger.info("HomeDeviceItemAdapter", "Device[%s] is Online, chanenl is offline",
                        deviceItem.model.device.address);
            }

            Logger.info("HomeDeviceItemAdapter", "Device[%s] is Online, show the play icon",
                    deviceItem.model.device.address);

            // setAlphaComponent with 0.2f gives black at about alpha 51 of 255; the branch below
            // uses 0.6f, about 153.
            viewHolder.setBackgroundColor(R.id.layout_offline, com.blankj.utilcode.util.ColorUtils.setAlphaComponent(Color.BLACK, 0.2f));
            viewHolder.itemView.findViewById(R.id.layout_offline)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (deviceListener != null) {
                                // Status is read at tap time; only "Connected" (play) and
                                // "Offline" act, and any other text makes the tap do nothing.
                                if ("Connected".equals(deviceItem.model.statusText.get())) {
                                    deviceListener.onPlayClick(deviceItem.deviceInfo);
                                } else if ("Offline".equals(deviceItem.model.statusText.get())) {
                                    deviceListener.onOfflineClick(deviceItem.model);
                                }
                            }
                        }
                    });
        } else {
            Logger.info("HomeDeviceItemAdapter", "Device[%s] is Offline, show the offline icon",
                    deviceItem.model.device.address);

            viewHolder.setBackgroundColor(R.id.layout_offline, com.blankj.utilcode.util.ColorUtils.setAlphaComponent(Color.BLACK, 0.6f));
            viewHolder.itemView.findViewById(R.id.layout_offline)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // connected is read again at tap time, so a device that connected
                            // after this bind ignores the tap until the row is rebound.
                            if (deviceListener != null && !deviceItem.model.connected.get()) {
                                // A password error takes priority over the offline status.
                                if (deviceItem.model.passwordError.get()) {
                                    deviceListener.onDeviceClick(deviceItem.model);
                                } else if ("Offline".equals(deviceItem.model.statusText.get())) {
                                    deviceListener.onOfflineClick(deviceItem.model);
                                }

                            }
                        }
                    });

        }

        viewHolder.itemView.findViewById(R.id.iv_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviceListener != null) {
                    deviceListener.onSettingClick(deviceItem.deviceInfo);
                }
            }
        });

        // Marks which item this view currently shows; the posted runnable compares against it, so
        // a path change from an item whose view was recycled to another item is dropped.
        viewHolder.itemView.setTag(R.id.iv_cover, deviceItem);
        deviceItem.pathCallback = new HomeDeviceItem.PathCallback() {
            @Override
            public void onPathChanged(final String path) {
                // Posting runs the load on the thread that handles this view's messages, whatever
                // thread calls onPathChanged.
                viewHolder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (viewHolder.itemView.getTag(R.id.iv_cover) != deviceItem) {
                            return;
                        }
                        Logger.debug("HomeDeviceItemAdapter", "[%s] CoverFile changed, path: %s",
                                deviceItem.model.device.address, path);

                        Context context = viewHolder.itemView.getContext();
                        ImageView imageView = (ImageView) viewHolder.itemView.findViewById(R.id.iv_cover);
                        // With no network the cover is left as it is, not cleared.
                        if (NetworkUtils.isConnected(context)) {
                            // Both memory and disk caches are skipped, so a path whose file was
                            // rewritten is read again instead of served stale; white shows while
                            // loading.
                            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .placeholder(R.color.white);
                            Glide.with(context)
                                    .load(path)
                                    .apply(options)
                                    .into(imageView);
                        }
                    }
                });

            }
        };
        // Calls the callback once with the current path so the cover loads on bind and not only on
        // the next change; because of the post, it loads after convert returns.
        deviceItem.pathCallback.onPathChanged(deviceItem.imagePath.get());
    }
}
