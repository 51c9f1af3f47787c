/*
 * Holds bindable state for choosing among three stream types: observable flags and colours for a
 * layout, an exclusive selection, and a hand-off of the chosen type to an attached ConfigHolder.
 * The constructor reads one colour resource into all four text colour fields and leaves every
 * stream unselected, so nothing shows as chosen until setSelectedStream runs. streamController is
 * a public field that callers assign after construction, and applyStreamType does nothing while it
 * is null. postCloseEvent is static and uses only the default EventBus, so it needs no instance.
 */
package com.dallatia.smartcam.ui.live.streamdialog;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.ui.live.ValueHolder;
import com.dallatia.smartcam.util.ConfigHolder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public final class StreamDialogViewModel {
    public Context context;
    /**
     * The four colour fields are final but have no initialiser, so they must be assigned here;
     * each reads R.color.item_text_color through the given context, which therefore cannot be
     * null.
     */
    public StreamDialogViewModel(Context context) {
        this.context = context;

        // The three enabled flags start true and rateControlVisible starts false. The three stream
        // visibility flags are not touched and keep ObservableBoolean's default of false.
        resolutionEnabled.set(true);
        bitrateEnabled.set(true);
        frameRateEnabled.set(true);
        mainTextColor = new ObservableField<>(this.context.getResources().getColor(R.color.item_text_color));
        subTextColor = new ObservableField<>(this.context.getResources().getColor(R.color.item_text_color));
        mobileTextColor = new ObservableField<>(this.context.getResources().getColor(R.color.item_text_color));
        extraTextColor = new ObservableField<>(this.context.getResources().getColor(R.color.item_text_color));
        mainStreamSelected.set(false);
        subStreamSelected.set(false);
        mobileStreamSelected.set(false);
        rateControlVisible.set(false);
    }
    /**
     * Read on each applyStreamType call, so replacing it takes effect on the next call without
     * rebuilding the model.
     */
    public ConfigHolder streamController;

    public final ObservableBoolean resolutionEnabled = new ObservableBoolean();
    public final ObservableBoolean bitrateEnabled = new ObservableBoolean();
    public final ObservableBoolean frameRateEnabled = new ObservableBoolean();
    public final ObservableField<Integer> mainTextColor;
    public final ObservableField<Integer> subTextColor;
    public final ObservableField<Integer> mobileTextColor;
    public final ObservableField<Integer> extraTextColor;
    public final ObservableBoolean mainStreamSelected = new ObservableBoolean();
    public final ObservableBoolean subStreamSelected = new ObservableBoolean();
    public final ObservableBoolean mobileStreamSelected = new ObservableBoolean();
    public final ObservableBoolean rateControlVisible = new ObservableBoolean();
    public final ObservableBoolean mainStreamVisible = new ObservableBoolean();
    public final ObservableBoolean subStreamVisible = new ObservableBoolean();
    public final ObservableBoolean mobileStreamVisible = new ObservableBoolean();

    /**
     * MainStream, SubStream or MobileStream leaves exactly one selected flag true, which keeps the
     * selection exclusive. Any other value, including null, matches no branch and leaves all three
     * flags as they were.
     */
    public final void setSelectedStream(ModelEnums.StreamType streamType) {
        if (ModelEnums.StreamType.MainStream == streamType) {
            mainStreamSelected.set(true);
            subStreamSelected.set(false);
            mobileStreamSelected.set(false);
        } else if (ModelEnums.StreamType.SubStream == streamType) {
            mainStreamSelected.set(false);
            subStreamSelected.set(true);
            mobileStreamSelected.set(false);
        } else if (ModelEnums.StreamType.MobileStream == streamType) {
            mainStreamSelected.set(false);
            subStreamSelected.set(false);
            mobileStreamSelected.set(true);
        }
    }

    /**
     * Does nothing until a controller is attached. A controller without a function gets
     * IDS_SAVE_FAILED passed to ToastUtils.showShort. A JSONException is printed and swallowed, so the caller
     * never learns that the call failed.
     */
    public final void applyStreamType(ModelEnums.StreamType streamType) {
        if (null == streamController) {
            return;
        }
        try {
            if (streamController.function != null) {
                streamController.function.convert(streamType);
            }else {
                ToastUtils.showShort(R.string.IDS_SAVE_FAILED);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a ValueHolder carrying 10 on the default EventBus. The effect depends entirely on
     * whichever subscriber handles ValueHolder events.
     */
    public static void postCloseEvent() {
        EventBus.getDefault().post(new ValueHolder<>(10));
    }
}
