/*
 * Builds the local-settings list from a string-array of titles and stored preferences, shows it in
 * a RecyclerView through a binding adapter, and opens LocalConfigActivity for the video quality
 * and aspect ratio rows. onCreateView must run before onActivityCreated, because the latter fills
 * viewModel.items and uses the binding and recyclerView set up there. When the config screen
 * returns, onActivityResult maps the request code back to a title, and the view model then
 * refreshes that row's subtitle. While resumed, the fragment is registered on the default EventBus
 * and toggles the window's keep-screen-on flag from MessageEvent posts.
 */
package com.dallatia.smartcam.ui.local;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.adapter.MultiItemBindingAdapter;
import com.dallatia.smartcam.base.BaseFragment;
import com.dallatia.smartcam.binding.LocalBinding;
import com.dallatia.smartcam.model.SettingItem;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.model.payload.BusEvent;
import com.dallatia.smartcam.ui.local.config.LocalConfigActivity;
import com.dallatia.smartcam.util.FingerprintHelper;
import com.dallatia.smartcam.c.policy.PolicyHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LocalFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.local_toolbar)
    RSToolBar mToolBar;
    /**
     * Marked optional, so binding leaves this null when the layout has no R.id.local_recycler
     * view.
     */
    @Nullable
    @BindView(R.id.local_recycler)
    RecyclerView recyclerView;
    LocalViewModel viewModel;
    LocalBinding binding;
    /**
     * Set only when the host context implements ToolBarCallback, and cleared in onDetach, so every
     * use must null-check it.
     */
    private ToolBarCallback listener;

    public static LocalFragment newInstance() {
        // The bundle stays empty because the fragment takes no parameters.
        Bundle args = new Bundle();

        LocalFragment fragment = new LocalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final String getLogTag() {
        return "LocalFragment";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that don't implement the callback are allowed; in that case the toolbar is simply
        // not handed over.
        if (context instanceof ToolBarCallback) {
            listener = (ToolBarCallback) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflates through data binding so the layout's viewModel variable can be set;
        // attachToRoot is false because the fragment manager attaches the returned view.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_local, container, false);

        // ButterKnife binds the annotated fields against the binding's root, so mToolBar and
        // recyclerView point into the same view tree as binding.
        ButterKnife.bind(this, binding.getRoot());
        // A new view model is created with each view, so its item list starts empty.
        viewModel = new LocalViewModel();
        binding.setViewModel(viewModel);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LocalViewModel viewModel = this.viewModel;
        // Rows are rebuilt from scratch on each call, so the list holds at most one entry per
        // title.
        viewModel.items.clear();
        final Context applicationContext = Utils.getApp().getApplicationContext();
        // The array's order sets the row order, and each title is matched against single string
        // resources below to choose its row type.
        final String[] itemTitles = applicationContext.getResources().getStringArray(R.array.local_config_values);
        // The switch rows start from their stored flags, which default to off when a key was never
        // written.
        boolean isLockScreen = PreferenceHelper.getBoolean(applicationContext, "configLockScreen", false);
        boolean isFingerprintVerify = PreferenceHelper.getBoolean(applicationContext, "configFingerprintVerifyOn", false);
        boolean isEnableStreamInfo = PreferenceHelper.getBoolean(applicationContext, "enableStreamInfo", false);
        for (String itemTitle : itemTitles) {
            SettingItem settingItem = null;

            {
                // Toggle titles use the type2 layout and fill enabled; other titles use the plain
                // layout and fill subtitle from getOptionValue. The fingerprint and stream-info
                // rows stay null when the device or the policy lacks support.
                if (applicationContext.getString(R.string.IDS_LOCALSETTING_LOCKED_SCREEN).equals(itemTitle)) {
                    settingItem = new SettingItem(itemTitle, R.layout.local_recycle_item_type2);
                    settingItem.enabled.set(isLockScreen);
                } else if (applicationContext.getString(R.string.IDS_LOCAL_SETTING_FINGERPRINT_VERIFY).equals(itemTitle)) {
                    if (FingerprintHelper.isFingerprintAvailable(applicationContext)) {
                        settingItem = new SettingItem(itemTitle, R.layout.local_recycle_item_type2);
                        settingItem.enabled.set(isFingerprintVerify);
                    }
                } else if (applicationContext.getString(R.string.IDS_LOCAL_SETTING_ENABLE_STREAM_INFO).equals(itemTitle)) {
                    if (PolicyHolder.policy.supportsStreamInfo()) {
                        settingItem = new SettingItem(itemTitle, R.layout.local_recycle_item_type2);
                        settingItem.enabled.set(isEnableStreamInfo);
                    }
                } else if (applicationContext.getString(R.string.IDS_LOCALSETTING_LIVE_VIDEO_QUALITY).equals(itemTitle)) {
                    settingItem = new SettingItem(itemTitle, R.layout.local_recycle_item);
                    settingItem.subtitle.set(LocalViewModel.getOptionValue(applicationContext, itemTitle));
                } else {
                    settingItem = new SettingItem(itemTitle, R.layout.local_recycle_item);
                    settingItem.subtitle.set(LocalViewModel.getOptionValue(applicationContext, itemTitle));
                }
            }

            // A null item means a capability check filtered the row out.
            if (settingItem != null) {
                viewModel.items.add(settingItem);
            }
        }
        if (listener != null) {
            listener.onToolBarReady(binding.mLocalToolbar);
        }
        // A toolbar click posts an EnterHome BusEvent on the default bus rather than navigating
        // directly.
        binding.mLocalToolbar.setOnClickListener(v -> EventBus.getDefault().post(new BusEvent(ModelEnums.ActionType.EnterHome)));

        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shape_line));
        recyclerView.addItemDecoration(decoration);

        // The adapter gets the view model's own list, so updateValue changes the same items the
        // adapter shows.
        MultiItemBindingAdapter adapter = new MultiItemBindingAdapter(this.viewModel.items);
        // Each layout id serves as both the item-type key and the layout to inflate, matching the
        // ids passed to SettingItem above.
        adapter.addItemType(R.layout.local_recycle_item, R.layout.local_recycle_item);
        adapter.addItemType(R.layout.local_recycle_item_type2, R.layout.local_recycle_item_type2);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only while the fragment is resumed, since onPause unregisters; the
        // isRegistered check avoids registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Subscribe
    public void Event(MessageEvent event) {
        // code 256 carries whether the screen is kept on
        if (event.code == 256) {
            // The payload is cast to Boolean, so a code-256 event must carry one; a null or
            // non-Boolean payload throws. True adds FLAG_KEEP_SCREEN_ON and false clears it.
            if ((Boolean) event.data) {
                // The activity or its window may be gone when an event arrives; the event is then
                // ignored.
                if (getActivity() != null && getActivity().getWindow() != null) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            } else {
                if (getActivity() != null && getActivity().getWindow() != null) {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (viewModel != null) {
            if (CollectionUtils.isNotEmpty(viewModel.items) && position >= 0) {
                // A row is identified by its title text, compared against the current locale's
                // strings.
                String itemTitle = viewModel.items.get(position).title.get();
                if (Utils.getApp().getString(R.string.IDS_LOCALSETTING_LIVE_VIDEO_QUALITY).equals(itemTitle)) {
                    Intent intent = new Intent(getActivity(), LocalConfigActivity.class);
                    // The extra tells LocalConfigActivity which option set to build;
                    // onActivityResult matches request code 0 to refresh the quality subtitle.
                    intent.putExtra("localConfigType", "config_stream_type");
                    startActivityForResult(intent, 0);
                } else if (Utils.getApp().getString(R.string.IDS_LOCALSETTING_VIDEO_ASPECT_RATIO).equals(itemTitle)) {
                    Intent intent = new Intent(getActivity(), LocalConfigActivity.class);
                    intent.putExtra("localConfigType", "config_video_size");
                    // Request code 1 leads onActivityResult to refresh the aspect ratio subtitle.
                    startActivityForResult(intent, 1);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference keeps the detached activity from being held.
        listener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                viewModel.updateValue(getString(R.string.IDS_LOCALSETTING_LIVE_VIDEO_QUALITY));
                break;
            case 1:
                viewModel.updateValue(getString(R.string.IDS_LOCALSETTING_VIDEO_ASPECT_RATIO));
                break;
            default:
                break;
        }
    }
}
