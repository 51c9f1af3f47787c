/*
 * Keeps one event row in step with a RemoteEventItemViewMode. Setters and observed-field callbacks
 * only set dirty bits and request a rebind; executeBindings later takes and clears the bits under
 * the lock and writes only the views those bits cover. The registrations made in executeBindings
 * are what make onFieldChange fire when selected or icon changes. The offline button's click goes
 * through a PositionClickListener into onItemClick.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.click.PositionClickListener;
import com.dallatia.smartcam.ui.remoteplayback.entity.RemoteEventItemViewMode;

/**
 * Binds a RemoteEventItemViewMode to one event row. Dirty bits: 0x1 selected changed, 0x2 icon
 * changed, 0x4 viewMode replaced, 0x8 full pass from invalidateAll(). A click on the offline button ends in
 * viewMode.performClick().
 */
public final class RemoteEventItemBindingImpl extends  RemoteEventItemBinding2 implements PositionClickListener.PositionCallback  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that have ids but no binding expressions, mapped to slots 5 and 6 of the bindings
        // array that the constructor below reads by index.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_thumbnail, 5);
        sViewsWithIds.put(R.id.view1, 6);
    }

    // views
    @NonNull
    private final ConstraintLayout container;
    @NonNull
    private final ImageView offlineButton;
    // listeners
    @Nullable
    private final View.OnClickListener clickListener;

    // dirty flag
    private  long dirtyFlags = -1L;
    public RemoteEventItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 7 view slots; the private constructor picks each view from
        // it by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RemoteEventItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[6]
            );
        // Clears the tags that mapBindings used to find these views.
        this.statusIcon.setTag(null);
        this.container = (android.support.constraint.ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.offlineButton = (android.widget.ImageView) bindings[1];
        this.offlineButton.setTag(null);
        this.nameText.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new PositionClickListener(this, 1);
        // Replaces the initial -1 with 0x8, so the first pass sets every view, the click listener
        // included.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Assigning rather than OR-ing drops other pending bits, which loses nothing: 0x8 is
            // inside every mask that executeBindings tests (0xf, 0xc, 0xd, 0xe, 0x8).
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, even one whose pass has not run yet.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only id 2 is handled; any other id returns false and changes nothing, so a caller
            // can offer an id to several bindings.
            if (2 == variableId) {
                this.viewMode = (RemoteEventItemViewMode) variable;
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                notifyPropertyChanged(2);
                super.requestRebind();
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 0 is viewMode.selected and id 1 is viewMode.icon, as registered in executeBindings() through updateRegistration(0,
        // selected) and updateRegistration(1, icon).
        switch (localFieldId) {
            case 0 :
                return onChangeSelectedFlag(fieldId);
            case 1 :
                return onChangeIconFlag(fieldId);
        }
        return false;
    }
    private boolean onChangeSelectedFlag(int selected) {
        // Only change id 0, a change of the whole field, marks the row dirty; any other id is
        // ignored.
        if (selected != 0)
        {
            return false;
        }
        synchronized(this) {
            dirtyFlags  |= 0x1L;
        }
        return true;
    }
    private boolean onChangeIconFlag(int icon) {
        if (icon != 0)
        {
            return false;
        }
        synchronized(this) {
            dirtyFlags  |= 0x2L;
        }
        return true;
    }

    @Override
    public final void executeBindings() {
        // Copy and clear happen under one lock, so a change arriving during this pass sets fresh
        // bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean selectedBoolean = false;
        android.databinding.ObservableField selected = null;
        android.databinding.ObservableField icon = null;
        java.lang.String eventTitle = null;
        int iconInt = 0;
        java.lang.String eventDate = null;
        RemoteEventItemViewMode viewMode = this.viewMode;

        if ((dirtyFlags & 0xfL) != 0) {

            // 0xc is viewMode replaced or a full pass; title and time are plain fields with no
            // observer, so they are read only then.
            if (((dirtyFlags & 0xcL) != 0) && viewMode != null) {
                // read viewMode.title
                eventTitle = viewMode.title;
                // read viewMode.date
                eventDate = viewMode.time;
            }

            // 0xd adds the selected-changed bit to 0xc. updateRegistration also runs with a null
            // field, which drops the observer left on slot 0 by an earlier viewMode.
            if ((dirtyFlags & 0xdL) != 0) {
                // read viewMode.selected
                if (viewMode != null) {
                    selected = viewMode.selected;
                }
                updateRegistration(0, selected);

                // read viewMode.selected.get()
                selectedBoolean = ViewDataBinding.safeUnbox(selected != null ? (Boolean) selected.get() : null);
            }

            // 0xe covers icon changed, viewMode replaced or a full pass; slot 1 is re-registered
            // the same way as slot 0.
            if ((dirtyFlags & 0xeL) != 0) {
                // read viewMode.icon
                if (viewMode != null) {
                    icon = viewMode.iconRes;
                }
                updateRegistration(1, icon);

                // read viewMode.icon.get()
                iconInt = ViewDataBinding.safeUnbox(icon != null ? (Integer) icon.get() : null);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The same state goes to all three views so that their selectors change together.
            this.statusIcon.setSelected(selectedBoolean);
            this.nameText.setSelected(selectedBoolean);
            this.statusText.setSelected(selectedBoolean);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.statusIcon.setImageResource(iconInt);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Runs only on a pass after invalidateAll(). Later rebinds leave the listener as it is.
            this.offlineButton.setOnClickListener(clickListener);
        }
        // Example: a new viewMode sets 0x4, and 0x4 & 0xc is not 0, so both texts are rewritten; a
        // selected-only change (0x1) gives 0 and skips them.
        if ((dirtyFlags & 0xcL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, eventTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, eventDate);
        }
    }

    @Override
    public final void onItemClick(int position) {
        // localize variables for thread safety
        RemoteEventItemViewMode viewMode = this.viewMode;

        boolean viewModeJavaLangObjectNull = (viewMode) != (null);
        if (viewModeJavaLangObjectNull) {
            viewMode.performClick();
        }
    }
}
