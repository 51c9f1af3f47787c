/*
 * Builds a dialog for choosing one of four PTZ presets, editing a name for the last three, and
 * reporting the choice to a Callback. The Builder inflates the layout and hides both action
 * buttons until create decides which ones to show. Whenever a preset button is clicked, it fills
 * the name field from the ChannelViewModel in preset. A text watcher and a second check on confirm
 * both keep the names of presets 1 to 3 between 1 and maxNameLength characters, while preset 0 is
 * confirmed with any name. Cancel and confirm reach the Callback with the dialog, and confirm also
 * passes the chosen index and the name.
 */
package com.dallatia.smartcam.ui.live.ptz;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dallatia.rsuisdk.widget.dialog.BaseDialog;
import com.dallatia.rsuisdk.widget.dialog.CommonDialog;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.util.MaxLengthFilter;

public final class PtzPresetDialog {

    public static final class Builder extends CommonDialog.Builder<Builder>
            implements View.OnClickListener {

        /**
         * When true, each click on the six views this Builder listens to dismisses the dialog
         * before the click is handled.
         */
        public boolean cancelable = true;

        /**
         * With no listener, onClick returns right after the optional dismiss, so even the preset
         * buttons change nothing.
         */
        public Callback listener;

        /**
         * Source of the names shown for each preset; it must be set before any preset button is
         * clicked.
         */
        public ChannelViewModel preset;

        /**
         * Recorded by setPositiveText and setNegativeText, and read by create to pick the visible
         * buttons.
         */
        private boolean applyShown;

        private boolean cancelShown;

        private TextView titleView;

        private ImageButton pointButton1;

        private ImageButton pointButton2;

        private ImageButton pointButton3;

        private ImageButton pointButton4;

        private EditText nameInput;

        private Button positiveButton;

        private Button negativeButton;

        private TextView tipsView;

        private String presetName;

        /**
         * The same upper bound is used by the input filter, the text watcher and the confirm
         * check.
         */
        private int maxNameLength = 12;

        /**
         * Index of the chosen preset, from 0 to 3; 0 is the preset whose name is never checked.
         */
        private int selectedIndex = 0;


        public Builder(FragmentActivity fm) {
            super(fm);
            setContentView(R.layout.dialog_ptz);

            titleView = (TextView) findViewById(R.id.txt_title);

            negativeButton = (Button) findViewById(R.id.btn_neg);
            negativeButton.setOnClickListener(this);
            // Both buttons start hidden, and create makes them visible.
            negativeButton.setVisibility(View.GONE);
            positiveButton = (Button) findViewById(R.id.btn_pos);
            positiveButton.setOnClickListener(this);
            positiveButton.setVisibility(View.GONE);

            pointButton1 = (ImageButton) findViewById(R.id.ib_ptz_point1);
            pointButton1.setOnClickListener(this);
            pointButton2 = (ImageButton) findViewById(R.id.ib_ptz_point2);
            pointButton2.setOnClickListener(this);
            pointButton3 = (ImageButton) findViewById(R.id.ib_ptz_point3);
            pointButton3.setOnClickListener(this);
            pointButton4 = (ImageButton) findViewById(R.id.ib_ptz_point4);
            pointButton4.setOnClickListener(this);

            nameInput = (EditText) findViewById(R.id.et_point_name);
            tipsView = (TextView) findViewById(R.id.txt_tips);

            // Width is 50% or 85% of ScreenUtils.getScreenWidth(). For 1080 that is 540 or 918.
            if (DeviceUtils.isTablet() || ScreenUtils.isLandscape()) {
                setWidth((int) (ScreenUtils.getScreenWidth() * 0.5));
            } else {
                setWidth((int) (ScreenUtils.getScreenWidth() * 0.85));
            }
            setAnimStyle(BaseDialog.AnimStyle.DEFAULT);

            nameInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every edit, including the setText calls in onButtonClicked. For
                    // example, with selectedIndex 2, an empty field or 13 characters disable the
                    // positive button, and 1 to 12 characters enable it.
                    if (Builder.this.selectedIndex == 0) {
                        Builder.this.positiveButton.setEnabled(true);
                    } else {
                        int length = s.toString().length();
                        if (length > Builder.this.maxNameLength || length == 0) {
                            Builder.this.positiveButton.setEnabled(false);
                        } else {
                            Builder.this.positiveButton.setEnabled(true);
                        }
                    }
                }
            });
            nameInput.setFilters(new InputFilter[]{new MaxLengthFilter(maxNameLength)});
        }


        /**
         * Both setters use fixed string resources and take no argument.
         */
        public final Builder setNegativeText() {
            CharSequence text = getString(R.string.IDS_DIALOG_BTN_CANCEL);
            cancelShown = true;
            negativeButton.setText(text);
            return this;
        }

        public final Builder setPositiveText() {
            CharSequence text = getString(R.string.IDS_DIALOG_BTN_APPLY);
            applyShown = true;
            positiveButton.setText(text);
            return this;
        }


        @Override
        public BaseDialog create() {
            // An empty title hides the title view.
            if ("".equals(titleView.getText().toString())) {
                titleView.setVisibility(View.GONE);
            }
            // Only the positive button appears unless setNegativeText was called. Both appear when
            // both setters ran, and only the negative button appears when only setNegativeText
            // ran.
            if (!applyShown && !cancelShown) {
                positiveButton.setVisibility(View.VISIBLE);
            }
            if (applyShown && cancelShown) {
                positiveButton.setVisibility(View.VISIBLE);
                negativeButton.setVisibility(View.VISIBLE);
            }
            if (applyShown && !cancelShown) {
                positiveButton.setVisibility(View.VISIBLE);
            }
            if (!applyShown && cancelShown) {
                negativeButton.setVisibility(View.VISIBLE);
            }

            return super.create();
        }

        @Override
        public void onClick(View view) {
            if (cancelable) dismiss();
            if (listener == null) return;
            onButtonClicked(view.getId());
        }

        /**
         * Can be called directly with a view id; ids other than the six handled here are ignored.
         */
        public void onButtonClicked(int id) {
            switch (id) {
                case R.id.ib_ptz_point1:
                    pointButton1.setImageResource(R.drawable.ic_ptz_home_on);
                    pointButton2.setImageResource(R.drawable.ic_preset_black_01);
                    pointButton3.setImageResource(R.drawable.ic_preset_black_02);
                    pointButton4.setImageResource(R.drawable.ic_preset_black_03);
                    // selectedIndex is set before setText because setText triggers
                    // afterTextChanged, which reads it to enable or disable the positive button.
                    selectedIndex = 0;
                    // The first preset hides the name field and the tips, yet its text is still
                    // filled from groupName and sent on confirm.
                    nameInput.setVisibility(View.INVISIBLE);
                    nameInput.setText(preset.groupName.get());
                    tipsView.setVisibility(View.INVISIBLE);
                    break;
                case R.id.ib_ptz_point2:
                    pointButton1.setImageResource(R.drawable.ic_ptz_home_black);
                    pointButton2.setImageResource(R.drawable.ic_preset_01_on);
                    pointButton3.setImageResource(R.drawable.ic_preset_black_02);
                    pointButton4.setImageResource(R.drawable.ic_preset_black_03);
                    selectedIndex = 1;
                    nameInput.setVisibility(View.VISIBLE);
                    // Presets 1, 2 and 3 take their names from the address, username and password
                    // fields of preset.
                    nameInput.setText(preset.address.get());
                    tipsView.setVisibility(View.VISIBLE);
                    break;
                case R.id.ib_ptz_point3:
                    pointButton1.setImageResource(R.drawable.ic_ptz_home_black);
                    pointButton2.setImageResource(R.drawable.ic_preset_black_01);
                    pointButton3.setImageResource(R.drawable.ic_preset_02_on);
                    pointButton4.setImageResource(R.drawable.ic_preset_black_03);
                    selectedIndex = 2;
                    nameInput.setVisibility(View.VISIBLE);
                    nameInput.setText(preset.username.get());
                    tipsView.setVisibility(View.VISIBLE);
                    break;
                case R.id.ib_ptz_point4:
                    pointButton1.setImageResource(R.drawable.ic_ptz_home_black);
                    pointButton2.setImageResource(R.drawable.ic_preset_black_01);
                    pointButton3.setImageResource(R.drawable.ic_preset_black_02);
                    pointButton4.setImageResource(R.drawable.ic_preset_03_on);
                    selectedIndex = 3;
                    nameInput.setVisibility(View.VISIBLE);
                    nameInput.setText(preset.password.get());
                    tipsView.setVisibility(View.VISIBLE);
                    break;
                case R.id.btn_neg:
                    listener.onDialogCancel(getDialog());
                    break;
                case R.id.btn_pos:
                    presetName = nameInput.getText().toString();
                    // Presets are checked again on confirm. A rejected name calls ToastUtils.showShort and never
                    // reaches the listener.
                    if (selectedIndex != 0 && (StringUtils.length(presetName) > maxNameLength || StringUtils.length(presetName) <= 0)) {
                        ToastUtils.showShort(R.string.IDS_LIVE_PTZ_PRESET_NAME_LIMIT);
                        break;
                    }
                    // For preset 0 the name passes unchecked, whatever nameInput holds.
                    listener.onDialogConfirm(getDialog(), selectedIndex, presetName);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives the dialog on cancel; on confirm it also receives the chosen index from 0 to 3 and
     * the entered name.
     */
    public interface Callback {
        void onDialogCancel(Dialog dialog);

        void onDialogConfirm(Dialog dialog, int checked, String name);
    }
}
