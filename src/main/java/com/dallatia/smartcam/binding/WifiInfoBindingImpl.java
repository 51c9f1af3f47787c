/*
 * Binds the Wi-Fi credentials layout in both directions: executeBindings copies the view model's
 * password and SSID LiveData values into the password field and SSID text, and a text watcher on
 * the password field writes each edit back into the password LiveData. mDirtyFlags records what
 * changed: 0x1 password, 0x2 SSID, 0x4 view model replaced, 0x8 invalidateAll. setViewModel and
 * onFieldChange set bits under this object's lock and executeBindings takes and clears them in one
 * step, so every set bit leads to a later pass.
 */
package com.dallatia.smartcam.binding;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.DataBindingComponent;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dallatia.rsuisdk.widget.PasswordEditText;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.ui.devices.WifiInfoViewModel;

public final class WifiInfoBindingImpl extends WifiInfoBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Six views are found by id in slots 3 to 8; slots 1 and 2, the SSID text and password
        // field, are located by their binding tags, and slot 0 is the root, so mapBindings builds
        // 9 entries.
        sViewsWithIds.put(R.id.iv_wifi_ssid, 3);
        sViewsWithIds.put(R.id.tv_switch_network, 4);
        sViewsWithIds.put(R.id.divider, 5);
        sViewsWithIds.put(R.id.tv_comment_text, 6);
        sViewsWithIds.put(R.id.tbtn_pwd_visible, 7);
        sViewsWithIds.put(R.id.btn_next, 8);
    }
    // views
    @NonNull
    private final ConstraintLayout mRootLayout;
    // listeners
    private android.databinding.InverseBindingListener mPasswordChangedListener = new android.databinding.InverseBindingListener() {
        @Override
        public final void onChange() {
            String passwordEditText = TextViewBindingAdapter.getTextString(mPasswordEdit);

            WifiInfoViewModel ViewModel = mViewModel;
            // ViewModel != null
            boolean ViewModelJavaLangObjectNull = false;
            // ViewModel.password != null
            boolean ViewModelPasswordJavaLangObjectNull = false;
            // ViewModel.password
            MutableLiveData<String> ViewModelPassword = null;

            ViewModelJavaLangObjectNull = (ViewModel) != (null);
            if (ViewModelJavaLangObjectNull) {


                ViewModelPassword = ViewModel.password;

                ViewModelPasswordJavaLangObjectNull = (ViewModelPassword) != (null);
                if (ViewModelPasswordJavaLangObjectNull) {




                    // LiveData.setValue must run on the main thread, which holds because text
                    // watcher callbacks arrive on the UI thread.
                    ViewModelPassword.setValue(passwordEditText);
                }
            }
        }
    };
    /**
     * -1 marks everything dirty until the constructor's invalidateAll narrows it to 0x8.
     */
    private long mDirtyFlags = -1L;

    private WifiInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (Button) bindings[8]
            , (View) bindings[5]
            , (PasswordEditText) bindings[2]
            , (ImageView) bindings[3]
            , (ToggleButton) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            );
        // Tags are cleared once mapBindings has used them to find these views.
        this.mPasswordEdit.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mSsidText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public WifiInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x8 is in every mask in executeBindings, so the next pass rewrites both texts
                // and installs the password watcher.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 13 is the only accepted variable; routing it through setViewModel also sets the dirty
        // bit and sends the notification.
        if (13 == variableId) {
            setViewModel((WifiInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable WifiInfoViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 reruns both the password and SSID sections, since masks 0xd and 0xe both include
            // it.
            mDirtyFlags |= 0x4L;
        }
        // Notifies observers of this binding that variable 13 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the password LiveData and id 1 the SSID LiveData, matching the two slots
        // reserved in WifiInfoBinding.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPassword(fieldId);
            case 1 :
                return onChangeViewModelSsid(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPassword(int fieldId) {
        // fieldId 0 is the whole-value change; it sets 0x1 so the next pass rereads only the
        // password.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSsid(int fieldId) {
        // Same as the password case, but 0x2 makes the next pass refresh only the SSID text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means bits set during this pass lead to
            // another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelSsidGet = null;
        WifiInfoViewModel viewModel = mViewModel;
        java.lang.String viewModelPasswordGet = null;
        MutableLiveData<String> viewModelPassword = null;
        MutableLiveData<String> viewModelSsid = null;

        // 0xf is the union of all four bits; with none set nothing is read.
        if ((dirtyFlags & 0xfL) != 0) {
            // Mask 0xd is the password, view model and invalidate bits. Example: an SSID change
            // sets 0x2; 0x2 & 0xd is zero, so the password is neither reread nor rewritten, while
            // 0x2 & 0xe is nonzero and the SSID text is refreshed.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    viewModelPassword = viewModel.password;
                }
                if (viewModelPassword != null) {
                    viewModelPasswordGet = viewModelPassword.getValue();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    viewModelSsid = viewModel.ssid;
                }
                if (viewModelSsid != null) {
                    viewModelSsidGet = viewModelSsid.getValue();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // A missing view model or LiveData gives null text here;
            // TextViewBindingAdapter.setText skips the write when the field already shows equal
            // text.
            TextViewBindingAdapter.setText(this.mPasswordEdit, viewModelPasswordGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The watcher is attached only when 0x8 is set, so a password or view-model change
            // does not add another one; the three nulls leave the before, on and after text
            // callbacks unset.
            TextViewBindingAdapter.setTextWatcher(this.mPasswordEdit, null, null, null, mPasswordChangedListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.mSsidText, viewModelSsidGet);
        }
    }
}
