/*
 * Builds the About screen: a toolbar whose back action posts an EnterHome bus event, and a list of
 * AboutViewModel's items topped by a header bound to AboutViewModel2. The host activity gets the
 * toolbar only if it implements ToolBarCallback, captured in onAttach and cleared in onDetach. The
 * list, its divider, adapter and header are all wired in onActivityCreated. Tearing down the view
 * deletes everything in the temporary log directory.
 */
package com.dallatia.smartcam.ui.about;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseFragment;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.binding.AboutBinding;
import com.dallatia.smartcam.binding.AboutBindingBase;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.model.payload.BusEvent;
import com.dallatia.smartcam.util.FileUtil;

import java.util.List;
import java.util.Objects;

public class AboutFragment extends BaseFragment {

    private AboutAdapter adapter;
    /**
     * Null unless the host implements ToolBarCallback; onActivityCreated skips all toolbar setup
     * when it is null.
     */
    private ToolBarCallback listener;
    private AboutBindingBase binding2;

    public static AboutFragment newInstance() {

        Bundle args = new Bundle();
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ToolBarCallback) {
            listener = (ToolBarCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment doesn't keep a reference to the activity after detaching.
        listener = null;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_about;
    }

    @Override
    public final BaseViewModel createViewModel() {
        return new AboutViewModel(getActivity());
    }

    /**
     * Hands the view model to the layout's data binding; the casts assume the fragment_about
     * binding and the model from createViewModel.
     */
    @Override
    public final void onBindingReady() {
        ((AboutBinding) binding).setViewModel((AboutViewModel) viewModel);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar hand-off and its back handler both sit inside this check, so without a
        // ToolBarCallback host the left button gets no handler here.
        if (listener != null) {
            listener.onToolBarReady(((AboutBinding) binding).mToolbar);
            ((AboutBinding) binding).mToolbar.setLeftLayoutClickListener(v -> {
                // 返回主界面
                org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent(ModelEnums.ActionType.EnterHome));
            });
        }

        RecyclerView mRecyclerView = ((AboutBinding) binding).mRecyclerView;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // requireNonNull throws if the fragment is no longer attached to an activity.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(Objects.requireNonNull(getActivity()), DividerItemDecoration.VERTICAL);
        // Replaces the default divider with the shape_about_recycler_line drawable.
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_about_recycler_line, null));
        mRecyclerView.addItemDecoration(itemDecoration);
        // With no view model or no items the adapter stays null, and then neither the header nor
        // any adapter is set on the list.
        if (viewModel != null && ((AboutViewModel) viewModel).items != null) {
            adapter = new AboutAdapter(((AboutViewModel) viewModel).items);
            adapter.setOnItemClickListener(((AboutViewModel) viewModel).itemClickListener);
        }

        // attachToRoot is false because the header is added through the adapter, not to the
        // RecyclerView itself.
        binding2 = DataBindingUtil.inflate(getLayoutInflater(), R.layout.about_top_header, mRecyclerView, false);
        binding2.setViewModel(new AboutViewModel2(getActivity()));
        if (adapter != null) {
            adapter.addHeaderView(binding2.getRoot());
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs each time the view is torn down, so temporary log files don't outlive the screen.
        com.blankj.utilcode.util.FileUtils.deleteAllInDir(FileUtil.getLogTempDir());
    }

    @Override
    public final String getLogTag() {
        return "AboutFragment";
    }

    /**
     * Every row shows the item text and the same ic_about_recycler_collapsed image, whatever the
     * item's type.
     */
    final static class AboutAdapter extends BaseQuickAdapter<AboutItem, BaseViewHolder> {

        AboutAdapter(@Nullable List<AboutItem> data) {
            super(data);
        }

        @Override
        public final View getItemView(int layoutResId, ViewGroup parent) {
            // The adapter is built without a layout id, so this override ignores layoutResId and
            // always inflates about_recycle_item.
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.about_recycle_item, parent, false);
        }

        @Override
        public final void convert(BaseViewHolder helper, AboutItem item) {
            helper.setText(R.id.about_recycle_item_text, item.text)
                    .setImageResource(R.id.about_recycle_item_image, R.drawable.ic_about_recycler_collapsed);
        }
    }
}
