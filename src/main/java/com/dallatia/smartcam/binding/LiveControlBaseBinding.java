/*
 * Declares the views of the live-control layout, a ConstraintLayout root with four image buttons,
 * and the LiveViewModel slot that subclasses bind through setViewModel().
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;

import com.dallatia.smartcam.ui.live.LiveViewModel;

public abstract class LiveControlBaseBinding extends ViewDataBinding {

	protected LiveViewModel viewModel;
	@NonNull
	public final ImageButton firstImageButton;
	@NonNull
	public final ImageButton secondImageButton;
	@NonNull
	public final ImageButton thirdImageButton;
	@NonNull
	public final ImageButton fourthImageButton;
	@NonNull
	public final ConstraintLayout rootLayout;

	protected LiveControlBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root,
			ImageButton firstImageButton, ImageButton secondImageButton,
			ImageButton thirdImageButton, ImageButton fourthImageButton,
			ConstraintLayout rootLayout) {
		// The 0 means no observable fields are watched, so view-model changes reach the views only
		// through setViewModel().
		super(bindingComponent, root, 0);
		this.firstImageButton = firstImageButton;
		this.secondImageButton = secondImageButton;
		this.thirdImageButton = thirdImageButton;
		this.fourthImageButton = fourthImageButton;
		this.rootLayout = rootLayout;
	}

	/**
	 * In LiveControlBinding2 this stores the model, sets a dirty bit and requests a rebind, and it
	 * accepts null.
	 */
	public abstract void setViewModel(@Nullable LiveViewModel viewModel);
}
