/*
 * Helpers for a device's remote settings screens. The main one builds a menu of six setting
 * entries for an online channel. When an entry is chosen, it posts the channel as a sticky
 * EventBus message and opens the matching activity, which can then read the channel when it
 * registers. Further helpers show a plain OK error dialog, format a size given in units of 1024 as
 * M or G, and tell open WiFi security strings from secured ones.
 */
package com.dallatia.smartcam.util;

import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.ui.remotesetting.EventMessage;
import com.dallatia.smartcam.ui.remotesetting.EventSettingActivity;
import com.dallatia.smartcam.ui.remotesetting.GeneralSettingActivity;
import com.dallatia.smartcam.ui.remotesetting.LiveVideoSettingActivity;
import com.dallatia.smartcam.ui.remotesetting.NotificationSettingActivity;
import com.dallatia.smartcam.ui.remotesetting.RECSettingActivity;
import com.dallatia.smartcam.ui.remotesetting.WifiManagerActivity;
import com.dallatia.smartcam.widget.dialog.ConfirmDialog;
import com.dallatia.smartcam.widget.dialog.menu.MenuDialog;
import com.dallatia.smartcam.widget.dialog.menu.MenuItem;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class RemoteSettingUtil {
    public static MenuDialog.MenuBuilder showRemoteSettingsDialog(final FragmentActivity activity, final ChannelViewModel channel) {
        // Returns null after a toast when the channel is offline, so callers must check the result
        // before showing the dialog.
        if (!isDeviceOnline(channel)) {
            ToastUtils.showShort(R.string.IDS_EVENT_DEVICE_OFFLINE);
            return null;
        }
        // The list is kept as a final local because the click listener maps the clicked position
        // back to its MenuItem.
        final List items = buildSettingItems(channel);
        MenuDialog.MenuBuilder builder = new MenuDialog.MenuBuilder(activity).setTitle(ModelUtils.getDisplayName(channel)).setItems(items);
        builder.listener = new MenuDialog.MenuItemClickListener() {
            @Override
            public final void onItemSelected(int i) {
                // This check repeats the one above because the device may disconnect while the
                // menu is open. In that case, a click only shows a toast.
                if (!RemoteSettingUtil.isDeviceOnline(channel)) {
                    ToastUtils.showShort(R.string.IDS_EVENT_DEVICE_OFFLINE);
                    return;
                }
                Intent intent = new Intent();
                // The switch keys on each item's title resource, so an item's position in the list
                // does not matter. Every item built below has a case here.
                switch (((MenuItem) items.get(i)).titleRes.get()) {
                    case R.string.IDS_REMOTE_SETTING_EVENT:
                        intent.setClass(activity, EventSettingActivity.class);
                        break;
                    case R.string.IDS_REMOTE_SETTING_GENERAL:
                        intent.setClass(activity, GeneralSettingActivity.class);
                        break;
                    case R.string.IDS_REMOTE_SETTING_NOTIFICATION:
                        intent.setClass(activity, NotificationSettingActivity.class);
                        break;
                    case R.string.IDS_REMOTE_SETTING_REC:
                        intent.setClass(activity, RECSettingActivity.class);
                        break;
                    case R.string.IDS_REMOTE_SETTING_VIDEO:
                        intent.setClass(activity, LiveVideoSettingActivity.class);
                        break;
                    case R.string.IDS_REMOTE_SETTING_WIFI:
                        intent.setClass(activity, WifiManagerActivity.class);
                        break;
                }
                // The event is posted as sticky before the activity starts. EventBus keeps the
                // last sticky event of each type and hands it to a subscriber that registers
                // later, so the new screen can still receive the channel.
                EventMessage eventMessage = new EventMessage<>(0);
                eventMessage.data = channel;
                EventBus.getDefault().postSticky(eventMessage);
                ActivityUtils.startActivity(intent);
            }

            @Override
            public final void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        };
        // The builder's autoDismiss flag is set to false, and onCancel dismisses the dialog
        // explicitly.
        builder.autoDismiss = false;
        return builder;
    }

    static boolean isDeviceOnline(ChannelViewModel channel) {
        // False for a null channel, a null device or a device whose connected flag is false.
        // Because of this, buildSettingItems can safely dereference channel.device.
        return (channel == null || channel.device == null || !channel.device.connected.get()) ? false : true;
    }

    private static List<MenuItem> buildSettingItems(ChannelViewModel channel) {
        List<MenuItem> arrayList = new ArrayList<>();
        MenuItem menuItem = new MenuItem(R.drawable.ic_setting_general, R.string.IDS_REMOTE_SETTING_GENERAL);
        // The selected flag marks the General entry when a firmware update is available, and the
        // REC entry below when noHddReady is set.
        menuItem.selected = channel.device.firmwareUpdateAvailable;
        arrayList.add(menuItem);
        arrayList.add(new MenuItem(R.drawable.ic_setting_video, R.string.IDS_REMOTE_SETTING_VIDEO));
        arrayList.add(new MenuItem(R.drawable.ic_setting_event, R.string.IDS_REMOTE_SETTING_EVENT));
        arrayList.add(new MenuItem(R.drawable.ic_setting_wifi, R.string.IDS_REMOTE_SETTING_WIFI));
        MenuItem menuItem2 = new MenuItem(R.drawable.ic_setting_rec, R.string.IDS_REMOTE_SETTING_REC);
        menuItem2.selected = channel.device.noHddReady;
        arrayList.add(menuItem2);
        arrayList.add(new MenuItem(R.drawable.ic_setting_notification, R.string.IDS_REMOTE_SETTING_NOTIFICATION));
        return arrayList;
    }

    public static void showErrorDialog(FragmentActivity fragmentActivity, @StringRes int i) {
        // The dialog cannot be cancelled, so the only way to close it is the OK button.
        new ConfirmDialog.AlertDialogBuilder(fragmentActivity).setMessage(i).setCancelable(false).setNegativeText(-1).setPositiveText(R.string.IDS_DIALOG_BTN_OK).show();
    }

    /**
     * Divides by 1024 once for an M value, or twice for a G value when the first result reaches
     * 1024. It keeps at most one decimal digit. For example, 1536 gives "1.5M" and 2097152 gives
     * "2G".
     */
    public static String formatFileSize(int i) {
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        double d = (double) i;
        double d2 = d / 1024.0d;
        if (d2 < 1024.0d) {
            StringBuilder sb = new StringBuilder();
            sb.append(decimalFormat.format(d2));
            sb.append("M");
            return sb.toString();
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append(decimalFormat.format(d2 / 1024.0d));
        sb2.append("G");
        return sb2.toString();
    }

    public static boolean isOpenWifi(String str) {
        // The match is case-sensitive and looks for substrings. A string containing WEP, PSK or
        // EAP anywhere counts as secured, and any other string counts as open.
        if (str.contains("WEP")) {
            return false;
        }
        if (str.contains("PSK")) {
            return false;
        }
        return !str.contains("EAP");
    }
}
