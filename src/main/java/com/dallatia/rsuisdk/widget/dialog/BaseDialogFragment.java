/*
 * Shows a builder-made BaseDialog through a DialogFragment, so the fragment manager adds and
 * removes it. The nested Builder creates the dialog, hands it to a new fragment and shows that
 * fragment under TAG. dismiss goes through the fragment when one was shown. A fragment recreated
 * by the system has no dialog and removes itself.
 */
package com.dallatia.rsuisdk.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts a Builder's dialog in a DialogFragment, so the fragment manager shows and dismisses it
 * with the activity's lifecycle.
 */
public class BaseDialogFragment extends DialogFragment {

    private static final String TAG = "BaseDialogFragment";

    /**
     * Set by Builder.show() right after construction; null when the system recreates the fragment
     * from saved state.
     */
    private BaseDialog dialog;

    public BaseDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (dialog == null) {
            // Restored by the system after the builder is gone: nothing to show.
            setShowsDialog(false);
            // setShowsDialog(false) keeps onCreateDialog from being asked for the null dialog.
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return dialog;
    }

    /**
     * A Builder whose show() goes through a BaseDialogFragment.
     */
    public static class Builder<B extends Builder> extends BaseDialog.Builder<B> {

        private BaseDialogFragment fragment;

        public Builder(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public void show() {
            // Reuses a dialog that create() has already made.
            BaseDialog made = getDialog() != null ? getDialog() : create();
            fragment = new BaseDialogFragment();
            fragment.dialog = made;
            // DialogFragment applies its own cancelable flag to its dialog, so the builder's flag
            // is copied here.
            fragment.setCancelable(cancelable);
            fragment.show(activity.getSupportFragmentManager(), TAG);
        }

        @Override
        public void dismiss() {
            if (fragment != null) {
                // Allowing state loss lets this run after the activity has saved its state. The
                // field is cleared, so a second call falls to the base builder, which dismisses
                // the dialog directly.
                fragment.dismissAllowingStateLoss();
                fragment = null;
            } else {
                super.dismiss();
            }
        }
    }
}
