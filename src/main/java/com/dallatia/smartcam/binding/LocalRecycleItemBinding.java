/*
 * Shows a SettingItem's title and subtitle in a two-text settings row and keeps them current as
 * the item's observable fields change. setModel stores the item and flags 0x4. executeBindings
 * then reads each field whose mask matches, registers a listener on it in slot 0 or 1, and writes
 * the text. Later edits to the item reach onFieldChange, which flags only the changed text, so a
 * subtitle change does not rewrite the title.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallatia.smartcam.model.SettingItem;

/**
 * Binds a plain local settings row (local_recycle_item) to a SettingItem: the title and, below it,
 * the current option text held in subtitle. The root carries the id ll_tab, whose clicks the
 * adapter forwards. Dirty bits: 0x1 title, 0x2 subtitle, 0x4 the item variable, 0x8 full rebind.
 */
public final class LocalRecycleItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @Nullable
    private SettingItem model;
    /**
     * Starts with all bits set until the constructor's invalidateAll replaces them with 0x8.
     */
    private long mDirtyFlags = -1L;

    public LocalRecycleItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root, 1 the title and 2 the subtitle.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LocalRecycleItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for the title and 1 for the subtitle.
        super(bindingComponent, root, 2);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[2];
        this.subtitleView.setTag(null);
        setRootTag(root);
        // Queues the first full pass, which writes null texts until a model is set.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x8 is in every mask of executeBindings, so both texts are written.
            mDirtyFlags = 0x8L;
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
        // 12 is the only variable id this layout accepts.
        if (12 == variableId) {
            setModel((SettingItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public final void setModel(@Nullable SettingItem model) {
        this.model = model;
        synchronized (this) {
            // 0x4 is in both masks, so a new item rewrites both texts and moves both listeners to
            // its fields.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is model.title and slot 1 model.subtitle.
        switch (localFieldId) {
            case 0:
                return onChangeModelTitle(fieldId);
            case 1:
                return onChangeModelSubtitle(fieldId);
        }
        return false;
    }

    private boolean onChangeModelTitle(int fieldId) {
        // Only fieldId 0, the whole-value change of an ObservableField, flags the title; other ids
        // return false and leave no bit set.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelSubtitle(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits in one locked step means a change that lands mid-pass
            // schedules a further pass.
            mDirtyFlags = 0;
        }
        SettingItem model = this.model;
        String modelTitleGet = null;
        String modelSubtitleGet = null;

        // 0xd is title 0x1, item 0x4 and full rebind 0x8; with only 0x2 set, as after a subtitle
        // edit, this block is skipped.
        if ((dirtyFlags & 0xdL) != 0) {
            ObservableField<String> modelTitle = model != null ? model.title : null;
            // A null model registers null, which drops the listener on the previous item.
            updateRegistration(0, modelTitle);
            if (modelTitle != null) {
                modelTitleGet = modelTitle.get();
            }
        }
        // 0xe is subtitle 0x2 with the item and full-rebind bits.
        if ((dirtyFlags & 0xeL) != 0) {
            ObservableField<String> modelSubtitle = model != null ? model.subtitle : null;
            updateRegistration(1, modelSubtitle);
            if (modelSubtitle != null) {
                modelSubtitleGet = modelSubtitle.get();
            }
        }
        // Texts are written after both reads, each under its read's mask; a null model writes null
        // to both views.
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.titleView, modelTitleGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, modelSubtitleGet);
        }
    }
}
