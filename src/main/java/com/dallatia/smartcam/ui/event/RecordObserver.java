/*
 * Turns each RecordInfo into an event list item. It parses the start time, picks a Today or date
 * label, maps the type flag and chooses type text and icon. Items are buffered until completion,
 * when they are appended after a load-more, or replace the adapter data with headers expanded. It
 * reads the view model's channel, so that must be set before records arrive.
 */
package com.dallatia.smartcam.ui.event;

import android.view.View;

import com.blankj.utilcode.util.TimeUtils;
import com.dallatia.common.log.Logger;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.functions.FlagMapper;
import com.dallatia.smartcam.functions.playback.RecordInfo;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.ui.event.entity.EventItemViewMode;
import com.dallatia.smartcam.util.DateTimeUtils;
import com.dallatia.smartcam.util.StreamUtil;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

final class RecordObserver implements Observer {
	final EventDetailsViewModel viewModel;
	final boolean append;
	/**
	 * Buffers one page of items. It is cleared on subscribe and handed to the adapter in
	 * onComplete.
	 */
	private List<EventItemViewMode> items;

	RecordObserver(EventDetailsViewModel viewModel, boolean append) {
		this.viewModel = viewModel;
		this.append = append;
		items = new ArrayList<EventItemViewMode>();
	}

	@Override
	public void onSubscribe(io.reactivex.disposables.Disposable d) {
		items.clear();
	}

	@Override
	public void onNext(Object o) {
		RecordInfo record = (RecordInfo) o;
		if (record == null) {
			return;
		}
		// The time holds a range joined by " - "; only its start part is parsed and shown.
		String sTime = record.getTime().split(" - ")[0].trim();
		long time = DateTimeUtils.parseTime(sTime);
		String date = DateTimeUtils.formatWith(time, viewModel.dateFormat);
		String timeString = DateTimeUtils.formatWith(time, viewModel.timeFormat);
		String dayLabel = TimeUtils.isToday(time) ? viewModel.context.getResources().getString(R.string.IDS_TODAY) : date;
		boolean isIPCType = viewModel.channel.device.deviceType.equals(ModelEnums.DeviceType.IPC);
		// Rewrites the type on the RecordInfo itself, and the mapping depends on whether the
		// channel's device is an IPC.
		record.setType(FlagMapper.convertSingleFlag(record.getType(), isIPCType));
		EventItemViewMode item = new EventItemViewMode();
		item.setCallback(viewModel.itemListener);
		item.itemType = 1;
		item.record = record;
		// endTime holds the localized record-type text.
		item.endTime = StreamUtil.getRecordTypeText(viewModel.context, record.getType()).toString().trim();
		// pick the icon for the record type
		if (item.record != null) {
			// Any type other than these four leaves iconResId at its default.
			if (item.record.getType() == 4) {
				item.iconResId.set(R.drawable.ic_tab_motion_black);
			} else if (item.record.getType() == 4096) {
				item.iconResId.set(R.drawable.ic_tab_human_black);
			} else if (item.record.getType() == 1) {
				item.iconResId.set(R.drawable.ic_tab_normal_black);
			} else if (item.record.getType() == 131072) {
				item.iconResId.set(R.drawable.ic_tab_audio_black);
			}
		}
		// channelName carries the day label, and startTime the full date and time.
		item.channelName = dayLabel;
		item.startTime = (new StringBuilder(date)).append(" ").append(timeString)
				.toString().trim();
		items.add(item);
	}

	@Override
	public void onError(Throwable e) {
		// Errors are only logged, and the adapter and empty view stay unchanged.
		Logger.d("EventDetailsViewModel", "onError: " + e.toString());
	}

	@Override
	public void onComplete() {
		// The load-more view model passes true, so its page is appended and the load-more state is
		// closed. The first page replaces all data and disables load-more when the list doesn't
		// fill the screen.
		if (append){
			viewModel.adapter.addData(items);
			viewModel.adapter.loadMoreComplete();
		} else {
			viewModel.adapter.setNewData(items);
			viewModel.adapter.expandAll();
			viewModel.adapter.disableLoadMoreIfNotFullPage();
		}
		// The empty view depends on the adapter's total data after the update, not on this page
		// alone.
		viewModel.emptyVisible.set(viewModel.adapter.getData().size() > 0 ? View.GONE : View.VISIBLE);
	}
}
