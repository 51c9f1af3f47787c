/*
 * Binds a LiveViewModel's controlTouchListener to all four buttons of the live-control layout.
 * setViewModel() and invalidateAll() each set a dirty bit and request a rebind. executeBindings()
 * then takes and clears the bits and, if either bit is set, installs the listener on the four
 * buttons.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import com.dallatia.smartcam.ui.live.LiveViewModel;

public final class LiveControlBinding2 extends LiveControlBaseBinding {
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds = null;
	// bit flags of pending binding updates
	private long dirtyFlags = -1L;

	public LiveControlBinding2(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
	}

	private LiveControlBinding2(android.databinding.DataBindingComponent bindingComponent, View root,
			Object[] bindings) {
		// The layout indexes do not follow field order: index 4 is the first button, 2 the second,
		// 3 the third, 1 the fourth and 0 the root.
		super(bindingComponent, root, (ImageButton) bindings[4], (ImageButton) bindings[2],
				(ImageButton) bindings[3], (ImageButton) bindings[1], (ConstraintLayout) bindings[0]);
		this.firstImageButton.setTag(null);
		this.secondImageButton.setTag(null);
		this.thirdImageButton.setTag(null);
		this.fourthImageButton.setTag(null);
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			// 0x2 is the full-rebind bit; together with the view-model bit 0x1 it forms the 0x3
			// mask that executeBindings() tests.
			dirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			return dirtyFlags != 0;
		}
	}

	@Override
	public final boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		// Variable id 11 is the view model; any other id returns false.
		if (11 == variableId) {
			setViewModel((LiveViewModel) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observable fields are registered, so there is never a field change to handle.
		return false;
	}

	@Override
	public final void setViewModel(@Nullable LiveViewModel viewModel) {
		this.viewModel = viewModel;
		synchronized (this) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(11);
		super.requestRebind();
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}

		android.view.View.OnTouchListener viewModelTouchListener = null;
		com.dallatia.smartcam.ui.live.LiveViewModel viewModel = this.viewModel;
		// With a null view model the listener stays null, which removes the touch listeners from
		// all four buttons.
		if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
			viewModelTouchListener = viewModel.controlTouchListener;
		}

		if ((dirtyFlags & 0x3L) != 0) {
			this.firstImageButton.setOnTouchListener(viewModelTouchListener);
			this.secondImageButton.setOnTouchListener(viewModelTouchListener);
			this.thirdImageButton.setOnTouchListener(viewModelTouchListener);
			this.fourthImageButton.setOnTouchListener(viewModelTouchListener);
		}
	}
}
