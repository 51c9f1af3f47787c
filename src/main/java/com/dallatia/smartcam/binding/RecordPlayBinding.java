/*
 * Binds a RecordPlayViewModel to a playback screen: it maps the layout's views, turns the view
 * model's observables into view state, and routes clicks and seek-bar events back to the view
 * model. Pending work is tracked in the bit mask mDirtyFlags. Observable callbacks, setViewModel
 * and invalidateAll set bits in it, and executeBindings snapshots and clears the mask, then
 * refreshes only the views whose bits are set. The six bound buttons all report to this class as a
 * PositionCallback, each listener carrying a position that onItemClick maps to a view model
 * action. The three nested seek-bar listener classes are created once and pointed at the current
 * view model on each rebind.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.SeekBarBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.rsuisdk.widget.RSImageButton;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.click.PositionClickListener;
import com.dallatia.smartcam.ui.filelist.PlaybackController;
import com.dallatia.smartcam.ui.filelist.RecordPlayViewModel;

public final class RecordPlayBinding extends RecordPlayBaseBinding implements PositionClickListener.PositionCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final RSImageButton mPrevButton;
    @NonNull
    private final RSImageButton mVolumeButton;
    private ActionHandler mActionHandler;
    @Nullable
    private final View.OnClickListener mPrevClickListener;
    @Nullable
    private final View.OnClickListener mPlayClickListener;
    @Nullable
    private final View.OnClickListener mVolumeClickListener;
    @Nullable
    private final View.OnClickListener mBarClickListener;
    @Nullable
    private final View.OnClickListener mNextClickListener;
    @Nullable
    private final View.OnClickListener mStopClickListener;
    private SeekBarListener mSeekBarListener;
    private ProgressListener mProgressListener;
    /**
     * Pending work, guarded by synchronized(this): 0x1 to 0x40 are the seven observable local ids
     * 0 to 6, 0x80 marks a replaced view model and 0x100 a full rebind. It starts as -1 (all bits
     * set), and the constructor's invalidateAll resets it to 0x100.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.tool_bar, 10);
        sViewsWithIds.put(R.id.fl_video_view, 11);
        sViewsWithIds.put(R.id.localplayback_playbar, 12);
        sViewsWithIds.put(R.id.frame_thumb, 13);
        sViewsWithIds.put(R.id.bottom_bar, 14);
    }

    public RecordPlayBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the number of view slots (0 to 14) that mapBindings fills from the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private RecordPlayBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the count of local field ids (0 to 6) that executeBindings later passes to
        // updateRegistration.
        super(bindingComponent, root, 7, (View) bindings[14]
                , null
                , (RSImageButton) bindings[5]
                , (FrameLayout) bindings[11]
                , (FrameLayout) bindings[13]
                , null
                , null
                , (LinearLayout) bindings[12]
                , (RSImageButton) bindings[2]
                , (RSImageButton) bindings[4]
                , (RelativeLayout) bindings[0]
                , (SeekBar) bindings[9]
                , (RSImageButton) bindings[3]
                , (ImageView) bindings[7]
                , (RSToolBar) bindings[10]
                , (TextView) bindings[8]);
        this.backButton.setTag(null);
        // The previous and volume buttons come from slots 1 and 6 and are held in this class, not
        // passed to the base constructor.
        this.mPrevButton = (RSImageButton) bindings[1];
        this.mPrevButton.setTag(null);
        this.mVolumeButton = (RSImageButton) bindings[6];
        this.mVolumeButton.setTag(null);
        this.playButton.setTag(null);
        this.nextButton.setTag(null);
        this.progressPanel.setTag(null);
        this.progressBar.setTag(null);
        this.stopButton.setTag(null);
        this.coverView.setTag(null);
        this.timeText.setTag(null);
        setRootTag(root);
        // listeners
        mPrevClickListener = new PositionClickListener(this, 1);
        mPlayClickListener = new PositionClickListener(this, 4);
        mVolumeClickListener = new PositionClickListener(this, 6);
        mBarClickListener = new PositionClickListener(this, 5);
        mNextClickListener = new PositionClickListener(this, 2);
        mStopClickListener = new PositionClickListener(this, 3);
        // Schedules the first pass with only 0x100 set. Every mask tested in executeBindings
        // contains 0x100, so all views are filled on that pass, with default values while
        // viewModel is still null.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which drops other pending bits; 0x100 alone already selects
            // every block.
            mDirtyFlags = 256L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including a lone 0x100 from invalidateAll, means executeBindings has
            // not yet consumed it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 3 is the only variable id this binding accepts; any other id returns false and changes
        // nothing.
        if (3 == variableId) {
            setViewModel((RecordPlayViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable RecordPlayViewModel vm) {
        this.viewModel = vm;
        synchronized (this) {
            // 0x80 is part of every view-model mask (0x18c, 0x181, 0x180, 0x182, 0x190, 0x1a0,
            // 0x1c0). Swapping the view model therefore refreshes every bound value and moves the
            // observable registrations to the new model's fields.
            mDirtyFlags |= 0x80L;
        }
        // Only schedules the work through requestRebind; the views change in a later
        // executeBindings, not during this call.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, Object object, final int fieldId) {
        // localFieldId is the id given to updateRegistration, and each case ORs bit 1 << id. In
        // executeBindings, id 0 is audioEnabled, 1 timeText, 2 playback.playing, 3
        // viewModel.playing, 4 duration, 5 progress and 6 frameBitmap.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelPlaying(fieldId);
            case 1:
                return onChangeViewModelSound(fieldId);
            case 2:
                return onChangeViewModelProgress(fieldId);
            case 3:
                return onChangeViewModelDuration(fieldId);
            case 4:
                return onChangeViewModelMax(fieldId);
            case 5:
                return onChangeViewModelCover(fieldId);
            case 6:
                return onChangeViewModelTitle(fieldId);
        }
        // Returning false for an unknown id means no rebind is requested.
        return false;
    }

    private boolean onChangeViewModelPlaying(int fieldId) {
        // fieldId 0 (BR._all) is what an observable field reports when its value is set; other ids
        // are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x1 is tested by the 0x181 volume block.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSound(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelProgress(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelDuration(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelMax(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCover(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshotting and clearing under the lock means a change that arrives during this
            // pass sets a fresh bit and schedules another pass, so it is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so the whole pass works on one view model even if setViewModel runs
        // meanwhile.
        RecordPlayViewModel viewModel = this.viewModel;
        // These defaults stand whenever the view model or an observable is null: false, 0 or null.
        boolean playbackPlaying = false;
        boolean audioEnabled = false;
        Drawable volumeDrawable = null;
        ProgressListener progressListener = null;
        SeekBarListener seekBarListener = null;
        ActionHandler actionHandler = null;
        String viewModelTimeText = null;
        int viewModelDuration = 0;
        int viewModelProgress = 0;
        Bitmap viewModelCover = null;
        boolean showPause = false;
        Drawable playDrawable = null;

        // 0x18c is 0x4 (playback.playing), 0x8 (viewModel.playing), 0x80 and 0x100; a change to
        // either playing flag recomputes the play/pause icon.
        if ((dirtyFlags & 0x18cL) != 0) {
            // view model playback playing
            PlaybackController viewModelPlayback = null;
            if (viewModel != null) {
                viewModelPlayback = viewModel.playback;
            }
            ObservableBoolean viewModelPlaybackPlaying = null;
            if (viewModelPlayback != null) {
                viewModelPlaybackPlaying = viewModelPlayback.playing;
            }

            // Attaches the change listener to this observable under id 2, so later sets arrive in
            // onFieldChange as id 2 and set bit 0x4.
            updateRegistration(2, viewModelPlaybackPlaying);

            if (viewModelPlaybackPlaying != null) {
                playbackPlaying = viewModelPlaybackPlaying.get();
            }

            if (playbackPlaying) {
                // 0x4000 gates the reading and registering of viewModel.playing further down;
                // while playback.playing is false, that flag is not read.
                dirtyFlags |= 0x4000L;
            } else {
                dirtyFlags |= 0x2000L;
            }
        }

        if ((dirtyFlags & 0x181L) != 0) {
            // view model audio enabled
            ObservableBoolean viewModelAudioEnabled = null;
            if (viewModel != null) {
                viewModelAudioEnabled = viewModel.audioEnabled;
            }

            // id 0 maps to bit 0x1, the bit the 0x181 mask tests.
            updateRegistration(0, viewModelAudioEnabled);

            if (viewModelAudioEnabled != null) {
                audioEnabled = viewModelAudioEnabled.get();
            }

            if (audioEnabled) {
                dirtyFlags |= 0x1000L;
            } else {
                dirtyFlags |= 0x800L;
            }
            int volumeIcon;
            if (audioEnabled) {
                volumeIcon = R.drawable.ic_volume_white_md;
            } else {
                volumeIcon = R.drawable.ic_volume_white_off_md;
            }
            volumeDrawable = getDrawableFromResource(mVolumeButton, volumeIcon);
        }

        if ((dirtyFlags & 0x180L) != 0 && viewModel != null) {
            // seek bar listeners share the current view model
            progressListener = mProgressListener;
            if (progressListener == null) {
                progressListener = new ProgressListener();
                mProgressListener = progressListener;
            }
            // Reusing one instance and overwriting its viewModel keeps the SeekBar's listener
            // objects stable across model swaps. They reach the SeekBar only after this
            // assignment, which matters because the nested classes do not null-check viewModel.
            // With a null view model, all three locals stay null and the SeekBar receives null
            // callbacks.
            progressListener.viewModel = viewModel;

            seekBarListener = mSeekBarListener;
            if (seekBarListener == null) {
                seekBarListener = new SeekBarListener();
                mSeekBarListener = seekBarListener;
            }
            seekBarListener.viewModel = viewModel;

            actionHandler = mActionHandler;
            if (actionHandler == null) {
                actionHandler = new ActionHandler();
                mActionHandler = actionHandler;
            }
            actionHandler.viewModel = viewModel;
        }
        if ((dirtyFlags & 0x182L) != 0) {
            // view model time text
            ObservableField viewModelTimeText1 = null;
            if (viewModel != null) {
                viewModelTimeText1 = viewModel.timeText;
            }

            // id 1 maps to bit 0x2, tested by mask 0x182.
            updateRegistration(1, viewModelTimeText1);

            if (viewModelTimeText1 != null) {
                // The cast expects timeText to hold a String.
                viewModelTimeText = (String) viewModelTimeText1.get();
            }
        }
        if ((dirtyFlags & 0x190L) != 0) {
            // view model duration
            ObservableInt viewModelDuration1 = null;
            if (viewModel != null) {
                viewModelDuration1 = viewModel.duration;
            }

            // id 4 maps to bit 0x10, tested by mask 0x190.
            updateRegistration(4, viewModelDuration1);

            if (viewModelDuration1 != null) {
                viewModelDuration = viewModelDuration1.get();
            }
        }

        if ((dirtyFlags & 0x1a0L) != 0) {
            // view model progress
            ObservableInt viewModelProgress1 = null;
            if (viewModel != null) {
                viewModelProgress1 = viewModel.progress;
            }

            // id 5 maps to bit 0x20, tested by mask 0x1a0.
            updateRegistration(5, viewModelProgress1);

            if (viewModelProgress1 != null) {
                viewModelProgress = viewModelProgress1.get();
            }
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            // view model cover
            ObservableField viewModelCover1 = null;
            if (viewModel != null) {
                viewModelCover1 = viewModel.frameBitmap;
            }

            // id 6 maps to bit 0x40, tested by mask 0x1c0.
            updateRegistration(6, viewModelCover1);

            if (viewModelCover1 != null) {
                viewModelCover = (Bitmap) viewModelCover1.get();
            }
        }

        if ((dirtyFlags & 0x4000L) != 0) {
            ObservableBoolean viewModelPlaying = null;
            if (viewModel != null) {
                viewModelPlaying = viewModel.playing;
            }

            updateRegistration(3, viewModelPlaying);

            // A missing viewModel.playing counts as not playing, which selects the pause icon.
            showPause = viewModelPlaying == null || !viewModelPlaying.get();
        }

        if ((dirtyFlags & 0x18cL) != 0) {
            // the pause icon is only shown while the playback runs
            if (!playbackPlaying) {
                showPause = false;
            }
            // Example: playback.playing true with viewModel.playing false gives showPause true and
            // ic_pause_shadow. playback.playing true with viewModel.playing true, or
            // playback.playing false with any value, gives ic_play_shadow.
            if (showPause) {
                dirtyFlags |= 0x400L;
            } else {
                dirtyFlags |= 0x200L;
            }
            if (showPause) {
                // The drawable is resolved against nextButton, the same view that shows it below.
                playDrawable = getDrawableFromResource(nextButton, R.drawable.ic_pause_shadow);
            } else {
                playDrawable = getDrawableFromResource(nextButton, R.drawable.ic_play_shadow);
            }
        }
        // 0x100 is only set by invalidateAll, so click listeners are bound once
        if ((dirtyFlags & 0x100L) != 0) {
            // Wiring: back button to position 5, previous to 1, volume to 6, playButton to 2,
            // nextButton to 4, stop to 3. The listeners call this binding, not the view model, so
            // swapping the model needs no rewiring.
            backButton.setOnClickListener(mBarClickListener);

            mPrevButton.setOnClickListener(mPrevClickListener);

            mVolumeButton.setOnClickListener(mVolumeClickListener);

            playButton.setOnClickListener(mNextClickListener);

            nextButton.setOnClickListener(mPlayClickListener);

            stopButton.setOnClickListener(mStopClickListener);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // Both the selected state and the icon follow audioEnabled.
            mVolumeButton.setSelected(audioEnabled);
            mVolumeButton.setImageResource(volumeDrawable);
        }

        if ((dirtyFlags & 0x18cL) != 0) {
            nextButton.setImageResource(playDrawable);
        }

        if ((dirtyFlags & 0x190L) != 0) {
            // Max is applied before progress because the SeekBar clamps progress to its current
            // max. For example, if the max moves from 100 to 300 with progress 250 in the same
            // pass, setting progress first would land it at 100.
            progressBar.setMax(viewModelDuration);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            SeekBarBindingAdapter.setProgress(progressBar, viewModelProgress);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            // The arguments are the start, stop and progress-change callbacks, with no
            // attribute-change listener.
            SeekBarBindingAdapter.setOnSeekBarChangeListener(progressBar, actionHandler, seekBarListener, progressListener, null);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            // frameBitmap may be null here and is passed on as is.
            RecordPlayViewModel.showFrame(coverView, viewModelCover);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            // The text is null when there is no view model or no timeText field.
            TextViewBindingAdapter.setText(timeText, viewModelTimeText);
        }
    }

    @Override
    public final void onItemClick(int position) {
        // this.viewModel is read at click time, so clicks after setViewModel(null) do nothing.
        switch (position) {
            case 1: {
                RecordPlayViewModel viewModel = this.viewModel;
                // callback bound viewModel
                if (viewModel != null) {
                    viewModel.updateOverlay();
                }
                break;
            }
            case 2: {
                RecordPlayViewModel viewModel = this.viewModel;
                // callback bound viewModel
                if (viewModel != null) {
                    viewModel.stepFrame();
                }
                break;
            }
            case 3: {
                RecordPlayViewModel viewModel = this.viewModel;
                // callback bound viewModel
                if (viewModel != null) {
                    viewModel.rewind();
                }
                break;
            }
            case 4: {
                RecordPlayViewModel viewModel = this.viewModel;
                // callback bound viewModel
                if (viewModel != null) {
                    viewModel.togglePause();
                }
                break;
            }
            case 5: {
                RecordPlayViewModel viewModel = this.viewModel;
                // callback bound viewModel
                if (viewModel != null) {
                    viewModel.fastForward();
                }
                break;
            }
            case 6: {
                RecordPlayViewModel viewModel = this.viewModel;
                // callback bound viewModel
                if (viewModel != null) {
                    viewModel.toggleAudio();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Hands the SeekBar itself to onSeekStop when a drag ends; viewModel is assigned by
     * executeBindings before this listener is attached.
     */
    public static final class SeekBarListener implements SeekBarBindingAdapter.OnStopTrackingTouch {
        RecordPlayViewModel viewModel;

        @Override
        public final void onStopTrackingTouch(SeekBar bar) {
            viewModel.onSeekStop(bar);
        }
    }

    /**
     * Forwards every progress change, and fromUser separates drags from programmatic updates such
     * as the setProgress call in executeBindings.
     */
    public static final class ProgressListener implements SeekBarBindingAdapter.OnProgressChanged {
        RecordPlayViewModel viewModel;

        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            viewModel.previewSeek(progress, fromUser);
        }
    }

    /**
     * Calls beginSeek when a touch drag on the SeekBar starts.
     */
    public static final class ActionHandler implements SeekBarBindingAdapter.OnStartTrackingTouch {
        RecordPlayViewModel viewModel;

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
            viewModel.beginSeek();
        }
    }
}
