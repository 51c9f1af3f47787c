/*
 * Shows a list of GroupItem options for one config type and reports taps to its OnConfigListener.
 * The host must set options and listener before the views are created, because onActivityCreated
 * wraps options in the adapter; onResume then reads the stored preference and marks the matching
 * item. A tap on an expanded, non-checkable item asks the host for a sub-list, and any other tap
 * selects the item and reports its groupId as the value to save.
 */
package com.dallatia.smartcam.ui.local.config;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.adapter.LocalConfigAdapter;
import com.dallatia.smartcam.base.BaseFragment;
import com.dallatia.smartcam.model.alarm.GroupItem;
import com.dallatia.smartcam.c.policy.PolicyHolder;

import java.util.Iterator;
import java.util.List;

public final class LocalConfigFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {
    List<GroupItem> options;
    OnConfigListener listener;
    private RecyclerView recyclerView;
    private LocalConfigAdapter adapter;
    private View rootView;
    private String configType;

    /**
     * The config type travels in the arguments, so onResume can read it back; options and listener
     * are plain fields.
     */
    public static LocalConfigFragment newInstance(String configType) {
        Bundle args = new Bundle();
        args.putString("localConfigType", configType);

        LocalConfigFragment fragment = new LocalConfigFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final String getLogTag() {
        return null;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_local_config, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_config);
        return rootView;
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter shows the same list that selectOption changes, so notifyDataSetChanged is
        // enough to redraw the new marks.
        adapter = new LocalConfigAdapter(options);

        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_line));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
    }

    /**
     * Walks the top-level options: an item whose groupId equals the value is selected; otherwise
     * its children are searched, and a matching child selects the parent and copies its title into
     * the parent's subtitle.
     */
    private void selectOption(int selectedValue) {
        Iterator<GroupItem> iter = options.iterator();
        outer:
        while (iter.hasNext()) {
            GroupItem item = iter.next();
            final int itemValue = item.groupId.get();
            if (itemValue == selectedValue) {
                item.setSelected(true);
            } else {
                if (item.children != null) {
                    Iterator<GroupItem> iterator = item.children.iterator();
                    while (iterator.hasNext()) {
                        GroupItem child = iterator.next();
                        if (child.groupId.get() == selectedValue) {
                            item.setSelected(true);
                            item.setSubtitle(child.title.get());
                            // continue outer skips the deselect line after the inner loop, so the
                            // parent keeps its selection.
                            continue outer;
                        }
                    }
                    // no child matches the stored value
                    item.setSelected(false);
                } else {
                    // For stream type, a childless item 0 also counts as selected when the value
                    // is neither 1 nor 2, so an out-of-range value falls back to the first row.
                    // For example, value 5 selects item 0 and clears items 1 and 2.
                    if ("config_stream_type".equals(configType)) {
                        if (item.groupId.get() == 0 && selectedValue != 1 && selectedValue != 2) {
                            item.setSelected(true);
                        } else if (item.groupId.get() == 1 && selectedValue != 1 && selectedValue != 2) {
                            item.setSelected(false);
                        } else {
                            item.setSelected(false);
                        }
                    } else if ("config_video_size".equals(configType)) {
                        item.setSelected(false);
                    }
                }
            }
        }
    }

    @Override
    public final void onResume() {
        // configType is assigned here, before selectOption reads it.
        configType = getArguments().getString("localConfigType");
        if (options != null) {
            // The value 2 is used only when configType matches neither case.
            int selected = 2;
            switch (configType) {
                case "config_stream_type":
                    // These defaults match those in LocalConfigActivity and LocalViewModel, so all
                    // three agree when the preference was never written.
                    selected = PreferenceHelper.getInt(getContext(), "configMaxSizeStreamType", PolicyHolder.policy.getDefaultStreamType());
                    break;
                case "config_video_size":
                    selected = PreferenceHelper.getInt(getContext(), "configVideoAspectRatio", 1);
                    break;
            }
            selectOption(selected);
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (CollectionUtils.isNotEmpty(options) && position >= 0) {
            GroupItem item = options.get(position);
            // Non-checkable, expanded items act as containers, so the host swaps in a fragment
            // listing their children.
            if (!item.checkable.get() && item.expanded.get()) {
                listener.onSubOptionSelected(item);
            } else {
                selectOption(item.groupId.get());
                adapter.notifyDataSetChanged();
                Boolean.valueOf(item.checkable.get());
                // With LocalConfigActivity as the listener, this stores the value and finishes the
                // activity.
                listener.onValueSaved(item.groupId.get());
            }
        }
    }
}
