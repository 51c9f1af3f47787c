/*
 * Shows the event list screen: a RecyclerView fed by the adapter of an EventViewModel, under a
 * toolbar that the hosting Activity sets up. onAttach keeps the host as a ToolBarCallback when it
 * implements one, and onDetach drops it. The toolbar wiring in onActivityCreated therefore runs
 * only while such a host is attached. A tap on the toolbar's left area posts an EnterHome BusEvent
 * on the default EventBus instead of calling the host directly.
 */
package com.dallatia.smartcam.ui.event;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseFragment;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.model.payload.BusEvent;

import org.greenrobot.eventbus.EventBus;

public class EventFragment extends BaseFragment {
    private ToolBarCallback listener;

    public static EventFragment newInstance() {
        return new EventFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that doesn't implement ToolBarCallback leaves listener null, so the toolbar
        // handoff and its click handler are skipped.
        if (context instanceof ToolBarCallback) {
            this.listener = (ToolBarCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference keeps a detached fragment from holding on to its former Activity
        // or calling it.
        this.listener = null;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_event;
    }

    @Override
    public final String getLogTag() {
        return "EventFragment";
    }

    @Override
    public final BaseViewModel createViewModel() {
        // Gives the view model the Activity the fragment is currently attached to.
        return new EventViewModel(getActivity());
    }

    /**
     * The casts assume the layout's binding is an EventViewBinding and that viewModel is the
     * EventViewModel built by createViewModel.
     */
    @Override
    public final void onBindingReady() {
        ((EventViewBinding) binding).setViewModel((EventViewModel) viewModel);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (listener != null) {
            listener.onToolBarReady(((EventViewBinding) binding).eventToolbar);
            ((EventViewBinding) binding).eventToolbar.setLeftLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new BusEvent(ModelEnums.ActionType.EnterHome));
                }
            });
        }

        // Rows stack vertically. The layout manager takes the application context, so it holds no
        // reference to the Activity.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext().getApplicationContext());
        ((EventViewBinding) binding).eventRv.setLayoutManager(layoutManager);
        // Swaps the divider's default drawable for the app's shape, so row separators use that
        // style.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.shape_rv_item_decoration);
        itemDecoration.setDrawable(drawable);
        ((EventViewBinding) binding).eventRv.addItemDecoration(itemDecoration);

        ((EventViewBinding) binding).eventRv.setAdapter(((EventViewModel) viewModel).adapter);
    }
}
