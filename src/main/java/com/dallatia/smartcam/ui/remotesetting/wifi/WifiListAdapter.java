/*
 * RecyclerView adapter that shows WifiBean entries from BaseListAdapter's items list. Each row
 * shows the network name, a marker when getUsed() returns 1, and a lock unless
 * RemoteSettingUtil.isOpenWifi accepts the security value. It also shows one of three Wi-Fi icons,
 * chosen from the RSSI.
 */
package com.dallatia.smartcam.ui.remotesetting.wifi;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseListAdapter;
import com.dallatia.smartcam.ui.remotesetting.model.WifiListResultGsonBean;
import com.dallatia.smartcam.util.RemoteSettingUtil;

public final class WifiListAdapter extends BaseListAdapter<WifiListResultGsonBean.DataBean.WifiBean> {

    public WifiListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same holder and layout.
        return new WifiViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WifiViewHolder wifiViewHolder = ((WifiViewHolder) holder);
        wifiViewHolder.networkName.setText(items.get(position).getSsid());
        // INVISIBLE rather than GONE keeps the marker's space in the row when the entry is not the
        // used one.
        wifiViewHolder.selectPoint.setVisibility(items.get(position).getUsed() == 1 ? View.VISIBLE : View.INVISIBLE);
        //加密的就显示锁，开放网络就不显示
        wifiViewHolder.lockIcon.setVisibility(RemoteSettingUtil.isOpenWifi(items.get(position).getSecurity()) ? View.GONE : View.VISIBLE);

        // 获取信号强度
        int wifiLevel = items.get(position).getRssi();
        // Example: an RSSI of -45 gets ic_wifi_3, -60 gets ic_wifi_2 and -80 gets ic_wifi_1. The
        // boundary values -50 and -70 fall into the higher band.
        if (wifiLevel >= -50) {
            wifiViewHolder.wifiIcon.setImageResource(R.drawable.ic_wifi_3_dark_sm);
        } else if (wifiLevel >= -70) {
            wifiViewHolder.wifiIcon.setImageResource(R.drawable.ic_wifi_2_dark_sm);
        } else {
            wifiViewHolder.wifiIcon.setImageResource(R.drawable.ic_wifi_1_dark_sm);
        }
    }

    /**
     * Looks up its four views once, when the holder is created, so binding only sets their state.
     * Each bind sets every one of these views, so a recycled holder keeps nothing from its
     * previous row.
     */
    final class WifiViewHolder extends BaseViewHolder2 {
        TextView networkName;
        View selectPoint;
        ImageView lockIcon;
        ImageView wifiIcon;

        public WifiViewHolder(ViewGroup parent) {
            super(parent, R.layout.remotesetting_wifi_item);
            networkName = (TextView) findView(R.id.tv_network_name);
            selectPoint = findView(R.id.point_select);
            lockIcon = (ImageView) findView(R.id.iv_lock);
            wifiIcon = (ImageView) findView(R.id.iv_wifi);
        }
    }

}
