/*
 * Injects the record-play screen by hand: the activity gets a new view model from the module's
 * static factory, and the view model gets the module's playback controller and file path plus a
 * service from the application component. Each value is checked, and a null throws with the given
 * message. module and appComponent come from a Builder whose public fields must be set before the
 * component is built.
 */
package com.dallatia.smartcam.ui.filelist.di;

import com.dallatia.smartcam.c.di.Component;
import com.dallatia.smartcam.ui.filelist.RecordPlayActivity;
import com.dallatia.smartcam.ui.filelist.RecordPlayViewModel;

import dagger.internal.Preconditions;

public final class RecordPlayComponentImpl implements RecordPlayComponent {
    private RecordPlayModule module;
    private Component appComponent;

    @Override
    public final void injectActivity(RecordPlayActivity activity) {
        // A new view model is made on each call, so a second injection replaces the activity's
        // view model.
        activity.viewModel2 = Preconditions.checkNotNull(RecordPlayModule.provideViewModel(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final void injectViewModel(RecordPlayViewModel viewModel) {
        viewModel.playback = Preconditions.checkNotNull(this.module.controller, "Cannot return null from a non-@Nullable @Provides method");
        viewModel.filePath = Preconditions.checkNotNull(this.module.filePath, "Cannot return null from a non-@Nullable @Provides method");
        viewModel.overlay = Preconditions.checkNotNull(appComponent.provideService(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * The byte argument is ignored; this only calls the private constructor.
     */
    public RecordPlayComponentImpl(Builder builder, byte unused) {
        this(builder);
    }

    private RecordPlayComponentImpl(Builder builder) {
        this.module = builder.module;
        this.appComponent = builder.appComponent;
    }

    public static final class Builder {
        public RecordPlayModule module;
        public Component appComponent;

        public Builder(byte unused) {
            this();
        }

        private Builder() {
        }
    }
}
