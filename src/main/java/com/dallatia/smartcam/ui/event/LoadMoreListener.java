package com.dallatia.smartcam.ui.event;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dallatia.common.log.Logger;
import com.dallatia.smartcam.adapter.loadmore.RsLoadMoreView;
import com.dallatia.smartcam.ui.event.manager.HistoryEventManager;
import com.dallatia.smartcam.util.DateTimeUtils;

/**
 * Continues the last search for older records, reusing its channel, begin time, record type,
 * stream type and page size.
 */
final class LoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
	final EventDetailsActivity activity;
	final RsLoadMoreView loadMoreView;

	LoadMoreListener(EventDetailsActivity activity, RsLoadMoreView loadMoreView) {
		this.activity = activity;
		this.loadMoreView = loadMoreView;
	}

	@Override
	public void onLoadMoreRequested() {
		Logger.d("EventDetailsActivity", "onLoadMoreRequested: " +
				loadMoreView.getLoadMoreStatus());
		HistoryEventManager searchManager = ((EventDetailsViewModel) activity.viewModel).searchManager;
		// Set before the search starts; the view model resets it to false in onDestroy.
		searchManager.loadingMore = true;
		// continue the search one second before the last loaded record
		String endTime = DateTimeUtils.formatMillis(DateTimeUtils.parseTime(searchManager.queryTime) - 1000L);
		searchManager.queryRecords(searchManager.channel, searchManager.beginTime, endTime,
				searchManager.recordType, searchManager.streamType, searchManager.pageSize);
	}
}
