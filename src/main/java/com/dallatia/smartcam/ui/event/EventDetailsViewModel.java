/*
 * Holds the event list state: visibility flags bound to the layout, the list adapter, and the
 * shared HistoryEventManager singleton. selectEventType starts a search. Each page of RecordInfo
 * results is streamed through a RecordObserver, which builds items and replaces or appends the
 * adapter data. Tapping an event item posts its record index in a sticky ValueHolder with key 3,
 * then opens EventPlayActivity. onDestroy stops the search and clears the singleton's state.
 */
package com.dallatia.smartcam.ui.event;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.util.ArrayMap;
import android.view.View;

import com.dallatia.common.log.Logger;
import com.dallatia.rsuisdk.stickyheader.StickyHeaderController;
import com.dallatia.smartcam.adapter.EventListAdapter;
import com.dallatia.smartcam.adapter.callback.SimpleItemCallback;
import com.dallatia.smartcam.adapter.entity.BaseAbstractExpandleItem;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.functions.playback.RecordInfo;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.ui.event.entity.DateItemViewMode;
import com.dallatia.smartcam.ui.event.entity.EventItemViewMode;
import com.dallatia.smartcam.ui.event.manager.HistoryEventManager;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class EventDetailsViewModel extends BaseViewModel {
	/**
	 * Holds View visibility constants. The progress indicator starts visible and the list hidden,
	 * until the first search callback arrives.
	 */
	public final ObservableField<Integer> progressVisible = new ObservableField<>(View.VISIBLE);
	public final ObservableField<Integer> listVisible = new ObservableField<>(View.GONE);
	public final ObservableField<Integer> emptyVisible = new ObservableField<>(View.GONE);
	public final ObservableField<Integer> channelIndex = new ObservableField<>(-1);

	/**
	 * This is the shared singleton. It is set to null in onDestroy, so nothing may use it after
	 * that.
	 */
	HistoryEventManager searchManager;
	Context context;
	public EventListAdapter adapter;
	public StickyHeaderController stickyHeader;

	public ObservableField<String> title = new ObservableField<>();
	ChannelViewModel channel;

	private ArrayMap<String, DateItemViewMode> dateItems = new ArrayMap<>();

	/**
	 * RecordObserver reads these to build each item's day label and time of day.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH);
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);

	/**
	 * Reacts only to event items with itemType 1, which RecordObserver sets on every record item.
	 * The record's position in the manager's list is sent; a record not found (-1) is ignored. The
	 * holder is posted sticky so a subscriber that registers later still receives it.
	 */
	SimpleItemCallback itemListener = new SimpleItemCallback() {
		@Override
		public void onItem(BaseAbstractExpandleItem item) {
			if (item instanceof EventItemViewMode && ((EventItemViewMode) item).itemType == 1) {
				EventItemViewMode viewMode = (EventItemViewMode) item;
				String sTime = viewMode.record.getTime().split(" - ")[0].trim();
				int index = searchManager.records.indexOf(viewMode.record);
				if (-1 != index) {
					ValueHolder holder = new ValueHolder<>(3);
					holder.value = index;
					org.greenrobot.eventbus.EventBus.getDefault().postSticky(holder);
					com.blankj.utilcode.util.ActivityUtils.startActivity(new Intent(context, EventPlayActivity.class));
				}
			}
		}
	};

	public EventDetailsViewModel(Context context) {
		this.context = context;
		// Every view model shares the same manager instance, so its state lives beyond this
		// screen.
		this.searchManager = HistoryEventManager.INSTANCE;
		this.adapter = new EventListAdapter();
		this.stickyHeader = new StickyHeaderController();
	}

	@Override
	public final void onDestroy(@NonNull android.arch.lifecycle.LifecycleOwner owner) {
		HistoryEventManager manager = searchManager;
		manager.stop();
		manager.channel = null;
		manager.beginTime = null;
		manager.endTime = null;
		manager.queryTime = null;
		manager.records.clear();
		manager.loadingMore = false;
		searchManager = null;
	}

	/**
	 * Does nothing until a channel has been set. The first page replaces the adapter data and
	 * later pages append. An empty first page only reveals the list, and an empty further page
	 * marks load-more as finished.
	 */
	public final void selectEventType(int channelIndex) {
		if (channel == null) {
			Logger.d("EventDetailsViewModel", "channel is null!");
			return;
		}
		this.channelIndex.set(channelIndex);
		listVisible.set(View.GONE);
		searchManager.start(
				channel,
				"0000-00-00 00:00:00", channelIndex, new HistoryEventManager.HistoryEventCallback() {
					@Override
					public void onRecordsLoaded(List<RecordInfo> records) {
						Logger.d("EventDetailsViewModel", "eventSearchOver: size: " + records.size());
						progressVisible.set(View.GONE);
						listVisible.set(View.VISIBLE);
						// fromIterable emits synchronously, so the adapter is updated within this
						// callback, when the observer completes.
						Observable.fromIterable(records).subscribe(new RecordObserver(EventDetailsViewModel.this, false));
					}

					@Override
					public void onMoreRecordsLoaded(List<RecordInfo> records) {
						Observable.fromIterable(records).subscribe(new RecordObserver(EventDetailsViewModel.this, true));
					}

					@Override
					public void onRecordsEmpty() {
						Logger.d("EventDetailsViewModel", "eventSearchNoData ");
						progressVisible.set(View.GONE);
						listVisible.set(View.VISIBLE);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onMoreRecordsEmpty() {
						adapter.loadMoreEnd();
						progressVisible.set(View.GONE);
						listVisible.set(View.VISIBLE);
					}
				});
	}

	final void resetEvents() {
		progressVisible.set(View.VISIBLE);
		emptyVisible.set(View.GONE);
		adapter.getData().clear();
		adapter.notifyDataSetChanged();
	}
}
