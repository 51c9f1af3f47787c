/*
 * Guides the user to join the camera card's own Wi-Fi access point, detects when the phone is on
 * it, and then calls the host's showFragment. The access-point name is built from
 * cameraViewModel.address and shown with a fixed password that can be copied. A dialog offers to
 * join automatically: on Android Q and later through WifiSpecifierSubscriber, before that through
 * WifiUtils.connectWifiLegacy. onResume also checks on its own whenever no dialog is open: before
 * Q it polls once a second, and from Q on it waits two seconds and compares
 * wifiViewModel.ssidCandidate. Failure opens showConfigFailedDialog with Settings and Retry
 * choices, and waitingDialog records which dialog is open and gates the check in onResume.
 */
package com.dallatia.smartcam.ui.devices;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.common.log.Logger;
import com.dallatia.common.util.DelayUtil;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.util.WifiSpecifierSubscriber;
import com.dallatia.smartcam.util.WifiUtils;
import com.dallatia.smartcam.widget.dialog.ConfirmDialog;
import com.dallatia.smartcam.widget.dialog.DialogHelper;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BooleanSupplier;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class AddCardAPModeFragment extends Fragment {
    /**
     * Filled by AddCardAPModeFragment_ViewBinding; package-visible so that class can assign them.
     */
    @BindView(R.id.tv_wifi_ssid)
    TextView mTvWiFiSSID;
    @BindView(R.id.tv_wifi_password)
    TextView mTvWiFiPassword;
    @BindView(R.id.tv_ap_wifi_comment)
    TextView mTvAPWiFiComment;

    /**
     * Host activity, set in onAttach and cleared in onDetach; null-checked before use because
     * connection callbacks can arrive after detach.
     */
    private DeviceView listener;

    // Store cardWifiName name for check wifi is connected or disconnected
    private String cardWifiName;

    /**
     * Non-null while the join prompt or the failure dialog is open; onResume skips its connection
     * check while set, and each dialog button clears it.
     */
    private Dialog waitingDialog = null;

    /**
     * The pre-Q polling subscription; disposed in onPause or once onWifiCheckTick gives up.
     */
    private Disposable connectionDisposable;

    private AddCardCameraViewModel cameraViewModel;
    private WifiInfoViewModel wifiViewModel;

    public AddCardAPModeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraViewModel = ViewModelProviders.of(getActivity()).get(AddCardCameraViewModel.class);
        // Clears any failure flag left in the shared model by an earlier attempt.
        cameraViewModel.connectFailed = false;
        // The access-point name is "CARD_" plus the stored address, e.g. address "1234" gives
        // "CARD_1234"; it is built here so onActivityCreated and every join call use the same
        // name.
        cardWifiName = "CARD_" + cameraViewModel.address.getValue();
        wifiViewModel = ViewModelProviders.of(getActivity()).get(WifiInfoViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_add_card_apmode, container, false);
        ButterKnife.bind(this, viewRoot);
        return viewRoot;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mTvWiFiSSID.setText(cardWifiName);
        // The same fixed password is passed to each join call below, so the text shown and copied
        // matches what is used.
        mTvWiFiPassword.setText("00000000");

        String wifiComment = getString(R.string.IDS_DEVICE_ADD_AP_MODE_WIFI_COMMENT);
        String hyperlink = getString(R.string.IDS_DEVICE_ADD_AP_MODE_WIFI_COMMENT_HYPERLINK);
        SpannableString sb = new SpannableString(wifiComment);
        // lastIndexOf finds the link text inside the comment; when it is absent the result is -1
        // and the plain comment is shown. Otherwise underline, click and colour cover one range,
        // e.g. start 10 with length 5 covers 10 up to 15, end excluded.
        int startPos = wifiComment.lastIndexOf(hyperlink);
        int endPos = startPos + hyperlink.length();
        if (startPos != -1) {
            sb.setSpan(new UnderlineSpan(), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            }, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mTvAPWiFiComment.setText(sb);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        mTvAPWiFiComment.setMovementMethod(LinkMovementMethod.getInstance());

        if (listener != null) {
            listener.setTitle(getString(R.string.IDS_DEVICE_ADD_TITLE_AP_MODE));
        }

        // Asks the user to join the access point. From Android Q on, a WifiSpecifierSubscriber is used;
        // older versions go through WifiUtils.connectWifiLegacy.
        waitingDialog = DialogHelper.showDialog(getActivity(),
                String.format(getString(R.string.IDS_DEVICE_ADD_AP_MODE_CONNECT_TO_WIFI), cardWifiName),
                getString(R.string.IDS_DIALOG_BTN_OK),
                new ConfirmDialog.DialogButtonListener() {
                    // Chooses the join mechanism by SDK level; both run on io and report on the
                    // main thread. The first value counts as joined, while an error opens the
                    // failure dialog, whose Retry repeats this same call.
                    @Override
                    public void onConfirm(Dialog dialog) {
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                                ? Observable.create(new WifiSpecifierSubscriber(cardWifiName, "00000000", getContext()))
                                : WifiUtils.connectWifiLegacy(getContext(), cardWifiName, "00000000"))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Object>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        LoadingDialog.showProgress(getActivity());
                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        Logger.d("AddCardAPModeFragment", "onNext");
                                        LoadingDialog.dismissProgress();
                                        notifyWifiConnected();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Logger.d("AddCardAPModeFragment", "autoConnectAPWiFi" + e.getMessage());
                                        LoadingDialog.dismissProgress();
                                        showConfigFailedDialog();
                                    }

                                    @Override
                                    public void onComplete() {
                                        Logger.d("AddCardAPModeFragment", "onComplete");
                                    }
                                });
                        // Clearing the field lets the next onResume run its own connection check.
                        waitingDialog = null;
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        waitingDialog = null;
                    }
                });
    }

    /**
     * Returns early when detached, since getString and the dialog need a context. Any open dialog
     * is dismissed first so that only one is shown and waitingDialog holds the new one. Retry
     * repeats the first prompt's join call, and a failed retry reopens this dialog.
     */
    final void showConfigFailedDialog() {
        if (getContext() == null) {
            return;
        }

        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }

        waitingDialog = DialogHelper.showConfirmDialog(getActivity(),
                "",
                getString(R.string.IDS_DEVICE_ADD_WIFI_QRCODE_WIFI_CONFIG_FAILED),
                getString(R.string.IDS_DIALOG_BTN_SETTING),
                getString(R.string.IDS_DEVICE_ADD_CONNECTING_BTN_RETRY),
                new ConfirmDialog.DialogButtonListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // Cleared before opening the system Wi-Fi screen, so onResume checks the
                        // connection when the user comes back.
                        waitingDialog = null;
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                                ? Observable.create(new WifiSpecifierSubscriber(cardWifiName, "00000000", getContext()))
                                : WifiUtils.connectWifiLegacy(getContext(), cardWifiName, "00000000"))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Object>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        LoadingDialog.showProgress(getActivity());
                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        Logger.d("AddCardAPModeFragment", "onNext");
                                        LoadingDialog.dismissProgress();
                                        notifyWifiConnected();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Logger.d("AddCardAPModeFragment", "autoConnectAPWiFi" + e.getMessage());
                                        LoadingDialog.dismissProgress();
                                        showConfigFailedDialog();
                                    }

                                    @Override
                                    public void onComplete() {
                                        Logger.d("AddCardAPModeFragment", "onComplete");
                                    }
                                });
                        waitingDialog = null;
                    }
                });
    }

    /**
     * Stop condition of the polling chain started in onResume.
     */
    private boolean isCardWifiConnected() {
        return WifiUtils.isConnectedTo(getActivity(), this.cardWifiName);
    }

    /**
     * Receives the interval's count, which starts at 0 and arrives one second after subscribing. A
     * connected phone proceeds at once; otherwise ticks 0 to 4 wait silently, and tick 5, about
     * six seconds in, stops polling and shows the failure dialog.
     */
    private void onWifiCheckTick(Long tick) {
        if (WifiUtils.isConnectedTo(getActivity(), cardWifiName)) {
            LoadingDialog.dismissProgress();
            notifyWifiConnected();
        } else if (tick >= 5L) {
            LoadingDialog.dismissProgress();
            if (connectionDisposable != null && !connectionDisposable.isDisposed()) {
                connectionDisposable.dispose();
            }
            showConfigFailedDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();


        // On the first resume the prompt from onActivityCreated is already set, so this check runs
        // on later resumes, such as returning from the Wi-Fi settings screen.
        if (waitingDialog == null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Before Q, polls each second on io and hands every tick to onWifiCheckTick on the
                // main thread; this progress dialog is dismissed there or in onPause.
                LoadingDialog.showProgress(getActivity());
                /** <p>Check if device is connected to camera wifi</p> */
                connectionDisposable = Observable
                        .interval(1000L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .repeatUntil((BooleanSupplier) this::isCardWifiConnected)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onWifiCheckTick);

            } else {

                // From Q on, waits two seconds and then compares ssidCandidate with the name
                // wrapped in double quotes, e.g. CARD_1234 must match "\"CARD_1234\"".
                DelayUtil.delay(2L, TimeUnit.SECONDS, new DelayUtil.TimeListener() {
                    @Override
                    public void onTick(long tick) {
                        if (("\"" + cardWifiName + "\"").equals(wifiViewModel.ssidCandidate.getValue())) {
                            LoadingDialog.dismissProgress();
                            notifyWifiConnected();
                        } else {
                            showConfigFailedDialog();
                        }
                    }
                });
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling and hides the progress when leaving, so no tick acts on a paused screen;
        // the next onResume starts a fresh check.
        if (connectionDisposable != null && !connectionDisposable.isDisposed()) {
            connectionDisposable.dispose();
        }
        LoadingDialog.dismissProgress();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement DeviceView; any other host makes attach fail at once.
        if (context instanceof DeviceView) {
            listener = (DeviceView) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener != null) {
            listener = null;
        }
    }

    @OnClick(R.id.iv_copy_password)
    public void onCopyPassword(View view) {
        // Copy pwd
        if (getActivity() != null) {
            // Copies the text shown in the password view to the clipboard.
            ClipboardManager clipBoardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clipBoardManager.setText(mTvWiFiPassword.getText());
            ToastUtils.showShort(R.string.IDS_DEVICE_ADD_APMODE_COPY_TIPS);
        }
    }

    /**
     * Does nothing once detached; otherwise hands this fragment to the host's showFragment.
     */
    public final void notifyWifiConnected() {
        if (listener != null) {
            listener.showFragment(this);
        }
    }

}
