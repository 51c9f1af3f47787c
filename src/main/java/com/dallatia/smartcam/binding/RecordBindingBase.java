/*
 * Holds the four views of a record control and the TalkHandler variable that a subclass such as
 * RecordBinding fills in and binds.
 */
package com.dallatia.smartcam.binding;

import android.support.annotation.NonNull;
import android.view.View;

import com.dallatia.smartcam.ui.live.talk.TalkHandler;

public abstract class RecordBindingBase extends android.databinding.ViewDataBinding {
  @NonNull
    public final android.support.constraint.ConstraintLayout rootLayout;
  @NonNull
    public final android.widget.ImageButton recordButton;
  @NonNull
    public final com.dallatia.smartcam.ui.live.talk.RecordLayout recordLayout;
  @NonNull
    public final android.widget.TextView recordLabel;
    protected TalkHandler mViewModel;

    protected RecordBindingBase(android.databinding.DataBindingComponent _bindingComponent, View _root
        , android.support.constraint.ConstraintLayout rootLayout
        , android.widget.ImageButton recordButton
        , com.dallatia.smartcam.ui.live.talk.RecordLayout recordLayout
        , android.widget.TextView recordLabel
    ) {
        // Reserves exactly two observable slots, matching the buttonBackground and talkOpen
        // registrations in RecordBinding.
        super(_bindingComponent, _root, 2);
        this.rootLayout = rootLayout;
        this.recordButton = recordButton;
        this.recordLayout = recordLayout;
        this.recordLabel = recordLabel;
    }
}
