/*
 * Builds the playback event-type picker: a view with an all-types entry above a three-column grid
 * of event types. Each tap reaches a single OnEventTypeListener as an int flag. The constructor
 * fills the item list, wires the all-types view, and routes the adapter's itemClickListener to the
 * dialog's listener. Because listener is read at tap time, it can be set any time after
 * construction, and taps made before then are dropped.
 */
package com.dallatia.smartcam.widget.dialog.eventtype;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.c.policy.PolicyHolder;
import com.dallatia.smartcam.widget.dialog.AbstractImageTextBinding;
import com.dallatia.smartcam.widget.dialog.AbstractImageTextRecyclerBinding;

import java.util.ArrayList;
import java.util.List;

public final class EventTypeDialogs {

    /**
     * Public so a caller can place binding.getRoot() inside its own dialog or window; nothing here
     * attaches it to a parent.
     */
    public final AbstractImageTextRecyclerBinding binding;
    /**
     * Filled once in the constructor and passed by reference to the adapter, which keeps no copy
     * of its own.
     */
    private final List<EventTypeItemViewModel> items = new ArrayList<>();
    public OnEventTypeListener listener;

    public EventTypeDialogs(Context context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_eventtype, null, false);
        // record type flags: human 4096, motion 4, audio 131072, normal 1
        if (PolicyHolder.policy.isHumanDetectionSupported()) {
            this.items.add(new EventTypeItemViewModel(4096, R.drawable.ic_hunman_detection,
                    R.string.IDS_PLAYBACK_RECORDTYPE_HUMMAN));
        }
        this.items.add(new EventTypeItemViewModel(4, R.drawable.ic_motion_detection,
                R.string.IDS_PLAYBACK_RECORDTYPE_MOTION));
        this.items.add(new EventTypeItemViewModel(131072, R.drawable.ic_audio_detection,
                R.string.IDS_PLAYBACK_RECORDTYPE_AUDIO));
        this.items.add(new EventTypeItemViewModel(1, R.drawable.ic_normal,
                R.string.IDS_PLAYBACK_RECORDTYPE_NORMAL));
        // All types is reported as -1, a value that none of the item flags uses.
        binding.allTypeView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEventTypeSelected(-1);
            }
        });
        binding.recycler.setLayoutManager(new GridLayoutManager(binding.getRoot().getContext(), 3, RecyclerView.VERTICAL, false));
        EventTypeAdapter adapter = new EventTypeAdapter(items);
        // Turns the adapter's per-item callback into the dialog-level flag; for example, tapping
        // the audio cell reports 131072.
        adapter.itemClickListener = model -> {
            if (listener != null) {
                listener.onEventTypeSelected(model.eventType);
            }
        };
        binding.recycler.setAdapter(adapter);
    }

    public interface OnEventTypeListener {
        void onEventTypeSelected(int eventType);
    }

    public static final class EventTypeAdapter extends RecyclerView.Adapter {

        private List<EventTypeItemViewModel> items;

        OnEventTypeItemClickListener itemClickListener;

        public EventTypeAdapter(List<EventTypeItemViewModel> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            AbstractImageTextBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.playback_rv_item_eventtype, parent, false);
            return new EventTypeViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            EventTypeViewHolder eventTypeViewHolder = (EventTypeViewHolder) holder;
            // The click listener is set again on every bind, so a recycled holder reports the item
            // at its current position rather than the one it showed before.
            EventTypeItemViewModel item = items.get(position);
            eventTypeViewHolder.binding.imageTextView.setImageResource(item.iconRes);
            eventTypeViewHolder.binding.imageTextView.setText(item.titleRes.get());
            eventTypeViewHolder.binding.imageTextView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(item);
                }
            });
        }

        public interface OnEventTypeItemClickListener {
            void onItemClicked(EventTypeItemViewModel item);
        }

        final class EventTypeViewHolder extends RecyclerView.ViewHolder {
            public AbstractImageTextBinding binding;

            public EventTypeViewHolder(AbstractImageTextBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
