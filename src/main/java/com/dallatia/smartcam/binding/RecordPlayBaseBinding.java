/*
 * Holds the view references of the record-playback layout and the RecordPlayViewModel slot filled
 * through setViewModel(). The layout has playback buttons, a seek bar, a time label and video
 * containers. Fields marked @Nullable, such as titleBar, liveContainer, controlBar and toolBar,
 * may be null and must be checked before use, while the @NonNull ones may be used directly.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.rsuisdk.widget.RSImageButton;
import com.dallatia.smartcam.ui.filelist.RecordPlayViewModel;

public abstract class RecordPlayBaseBinding extends ViewDataBinding {

	protected RecordPlayViewModel viewModel;

	@NonNull
	public final View overlayView;
	@Nullable
	public final RelativeLayout titleBar;
	@NonNull
	public final RSImageButton backButton;
	@NonNull
	public final FrameLayout videoContainer;
	@Nullable
	public final FrameLayout liveContainer;
	@Nullable
	public final ImageView snapshotView;
	@Nullable
	public final LinearLayout controlBar;
	@Nullable
	public final LinearLayout bottomBar;
	@NonNull
	public final RSImageButton playButton;
	@NonNull
	public final RSImageButton nextButton;
	@NonNull
	public final RelativeLayout progressPanel;
	@NonNull
	public final SeekBar progressBar;
	@NonNull
	public final RSImageButton stopButton;
	@Nullable
	public final ImageView coverView;
	@Nullable
	public final RSToolBar toolBar;
	@NonNull
	public final TextView timeText;

	/**
	 * The number of observed-field slots comes from the subclass as localFieldCount and goes
	 * straight to the superclass, unlike the fixed counts in the other base classes. The views
	 * arrive already looked up and are only stored.
	 */
	protected RecordPlayBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root,
			int localFieldCount, View overlayView, RelativeLayout titleBar, RSImageButton backButton,
			FrameLayout videoContainer, FrameLayout liveContainer, ImageView snapshotView,
			LinearLayout controlBar, LinearLayout bottomBar, RSImageButton playButton,
			RSImageButton nextButton, RelativeLayout progressPanel, SeekBar progressBar,
			RSImageButton stopButton, ImageView coverView, RSToolBar toolBar, TextView timeText) {
		super(bindingComponent, root, localFieldCount);
		this.overlayView = overlayView;
		this.titleBar = titleBar;
		this.backButton = backButton;
		this.videoContainer = videoContainer;
		this.liveContainer = liveContainer;
		this.snapshotView = snapshotView;
		this.controlBar = controlBar;
		this.bottomBar = bottomBar;
		this.playButton = playButton;
		this.nextButton = nextButton;
		this.progressPanel = progressPanel;
		this.progressBar = progressBar;
		this.stopButton = stopButton;
		this.coverView = coverView;
		this.toolBar = toolBar;
		this.timeText = timeText;
	}

	/**
	 * Abstract, so each layout binding decides how a new view model marks the binding dirty and
	 * triggers a rebind.
	 */
	public abstract void setViewModel(@Nullable RecordPlayViewModel viewModel);
}
