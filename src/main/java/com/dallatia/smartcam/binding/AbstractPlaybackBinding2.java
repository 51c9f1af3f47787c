/*
 * Declares an abstract data-binding base that holds two non-null image views and a protected
 * RemotePlayPresenter. Storing the presenter is left to subclasses through setWidget.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.dallatia.smartcam.ui.remoteplayback.widget.RemotePlayPresenter;

public abstract class AbstractPlaybackBinding2 extends ViewDataBinding {
    @NonNull
    public final ImageView imageFirst;
    @NonNull
    public final ImageView imageSecond;
    protected RemotePlayPresenter widget;

    protected AbstractPlaybackBinding2(DataBindingComponent _bindingComponent, View _root, ImageView imageFirst,
                                       ImageView imageSecond){
        // The third argument is the number of observable slots the ViewDataBinding base sets aside
        // for updateRegistration calls. A subclass can register slots 0 to 6 only.
        super(_bindingComponent, _root, 7);
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
    }
    public abstract void setWidget(@Nullable RemotePlayPresenter widget);

}
