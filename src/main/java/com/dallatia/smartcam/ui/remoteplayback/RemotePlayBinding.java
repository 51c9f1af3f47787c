/*
 * Holds the view references and two variables, a RemotePlayViewModel and a VideoChannelInfo,
 * shared by the remote-playback screen layouts. Each concrete binding looks up its own views and
 * calls the constructor with null for any view its layout lacks, which is why many fields are
 * @Nullable. Setting the two variables is left to subclasses through the abstract setters.
 */
package com.dallatia.smartcam.ui.remoteplayback;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.Space;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.rsuisdk.toolbar.RSPlaybackToolbar;
import com.dallatia.smartcam.base.video.render.VideoChannelInfo;
import com.dallatia.smartcam.binding.AbstractPlaybackBinding;
import com.dallatia.smartcam.ui.remoteplayback.widget.EventSelView;
import com.dallatia.smartcam.widget.timebar.ScalableTimebarView;

public abstract class RemotePlayBinding extends ViewDataBinding {
    // views
    @NonNull
    public final EventSelView eventSelView;
    @Nullable
    public final FrameLayout eventFrame;
    @NonNull
    public final FrameLayout playerFrame;
    @NonNull
    public final TextView infoText;
    @Nullable
    public final ImageView infoIcon;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final FrameLayout videoFrame;
    @Nullable
    public final View indicationView;
    @Nullable
    public final ImageView backImage;
    @Nullable
    public final View overlayView;
    @Nullable
    public final TextView titleText;
    @Nullable
    public final RSPlaybackToolbar toolbar;
    @Nullable
    public final CardView cardView;
    @Nullable
    public final ConstraintLayout infoLayout;
    @Nullable
    public final View dividerView;
    @Nullable
    public final Space spacer;

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AbstractPlaybackBinding functionBar;
    @NonNull
    public final ScalableTimebarView timebar;
    // variables
    protected RemotePlayViewModel viewModel;
    /**
     * Stays null until setVideoInfo is called; the function bar receives it on the next
     * executeBindings.
     */
    protected VideoChannelInfo videoInfo;

    /**
     * Parameter names do not match field names, so go by the assignments below. For example,
     * remoteplayFl goes to videoFrame, remoteplayVideo goes to playerFrame and line goes to
     * overlayView. Subclasses pass arguments by position, so reordering parameters of the same
     * type silently rewires views.
     */
    protected RemotePlayBinding(DataBindingComponent bindingComponent, View root,
                                int localFieldCount, ConstraintLayout rootLayout, final View line, final ImageView remoteplayBack,
                                final TextView remoteplayDate, final ConstraintLayout remoteplayCl,
                                final CardView remoteplayCv, final TextView remoteplayInfoText,
                                final EventSelView remoteplayEventselview, final FrameLayout remoteplayFl,
                                final FrameLayout remoteplayFlEvent, final AbstractPlaybackBinding remoteplayFunction,
                                final View remoteplayIndication, final ImageView remoteplayInfoIcon,
                                final ImageView remoteplayStatusIcon, final ScalableTimebarView remoteplayTimebar,
                                final RSPlaybackToolbar remoteplayToolbar, final FrameLayout remoteplayVideo,
                                final Space space, final View view1) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.overlayView = line;
        this.backImage = remoteplayBack;
        this.titleText = remoteplayDate;
        this.infoLayout = remoteplayCl;
        this.cardView = remoteplayCv;
        this.infoText = remoteplayInfoText;
        this.eventSelView = remoteplayEventselview;
        this.videoFrame = remoteplayFl;
        this.eventFrame = remoteplayFlEvent;
        this.functionBar = remoteplayFunction;
        // Marks the function-bar binding as contained in this one. Its rebind requests then go
        // through this binding and run when this binding executes.
        setContainedBinding(this.functionBar);
        this.indicationView = remoteplayIndication;
        this.infoIcon = remoteplayInfoIcon;
        this.statusIcon = remoteplayStatusIcon;
        this.timebar = remoteplayTimebar;
        this.toolbar = remoteplayToolbar;
        this.playerFrame = remoteplayVideo;
        this.spacer = space;
        this.dividerView = view1;
    }

    /**
     * RemotePlayExtendedBinding and RemotePlayLayoutBinding implement this by storing the value,
     * setting their own dirty bit and scheduling a rebind. Null is accepted.
     */
    public abstract void setViewModel(@Nullable RemotePlayViewModel ViewModel);

    public abstract void setVideoInfo(@Nullable VideoChannelInfo VideoInfo);

}
