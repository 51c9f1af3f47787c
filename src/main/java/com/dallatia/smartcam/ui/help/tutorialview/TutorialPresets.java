/*
 * Builds the help overlays for three screens: it fills a TutorialView.Builder with TutorialTarget
 * entries and stores the built view in activity.tutorial. Each entry pairs a view id on the
 * activity with a help string resource and three integers. Entries are passed in the order
 * written, and TutorialView hands them to its renderer in that order. The live preset picks one of
 * two lists by screen orientation, while both playback presets build their list unconditionally.
 * Building attaches the view to the activity's content root at once.
 */
package com.dallatia.smartcam.ui.help.tutorialview;

import com.blankj.utilcode.util.ScreenUtils;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseActivity;

/**
 * Holds only static methods and no fields; the only shared state is the activity.tutorial field
 * these methods assign.
 */
public final class TutorialPresets {

    /**
     * ScreenUtils.isPortrait() is tested first, so it wins if both checks hold. If neither holds, no tutorial is
     * built and activity.tutorial keeps its previous value.
     */
    public static void showLiveTutorial(BaseActivity activity) {
        // Portrait and landscape lists share their first four entries; from iv_capture onward the
        // portrait second integer is larger (iv_capture 50 here against 40 there, iv_alarm_type 90
        // against 70), except iv_playback, which is (4, 40) here and (0, 80) in landscape.
        if (ScreenUtils.isPortrait()) {
            // build() has already called addView by the time this assignment happens, so the view
            // is attached before activity.tutorial refers to it.
            activity.tutorial = new TutorialView.Builder(activity)
                    .addTargets(new TutorialTarget(R.id.iv_menu, activity, R.string.IDS_HELP_LIVE_IMAGE_MENU_TEXT, 4, 50, 14),
                            new TutorialTarget(R.id.iv_ptz_auto_trace, activity, R.string.IDS_HELP_LIVE_IMAGE_TRACE_TEXT, 5, 40, 13),
                            new TutorialTarget(R.id.iv_ptz_privacy, activity, R.string.IDS_HELP_LIVE_IMAGE_PRIVACY_TEXT, 8, 40, 13),
                            new TutorialTarget(R.id.iv_setting, activity, R.string.IDS_HELP_LIVE_IMAGE_SETTING_TEXT, 5, 60, 13),
                            new TutorialTarget(R.id.iv_capture, activity, R.string.IDS_HELP_LIVE_IMAGE_CAPTURE_TEXT, 0, 50, 13),
                            new TutorialTarget(R.id.iv_record, activity, R.string.IDS_HELP_LIVE_IMAGE_RECORD_TEXT, 0, 70, 13),
                            new TutorialTarget(R.id.iv_talk, activity, R.string.IDS_HELP_LIVE_IMAGE_TALK_TEXT, 0, 35, 14),
                            new TutorialTarget(R.id.iv_ptz, activity, R.string.IDS_HELP_LIVE_IMAGE_PTZ_TEXT, 0, 70, 14),
                            new TutorialTarget(R.id.iv_stream, activity, R.string.IDS_HELP_LIVE_IMAGE_STREAM_TEXT, 0, 35, 14),
                            new TutorialTarget(R.id.iv_alarm_type, activity, R.string.IDS_HELP_LIVE_IMAGE_ALARM_TEXT, 0, 90, 14),
                            new TutorialTarget(R.id.iv_sound, activity, R.string.IDS_HELP_LIVE_IMAGE_SOUND_TEXT, 0, 50, 13),
                            new TutorialTarget(R.id.iv_playback, activity, R.string.IDS_HELP_LIVE_IMAGE_PLAYBACK_TEXT, 4, 40, 14)
                    ).build();
        } else if (ScreenUtils.isLandscape()) {
            // Uses the same twelve ids, strings, order and third integers as the portrait branch;
            // a target added to one branch does not appear in the other unless it is added there
            // too.
            activity.tutorial = new TutorialView.Builder(activity)
                    .addTargets(new TutorialTarget(R.id.iv_menu, activity, R.string.IDS_HELP_LIVE_IMAGE_MENU_TEXT, 4, 50, 14),
                            new TutorialTarget(R.id.iv_ptz_auto_trace, activity, R.string.IDS_HELP_LIVE_IMAGE_TRACE_TEXT, 5, 40, 13),
                            new TutorialTarget(R.id.iv_ptz_privacy, activity, R.string.IDS_HELP_LIVE_IMAGE_PRIVACY_TEXT, 8, 40, 13),
                            new TutorialTarget(R.id.iv_setting, activity, R.string.IDS_HELP_LIVE_IMAGE_SETTING_TEXT, 5, 60, 13),
                            new TutorialTarget(R.id.iv_capture, activity, R.string.IDS_HELP_LIVE_IMAGE_CAPTURE_TEXT, 0, 40, 13),
                            new TutorialTarget(R.id.iv_record, activity, R.string.IDS_HELP_LIVE_IMAGE_RECORD_TEXT, 0, 60, 13),
                            new TutorialTarget(R.id.iv_talk, activity, R.string.IDS_HELP_LIVE_IMAGE_TALK_TEXT, 0, 30, 14),
                            new TutorialTarget(R.id.iv_ptz, activity, R.string.IDS_HELP_LIVE_IMAGE_PTZ_TEXT, 0, 60, 14),
                            new TutorialTarget(R.id.iv_stream, activity, R.string.IDS_HELP_LIVE_IMAGE_STREAM_TEXT, 0, 30, 14),
                            new TutorialTarget(R.id.iv_alarm_type, activity, R.string.IDS_HELP_LIVE_IMAGE_ALARM_TEXT, 0, 70, 14),
                            new TutorialTarget(R.id.iv_sound, activity, R.string.IDS_HELP_LIVE_IMAGE_SOUND_TEXT, 0, 40, 13),
                            new TutorialTarget(R.id.iv_playback, activity, R.string.IDS_HELP_LIVE_IMAGE_PLAYBACK_TEXT, 0, 80, 14)
                    ).build();
        }
    }

