/*
 * Abstract binding for the remote-setting viewer layout that holds its progress bar and error text
 * views and the bound view model; subclasses implement setViewModel.
 */
package com.dallatia.smartcam.ui.remotesetting.video;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class RemoteSettingVideoViewerBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView errorText;

    protected RemoteSettingVideoViewModel viewModel;

    protected RemoteSettingVideoViewerBinding(DataBindingComponent _bindingComponent, View _root, ProgressBar progressBar, TextView errorText) {
        // 3 is the number of observables the binding tracks, matching localFieldIds 0 to 2 in the
        // implementation.
        super(_bindingComponent, _root, 3);
        this.progressBar = progressBar;
        this.errorText = errorText;
    }

    public abstract void setViewModel(@Nullable RemoteSettingVideoViewModel viewModel);
}
