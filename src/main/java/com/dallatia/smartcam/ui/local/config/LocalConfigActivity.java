/*
 * Hosts LocalConfigFragment so the user can pick one value for either stream type or video aspect
 * ratio, chosen by the "localConfigType" intent extra. onCreate builds three options from a string
 * array and the stored preference, marking the stored one as selected. Picking an option writes it
 * to the matching preference key and finishes the activity, and the caller's onActivityResult then
 * re-reads it. Items with children open a nested fragment on the back stack.
 */
package com.dallatia.smartcam.ui.local.config;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseToolBarSupportActivity;
import com.dallatia.smartcam.model.alarm.GroupItem;
import com.dallatia.smartcam.c.policy.PolicyHolder;

import java.util.ArrayList;
import java.util.List;

public class LocalConfigActivity extends BaseToolBarSupportActivity implements OnConfigListener {
    @BindView(R.id.local_item_toolbar)
    RSToolBar mToolBar;

    private int streamType;
    private int aspectRatio;
    private String configType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_activity_local_config);
        ButterKnife.bind(this);
        initToolbar();

        // The caller must supply this extra, because the string switch below cannot take null.
        configType = getIntent().getStringExtra("localConfigType");

        LocalConfigFragment fragment = LocalConfigFragment.newInstance(configType);
        // The listener and options are plain fields set before the fragment is added; the fragment
        // reads options in onActivityCreated.
        fragment.listener = this;

        List<GroupItem> options = new ArrayList<>();
        switch (configType) {
            case "config_video_size":
                aspectRatio = PreferenceHelper.getInt(this, "configVideoAspectRatio", 1);
                String[] videoSizes = this.getResources().getStringArray(R.array.live_video_size_values);
                // Option ids 0 to 2 equal the stored preference values; for example, a stored 1
                // marks the second size. The array needs at least three entries.
                options.add(new GroupItem(0, videoSizes[0], aspectRatio == 0 ? true : false));
                options.add(new GroupItem(1, videoSizes[1], aspectRatio == 1 ? true : false));
                options.add(new GroupItem(2, videoSizes[2], aspectRatio == 2 ? true : false));
                break;
            case "config_stream_type":
                streamType = PreferenceHelper.getInt(this, "configMaxSizeStreamType", PolicyHolder.policy.getDefaultStreamType());
                String[] streams = this.getResources().getStringArray(R.array.live_video_quality_values);
                options.add(new GroupItem(0, streams[0], streamType == 0 ? true : false));
                options.add(new GroupItem(1, streams[1], streamType == 1 ? true : false));
                options.add(new GroupItem(2, streams[2], streamType == 2 ? true : false));
                break;
        }

        fragment.options = options;

        // Clears any existing back stack so the container starts again from the top-level list.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public final void initToolbar() {
        super.initToolbar();
        setSupportActionBar(mToolBar);
        mToolBar.setLeftLayoutClickListener(v -> finish());
    }

    @Override
    public final void onSubOptionSelected(GroupItem selectedItem) {
        // Uses the same config type but lists the chosen item's children; the back stack lets Back
        // return to the parent list.
        LocalConfigFragment fragment = LocalConfigFragment.newInstance(configType);
        fragment.listener = this;
        fragment.options = selectedItem.children;

        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
                .addToBackStack(null).commit();
    }

    @Override
    public final void onValueSaved(int value) {
        // Any config type other than stream type is stored as the aspect ratio.
        if ("config_stream_type".equals(configType)) {
            PreferenceHelper.putInt(this, "configMaxSizeStreamType", value);
        } else {
            PreferenceHelper.putInt(this, "configVideoAspectRatio", value);
        }
        // isChild is true only when this activity is embedded in a parent activity; either way the
        // activity then finishes.
        if (isChild()) {
            onBackPressed();
        }
        finish();
    }
}
