/*
 * Holds the remote playback function bar's buttons for both layout variants and declares the three
 * setters a variant must implement. A caller can therefore hand over the view model and the
 * channel info without knowing which variant was inflated. The base only stores views; reading the
 * model, registering its fields and attaching clicks are left to the variant subclass.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.dallatia.rsuisdk.widget.RSImageButton;
import com.dallatia.smartcam.base.video.render.VideoChannelInfo;
import com.dallatia.smartcam.ui.remoteplayback.RemotePlayViewModel;

/**
 * Views of the remote playback function bar (remoteplay_include_functionbar), shared by its
 * default and landscape variants. Ten observed fields of RemotePlayViewModel are reserved.
 * Variable 4 is videoInfo, which the default variant uses for clicks; variable 11 is channelInfo,
 * which the landscape variant uses. statusText exists only in the landscape variant.
 */
public abstract class AbstractPlaybackBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout functionLayout;
    @NonNull
    public final RSImageButton soundButton;
    @NonNull
    public final RSImageButton captureButton;
    @NonNull
    public final RSImageButton fastButton;
    @NonNull
    public final RSImageButton playButton;
    @NonNull
    public final RSImageButton recordButton;
    @NonNull
    public final RSImageButton slowButton;
    /**
     * Null in the default variant, so code shared by both variants must check it before use.
     */
    @Nullable
    public final TextView statusText;

    protected AbstractPlaybackBinding(android.databinding.DataBindingComponent bindingComponent, View root, ConstraintLayout functionLayout, RSImageButton soundButton, RSImageButton captureButton, RSImageButton fastButton, RSImageButton playButton, RSImageButton recordButton, RSImageButton slowButton, TextView statusText) {
        // Fixes the observable slot array at ten; a variant registering a slot index of ten or
        // more would fall outside it.
        super(bindingComponent, root, 10);
        this.functionLayout = functionLayout;
        this.soundButton = soundButton;
        this.captureButton = captureButton;
        this.fastButton = fastButton;
        this.playButton = playButton;
        this.recordButton = recordButton;
        this.slowButton = slowButton;
        this.statusText = statusText;
    }

    public abstract void setViewModel(@Nullable RemotePlayViewModel viewModel);

    public abstract void setVideoInfo(@Nullable VideoChannelInfo videoInfo);

    public abstract void setChannelInfo(@Nullable VideoChannelInfo channelInfo);
}
