/*
 * Turns one HomeDeviceItem into the visible state of a home list tile. setEntity, or a change in
 * one of the entity's observable fields, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits, re-registers only the observables whose own
 * bit or the entity or full bit is set, and writes just the views those observables drive. The
 * superclass ThumbnailItemBinding owns the shared view fields and mEntity, while this class adds
 * the root and the settings icon found by id.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.adapter.entity.HomeDeviceItem;
import com.dallatia.smartcam.model.alarm.RemoteDevice;

/**
 * Binds one device tile of the home list (layout_home_item_device) to a HomeDeviceItem: the
 * cover and the settings gear, which need a channel, follow deviceVisible, the spinner connectingVisible, the offline mark
 * offlineVisible, the play icon onlineVisible and playIcon, the check mark hintVisible, the status
 * text statusText and the title the device name. The cover image is loaded by the adapter. Dirty
 * bits 0x1 to 0x80 are the eight observed fields in slot order, 0x100 the entity, 0x200 a full
 * rebind.
 */
public final class LayoutHomeItemDeviceBinding extends ThumbnailItemBinding {
    /**
     * No included layouts, so every view comes from this layout's own tags and ids.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views found by id take slots 8 to 11; slots 1 to 7 are tagged.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_cover, 8);
        sViewsWithIds.put(R.id.guideline1, 9);
        sViewsWithIds.put(R.id.divider, 10);
        sViewsWithIds.put(R.id.iv_setting, 11);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final ImageView mSettingIcon;
    /**
     * Starts with every bit set, so the binding reports pending work even before the constructor
     * replaces the value with the full-rebind bit.
     */
    private long mDirtyFlags = -1L;

    public LayoutHomeItemDeviceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: 0 for the root, 1 to 7 for tagged views and 8 to 11 for the id-mapped
        // views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    /**
     * Slot 0 (root) and slot 11 (settings icon) are kept here; the other ten go to the superclass,
     * and slots 9 and 10 are the guideline and the divider, which no binding here touches.
     */
    private LayoutHomeItemDeviceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (ImageView) bindings[8]
            , (Guideline) bindings[9]
            , (ProgressBar) bindings[1]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (ConstraintLayout) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (View) bindings[10]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mSettingIcon = (ImageView) bindings[11];
        // The tags only served to find the views while mapping, so they are cleared and left free
        // for other code.
        this.mboundView0.setTag(null);
        this.mProgressBar.setTag(null);
        this.mStatusIcon.setTag(null);
        this.mCheckIcon.setTag(null);
        this.mPlayIcon.setTag(null);
        this.mContentLayout.setTag(null);
        this.mTitleText.setTag(null);
        this.mSubtitleText.setTag(null);
        // Stores this binding on the root so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x200 is in every mask of executeBindings.
            mDirtyFlags = 0x200L;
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
        // 11 carries the HomeDeviceItem; any other id is not accepted.
        if (11 == variableId) {
            setEntity((HomeDeviceItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The entity is stored before its bit is set, so a pass triggered by requestRebind always sees
     * the new item. Bit 0x100 is in all eight masks, so replacing item A with item B makes every
     * slot drop A's observable and listen to B's.
     */
    public final void setEntity(@Nullable HomeDeviceItem entity) {
        this.mEntity = entity;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 7 match the updateRegistration calls in executeBindings and bits 0x1 to 0x80.
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 7) {
            return false;
        }
        synchronized (this) {
            // Example: a change to statusText arrives as slot 6 and sets 0x40; in the next pass
            // only mask 0x340 matches it, so only the subtitle is rewritten.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        // Bits are taken and cleared under the lock, so a change arriving during the pass sets a
        // fresh bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HomeDeviceItem entity = this.mEntity;
        // With a null entity these defaults are written: every visibility is 0, which is
        // View.VISIBLE, and both texts are null.
        int deviceVisible = 0;
        int connectingVisible = 0;
        int offlineVisible = 0;
        int onlineVisible = 0;
        int playIcon = 0;
        int hintVisible = 0;
        CharSequence statusText = null;
        String deviceName = null;

        if ((dirtyFlags & 0x301L) != 0) {
            ObservableInt entityDeviceVisible = entity != null ? entity.deviceVisible : null;
            // updateRegistration with null drops the listener on the previous item's field, so a
            // tile without an entity stops reacting to it.
            updateRegistration(0, entityDeviceVisible);
            if (entityDeviceVisible != null) {
                deviceVisible = entityDeviceVisible.get();
            }
        }
        if ((dirtyFlags & 0x302L) != 0) {
            ObservableInt entityConnectingVisible = entity != null ? entity.connectingVisible : null;
            updateRegistration(1, entityConnectingVisible);
            if (entityConnectingVisible != null) {
                connectingVisible = entityConnectingVisible.get();
            }
        }
        if ((dirtyFlags & 0x304L) != 0) {
            ObservableInt entityOfflineVisible = entity != null ? entity.offlineVisible : null;
            updateRegistration(2, entityOfflineVisible);
            if (entityOfflineVisible != null) {
                offlineVisible = entityOfflineVisible.get();
            }
        }
        if ((dirtyFlags & 0x308L) != 0) {
            ObservableInt entityOnlineVisible = entity != null ? entity.onlineVisible : null;
            updateRegistration(3, entityOnlineVisible);
            if (entityOnlineVisible != null) {
                onlineVisible = entityOnlineVisible.get();
            }
        }
        if ((dirtyFlags & 0x310L) != 0) {
            ObservableInt entityPlayIcon = entity != null ? entity.playIcon : null;
            updateRegistration(4, entityPlayIcon);
            if (entityPlayIcon != null) {
                playIcon = entityPlayIcon.get();
            }
        }
        if ((dirtyFlags & 0x320L) != 0) {
            ObservableInt entityHintVisible = entity != null ? entity.hintVisible : null;
            updateRegistration(5, entityHintVisible);
            if (entityHintVisible != null) {
                hintVisible = entityHintVisible.get();
            }
        }
        if ((dirtyFlags & 0x340L) != 0) {
            ObservableField<CharSequence> entityStatusText = entity != null ? entity.statusText : null;
            updateRegistration(6, entityStatusText);
            if (entityStatusText != null) {
                statusText = entityStatusText.get();
            }
        }
        if ((dirtyFlags & 0x380L) != 0) {
            // Only deviceName is observed; replacing entity.model with another object is not
            // noticed until setEntity or a full rebind re-reads the chain.
            RemoteDevice entityModel = entity != null ? entity.model : null;
            ObservableField<String> entityModelDeviceName = entityModel != null ? entityModel.deviceName : null;
            updateRegistration(7, entityModelDeviceName);
            if (entityModelDeviceName != null) {
                deviceName = entityModelDeviceName.get();
            }
        }
        if ((dirtyFlags & 0x301L) != 0) {
            // The cover and the settings icon always share one visibility value.
            this.mCoverImage.setVisibility(deviceVisible);
            this.mSettingIcon.setVisibility(deviceVisible);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            this.mProgressBar.setVisibility(connectingVisible);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            this.mStatusIcon.setVisibility(offlineVisible);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            // The play icon's visibility and its image come from separate bits, so changing one
            // leaves the other untouched.
            this.mPlayIcon.setVisibility(onlineVisible);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            this.mPlayIcon.setImageResource(playIcon);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            this.mCheckIcon.setVisibility(hintVisible);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            TextViewBindingAdapter.setText(this.mSubtitleText, statusText);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            TextViewBindingAdapter.setText(this.mTitleText, deviceName);
        }
    }
}
