/*
 * Keeps an event-channel list row in step with its EventChannelItemViewModel: the channelName text
 * shows the string reached through viewModel.channel.device.deviceName, and a click on the row
 * layout calls viewModel.onClick. setVariable and onFieldChange only set bits in dirtyFlags and
 * request a rebind, and executeBindings later takes and clears those bits under the lock and does
 * the view work. The bits are 0x1 for the deviceName field, 0x2 for the device and 0x4 for the
 * channel (registration slots 0, 1 and 2), 0x8 for a new view model and 0x10 for a full
 * invalidation. Each pass re-registers all three slots, so replacing any link in the chain is
 * observed.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.click.PositionClickListener;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.ui.event.entity.EventChannelItemViewModel;

public final class EventChannelItemBinding2 extends EventChannelItemBinding implements PositionClickListener.PositionCallback {

    /**
     * The layout has no included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // These views are found by id rather than by binding tag: iv_camera goes to slot 2 and
        // iv_arrow_right to slot 3 of the array that mapBindings fills.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_camera, 2);
        sViewsWithIds.put(R.id.iv_arrow_right, 3);
    }

    @NonNull
    private final ConstraintLayout layout;
    @Nullable
    private final View.OnClickListener clickCallback;
    /**
     * Starts at -1, with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll replaces the value with 0x10.
     */
    private long dirtyFlags = -1;

    public EventChannelItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into a 4-slot array: slot 0 is the root layout, slot 1
        // the tagged channel name view, and slots 2 and 3 the id-mapped images.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private EventChannelItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order must match the base constructor's parameters: slot 3 first, then slot 2,
        // then the text view in slot 1.
        super(bindingComponent, root, (ImageView) bindings[3], (ImageView) bindings[2], (TextView) bindings[1]);
        this.layout = (ConstraintLayout) bindings[0];
        // Clearing the tags removes the binding markers that mapBindings used to locate the root
        // and channelName.
        this.layout.setTag(null);
        this.channelName.setTag(null);
        setRootTag(root);
        // Id 1 is the only listener id this binding creates, and onItemClick ignores the position
        // it receives.
        this.clickCallback = new PositionClickListener(this, 1);
        // Schedules the first bind, which attaches the row click listener and sets the initial
        // text.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs. 0x10 is the one bit executeBindings uses to attach the
            // click listener, and it also falls inside the 0x1f mask, so the text is refreshed
            // too.
            dirtyFlags = 16L;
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
        // Variable id 2 is the view model; any other id returns false and leaves the flags alone.
        // The field is written before the flag, so the rebind that follows reads the new value.
        if (2 == variableId) {
            this.viewModel = (EventChannelItemViewModel) variable;
            synchronized(this) {
                dirtyFlags |= 0x8L;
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
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 for the
        // deviceName field, 1 for the device and 2 for the channel. An unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelData(fieldId);
            case 1 :
                return onChangeViewModelName(fieldId);
            case 2 :
                return onChangeViewModelState(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelData(int fieldId) {
        // Only fieldId 0 marks the slot dirty; any other property id returns false and requests no
        // rebind, and the two handlers below follow the same rule.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelName(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelState(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock, so a change arriving while the views are updated sets
            // fresh bits for another pass instead of being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String viewModelDataA = null;
        android.databinding.ObservableField viewModelData = null;
        RemoteDevice viewModelChannelDevice = null;
        EventChannelItemViewModel viewModel = this.viewModel;
        ChannelViewModel viewModelChannel = null;

        // Any of the five bits re-walks the whole chain. Example: the channel is set to null,
        // onFieldChange sets 0x4, and this pass registers null in slots 1 and 0. That drops the
        // old device and name listeners and leaves the text null.
        if ((dirtyFlags & 0x1fL) != 0) {
            if (viewModel != null) {
                // read viewModel.channel
                viewModelChannel = viewModel.channel;
            }
            // Registering each link before reading the next keeps the listener on the current
            // object, and a null argument drops the previous registration for that slot.
            updateRegistration(2, viewModelChannel);

            if (viewModelChannel != null) {
                // read viewModel.channel.device
                viewModelChannelDevice = viewModelChannel.device;
            }
            updateRegistration(1, viewModelChannelDevice);

            if (viewModelChannelDevice != null) {
                // read viewModel.channel.device.deviceName
                viewModelData = viewModelChannelDevice.deviceName;
            }
            updateRegistration(0, viewModelData);

            if (viewModelData != null) {
                // read viewModel.channel.device.deviceName.get()
                viewModelDataA = (String) viewModelData.get();
            }
        }
        // 0x10 comes only from invalidateAll, so the listener is set on the first bind and after a
        // full invalidation, not on every name change.
        if ((dirtyFlags & 0x10L) != 0) {
            this.layout.setOnClickListener(clickCallback);
        }
        if ((dirtyFlags & 0x1fL) != 0) {
            // A missing link anywhere in the chain leaves viewModelDataA null, and the text view
            // receives that null.
            TextViewBindingAdapter.setText(this.channelName, viewModelDataA);
        }
    }

    @Override
    public final void onItemClick(int position) {
        // The field is read once into a local, so the null check and the call use the same object.
        EventChannelItemViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onClick();
        }
    }
}
