/*
 * Binds the landscape playback screen to a RecordPlayViewModel: nine observables of the view model
 * feed the volume icon, the play/pause icon, the seek bar range and position, the cover frame, the
 * time and title texts and the visibility of two bars. setViewModel flags 0x200 and asks for a
 * rebind; executeBindings reads and re-registers each flagged observable, then writes the matching
 * views. Button clicks go through PositionClickListener instances that carry a fixed position and
 * call back into onItemClick, which turns it into one view-model action. The three seek bar
 * listeners are shared helper classes of RecordPlayBinding and are repointed at each new view
 * model.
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

import com.dallatia.rsuisdk.widget.RSImageButton;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.click.PositionClickListener;
import com.dallatia.smartcam.ui.filelist.PlaybackController;
import com.dallatia.smartcam.ui.filelist.RecordPlayViewModel;

/**
 * Landscape variant of the local playback screen (layout-land/record_play_activity). It binds the
 * same controls as RecordPlayBinding, and has no tool bar; instead a title bar and a control bar
 * are shown while the view model's hintVisible is true, and the title bar shows titleText. Bit
 * layout: 0x1 audioEnabled, 0x2 timeText, 0x4 playback.playing, 0x8 playing, 0x10 duration, 0x20
 * progress, 0x40 frameBitmap, 0x80 hintVisible, 0x100 titleText, 0x200 the view model, 0x400 a
 * full rebind.
 */
