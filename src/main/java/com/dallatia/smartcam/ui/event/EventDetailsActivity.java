/*
 * Shows a channel's history events as a sticky-header list with paged loading. onCreate wires the
 * adapter, load-more listener, dividers, header decoration and touch listener onto the recycler
 * view. The channel arrives as a sticky EventBus ValueHolder with key 2. Handling it sets the
 * toolbar title, stores the channel in the view model and starts the search through
 * selectEventType(-1).
 */
package com.dallatia.smartcam.ui.event;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;

import com.dallatia.rsuisdk.widget.RecyclerTouchListener;
import com.dallatia.rsuisdk.widget.StickyHeaderDecoration;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.adapter.loadmore.RsLoadMoreView;
import com.dallatia.smartcam.base.BaseActivity;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.util.ModelUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class EventDetailsActivity extends BaseActivity {


    @Override
    public final BaseViewModel createViewModel() {
        return new EventDetailsViewModel(getApplicationContext());
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_eventdetails;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus delivers an already-posted sticky ValueHolder during registration, so onChannel
        // may run here, before the adapter and recycler view below are set up.
        registerEventBus();
        initToolbar();
        initTitle();
        // The same load-more view goes to both the adapter and LoadMoreListener, so the listener
        // can log its status.
        RsLoadMoreView listView = new RsLoadMoreView();
        ((EventDetailsViewModel) viewModel).adapter.setLoadMoreView(listView);
        ((EventDetailsViewModel) viewModel).adapter.setOnLoadMoreListener(new LoadMoreListener(this, listView), ((EventDetailsBinding) binding).recyclerView);
        // This decoration instance is also handed to RecyclerTouchListener below, so both work
        // from the same adapter headers.
        StickyHeaderDecoration decoration = new StickyHeaderDecoration(((EventDetailsViewModel) viewModel).adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        ((EventDetailsBinding) binding).recyclerView.setLayoutManager(layoutManager);
        ((EventDetailsBinding) binding).recyclerView.addItemDecoration(
                new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
        ((EventDetailsBinding) binding).recyclerView.addItemDecoration(decoration);
        ((EventDetailsBinding) binding).recyclerView.setAdapter(((EventDetailsViewModel) viewModel).adapter);
        ((EventDetailsViewModel) viewModel).adapter.setEmptyView(R.layout.layout_no_more_data);

        RecyclerTouchListener touchListener = new RecyclerTouchListener(((EventDetailsBinding) binding).recyclerView, decoration);
        // The callback is assigned after construction, through a public field.
        touchListener.callback = new ItemTouchCallback(this);
        ((EventDetailsBinding) binding).recyclerView.addOnItemTouchListener(touchListener);
   }

    @Override
    public final void initToolbar() {
        super.initToolbar();
        ((EventDetailsBinding) binding).toolbar.setLeftLayoutClickListener(v -> finish());
    }


    /**
     * The toolbar title is copied once, not bound, so it must be called again whenever title
     * changes, as onChannel does.
     */
    private void initTitle(){
        ((EventDetailsBinding) binding).toolbar.setTitle(((EventDetailsViewModel) viewModel).title.get());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus in onCreate, so sticky channel events stop reaching a
        // destroyed activity.
        unregisterEventBus();
    }

    @Override
    public final void initAfterBinding() {
        ((EventDetailsBinding) binding).setViewModel((EventDetailsViewModel) viewModel);
    }

    /**
     * Only holders with key 2 are handled. The channel must be assigned before selectEventType,
     * which returns early while channel is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onChannel(ValueHolder<ChannelViewModel> channel) {
        if (channel.key == 2){
            ChannelViewModel channelView = channel.value;
            if (channelView != null) {
                ((EventDetailsViewModel) viewModel).title.set(ModelUtils.getDisplayName(channelView));
                initTitle();
                ((EventDetailsViewModel) viewModel).channel = channelView;
                ((EventDetailsViewModel) viewModel).selectEventType(-1);
            }
        }
    }
}
