/*
 * Renders one GroupItem option in a local-setting list: two texts from its title and subtitle, a
 * check mark tied to selected and an arrow tied to expanded. setItem flags 0x10 and asks for a
 * rebind. executeBindings reads each flagged observable, registers a listener on it in slots 0 to
 * 3, and writes only the views whose masks match. Later changes reach onFieldChange, which maps
 * the slot straight to its bit, so toggling selected updates only the check mark.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallatia.smartcam.model.alarm.GroupItem;

/**
 * Binds one option row of a local setting (local_recycle_item_config) to a GroupItem: title,
 * subtitle (the chosen child of a group), a check mark shown while the item is selected and an
 * arrow shown while it is expanded, that is while a tap opens its children. The root carries the
 * id rl_tab, whose clicks the adapter forwards. Dirty bits: 0x1 title, 0x2 subtitle, 0x4 selected,
 * 0x8 expanded, 0x10 the item variable, 0x20 full rebind.
 */
public final class LocalRecycleItemConfigBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final ImageView checkIcon;
    @NonNull
    public final ImageView arrowIcon;
    @Nullable
    private GroupItem item;
    /**
     * All bits start set; invalidateAll in the constructor narrows them to 0x20.
     */
    private long mDirtyFlags = -1L;

    public LocalRecycleItemConfigBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root; 1 title, 2 subtitle, 3 check mark and 4 arrow are tagged.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private LocalRecycleItemConfigBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 observable slots, local ids 0 to 3, one per watched GroupItem field.
        super(bindingComponent, root, 4);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[2];
        this.subtitleView.setTag(null);
        this.checkIcon = (ImageView) bindings[3];
        this.checkIcon.setTag(null);
        this.arrowIcon = (ImageView) bindings[4];
        this.arrowIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x20 is in every mask of executeBindings.
            mDirtyFlags = 0x20L;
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
            setItem((GroupItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public final void setItem(@Nullable GroupItem item) {
        this.item = item;
        synchronized (this) {
            // 0x10 is in all four masks, so a new item rewrites every view and moves all four
            // listeners to its fields.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots: 0 title, 1 subtitle, 2 selected, 3 expanded.
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 3) {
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
            // Reading and clearing the bits in one locked step lets a change arriving mid-pass set
            // new bits and trigger another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GroupItem item = this.item;
        String itemTitleGet = null;
        String itemSubtitleGet = null;
        // Both icons default to GONE, so with a null item or a false flag they are hidden, and
        // both texts become null.
        int checkVisibility = View.GONE;
        int arrowVisibility = View.GONE;

        // 0x31 is title 0x1 plus item 0x10 and full rebind 0x20.
        if ((dirtyFlags & 0x31L) != 0) {
            ObservableField<String> itemTitle = item != null ? item.title : null;
            updateRegistration(0, itemTitle);
            if (itemTitle != null) {
                itemTitleGet = itemTitle.get();
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {
            ObservableField<String> itemSubtitle = item != null ? item.subtitle : null;
            updateRegistration(1, itemSubtitle);
            if (itemSubtitle != null) {
                itemSubtitleGet = itemSubtitle.get();
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {
            ObservableBoolean itemSelected = item != null ? item.selected : null;
            // Points slot 2's listener at the current item's selected flag; with a null item the
            // slot holds no observable.
            updateRegistration(2, itemSelected);
            if (itemSelected != null && itemSelected.get()) {
                checkVisibility = View.VISIBLE;
            }
        }
        // 0x38 is expanded 0x8 with the item and full-rebind bits; the arrow follows expanded
        // alone, whatever selected is.
        if ((dirtyFlags & 0x38L) != 0) {
            ObservableBoolean itemExpanded = item != null ? item.expanded : null;
            updateRegistration(3, itemExpanded);
            if (itemExpanded != null && itemExpanded.get()) {
                arrowVisibility = View.VISIBLE;
            }
        }
        // Views are set only after every read, each under the mask of its read.
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, itemTitleGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, itemSubtitleGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.checkIcon.setVisibility(checkVisibility);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            this.arrowIcon.setVisibility(arrowVisibility);
        }
    }
}