public final class RecordPlayActivityLandBinding extends RecordPlayBaseBinding implements PositionClickListener.PositionCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 13 to 15 are views found by id rather than by binding tag; mapBindings places them
     * where this map says.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.fl_video_view, 13);
        sViewsWithIds.put(R.id.frame_thumb, 14);
        sViewsWithIds.put(R.id.bottom_bar, 15);
    }
    /**
     * Views not passed to the base constructor are held here.
     */
    @NonNull
    private final RSImageButton mPrevButton;
    @NonNull
    private final RSImageButton mVolumeButton;
    @NonNull
    private final TextView mTitleView;
    /**
     * Built once in the constructor, each with a fixed position that is passed back to
     * onItemClick.
     */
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
    /**
     * Created on the first pass that has a view model and reused afterwards; each new view model
     * is written into them.
     */
    private RecordPlayBinding.ActionHandler mActionHandler;
    private RecordPlayBinding.SeekBarListener mSeekBarListener;
    private RecordPlayBinding.ProgressListener mProgressListener;
    /**
     * All bits start set until the constructor's invalidateAll narrows them to 0x400.
     */
    private long mDirtyFlags = -1L;

    public RecordPlayActivityLandBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: 0 to 12 are the root and the tagged views, 13 to 15 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private RecordPlayActivityLandBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 observable field ids, 0 to 8.
        super(bindingComponent, root, 9, (View) bindings[15]
                , (RelativeLayout) bindings[10]
                , (RSImageButton) bindings[5]
                , (FrameLayout) bindings[13]
                , (FrameLayout) bindings[14]
                , null
                , (LinearLayout) bindings[11]
                , null
                , (RSImageButton) bindings[2]
                , (RSImageButton) bindings[4]
                , (RelativeLayout) bindings[0]
                , (SeekBar) bindings[9]
                , (RSImageButton) bindings[3]
                , (ImageView) bindings[7]
                , null
                , (TextView) bindings[8]);
        // Binding tags are cleared on every tagged view after lookup.
        this.progressPanel.setTag(null);
        this.mPrevButton = (RSImageButton) bindings[1];
        this.mPrevButton.setTag(null);
        this.playButton.setTag(null);
        this.stopButton.setTag(null);
        this.nextButton.setTag(null);
        this.backButton.setTag(null);
        this.mVolumeButton = (RSImageButton) bindings[6];
        this.mVolumeButton.setTag(null);
        this.coverView.setTag(null);
        this.timeText.setTag(null);
        this.progressBar.setTag(null);
        this.titleBar.setTag(null);
        this.controlBar.setTag(null);
        this.mTitleView = (TextView) bindings[12];
        this.mTitleView.setTag(null);
        setRootTag(root);
        // listeners, with the positions RecordPlayBinding uses
        mPrevClickListener = new PositionClickListener(this, 1);
        mPlayClickListener = new PositionClickListener(this, 4);
        mVolumeClickListener = new PositionClickListener(this, 6);
        mBarClickListener = new PositionClickListener(this, 5);
        mNextClickListener = new PositionClickListener(this, 2);
        mStopClickListener = new PositionClickListener(this, 3);
        // Queues the first pass, which also attaches the click listeners.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x400 is in every mask, so the first pass writes every view and binds the clicks.
            mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 3 is the only variable id this layout accepts, as in RecordPlayBinding.
        if (3 == variableId) {
            setViewModel((RecordPlayViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable RecordPlayViewModel vm) {
        // viewModel is a field of RecordPlayBaseBinding, not of this class.
        this.viewModel = vm;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        // Notifies listeners registered on this binding that variable 3 changed.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 8 match the updateRegistration calls in executeBindings and bits 0x1 to 0x100.
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 8) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing the bits in one locked step means a change during the pass sets
            // new bits and asks for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecordPlayViewModel viewModel = this.viewModel;
        // Defaults apply with no view model: audio off, play icon, seek bar max and progress 0,
        // null texts and frame, and both bars hidden.
        boolean audioEnabled = false;
        boolean playbackPlaying = false;
        boolean showPause = false;
        RecordPlayBinding.ProgressListener progressListener = null;
        RecordPlayBinding.SeekBarListener seekBarListener = null;
        RecordPlayBinding.ActionHandler actionHandler = null;
        String viewModelTimeText = null;
        String viewModelTitleText = null;
        int viewModelDuration = 0;
        int viewModelProgress = 0;
        Bitmap viewModelCover = null;
        int hintVisibility = View.GONE;

        // 0x601 is audioEnabled 0x1 with the view model 0x200 and full-rebind 0x400 bits.
        if ((dirtyFlags & 0x601L) != 0) {
            ObservableBoolean viewModelAudioEnabled = viewModel != null ? viewModel.audioEnabled : null;
            updateRegistration(0, viewModelAudioEnabled);
            audioEnabled = viewModelAudioEnabled != null && viewModelAudioEnabled.get();
        }
        if ((dirtyFlags & 0x602L) != 0) {
            ObservableField<String> viewModelTimeText1 = viewModel != null ? viewModel.timeText : null;
            updateRegistration(1, viewModelTimeText1);
            if (viewModelTimeText1 != null) {
                viewModelTimeText = viewModelTimeText1.get();
            }
        }
        // 0x60c takes both 0x4 and 0x8 because the icon depends on two observables; a change to
        // either re-reads and re-registers both.
        if ((dirtyFlags & 0x60cL) != 0) {
            // The pause icon is shown only while the playback runs at normal speed, when the view
            // model's playing is false, as in RecordPlayBinding.
            PlaybackController viewModelPlayback = viewModel != null ? viewModel.playback : null;
            ObservableBoolean viewModelPlaybackPlaying = viewModelPlayback != null ? viewModelPlayback.playing : null;
            updateRegistration(2, viewModelPlaybackPlaying);
            playbackPlaying = viewModelPlaybackPlaying != null && viewModelPlaybackPlaying.get();
            ObservableBoolean viewModelPlaying = viewModel != null ? viewModel.playing : null;
            updateRegistration(3, viewModelPlaying);
            // For example, playback.playing true and playing false give showPause true and the
            // pause icon; playing true gives the play icon.
            showPause = playbackPlaying && (viewModelPlaying == null || !viewModelPlaying.get());
        }
        if ((dirtyFlags & 0x610L) != 0) {
            ObservableInt viewModelDuration1 = viewModel != null ? viewModel.duration : null;
            updateRegistration(4, viewModelDuration1);
            if (viewModelDuration1 != null) {
                viewModelDuration = viewModelDuration1.get();
            }
        }
        if ((dirtyFlags & 0x620L) != 0) {
            ObservableInt viewModelProgress1 = viewModel != null ? viewModel.progress : null;
            updateRegistration(5, viewModelProgress1);
            if (viewModelProgress1 != null) {
                viewModelProgress = viewModelProgress1.get();
            }
        }
        // 0x640 re-reads frameBitmap when it changes or when the view model is replaced.
        if ((dirtyFlags & 0x640L) != 0) {
            ObservableField<Bitmap> viewModelCover1 = viewModel != null ? viewModel.frameBitmap : null;
            updateRegistration(6, viewModelCover1);
            if (viewModelCover1 != null) {
                viewModelCover = viewModelCover1.get();
            }
        }
        // 0x680 is hintVisible 0x80 with the view model and full-rebind bits.
        if ((dirtyFlags & 0x680L) != 0) {
            ObservableBoolean viewModelHintVisible = viewModel != null ? viewModel.hintVisible : null;
            updateRegistration(7, viewModelHintVisible);
            if (viewModelHintVisible != null && viewModelHintVisible.get()) {
                hintVisibility = View.VISIBLE;
            }
        }
        // 0x700 is titleText 0x100 with the view model 0x200 and full-rebind 0x400 bits.
        if ((dirtyFlags & 0x700L) != 0) {
            ObservableField<String> viewModelTitleText1 = viewModel != null ? viewModel.titleText : null;
            updateRegistration(8, viewModelTitleText1);
            if (viewModelTitleText1 != null) {
                viewModelTitleText = viewModelTitleText1.get();
            }
        }
        // The seek bar listeners are created once and only repointed at the current view model.
        if ((dirtyFlags & 0x600L) != 0 && viewModel != null) {
            progressListener = mProgressListener;
            if (progressListener == null) {
                progressListener = new RecordPlayBinding.ProgressListener();
                mProgressListener = progressListener;
            }
            // Repointing keeps one listener instance across view model swaps instead of creating
            // new ones.
            progressListener.viewModel = viewModel;
            seekBarListener = mSeekBarListener;
            if (seekBarListener == null) {
                seekBarListener = new RecordPlayBinding.SeekBarListener();
                mSeekBarListener = seekBarListener;
            }
            seekBarListener.viewModel = viewModel;
            actionHandler = mActionHandler;
            if (actionHandler == null) {
                actionHandler = new RecordPlayBinding.ActionHandler();
                mActionHandler = actionHandler;
            }
            actionHandler.viewModel = viewModel;
        }
        // 0x400 is only set by invalidateAll, so the click listeners are bound once.
        if ((dirtyFlags & 0x400L) != 0) {
            backButton.setOnClickListener(mBarClickListener);
            mPrevButton.setOnClickListener(mPrevClickListener);
            mVolumeButton.setOnClickListener(mVolumeClickListener);
            playButton.setOnClickListener(mNextClickListener);
            nextButton.setOnClickListener(mPlayClickListener);
            stopButton.setOnClickListener(mStopClickListener);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            // Both the selected state and the icon follow audioEnabled; true shows the volume-on
            // drawable.
            mVolumeButton.setSelected(audioEnabled);
            mVolumeButton.setImageResource(getDrawableFromResource(mVolumeButton, audioEnabled ? R.drawable.ic_volume_white_md : R.drawable.ic_volume_white_off_md));
        }
        if ((dirtyFlags & 0x60cL) != 0) {
            nextButton.setImageResource(getDrawableFromResource(nextButton, showPause ? R.drawable.ic_pause_shadow : R.drawable.ic_play_shadow));
        }
        if ((dirtyFlags & 0x610L) != 0) {
            // Max is set before progress in the same pass, because SeekBar clamps progress to the
            // current max, so a new position beyond an old, shorter max would be cut.
            progressBar.setMax(viewModelDuration);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            SeekBarBindingAdapter.setProgress(progressBar, viewModelProgress);
        }
        if ((dirtyFlags & 0x600L) != 0) {
            // By the adapter's argument order, actionHandler gets drag starts, seekBarListener
            // drag ends and progressListener progress changes; with all three null, after a null
            // view model, the seek bar is left with no change listener.
            SeekBarBindingAdapter.setOnSeekBarChangeListener(progressBar, actionHandler, seekBarListener, progressListener, null);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            // The frame is handed to the view model's static showFrame rather than set here.
            RecordPlayViewModel.showFrame(coverView, viewModelCover);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            TextViewBindingAdapter.setText(timeText, viewModelTimeText);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            // Title bar and control bar share one visibility, so they always show and hide
            // together.
            titleBar.setVisibility(hintVisibility);
            controlBar.setVisibility(hintVisibility);
        }
        if ((dirtyFlags & 0x700L) != 0) {
            TextViewBindingAdapter.setText(mTitleView, viewModelTitleText);
        }
    }

    @Override
    public final void onItemClick(int position) {
        // The view model is read once into a local, so the null check and the call use the same
        // instance.
        RecordPlayViewModel viewModel = this.viewModel;
        // A click before a view model is set, or after it is cleared, does nothing.
        if (viewModel == null) {
            return;
        }
        // The position is the one fixed for each listener in the constructor; positions outside 1
        // to 6 do nothing.
        switch (position) {
            case 1:
                viewModel.updateOverlay();
                break;
            case 2:
                viewModel.stepFrame();
                break;
            case 3:
                viewModel.rewind();
                break;
            case 4:
                viewModel.togglePause();
                break;
            case 5:
                viewModel.fastForward();
                break;
            case 6:
                viewModel.toggleAudio();
                break;
            default:
                break;
        }
    }
}