    /**
     * Eleven targets, built regardless of orientation, ending with the two eventsel mode icons.
     */
    public static void showPlaybackTutorial(BaseActivity activity) {
        // Storing the view in activity.tutorial lets TutorialView's touch handler find and dismiss
        // it later.
        activity.tutorial = new TutorialView.Builder(activity)
                .addTargets(new TutorialTarget(R.id.left_back_image, activity, R.string.IDS_HELP_PLAYBACK_IMAGE_BACK_LIVE_TEXT, 4, 40, 14),
                        new TutorialTarget(R.id.iv_capture, activity, R.string.IDS_HELP_PLAYBACK_IMAGE_CAPTURE_TEXT, 0, 35, 13),
                        new TutorialTarget(R.id.iv_record, activity, R.string.IDS_HELP_PLAYBACK_IMAGE_RECORD_TEXT, 0, 70, 13),
                        new TutorialTarget(R.id.iv_slow, activity, R.string.IDS_HELP_PLAYBACK_IMAGE_SLOW_TEXT, 0, 30, 14),
                        new TutorialTarget(R.id.iv_play, activity, R.string.IDS_HELP_PLAYBACK_IMAGE_PLAY_PAUSE_TEXT, 0, 50, 14),
                        new TutorialTarget(R.id.iv_fast, activity, R.string.IDS_HELP_PLAYBACK_IMAGE_FAST_TEXT, 0, 25, 14),
                        new TutorialTarget(R.id.iv_audio, activity, R.string.IDS_HELP_PLAYBACK_IMAGE_SOUND_TEXT, 0, 80, 14),
                        new TutorialTarget(R.id.remoteplay_notifications, activity, R.string.IDS_HELP_PLAYBACK_IMAGE_ALARM_TYPE_TEXT, 6, 10, 14),
                        new TutorialTarget(R.id.remoteplay_timebar, activity, R.string.IDS_HELP_PLAYBACK_IMAGE_TIME_BAR_TEXT, 9, 60, 14),
                        new TutorialTarget(R.id.eventsel_iv_list, activity, R.string.IDS_HELP_PLAYBACK_IMAGE_LIST_MODE_TEXT, 5, 40, 13),
                        new TutorialTarget(R.id.eventsel_iv_slid, activity, R.string.IDS_HELP_PLAYBACK_IMAGE_GRID_MODE_TEXT, 1, 80, 14)
                ).build();
    }

    /**
     * Differs from showPlaybackTutorial in using remoteplay_back for the back target, in dropping
     * the two eventsel targets (nine instead of eleven) and in a few integers, such as
     * remoteplay_timebar taking 10 here against 9 there.
     */
    public static void showRemotePlaybackTutorial(BaseActivity activity) {
        // The builder inserts at the child count it read in its constructor, so this overlay sits
        // above every view present in the content root at that moment.
        activity.tutorial = new TutorialView.Builder(activity)
                .addTargets(new TutorialTarget(R.id.remoteplay_back, activity, R.string.IDS_HELP_PLAYBACK_IMAGE_BACK_LIVE_TEXT, 4, 40, 14),
                        new TutorialTarget(R.id.iv_capture, activity, R.string.IDS_HELP_PLAYBACK_IMAGE_CAPTURE_TEXT, 0, 40, 13),
                        new TutorialTarget(R.id.iv_record, activity, R.string.IDS_HELP_PLAYBACK_IMAGE_RECORD_TEXT, 0, 70, 13),
                        new TutorialTarget(R.id.iv_slow, activity, R.string.IDS_HELP_PLAYBACK_IMAGE_SLOW_TEXT, 0, 35, 14),
                        new TutorialTarget(R.id.iv_play, activity, R.string.IDS_HELP_PLAYBACK_IMAGE_PLAY_PAUSE_TEXT, 0, 50, 14),
                        new TutorialTarget(R.id.iv_fast, activity, R.string.IDS_HELP_PLAYBACK_IMAGE_FAST_TEXT, 0, 30, 14),
                        new TutorialTarget(R.id.iv_audio, activity, R.string.IDS_HELP_PLAYBACK_IMAGE_SOUND_TEXT, 0, 75, 14),
                        new TutorialTarget(R.id.remoteplay_notifications, activity, R.string.IDS_HELP_PLAYBACK_IMAGE_ALARM_TYPE_TEXT, 7, 10, 13),
                        new TutorialTarget(R.id.remoteplay_timebar, activity, R.string.IDS_HELP_PLAYBACK_IMAGE_TIME_BAR_TEXT, 10, 60, 14)
                ).build();
    }

}
