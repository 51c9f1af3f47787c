/*
 * Holds a DisplayState model and the count, icon and label views of a list item. The 2 passed to
 * the superclass reserves two observed-field slots, which ItemCountBinding uses for the model's
 * progress and visible fields.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ItemBaseBinding extends ViewDataBinding {

	protected com.dallatia.smartcam.model.DisplayState model;
	@NonNull
	public final AppCompatTextView countText;
	@NonNull
	public final ImageView iconView;
	@NonNull
	public final TextView labelView;

	protected ItemBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root,
			AppCompatTextView countText, ImageView iconView, TextView labelView) {
		super(bindingComponent, root, 2);
		this.countText = countText;
		this.iconView = iconView;
		this.labelView = labelView;
	}
}
