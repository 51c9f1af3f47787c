/*
 * Shows the Wi-Fi details collected by the setup fragment as a QR code. It reads name, password
 * and security from the shared WifiInfoViewModel, serializes them to short-keyed JSON and renders
 * that at screen width. While resumed, the window brightness is raised to 0.9, and on pause it
 * returns to the value saved at resume. Next and the AP-mode link go to the host DeviceView. The
 * views are bound through ButterKnife.
 */
package com.dallatia.smartcam.ui.devices;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dallatia.smartcam.util.NetworkUtils;
import com.dallatia.common.util.QrCodeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.dallatia.smartcam.R;

public class AddCardWifiQRCodeFragment extends Fragment {

    private WifiInfoViewModel wifiViewModel;
    private AddCardCameraViewModel cameraViewModel;

    @BindView(R.id.iv_wifi_qrcode)
    ImageView mIvQRcodeView;
    @BindView(R.id.tv_count_down)
    TextView mTvCountDownText;
    @BindView(R.id.tv_ap_mode)
    TextView mTvSwitchToApMode;

    private DeviceView listener;

    private io.reactivex.disposables.Disposable connectionSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wifiViewModel = ViewModelProviders.of(requireActivity()).get(WifiInfoViewModel.class);
        cameraViewModel = ViewModelProviders.of(requireActivity()).get(AddCardCameraViewModel.class);
        cameraViewModel.connectFailed = false;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_card_wifi_qrcode, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (listener != null) {
            listener.setTitle(null);
        }
        mTvSwitchToApMode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // For name Home, password pw and security WPAPSK, the JSON is
        // {"T":"WIFI","D":{"S":"Home","P":"pw","M":"WPAPSK"}}. Gson leaves out null fields by
        // default, so an unset password drops the P key.
        WifiQrPayload payload = new WifiQrPayload("WIFI", wifiViewModel.ssid.getValue(), wifiViewModel.password.getValue(),
                wifiViewModel.security.getValue());
        String json = new Gson().toJson(payload, WifiQrPayload.class);
        Bitmap bitmap = null;
        try {
            // Any failure is printed and leaves bitmap null, in which case the image view stays
            // empty.
            bitmap = QrCodeUtils.createQrCode(json, "UTF-8", "M", "1", ScreenUtils.getScreenWidth());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            Context context = getContext();
            ImageView iv = mIvQRcodeView;

            // Without an available network the bitmap is set directly; otherwise Glide loads it.
            if (!NetworkUtils.isAvailable(context)) {
                iv.setImageBitmap(bitmap);
            } else {
                // Memory and disk caching are off, so Glide neither keeps nor reuses this
                // generated bitmap.
                RequestOptions requestOptions = new RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
                Glide.with(context).load(bitmap).apply(requestOptions).into(iv);
            }
        }
        mTvCountDownText.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_ap_mode)
    public void changeToAPMode(View view) {
        if (listener != null) {
            listener.hideLoading();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DeviceView) {
            listener = (DeviceView) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (connectionSubscription != null && !connectionSubscription.isDisposed()) {
            connectionSubscription.dispose();
        }
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * Brightness saved at resume; -1 is the window's no-override value.
     */
    private float originalBrightness = -1.0f;

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // Saved before raising it, so onPause can put back the user's setting.
            originalBrightness = getActivity().getWindow().getAttributes().screenBrightness;
            setScreenBrightness(0.9f);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setScreenBrightness(originalBrightness);
    }

    @OnClick(R.id.btn_next)
    public void onNextStep(View v) {
        if (listener != null) {
            listener.showFragment(this);
        }
    }

    /**
     * Values outside 0 to 1 become -1, which drops the override. For example, 0.9 is applied as
     * is, and a saved -1 restores system brightness.
     */
    private void setScreenBrightness(float brightness) {
        if (getActivity() == null) {
            return;
        }
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        if (brightness < 0f || brightness > 1f) {
            lp.screenBrightness = -1f;
        } else {
            lp.screenBrightness = brightness;
        }
        window.setAttributes(lp);
    }

    /**
     * The single-letter serialized names form the scanned JSON. Changing an annotation changes the
     * payload, while renaming the Java fields does not.
     */
    @SuppressWarnings("unused")
    static class WifiQrPayload {
        @SerializedName("T")
        private String type;
        @SerializedName("D")
        private WifiQrPayloadDetail data;

        public WifiQrPayload(String type, String ssid, String password, String mode) {
            this.type = type;
            this.data = new WifiQrPayloadDetail(ssid, password, mode);
        }

        static final class WifiQrPayloadDetail {
            @SerializedName("S")
            private String ssid;
            @SerializedName("P")
            private String password;
            @SerializedName("M")
            private String mode;

            public WifiQrPayloadDetail(String ssid, String password, String mode) {
                this.ssid = ssid;
                this.password = password;
                this.mode = mode;
            }
        }
    }
}
