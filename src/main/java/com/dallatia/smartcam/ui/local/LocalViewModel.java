/*
 * Holds the local-settings rows and turns stored preference integers into the subtitle text under
 * the video quality and aspect ratio rows. getOptionValue is used both when LocalFragment builds
 * the list and by updateValue when a config screen returns.
 */
package com.dallatia.smartcam.ui.local;

import android.content.Context;
import android.databinding.BaseObservable;

import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.DallaTiaApplication;
import com.dallatia.smartcam.model.SettingItem;
import com.dallatia.smartcam.c.policy.PolicyHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

final public class LocalViewModel extends BaseObservable {
    public List<SettingItem> items = new ArrayList<>();

    /**
     * Reads both preferences first, then picks text by title: stream type defaults to the policy's
     * default and aspect ratio to 1. Any other title, or a stored value outside 0 to 2, yields the
     * empty string. For example, a stored aspect ratio of 2 gives the third entry of
     * live_video_size_values.
     */
    static String getOptionValue(Context context, String itemTitle) {
        int currentConfigStreamType = PreferenceHelper.getInt(context, "configMaxSizeStreamType", PolicyHolder.policy.getDefaultStreamType());
        int currentConfigVideoSize = PreferenceHelper.getInt(context, "configVideoAspectRatio", 1);
        String subtitle = "";
        if (itemTitle.equals(context.getResources().getString(R.string.IDS_LOCALSETTING_LIVE_VIDEO_QUALITY))) {
            switch (currentConfigStreamType) {
                case 0:
                    subtitle = context.getResources().getString(R.string.IDS_LOCALSETTING_LIVE_VIDEO_QUALITY_DEFAULT_HD);
                    break;
                case 1:
                    subtitle = context.getResources().getString(R.string.IDS_LOCALSETTING_LIVE_VIDEO_QUALITY_DEFAULT_NORMAL);
                    break;
                case 2:
                    subtitle = context.getResources().getString(R.string.IDS_LOCALSETTING_LIVE_VIDEO_QUALITY_REMEMBER_SELECTED);
                    break;
            }
        } else if (itemTitle.equals(context.getResources().getString(R.string.IDS_LOCALSETTING_VIDEO_ASPECT_RATIO))) {
            String[] resolutions = context.getResources().getStringArray(R.array.live_video_size_values);
            switch (currentConfigVideoSize) {
                case 0:
                    subtitle = resolutions[0];
                    break;
                case 1:
                    subtitle = resolutions[1];
                    break;
                case 2:
                    subtitle = resolutions[2];
                    break;
            }
        }
        return subtitle;
    }

    /**
     * Matches rows by title text and recomputes their subtitles from the current preferences; if
     * several rows share the title, all of them update.
     */
    public final void updateValue(String itemTitle) {
        for (SettingItem item : items) {
            if (item.title.get().equals(itemTitle)) {
                item.subtitle.set(LocalViewModel.getOptionValue(DallaTiaApplication.getInstance(), Objects.requireNonNull(item.title.get())));
            }
        }
    }
}
