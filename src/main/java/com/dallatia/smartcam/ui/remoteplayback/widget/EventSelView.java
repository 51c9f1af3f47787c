/*
 * Shows event items in a RecyclerView that the user can switch between a vertical list with
 * dividers and a horizontal pager-style strip. Callers push items with setNewData, which refills
 * the one list the adapter displays. Toolbar clicks switch the mode or report a close. Whenever
 * scrolling stops, and right after switching to horizontal, the record indexes of the items on
 * screen go to the InteractionListener together with the current orientation.
 */
package com.dallatia.smartcam.ui.remoteplayback.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.ui.remoteplayback.EventSelBaseBinding;
import com.dallatia.smartcam.ui.remoteplayback.entity.RemoteEventItemViewMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EventSelView extends FrameLayout
        implements View.OnClickListener {

    /**
     * One layout manager serves both modes; only its orientation changes, and that orientation is
     * how the rest of the class tells which mode is on.
     */
    LinearLayoutManager layoutManager;
    InteractionListener interactionListener;
    /**
     * Backs the adapter; setNewData swaps its contents in place, so the reference never changes.
     */
    final List<RemoteEventItemViewMode> items;
    private DividerItemDecoration dividerDecoration;
    private EventSelBaseBinding binding;
    private EventThumbnailAdapter adapter;
    private EventSelViewModel viewModel;
    private LinearSnapHelper snapHelper;

    public EventSelView(@NonNull Context context) {
        this(context, null);
    }

    public EventSelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EventSelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        items = new ArrayList<>();

        // Inflated without attaching, so the bound root is added exactly once by addView below.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.eventsel_view, this, false);
        viewModel = new EventSelViewModel(context);
        binding.setViewModel(viewModel);
        addView(binding.getRoot());

        // The view starts in vertical list mode, so the list button starts selected.
        binding.eventselIvList.setSelected(true);
        binding.eventselIvList.setOnClickListener(this);
        binding.eventselIvSlid.setOnClickListener(this);
        if (binding.eventselIvClose != null) {
            binding.eventselIvClose.setOnClickListener(this);
        }

        snapHelper = new LinearSnapHelper();

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        dividerDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        dividerDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_rv_item_decoration_black));

        adapter = new EventThumbnailAdapter(items);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only the idle state reports, giving one report per finished scroll or fling
                // instead of one per frame.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        reportVisibleRange();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                    default:
                        break;
                }
            }
        });

        setupRecyclerView();
    }

    /**
     * Sets up vertical list mode, both at construction and when leaving horizontal mode.
     */
    private void setupRecyclerView() {
        snapHelper.attachToRecyclerView(null);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        // Removing before adding keeps a single divider even when this runs more than once.
        binding.recyclerView.removeItemDecoration(dividerDecoration);
        dividerDecoration.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.addItemDecoration(dividerDecoration);
        binding.recyclerView.setHorizontalScrollBarEnabled(false);
        binding.recyclerView.setVerticalScrollBarEnabled(true);
        adapter.pagerMode = false;
        // In list mode the item type maps to its own row layout; horizontal mode maps it to the
        // pager layout instead.
        adapter.addItemType(R.layout.eventsel_rv_item_event, R.layout.eventsel_rv_item_event);
        // Setting the adapter again and notifying makes rows bind anew with the current layout
        // mapping and pagerMode.
        binding.recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces every item; an empty collection leaves the view empty, and a null one makes addAll
     * throw.
     */
    public void setNewData(Collection<RemoteEventItemViewMode> data) {
        items.clear();
        items.addAll(data);
        adapter.setNewData(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eventsel_iv_close:
                if (interactionListener != null) {
                    interactionListener.onClose();
                }
                break;
            case R.id.eventsel_iv_list:
                // Each toggle returns early when already in the requested orientation, so a second
                // tap rebuilds nothing.
                if (LinearLayoutManager.VERTICAL == layoutManager.getOrientation()) {
                    break;
                }

                setupRecyclerView();

                binding.eventselIvSlid.setSelected(false);
                binding.eventselIvList.setSelected(true);
                break;
            case R.id.eventsel_iv_slid:
                if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    break;
                }

                // Horizontal mode drops the divider, swaps the scrollbars, switches to the pager
                // row layout and turns on pagerMode so the adapter loads thumbnails.
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                binding.recyclerView.setLayoutManager(layoutManager);
                binding.recyclerView.removeItemDecoration(dividerDecoration);
                binding.recyclerView.setVerticalScrollBarEnabled(false);
                binding.recyclerView.setHorizontalScrollBarEnabled(true);
                adapter.pagerMode = true;
                adapter.addItemType(R.layout.eventsel_rv_item_event, R.layout.eventsel_rv_pager_item_event);
                binding.recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Posted so the report runs after the new layout pass; before it, the layout
                // manager may have no children and would report an empty range.
                binding.recyclerView.post(new Runnable() {
                    @Override
                    public final void run() {
                        reportVisibleRange();
                    }
                });

                binding.eventselIvSlid.setSelected(true);
                binding.eventselIvList.setSelected(false);
                break;
            default:
                break;
        }
    }

    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    /**
     * Reports the record indexes of the items the layout manager holds as children, which can
     * include partly visible ones. For example, first position 3 with 4 children checks positions
     * 3 to 6 and adds each one that has recordInfo. The bounds check skips -1, returned when
     * nothing is laid out, so the listener then gets an empty list.
     */
    private void reportVisibleRange() {
        final int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        final int childCount = layoutManager.getChildCount();
        List<Long> indexes = new ArrayList<>();
        for (int pos = firstVisibleItemPosition; pos < firstVisibleItemPosition + childCount; pos ++) {
            if (pos >= 0 && pos < items.size()) {
                final RemoteEventItemViewMode item = items.get(pos);
                if (item != null && item.recordInfo != null) {
                    indexes.add(Long.valueOf(item.recordInfo.getIndex()));
                }
            }
        }

        if (interactionListener != null) {
            // The orientation flag lets the listener tell pager mode from list mode.
            interactionListener.onVisibleRangeChanged(layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL, indexes);
        }
    }

    public interface InteractionListener {
        void onClose();

        void onVisibleRangeChanged(boolean isHorizontal, List<Long> indexes);
    }

}
