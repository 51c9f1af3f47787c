/*
 * Hosts the email alarm setup screen, whose fields are bound to a SetupEmailViewModel through
 * SetupEmailBinding. Edits in the recipient, username, server and port fields go to the view model
 * together with the field they came from, while the password takes its own path. A sticky EventBus
 * message with code 5 supplies the channel, after which the view model loads the current settings.
 * The toolbar save button and the back prompt both call the view model's save.
 */
package com.dallatia.smartcam.ui.remotesetting;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseActivity;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.binding.SetupEmailBinding;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.ui.remotesetting.viewmodel.SetupEmailViewModel;
import com.dallatia.smartcam.widget.dialog.ConfirmDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetupEmailActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        // One watcher is attached to each of these fields; the field itself is passed on so the
        // view model can tell which one changed.
        bindEmailField(((SetupEmailBinding) binding).recipientEdit);
        bindEmailField(((SetupEmailBinding) binding).usernameEdit);
        bindEmailField(((SetupEmailBinding) binding).serverEdit);
        bindEmailField(((SetupEmailBinding) binding).portEdit);
        ((SetupEmailBinding) binding).passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // The password text is stored in senderPassword before onSenderPasswordChanged is
            // called, so that handler sees the new value.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((SetupEmailViewModel) viewModel).senderPassword.set(s.toString());
                ((SetupEmailViewModel) viewModel).onSenderPasswordChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ((SetupEmailBinding) binding).passwordToggle.setOnCheckedChangeListener((buttonView, isChecked) -> ((SetupEmailBinding) binding).passwordEdit.setPasswordVisible(isChecked));
        registerEventBus();
    }

    @Override
    public final void initToolbar() {
        super.initToolbar();
        setSupportActionBar(((SetupEmailBinding) binding).toolBar);
        ((SetupEmailBinding) binding).toolBar.setRightClickListener(this::onRightButtonClicked);
        ((SetupEmailBinding) binding).toolBar.setLeftLayoutClickListener(this::onLeftButtonClicked);
    }

    /**
     * Saves without closing the page.
     */
    private void onRightButtonClicked(View view) {
        ((SetupEmailViewModel) viewModel).save(false);
    }

    private void onLeftButtonClicked(View view) {
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onChannel(EventMessage<ChannelViewModel> msg) {
        if (msg.code == 5) {
            ChannelViewModel data = msg.data;
            if(data == null) {
                return;
            }
            ((SetupEmailViewModel) viewModel).setRemoteData(data);
            ((SetupEmailViewModel) viewModel).loadData();
        }
    }

    @Override
    public final void initAfterBinding() {
        ((SetupEmailBinding) binding).setViewModel((SetupEmailViewModel) viewModel);
    }

    @Override
    public final BaseViewModel createViewModel() {
        return new SetupEmailViewModel(this);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.remotesetting_email_setup_activity;
    }

    /**
     * Forwards each edit of the given field to onEmailTextChanged with the full current text.
     */
    private void bindEmailField(EditText field) {
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((SetupEmailViewModel) viewModel).onEmailTextChanged(field, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // 如果数据被修改，提示用户要保存修改
        if (((SetupEmailViewModel) viewModel).loading.get()) {
            ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(this)
                    .setMessage(R.string.IDS_REMOTE_SETTING_MESSAGE_BACK)
                    .setPositiveText(R.string.IDS_DIALOG_BTN_OK)
                    .setNegativeText(R.string.IDS_DIALOG_BTN_CANCEL)
                    .setTitle(-1);
            // Confirm saves with true so the page closes after saving, and cancel closes without
            // saving.
            builder.buttonListener = new ConfirmDialog.DialogButtonListener() {
                @Override
                public final void onConfirm(Dialog dialog) {
                    ((SetupEmailViewModel) viewModel).save(true);
                }

                @Override
                public final void onCancel(Dialog dialog) {
                    finish();
                }
            };
            builder.show();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus in onCreate.
        unregisterEventBus();
    }

}
