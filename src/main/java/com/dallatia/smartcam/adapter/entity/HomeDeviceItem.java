/*
 * Turns a remote device's observable connection state, status text and upgrade progress into
 * bindable visibility flags, status text, play icon and snapshot path for one device tile. The
 * constructor subscribes to the model through weak wrappers, so the model never keeps the item
 * alive. Connection changes re-read the first channel and fire refreshCallback. Status or progress
 * changes re-run updateStatus. Each snapshot path change is forwarded to pathCallback. The three
 * visibility flags are always set together, so exactly one of connecting, online or offline is
 * VISIBLE at a time.
 */
package com.dallatia.smartcam.adapter.entity;

import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.dallatia.common.log.Logger;
import com.dallatia.common.util.CredentialCodec;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.util.FileUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public final class HomeDeviceItem {
    public RemoteDevice model;
    public ChannelViewModel deviceInfo;
    public ObservableField<String> imagePath = new ObservableField<>("");
    public final ObservableInt connectingVisible = new ObservableInt(View.VISIBLE);
    public final ObservableInt onlineVisible = new ObservableInt(View.GONE);
    public final ObservableInt offlineVisible = new ObservableInt(View.GONE);
    public final ObservableInt deviceVisible = new ObservableInt(View.VISIBLE);
    public final ObservableInt hintVisible = new ObservableInt(View.GONE);
    public final ObservableField<CharSequence> statusText = new ObservableField<>("");
    public final ObservableInt playIcon = new ObservableInt();
    public final ObservableBoolean smallScreen = new ObservableBoolean(false);
    public final ObservableBoolean checked = new ObservableBoolean(false);
    public final ObservableInt spinnerState = new ObservableInt(2);
    /**
     * These strong references keep the real listeners alive for as long as the item lives, because
     * the model holds only the weak wrappers stored in connectWeak and statusWeak.
     */
    private Observable.OnPropertyChangedCallback connectListener;
    private Observable.OnPropertyChangedCallback statusListener;
    private Observable.OnPropertyChangedCallback connectWeak;
    private Observable.OnPropertyChangedCallback statusWeak;

    public PathCallback pathCallback;
    public RefreshCallback refreshCallback;

    /**
     * Shows the device's current status first, then subscribes to the model; these listeners are
     * removed again in finalize, or on the next event once the item is gone.
     */
    public HomeDeviceItem(RemoteDevice remoteDevice) {
        this.model = remoteDevice;
        // Runs before any listener is attached, so the tile starts out matching the model's
        // current status instead of the field defaults.
        updateStatus(model.statusText.get());
        Logger.log("HomeDeviceItem", "init addPropertyChanged");
        connectListener = new Observable.OnPropertyChangedCallback() {
            @Override
            public final void onPropertyChanged(Observable observable, int i) {
                Logger.log("HomeDeviceItem", "Device [%s].isConnected has changed, isConnected: %b", HomeDeviceItem.this.model.device.address, HomeDeviceItem.this.model.connected.get());
                List<ChannelViewModel> channelViewModels = HomeDeviceItem.this.model.channels;
                // Only the first channel is used. A null or empty channel list leaves deviceInfo
                // as it was, but the refresh below still fires.
                if (channelViewModels != null && !channelViewModels.isEmpty()) {
                    HomeDeviceItem.this.updateDevice(channelViewModels.get(0));
                }
                if (HomeDeviceItem.this.refreshCallback != null) {
                    HomeDeviceItem.this.refreshCallback.onRefresh();
                }
            }
        };
        connectWeak = weakly(connectListener);
        model.connected.addOnPropertyChangedCallback(connectWeak);
        statusListener = new Observable.OnPropertyChangedCallback() {
            @Override // android.databinding.Observable.OnPropertyChangedCallback
            public final void onPropertyChanged(Observable observable, int i) {
                // One listener serves both statusText and upgradePos, so the observable that
                // changed decides which path runs.
                if (observable.equals(HomeDeviceItem.this.model.statusText)) {
                    HomeDeviceItem.this.updateStatus(HomeDeviceItem.this.model.statusText.get());
                    return;
                }
                // Progress ticks only matter while downloading firmware, because only that message
                // embeds upgradePos.
                if (observable.equals(HomeDeviceItem.this.model.upgradePos) && "firmware downloading".equals(HomeDeviceItem.this.model.statusText.get())) {
                    HomeDeviceItem.this.updateStatus(HomeDeviceItem.this.model.statusText.get());
                }
            }
        };
        statusWeak = weakly(statusListener);
        model.statusText.addOnPropertyChangedCallback(statusWeak);
        // The same wrapper is registered on two observables, and finalize removes it from both.
        model.upgradePos.addOnPropertyChangedCallback(statusWeak);
        ChannelViewModel channelViewModel = deviceInfo;
        if (channelViewModel != null) {
            showImage(FileUtil.buildMediaName(channelViewModel, "IMAGE"));
        }
        // This listener is attached directly, not through weakly, because the item owns imagePath.
        imagePath.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public final void onPropertyChanged(Observable observable, int i) {
                if (HomeDeviceItem.this.pathCallback != null) {
                    HomeDeviceItem.this.pathCallback.onPathChanged(HomeDeviceItem.this.imagePath.get());
                }
            }
        });
    }

    /**
     * The channel is stored first, because both the visibility check and the snapshot file name
     * read deviceInfo.
     */
    public final void updateDevice(ChannelViewModel channelInfo) {
        deviceInfo = channelInfo;
        updateDeviceVisibility();
        showImage(FileUtil.buildMediaName(deviceInfo, "IMAGE"));
    }

    /**
     * A path is published only if the file exists on disk. Otherwise the path becomes empty, so
     * bindings can fall back to a placeholder.
     */
    public final void showImage(String snapshotPath) {
        File file = new File(snapshotPath);
        if (file.exists()) {
            imagePath.set(snapshotPath);
        } else {
            imagePath.set("");
        }
    }

    /**
     * Connecting clears the text and Connected sets the play icon and clears the text. Offline
     * shows the two-size hint. Any other status also shows the offline indicator, but with a
     * specific message from statusMessage.
     */
    final void updateStatus(String str) {
        Logger.log("HomeDeviceItem", "[%s] connect status: %s", model.device.address, str);
        if ("Connecting".equals(str)) {
            connectingVisible.set(View.VISIBLE);
            onlineVisible.set(View.GONE);
            offlineVisible.set(View.GONE);
            statusText.set("");
        } else if ("Offline".equals(str)) {
            connectingVisible.set(View.GONE);
            onlineVisible.set(View.GONE);
            offlineVisible.set(View.VISIBLE);
            showOfflineHint();
        } else if ("Connected".equals(str)) {
            connectingVisible.set(View.GONE);
            onlineVisible.set(View.VISIBLE);
            offlineVisible.set(View.GONE);
            updatePlayIcon();
            statusText.set("");
        } else {
            connectingVisible.set(View.GONE);
            onlineVisible.set(View.GONE);
            offlineVisible.set(View.VISIBLE);
            statusText.set(statusMessage(str));
        }
    }

    /**
     * Maps a status string to display text; any unlisted string falls through to the generic
     * connect error. Example: "firmware downloading" with upgradePos 42 yields the updating string
     * followed by "(42)%".
     */
    private CharSequence statusMessage(String str) {
        switch (str) {
            case "Offline":
                return "";
            case "Connecting":
                return "";
            case "Connected":
                return "";
            case "User logined":
                return CredentialCodec.getString(R.string.IDS_DEVICE_CONNECT_LOGINED);
            case "Password error":
                return CredentialCodec.getString(R.string.IDS_HOMEPAGE_DEVICE_CONNECT_USER_ERROR);
            case "No permissions":
                return CredentialCodec.getString(R.string.IDS_DEVICE_CONNECT_NO_PERMISSION);
            case "Max user":
                return CredentialCodec.getString(R.string.IDS_HOMEPAGE_DEVICE_CONNECT_USER_MAX);
            case "forbidden ip":
                return CredentialCodec.getString(R.string.IDS_DEVICE_CONNECT_IP_ILLEGAL);
            case "rebooting":
                return CredentialCodec.getString(R.string.IDS_DEVICE_CONNECT_REBOOTING);
            case "firmware downloading":
                // Here %% prints a literal percent sign after the parenthesised progress number.
                return String.format(Locale.getDefault(), "%s(%d)%%", CredentialCodec.getString(R.string.IDS_DEVICE_CONNECT_UPDATING), Integer.valueOf(model.upgradePos.get()));
            case "Upgrade failed":
                return CredentialCodec.getString(R.string.IDS_HOMEPAGE_DOWNLOAD_FAILED);
            case "Unknown error":
            default:
                return CredentialCodec.getString(R.string.IDS_DEVICE_CONNECT_ERROR);
        }
    }

    /**
     * The icon size follows smallScreen at the moment of the call; toggling smallScreen later does
     * not update it by itself.
     */
    public final void updatePlayIcon() {
        if (smallScreen.get()) {
            playIcon.set(R.drawable.ic_play_sm);
        } else {
            playIcon.set(R.drawable.ic_play_md);
        }
    }

    public final void showOfflineHint() {
        String string = CredentialCodec.getString(R.string.IDS_DEVICE_CONNECT_CHECK_POWER_AND_NET);
        Spannable spannable = new SpannableString(string);
        // The first newline splits the hint into a headline and a body. Without a newline, no
        // spans are applied and the text keeps its default size.
        int indexOf = string.indexOf("\n");
        if (indexOf != -1) {
            // The true argument makes the sizes dip: 14 on small screens, 18 otherwise for the
            // headline, then 12 or 14 for the rest.
            spannable.setSpan(new AbsoluteSizeSpan(smallScreen.get() ? 14 : 18, true), 0, indexOf, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(smallScreen.get() ? 12 : 14, true), indexOf + 1, string.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        statusText.set(spannable);
    }

    public final void updateDeviceVisibility() {
        if (deviceInfo == null) {
            deviceVisible.set(View.GONE);
        } else {
            deviceVisible.set(View.VISIBLE);
        }
    }

    /**
     * Detaches the wrappers from the model when the item is collected, so they stop receiving
     * events.
     */
    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
        Logger.log("HomeDeviceItem", "finalize");
        model.connected.removeOnPropertyChangedCallback(connectWeak);
        model.statusText.removeOnPropertyChangedCallback(statusWeak);
        model.upgradePos.removeOnPropertyChangedCallback(statusWeak);
    }

    /**
     * The wrapper holds the target only weakly. After the target is collected, the next event on
     * that observable unregisters the wrapper instead of forwarding.
     */
    private static Observable.OnPropertyChangedCallback weakly(Observable.OnPropertyChangedCallback callback) {
        final WeakReference<Observable.OnPropertyChangedCallback> ref = new WeakReference<>(callback);
        return new Observable.OnPropertyChangedCallback() {
            @Override
            public final void onPropertyChanged(Observable observable, int i) {
                Observable.OnPropertyChangedCallback target = ref.get();
                if (target == null) {
                    observable.removeOnPropertyChangedCallback(this);
                } else {
                    target.onPropertyChanged(observable, i);
                }
            }
        };
    }

    public interface PathCallback {
        void onPathChanged(String str);
    }

    public interface RefreshCallback {
        void onRefresh();
    }
}
