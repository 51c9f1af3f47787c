/*
 * Binds a DisplayState to a list item: the progress count goes to countText, the title goes to
 * labelView, and the visible flag picks the icon resource and the label color. Setting the model,
 * or a change in its observed progress or visible field, ORs a bit into dirtyFlags and requests a
 * rebind. executeBindings() later takes and clears those bits and updates only the views whose
 * masks match. Observed fields sit in two registration slots, 0 for progress and 1 for visible,
 * and onFieldChange() maps them back to dirty bits.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallatia.smartcam.R;

/**
 * Dirty bits: 0x1 means progress changed, 0x2 visible changed, 0x4 model replaced, and 0x8 full
 * rebind. During executeBindings(), bits 0x10 to 0x200 record which derived values the current pass needs.
 */
public final class ItemCountBinding extends ItemBaseBinding {
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds = null;
	// bit flags of pending binding updates
	private long dirtyFlags = -1L;
	@NonNull
	private final LinearLayout rootLayout;

	public ItemCountBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}

	private ItemCountBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// mapBindings() returned four views by layout index: 0 is the root LinearLayout, 1 the
		// icon, 2 the label and 3 the count text.
		super(bindingComponent, root, (AppCompatTextView) bindings[3],
				(ImageView) bindings[1], (TextView) bindings[2]);
		// Clearing the tags removes the markers the layout used for view lookup; setRootTag() then
		// ties the root to this binding.
		this.countText.setTag(null);
		this.iconView.setTag(null);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.labelView.setTag(null);
		setRootTag(root);
		// Schedules the first pass, so every view is filled from the model once it is set.
		invalidateAll();
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 0x8L;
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
		// Only variable id 2, the model, belongs to this binding; any other id returns false with
		// no side effects.
		if (2 == variableId) {
			model = (com.dallatia.smartcam.model.DisplayState) variable;
			synchronized (this) {
				dirtyFlags |= 0x4L;
			}
			notifyPropertyChanged(2);
			super.requestRebind();
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onChangeModelCount(fieldId);
			case 1 :
				return onChangeModelSelected(fieldId);
		}
		return false;
	}

	private boolean onChangeModelCount(int fieldId) {
		// Only fieldId 0, which ObservableField and ObservableBoolean send on set(), marks
		// progress dirty; other ids return false and cause no rebind.
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x1L;
				return true;
			}
		}
		return false;
	}

	private boolean onChangeModelSelected(int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x2L;
				return true;
			}
		}
		return false;
	}

	@Override
	public final void executeBindings() {
		// The bits are copied and cleared under the lock, so a change that arrives while views
		// update sets fresh bits and gets its own pass instead of being lost.
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}

		com.dallatia.smartcam.model.DisplayState model = this.model;
		java.lang.String countStr;
		boolean modelSelectedGet;
		int labelColor;
		java.lang.String modelTitle;
		int countVisibility;

		// Masks 0xc, 0xd and 0xe select the title, count and selection work. Example: if only
		// progress changed, flags are 0x1. Then 0x1 & 0xd is nonzero and the count refreshes,
		// while 0x1 & 0xc and 0x1 & 0xe are zero, so the title, icon and color are left alone.
		if ((dirtyFlags & 0xfL) != 0) {
			if ((dirtyFlags & 0xcL) != 0 && model != null) {
				modelTitle = model.title;
			} else {
				modelTitle = null;
			}
			long countDirty = dirtyFlags & 0xdL;
			if (countDirty != 0) {
				android.databinding.ObservableField modelCount;
				if (model != null) {
					modelCount = model.progress;
				} else {
					modelCount = null;
				}
				// Re-points slot 0 at the current model's progress field, so a replaced model's
				// old field stops reaching onFieldChange().
				updateRegistration(0, modelCount);
				// A null field or value unboxes to 0. Example: progress 3 gives the text "3" and
				// VISIBLE, while progress 0, a negative value or null gives GONE.
				int count = ViewDataBinding.safeUnbox(modelCount != null ? (Integer) modelCount.get() : null);
				boolean hasCount = count > 0;
				countStr = java.lang.String.valueOf(count);
				if (countDirty != 0) {
					if (hasCount) {
						dirtyFlags |= 0x200L;
					} else {
						dirtyFlags |= 0x100L;
					}
				}
				countVisibility = hasCount ? View.VISIBLE : View.GONE;
			} else {
				countVisibility = 0;
				countStr = null;
			}
			long selectedDirty = dirtyFlags & 0xeL;
			if (selectedDirty != 0) {
				android.databinding.ObservableBoolean modelSelected;
				if (model != null) {
					modelSelected = model.visible;
				} else {
					modelSelected = null;
				}
				// Slot 1 follows the model's visible field, as slot 0 follows progress.
				updateRegistration(1, modelSelected);
				if (modelSelected != null) {
					modelSelectedGet = modelSelected.get();
				} else {
					modelSelectedGet = false;
				}
				if (selectedDirty != 0) {
					if (modelSelectedGet) {
						// These bits tell the code below which icon source to read: 0x80 selects
						// index when visible is true, and 0x40 selects type otherwise.
						dirtyFlags = dirtyFlags | 0x20L | 0x80L;
					} else {
						dirtyFlags = dirtyFlags | 0x10L | 0x40L;
					}
				}
				labelColor = modelSelectedGet
						? getColorFromResource(this.labelView, R.color.orange)
						: getColorFromResource(this.labelView, R.color.menu_text_color);
			} else {
				labelColor = 0;
				modelSelectedGet = false;
			}
		} else {
			modelTitle = null;
			countStr = null;
			countVisibility = 0;
			labelColor = 0;
			modelSelectedGet = false;
		}
		// Each source is read only when its bit was set above, so a pass that touches the icon
		// reads just one of type and index. With a null model both stay 0.
		int modelType = (dirtyFlags & 0x40L) != 0 && model != null ? model.type : 0;
		int modelIndex = (dirtyFlags & 0x80L) != 0 && model != null ? model.index : 0;
		long iconDirty = dirtyFlags & 0xeL;
		// selected items show the index icon, others the type icon
		int iconRes = iconDirty != 0 ? (modelSelectedGet ? modelIndex : modelType) : 0;
		// Each setter block repeats the mask used when its values were computed, so the zero or
		// null defaults from skipped branches never reach a view.
		if ((dirtyFlags & 0xdL) != 0) {
			android.databinding.adapters.TextViewBindingAdapter.setText(this.countText, countStr);
			this.countText.setVisibility(countVisibility);
		}
		if (iconDirty != 0) {
			this.iconView.setImageResource(iconRes);
			this.labelView.setTextColor(labelColor);
		}
		if ((dirtyFlags & 0xcL) != 0) {
			android.databinding.adapters.TextViewBindingAdapter.setText(this.labelView, modelTitle);
		}
	}
}
