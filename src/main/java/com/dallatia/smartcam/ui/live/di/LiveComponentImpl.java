/*
 * Wires the live screen. A Builder collects an app Component and a LiveModule, and the resulting
 * injector fills either a LiveActivity's view models, services and helpers or a LiveViewModel's
 * context. Each injectActivity call creates new LiveViewModel, StreamDialogViewModel,
 * LiveAlarmViewModel and TalkHandler instances. Services come from the Component and the context
 * comes from the LiveModule.
 */
package com.dallatia.smartcam.ui.live.di;

import com.dallatia.smartcam.base.SnapshotActivityBinder;
import com.dallatia.smartcam.c.di.Component;
import com.dallatia.smartcam.ui.live.LiveActivity;
import com.dallatia.smartcam.ui.live.LiveViewModel;
import com.dallatia.smartcam.ui.live.streamdialog.StreamDialogViewModel;
import com.dallatia.smartcam.ui.live.talk.TalkHandler;
import com.dallatia.smartcam.ui.live.widget.LiveAlarmViewModel;

import dagger.internal.Preconditions;

public final class LiveComponentImpl implements LiveInjector {

    private Component appComponent;

    private LiveModule liveModule;

    /**
     * The byte parameter is ignored; it only gives this public constructor a signature distinct
     * from the private one.
     */
    public LiveComponentImpl(Builder builder, byte unused) {
        this(builder);
    }

    private LiveComponentImpl(Builder builder) {
        this.appComponent = builder.appComponent;
        this.liveModule = builder.liveModule;
    }

    @Override
    public void injectActivity(LiveActivity activity) {
        // Component results are null-checked here, so a null from provideService or provideHelper
        // fails with NullPointerException during injection.
        SnapshotActivityBinder.bindSnapshotInfo(activity, Preconditions.checkNotNull(this.appComponent.provideService(), "Cannot return null from a non-@Nullable component method"));
        activity.liveViewModel = Preconditions.checkNotNull(LiveModule.createViewModel(), "Cannot return null from a non-@Nullable @Provides method");

        // The stream dialog model receives the context twice, once through its constructor and
        // once through its context field.
        StreamDialogViewModel streamTypeViewModel = new StreamDialogViewModel(ContextModule.provideContext(this.liveModule));
        streamTypeViewModel.streamController = Preconditions.checkNotNull(this.appComponent.provideHelper(), "Cannot return null from a non-@Nullable component method");
        streamTypeViewModel.context = ContextModule.provideContext(this.liveModule);
        activity.streamTypeViewModel = streamTypeViewModel;

        LiveAlarmViewModel alarmViewModel = new LiveAlarmViewModel();
        activity.alarmViewModel = alarmViewModel;

        TalkHandler talkViewModel = new TalkHandler();
        activity.talkViewModel = talkViewModel;

        // overlayState comes from its own provideService call, separate from the one passed to
        // bindSnapshotInfo.
        activity.overlayState = Preconditions.checkNotNull(this.appComponent.provideService(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public void injectViewModel(LiveViewModel liveViewModel) {
        // Only the context is injected into a LiveViewModel.
        liveViewModel.context = ContextModule.provideContext(this.liveModule);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        public LiveModule liveModule;

        public Component appComponent;

        /**
         * The byte parameter is ignored, as in the component's public constructor.
         */
        public Builder(byte unused) {
            this();
        }

        private Builder() {}

        public Builder appComponent(Component appComponent) {
            // Null arguments are rejected here at once, so build only has to catch parts that were
            // never set.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder liveModule(LiveModule liveModule) {
            this.liveModule = Preconditions.checkNotNull(liveModule);
            return this;
        }

        /**
         * Both parts must be set, as the injections read them.
         */
        public LiveComponentImpl build() {
            if (this.appComponent == null) {
                throw new IllegalStateException(Component.class.getCanonicalName() + " must be set");
            }
            if (this.liveModule == null) {
                throw new IllegalStateException(LiveModule.class.getCanonicalName() + " must be set");
            }
            return new LiveComponentImpl(this);
        }
    }
}
