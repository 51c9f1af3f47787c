package com.dallatia.smartcam.ui.event;

import android.content.Context;
import android.content.Intent;
import android.databinding.j;
import android.support.annotation.NonNull;
import android.util.ArrayMap;
import android.view.View;

import com.dallatia.common.util.Logger;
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

import io.a.f_2;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * State for the event list: visibility flags, adapter, and the shared search manager.
 */
public class EventDetailsViewModel extends BaseViewModel {
	public final j<Integer> progressVisible = new j<>(View.VISIBLE);
	public final j<Integer> listVisible = new j<>(View.GONE);
	public final j<Integer> emptyVisible = new j<>(View.GONE);
	public final j<Integer> channelIndex = new j<>(-1);

	HistoryEventManager searchManager;
	Context context;
	public EventListAdapter adapter;
	public StickyHeaderController stickyHeader;

	public j<String> title = new j<>();
	ChannelViewModel channel;

	private ArrayMap<String, DateItemViewMode> dateItems = new ArrayMap<>();

	/**
	 * Locale.ENGLISH keeps digits and layout the same whatever the device locale is.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH);
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);

	SimpleItemCallback itemListener = new SimpleItemCallback() {
		@Override
		public void onItem(BaseAbstractExpandleItem item) {
			// Only items of type 1 open playback; other item types are ignored.
			if (item.itemType == 1) {
				EventItemViewMode viewMode = (EventItemViewMode) item;
				String sTime = viewMode.record.getTime().split(" - ")[0].trim();
				// The index into the manager's records is posted under key 3 before
				// EventPlayActivity opens; a record missing from that list opens nothing.
				int index = searchManager.records.indexOf(viewMode.record);
				if (-1 != index) {
					ValueHolder holder = new ValueHolder<>(3);
					holder.value = index;
					org.greenrobot.eventbus.c_2.a().e(holder);
					com.blankj.utilcode.util.a_2.a(new Intent(context, EventPlayActivity.class));
				}
			}
		}
	};

	public EventDetailsViewModel(Context context) {
		this.context = context;
		// INSTANCE is shared, so onDestroy resets its fields for the next screen.
		this.searchManager = HistoryEventManager.INSTANCE;
		this.adapter = new EventListAdapter();
		this.stickyHeader = new StickyHeaderController();
	}

	@Override
	public final void onDestroy(@NonNull android.arch.lifecycle.h owner) {
		HistoryEventManager manager = searchManager;
		// Stops the search before clearing its state; searchManager is null afterwards.
		manager.stop();
		manager.channel = null;
		manager.startTime = null;
		manager.endTime = null;
		manager.lastRecordTime = null;
		manager.records.clear();
		manager.loadingMore = false;
		searchManager = null;
	}

	public final void searchRecords(int channelIndex) {
		if (channel == null) {
			Logger.d("EventDetailsViewModel", "channel is null!");
			return;
		}
		this.channelIndex.a(channelIndex);
		listVisible.a(View.GONE);
		searchManager.start(
				channel,
				"0000-00-00 00:00:00", channelIndex, new HistoryEventManager.HistoryEventCallback() {
					@Override
					public void onRecordsLoaded(List<RecordInfo> records) {
						Logger.d("EventDetailsViewModel", "eventSearchOver: size: " + records.size());
						progressVisible.a(View.GONE);
						listVisible.a(View.VISIBLE);
						// The first page replaces the adapter data; onMoreRecordsLoaded appends
						// later pages.
						f_2.a(records).b(new RecordObserver(EventDetailsViewModel.this, false));
					}

					@Override
					public void onMoreRecordsLoaded(List<RecordInfo> records) {
						f_2.a(records).b(new RecordObserver(EventDetailsViewModel.this, true));
					}

					@Override
					public void onRecordsEmpty() {
						Logger.d("EventDetailsViewModel", "eventSearchNoData ");
						progressVisible.a(View.GONE);
						listVisible.a(View.VISIBLE);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onMoreRecordsEmpty() {
						// No more pages, so load-more is ended while the earlier rows stay.
						adapter.loadMoreEnd();
						progressVisible.a(View.GONE);
						listVisible.a(View.VISIBLE);
					}
				});
	}

	/**
	 * Shows progress, hides the empty view and empties the list before a new search.
	 */
	final void clearEvents() {
		progressVisible.a(View.VISIBLE);
		emptyVisible.a(View.GONE);
		adapter.getData().clear();
		adapter.notifyDataSetChanged();
	}
}
