/*
 * Picks the data-binding class for an inflated layout of this app module and maps root-view tags
 * back to layout ids. getDataBinder first turns a layout resource id into an index from 1 to 62
 * through layoutIndexes. The root view's tag string then selects one binding class among that
 * layout's resource variants, such as a landscape or large-screen file. getLayoutId runs the
 * reverse path, turning a tag into a layout id through the sKeys table in InnerLayoutIdLookup.
 * collectDependencies returns the mappers of two library modules. Both tables are filled once in
 * static blocks, and they must stay in step with the switch: an index or tag present in only one
 * of them makes a lookup return null or 0, or throw.
 */
package com.dallatia.smartcam;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dallatia.smartcam.binding.FragmentFileListBinding;
import com.dallatia.smartcam.binding.VideoFileItemBindingImpl;
import com.dallatia.smartcam.binding.FileListItemBindingImpl;
import com.dallatia.smartcam.binding.AboutBindingImpl;
import com.dallatia.smartcam.binding.WifiInfoBindingImpl;
import com.dallatia.smartcam.binding.HelpBindingImpl;
import com.dallatia.smartcam.binding.LocalBindingImpl;
import com.dallatia.smartcam.binding.LayoutHomeItemDeviceBinding;
import com.dallatia.smartcam.binding.LiveViewBinding;
import com.dallatia.smartcam.binding.LiveBindingImpl;
import com.dallatia.smartcam.binding.AlarmItemBindingImpl;
import com.dallatia.smartcam.binding.AlarmListBindingImpl;
import com.dallatia.smartcam.binding.SirenPanelBinding;
import com.dallatia.smartcam.binding.LivePtzBindingImpl;
import com.dallatia.smartcam.binding.AboutBinding2;
import com.dallatia.smartcam.binding.RecordBinding;
import com.dallatia.smartcam.binding.LiveBinding;
import com.dallatia.smartcam.binding.LiveControlBinding;
import com.dallatia.smartcam.binding.LiveToolBinding;
import com.dallatia.smartcam.binding.LiveToolLandBinding;
import com.dallatia.smartcam.binding.LiveVideoViewerBinding;
import com.dallatia.smartcam.binding.LocalRecycleItemBinding;
import com.dallatia.smartcam.binding.LocalRecycleItemConfigBinding;
import com.dallatia.smartcam.binding.LocalSettingSwitchBinding;
import com.dallatia.smartcam.binding.ItemCountBinding;
import com.dallatia.smartcam.binding.LiveControlBinding2;
import com.dallatia.smartcam.binding.RecordPlayBinding;
import com.dallatia.smartcam.binding.RecordPlayActivityLandBinding;
import com.dallatia.smartcam.binding.RecordPlayVideoViewerBinding;
import com.dallatia.smartcam.binding.AboutBinding3;
import com.dallatia.smartcam.binding.PlaybackControlsBinding;
import com.dallatia.smartcam.binding.PlaybackControlsBinding2;
import com.dallatia.smartcam.binding.RemotePlaybackWidgetBinding;
import com.dallatia.smartcam.binding.SetupEmailBindingImpl;
import com.dallatia.smartcam.binding.EventSettingFragmentBinding;
import com.dallatia.smartcam.binding.GeneralSettingBindingImpl;
import com.dallatia.smartcam.binding.LiveVideoSettingBindingImpl;
import com.dallatia.smartcam.binding.LiveVideoSettingBindingImpl2;
import com.dallatia.smartcam.binding.NotificationSettingBindingImpl;
import com.dallatia.smartcam.binding.RecordSettingBindingImpl;
import com.dallatia.smartcam.binding.WifiManagerBindingImpl;
import com.dallatia.smartcam.binding.DateItemBindingImpl;
import com.dallatia.smartcam.binding.EventItemBindingImpl;
import com.dallatia.smartcam.binding.EventChannelItemBinding2;
import com.dallatia.smartcam.binding.RemoteSettingItemBinding;
import com.dallatia.smartcam.binding.SnapShotDisPlayBindingImpl;
import com.dallatia.smartcam.binding.StreamDialogBinding2;
import com.dallatia.smartcam.binding.PrivacyPageBindingImpl;
import com.dallatia.smartcam.binding.AboutShareBinding;
import com.dallatia.smartcam.binding.AboutUserPlanBinding;
import com.dallatia.smartcam.binding.DialogContentBinding;
import com.dallatia.smartcam.binding.CardRecyclerBinding;
import com.dallatia.smartcam.binding.EventPlayControlsBinding;
import com.dallatia.smartcam.binding.EventPlayToolbarBinding;
import com.dallatia.smartcam.binding.RemoteEventItemBinding;
import com.dallatia.smartcam.binding.RemoteEventItemAltBinding;
import com.dallatia.smartcam.binding.RemoteEventItemBindingImpl;
import com.dallatia.smartcam.ui.event.EventPlayBindingImpl;
import com.dallatia.smartcam.ui.event.EventPlayLandBindingImpl;
import com.dallatia.smartcam.ui.remoteplayback.RemotePlayExtendedBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The class extends the data binding library's DataBinderMapper, so the runtime reaches the
 * layouts of this module through these overrides, and the library mappers returned by
 * collectDependencies stand beside it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  // Maps layout resource ids to the local indexes used by the switch in getDataBinder.
  private static final SparseIntArray layoutIndexes = new SparseIntArray(62);

  static {
    // Indexes start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
    // treats 0 as a layout that is not in this table. The capacity of 62 matches the entry count,
    // so the array does not grow while this block runs.
    layoutIndexes.put(com.dallatia.smartcam.R.layout.about_top_header, 1);
    // Each index here must equal a case label in getDataBinder. For example, activity_eventdetails
    // is 2, and case 2 is the only branch that builds a binding for it.
    layoutIndexes.put(com.dallatia.smartcam.R.layout.activity_eventdetails, 2);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.activity_eventplay, 3);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.activity_log_manager, 4);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.activity_main, 5);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.activity_privacy, 6);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.activity_share, 7);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.activity_user_plan, 8);
    // The entries follow the alphabetical order of the layout names. Inserting a layout in the
    // middle would mean renumbering the entries after it and their case labels together.
    layoutIndexes.put(com.dallatia.smartcam.R.layout.dialog_calendar, 9);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.dialog_eventtype, 10);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.dialog_setting_menu_item, 11);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.dialog_videosetting, 12);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.eventplay_include_functionbar, 13);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.eventplay_view_videoviewer, 14);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.eventsel_rv_item_event, 15);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.eventsel_rv_pager_item_event, 16);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.eventsel_view, 17);
    // filelist_fragment is index 18. With the tag "layout/filelist_fragment_0", case 18 returns a
    // FragmentFileListBinding.
    layoutIndexes.put(com.dallatia.smartcam.R.layout.filelist_fragment, 18);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.filelist_grid_item, 19);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.filelist_item, 20);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.fragment_about, 21);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.fragment_add_card_setup_wifi, 22);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.fragment_event, 23);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.fragment_help, 24);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.fragment_local, 25);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.layout_home_item_device, 26);
    // live_activity is index 27, one of the layouts with two variant files. Case 27 returns a
    // different binding for the landscape tag than for the default tag.
    layoutIndexes.put(com.dallatia.smartcam.R.layout.live_activity, 27);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.live_alarm_item, 28);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.live_alarm_list_view, 29);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.live_alarm_view, 30);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.live_ptz_view, 31);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.live_talk_view, 32);
    // live_tool (33) and live_tool_bar (34) are separate resource ids with separate indexes, even
    // though one name starts with the other. Lookup is by id, so names are never matched by
    // prefix.
    layoutIndexes.put(com.dallatia.smartcam.R.layout.live_tool, 33);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.live_tool_bar, 34);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.live_video_viewer, 35);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.local_recycle_item, 36);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.local_recycle_item_config, 37);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.local_recycle_item_type2, 38);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.menu_item, 39);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.playback_rv_item_eventtype, 40);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.ptz_arrow_layout, 41);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.record_play_activity, 42);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.record_play_videoviewer, 43);
    // Index 44 is remoteplay_activity. Its case accepts both a default tag and a landscape tag.
    layoutIndexes.put(com.dallatia.smartcam.R.layout.remoteplay_activity, 44);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.remoteplay_include_functionbar, 45);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.remoteplay_view_videoviewer, 46);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.remotesetting_email_setup_activity, 47);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.remotesetting_event_activity, 48);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.remotesetting_general_activity, 49);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.remotesetting_livevideo_activity, 50);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.remotesetting_livevideo_include_bottombar, 51);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.remotesetting_notification_activity, 52);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.remotesetting_rec_activity, 53);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.remotesetting_view_videoviewer, 54);
    // The remotesetting_* layouts take the contiguous indexes 47 to 55 only because of the
    // alphabetical ordering. No code relies on them being grouped.
    layoutIndexes.put(com.dallatia.smartcam.R.layout.remotesetting_wifi_activity, 55);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.rv_item_date, 56);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.rv_item_event, 57);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.rv_item_event_device, 58);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.rv_item_smart_home, 59);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.snapshot_display_activity, 60);
    layoutIndexes.put(com.dallatia.smartcam.R.layout.stream_type, 61);
    // This is the last index. Adding a layout means putting index 63 here, adding a case 63 in
    // getDataBinder and adding its tag keys to sKeys. The table would grow past its initial
    // capacity, which SparseIntArray handles.
    layoutIndexes.put(com.dallatia.smartcam.R.layout.videosetting_rv_item, 62);
  }

  /**
   * The method returns null for a layout id this table does not know, throws RuntimeException when
   * the root view has no tag, and throws IllegalArgumentException when the tag matches none of the
   * layout's variants. Example: layoutId R.layout.live_tool with tag "layout-land/live_tool_0"
   * gives index 33 and returns a LiveToolLandBinding.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // A layout id from another module, or any unknown id, reads as 0 here because
    // SparseIntArray.get without a default returns 0.
    int localizedLayoutId = layoutIndexes.get(layoutId);
    // Only positive indexes are handled. An unknown id skips the tag checks entirely and falls
    // through to the final return null.
    if(localizedLayoutId > 0) {
      // The tag is read from the root view passed in. Each comparison puts the string literal on
      // the left of equals, so a tag that is not a String never matches and ends in that case's
      // throw, with its toString in the message.
      final Object tag = view.getTag();
      // A null tag is rejected before the switch, so every case can assume a tag is present. For a
      // known layout id, a missing tag is an error, while an unknown id only yields null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case tests exact tag strings. The part before the slash matches the resource folder
      // the file came from (layout, layout-land or layout-large), so one layout id can produce
      // different binding classes per configuration. Because the strings within a case are
      // distinct, the order of the tests does not change the result.
      switch(localizedLayoutId) {
        case 1: {
          // This branch is for the large-screen file and gives AboutBinding3, while the
          // default-folder file gives AboutBinding2. Both tags come from the same layout id and
          // index 1.
          if ("layout-large/about_top_header_0".equals(tag)) {
            return new AboutBinding3(bindingComponent, view);
          }
          if ("layout/about_top_header_0".equals(tag)) {
            return new AboutBinding2(bindingComponent, view);
          }
          // Any other tag, such as "layout-land/about_top_header_0", is refused even though the
          // layout name matches, because only the two listed folders are accepted.
          throw new IllegalArgumentException("The tag for about_top_header is invalid. Received: " + tag);
        }
        case 2: {
          // This is a single-variant layout, so only the default-folder tag is accepted. A
          // landscape file for it would throw until a branch is added here and its key is added to
          // sKeys.
          if ("layout/activity_eventdetails_0".equals(tag)) {
            return new com.dallatia.smartcam.ui.event.EventDetailsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_eventdetails is invalid. Received: " + tag);
        }
        case 3: {
          // The default folder gives EventPlayBindingImpl and layout-land gives
          // EventPlayLandBindingImpl. Both classes come from the ui.event package.
          if ("layout/activity_eventplay_0".equals(tag)) {
            return new EventPlayBindingImpl(bindingComponent, view);
          }
          if ("layout-land/activity_eventplay_0".equals(tag)) {
            return new EventPlayLandBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_eventplay is invalid. Received: " + tag);
        }
        case 4: {
          if ("layout/activity_log_manager_0".equals(tag)) {
            // activity_log_manager builds a class from the binding package, written with its
            // package name in place of an import.
            return new com.dallatia.smartcam.binding.AboutLogManagerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_log_manager is invalid. Received: " + tag);
        }
        case 5: {
          if ("layout/activity_main_0".equals(tag)) {
            // For activity_main, the only accepted tag is the default-folder one. It yields the
            // NavDrawerBinding class.
            return new com.dallatia.smartcam.binding.NavDrawerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case 6: {
          if ("layout/activity_privacy_0".equals(tag)) {
            return new PrivacyPageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_privacy is invalid. Received: " + tag);
        }
        case 7: {
          if ("layout/activity_share_0".equals(tag)) {
            return new AboutShareBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_share is invalid. Received: " + tag);
        }
        case 8: {
          if ("layout/activity_user_plan_0".equals(tag)) {
            return new AboutUserPlanBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_plan is invalid. Received: " + tag);
        }
        case 9: {
          if ("layout/dialog_calendar_0".equals(tag)) {
            // The calendar dialog layout's binding lives under widget.dialog.calendar. A tag from
            // another folder reaches the throw below.
            return new com.dallatia.smartcam.widget.dialog.calendar.CalendarBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_calendar is invalid. Received: " + tag);
        }
        case 10: {
          if ("layout/dialog_eventtype_0".equals(tag)) {
            return new com.dallatia.smartcam.widget.dialog.ImageTextRecyclerDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_eventtype is invalid. Received: " + tag);
        }
        case 11: {
          if ("layout/dialog_setting_menu_item_0".equals(tag)) {
            // dialog_setting_menu_item yields DialogContentBinding. The class name differs from
            // the layout name, so searching by layout name will not find it.
            return new DialogContentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_setting_menu_item is invalid. Received: " + tag);
        }
        case 12: {
          if ("layout/dialog_videosetting_0".equals(tag)) {
            return new CardRecyclerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_videosetting is invalid. Received: " + tag);
        }
        case 13: {
          // For this function bar, the default file gives EventPlayControlsBinding and the
          // landscape file gives EventPlayToolbarBinding. Callers holding the result need to check
          // which one they received before using members specific to either class.
          if ("layout/eventplay_include_functionbar_0".equals(tag)) {
            return new EventPlayControlsBinding(bindingComponent, view);
          }
          if ("layout-land/eventplay_include_functionbar_0".equals(tag)) {
            return new EventPlayToolbarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for eventplay_include_functionbar is invalid. Received: " + tag);
        }
        case 14: {
          if ("layout/eventplay_view_videoviewer_0".equals(tag)) {
            return new com.dallatia.smartcam.ui.event.video.VideoViewerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for eventplay_view_videoviewer is invalid. Received: " + tag);
        }
        case 15: {
          // The landscape tag is tested first and yields RemoteEventItemAltBinding, while the
          // default tag yields RemoteEventItemBinding. Both keys appear in sKeys in the same
          // order.
          if ("layout-land/eventsel_rv_item_event_0".equals(tag)) {
            return new RemoteEventItemAltBinding(bindingComponent, view);
          }
          if ("layout/eventsel_rv_item_event_0".equals(tag)) {
            return new RemoteEventItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for eventsel_rv_item_event is invalid. Received: " + tag);
        }
        case 16: {
          if ("layout/eventsel_rv_pager_item_event_0".equals(tag)) {
            // The pager item layout has its own index, 16, and its own class,
            // RemoteEventItemBindingImpl, separate from the list item in case 15.
            return new RemoteEventItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for eventsel_rv_pager_item_event is invalid. Received: " + tag);
        }
        case 17: {
          if ("layout/eventsel_view_0".equals(tag)) {
            // eventsel_view gives EventSelPanelBinding by default and EventSelWithCloseBinding in
            // landscape. Both classes come from the ui.remoteplayback package.
            return new com.dallatia.smartcam.ui.remoteplayback.EventSelPanelBinding(bindingComponent, view);
          }
          if ("layout-land/eventsel_view_0".equals(tag)) {
            return new com.dallatia.smartcam.ui.remoteplayback.EventSelWithCloseBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for eventsel_view is invalid. Received: " + tag);
        }
        case 18: {
          if ("layout/filelist_fragment_0".equals(tag)) {
            return new FragmentFileListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for filelist_fragment is invalid. Received: " + tag);
        }
        case 19: {
          if ("layout/filelist_grid_item_0".equals(tag)) {
            // The grid item and the list item of the file list are separate layouts. Index 19
            // gives VideoFileItemBindingImpl and index 20 gives FileListItemBindingImpl.
            return new VideoFileItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for filelist_grid_item is invalid. Received: " + tag);
        }
        case 20: {
          if ("layout/filelist_item_0".equals(tag)) {
            return new FileListItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for filelist_item is invalid. Received: " + tag);
        }
        case 21: {
          if ("layout/fragment_about_0".equals(tag)) {
            return new AboutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
        }
        case 22: {
          if ("layout/fragment_add_card_setup_wifi_0".equals(tag)) {
            // fragment_add_card_setup_wifi accepts only its default-folder tag. The result is a
            // WifiInfoBindingImpl.
            return new WifiInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_card_setup_wifi is invalid. Received: " + tag);
        }
        case 23: {
          if ("layout/fragment_event_0".equals(tag)) {
            // fragment_event yields EventViewBindingImpl from the ui.event package. Any other tag
            // throws with the received value in the message.
            return new com.dallatia.smartcam.ui.event.EventViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_event is invalid. Received: " + tag);
        }
        case 24: {
          if ("layout/fragment_help_0".equals(tag)) {
            return new HelpBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_help is invalid. Received: " + tag);
        }
        case 25: {
          if ("layout/fragment_local_0".equals(tag)) {
            return new LocalBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_local is invalid. Received: " + tag);
        }
        case 26: {
          if ("layout/layout_home_item_device_0".equals(tag)) {
            return new LayoutHomeItemDeviceBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_item_device is invalid. Received: " + tag);
        }
        case 27: {
          // For live_activity, the landscape tag gives LiveBindingImpl and the default tag gives
          // LiveViewBinding. The landscape branch comes first, but the result would be the same in
          // either order.
          if ("layout-land/live_activity_0".equals(tag)) {
            return new LiveBindingImpl(bindingComponent, view);
          }
          if ("layout/live_activity_0".equals(tag)) {
            return new LiveViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for live_activity is invalid. Received: " + tag);
        }
        case 28: {
          if ("layout/live_alarm_item_0".equals(tag)) {
            return new AlarmItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for live_alarm_item is invalid. Received: " + tag);
        }
        case 29: {
          if ("layout/live_alarm_list_view_0".equals(tag)) {
            return new AlarmListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for live_alarm_list_view is invalid. Received: " + tag);
        }
        case 30: {
          if ("layout/live_alarm_view_0".equals(tag)) {
            // live_alarm_view yields SirenPanelBinding. The names do not match, so this case is
            // the place to look when tracing which class a live_alarm_view root gets.
            return new SirenPanelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for live_alarm_view is invalid. Received: " + tag);
        }
        case 31: {
          if ("layout/live_ptz_view_0".equals(tag)) {
            return new LivePtzBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for live_ptz_view is invalid. Received: " + tag);
        }
        case 32: {
          if ("layout/live_talk_view_0".equals(tag)) {
            // live_talk_view yields RecordBinding. Only the default-folder tag is accepted.
            return new RecordBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for live_talk_view is invalid. Received: " + tag);
        }
        case 33: {
          if ("layout-land/live_tool_0".equals(tag)) {
            // live_tool has a landscape variant giving LiveToolLandBinding and a default giving
            // LiveToolBinding. Example: tag "layout/live_tool_0" skips the first branch and
            // returns a LiveToolBinding.
            return new LiveToolLandBinding(bindingComponent, view);
          }
          if ("layout/live_tool_0".equals(tag)) {
            return new LiveToolBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for live_tool is invalid. Received: " + tag);
        }
        case 34: {
          if ("layout-land/live_tool_bar_0".equals(tag)) {
            // For live_tool_bar, landscape gives LiveControlBinding and the default folder gives
            // LiveBinding.
            return new LiveControlBinding(bindingComponent, view);
          }
          if ("layout/live_tool_bar_0".equals(tag)) {
            return new LiveBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for live_tool_bar is invalid. Received: " + tag);
        }
        case 35: {
          if ("layout/live_video_viewer_0".equals(tag)) {
            return new LiveVideoViewerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for live_video_viewer is invalid. Received: " + tag);
        }
        case 36: {
          if ("layout/local_recycle_item_0".equals(tag)) {
            return new LocalRecycleItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for local_recycle_item is invalid. Received: " + tag);
        }
        case 37: {
          if ("layout/local_recycle_item_config_0".equals(tag)) {
            return new LocalRecycleItemConfigBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for local_recycle_item_config is invalid. Received: " + tag);
        }
        case 38: {
          if ("layout/local_recycle_item_type2_0".equals(tag)) {
            // local_recycle_item_type2 yields LocalSettingSwitchBinding. It is the third of the
            // local_recycle_item layouts, which have indexes 36, 37 and 38.
            return new LocalSettingSwitchBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for local_recycle_item_type2 is invalid. Received: " + tag);
        }
        case 39: {
          if ("layout/menu_item_0".equals(tag)) {
            return new ItemCountBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for menu_item is invalid. Received: " + tag);
        }
        case 40: {
          if ("layout/playback_rv_item_eventtype_0".equals(tag)) {
            // The playback event-type row yields ImageTextDialogBinding from widget.dialog. Index
            // 10, for dialog_eventtype, yields the related ImageTextRecyclerDialogBinding.
            return new com.dallatia.smartcam.widget.dialog.ImageTextDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for playback_rv_item_eventtype is invalid. Received: " + tag);
        }
        case 41: {
          if ("layout/ptz_arrow_layout_0".equals(tag)) {
            // ptz_arrow_layout yields LiveControlBinding2, while live_ptz_view at index 31 yields
            // LivePtzBindingImpl.
            return new LiveControlBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ptz_arrow_layout is invalid. Received: " + tag);
        }
        case 42: {
          if ("layout/record_play_activity_0".equals(tag)) {
            // record_play_activity gives RecordPlayBinding by default and
            // RecordPlayActivityLandBinding for the landscape tag.
            return new RecordPlayBinding(bindingComponent, view);
          }
          if ("layout-land/record_play_activity_0".equals(tag)) {
            return new RecordPlayActivityLandBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for record_play_activity is invalid. Received: " + tag);
        }
        case 43: {
          if ("layout/record_play_videoviewer_0".equals(tag)) {
            return new RecordPlayVideoViewerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for record_play_videoviewer is invalid. Received: " + tag);
        }
        // Variant pair: the default file gives RemotePlayLayoutBinding, the landscape file gives
        // RemotePlayExtendedBinding.
        case 44: {
          // These two tag strings must match the two sKeys entries for remoteplay_activity
          // character for character, or getLayoutId and this case will disagree.
          if ("layout/remoteplay_activity_0".equals(tag)) {
            return new com.dallatia.smartcam.ui.remoteplayback.RemotePlayLayoutBinding(bindingComponent, view);
          }
          if ("layout-land/remoteplay_activity_0".equals(tag)) {
            return new RemotePlayExtendedBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for remoteplay_activity is invalid. Received: " + tag);
        }
        case 45: {
          if ("layout/remoteplay_include_functionbar_0".equals(tag)) {
            // The playback function bar, like the event-play one in case 13, splits into
            // PlaybackControlsBinding and PlaybackControlsBinding2 by folder.
            return new PlaybackControlsBinding(bindingComponent, view);
          }
          if ("layout-land/remoteplay_include_functionbar_0".equals(tag)) {
            return new PlaybackControlsBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for remoteplay_include_functionbar is invalid. Received: " + tag);
        }
        case 46: {
          if ("layout/remoteplay_view_videoviewer_0".equals(tag)) {
            return new RemotePlaybackWidgetBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for remoteplay_view_videoviewer is invalid. Received: " + tag);
        }
        case 47: {
          if ("layout/remotesetting_email_setup_activity_0".equals(tag)) {
            // From here to case 55, each remotesetting_* layout has one accepted tag and one
            // binding class.
            return new SetupEmailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for remotesetting_email_setup_activity is invalid. Received: " + tag);
        }
        case 48: {
          if ("layout/remotesetting_event_activity_0".equals(tag)) {
            return new EventSettingFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for remotesetting_event_activity is invalid. Received: " + tag);
        }
        case 49: {
          if ("layout/remotesetting_general_activity_0".equals(tag)) {
            return new GeneralSettingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for remotesetting_general_activity is invalid. Received: " + tag);
        }
        case 50: {
          if ("layout/remotesetting_livevideo_activity_0".equals(tag)) {
            return new LiveVideoSettingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for remotesetting_livevideo_activity is invalid. Received: " + tag);
        }
        case 51: {
          if ("layout/remotesetting_livevideo_include_bottombar_0".equals(tag)) {
            // The bottom bar included in the live-video settings screen has its own index, 51. It
            // yields LiveVideoSettingBindingImpl2, separate from the screen's own binding in case
            // 50.
            return new LiveVideoSettingBindingImpl2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for remotesetting_livevideo_include_bottombar is invalid. Received: " + tag);
        }
        case 52: {
          if ("layout/remotesetting_notification_activity_0".equals(tag)) {
            return new NotificationSettingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for remotesetting_notification_activity is invalid. Received: " + tag);
        }
        case 53: {
          if ("layout/remotesetting_rec_activity_0".equals(tag)) {
            return new RecordSettingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for remotesetting_rec_activity is invalid. Received: " + tag);
        }
        case 54: {
          if ("layout/remotesetting_view_videoviewer_0".equals(tag)) {
            // The video viewer of the remote-setting screens comes from the ui.remotesetting.video
            // package, unlike the viewers of cases 14, 35, 43 and 46.
            return new com.dallatia.smartcam.ui.remotesetting.video.RemoteSettingVideoViewerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for remotesetting_view_videoviewer is invalid. Received: " + tag);
        }
        case 55: {
          if ("layout/remotesetting_wifi_activity_0".equals(tag)) {
            return new WifiManagerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for remotesetting_wifi_activity is invalid. Received: " + tag);
        }
        case 56: {
          if ("layout/rv_item_date_0".equals(tag)) {
            return new DateItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_date is invalid. Received: " + tag);
        }
        case 57: {
          if ("layout/rv_item_event_0".equals(tag)) {
            return new EventItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_event is invalid. Received: " + tag);
        }
        case 58: {
          if ("layout/rv_item_event_device_0".equals(tag)) {
            // rv_item_event_device yields EventChannelItemBinding2, while rv_item_event in case 57
            // yields EventItemBindingImpl.
            return new EventChannelItemBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_event_device is invalid. Received: " + tag);
        }
        case 59: {
          if ("layout/rv_item_smart_home_0".equals(tag)) {
            return new RemoteSettingItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_smart_home is invalid. Received: " + tag);
        }
        case 60: {
          if ("layout/snapshot_display_activity_0".equals(tag)) {
            return new SnapShotDisPlayBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for snapshot_display_activity is invalid. Received: " + tag);
        }
        case 61: {
          if ("layout/stream_type_0".equals(tag)) {
            // stream_type yields StreamDialogBinding2. Only the default-folder tag is accepted.
            return new StreamDialogBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for stream_type is invalid. Received: " + tag);
        }
        case 62: {
          if ("layout/videosetting_rv_item_0".equals(tag)) {
            // The final case, videosetting_rv_item, yields CircleAdjustDialogBinding. Like every
            // case above, it ends in a throw, so a matched index never falls out of the switch.
            return new com.dallatia.smartcam.widget.dialog.CircleAdjustDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for videosetting_rv_item is invalid. Received: " + tag);
        }
      }
    }
    // This line is reached only for layout ids missing from layoutIndexes. A known index either
    // returns a binding or throws inside its case, and no index outside 1 to 62 is ever stored.
    return null;
  }

  /**
   * This overload takes several root views. It returns null for a null or empty array. For a known
   * layout id, it checks that the first view carries a tag and throws when it does not. Every path
   * that does not throw returns null.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // The guard ensures views[0] below is never read from an empty or null array.
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIndexes.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined. The other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * This method is the reverse of the switch: it returns the layout resource id for a root-view
   * tag, or 0 when the tag is null or unknown. Example: "layout-land/live_tool_0" and
   * "layout/live_tool_0" both return R.layout.live_tool.
   */
  @Override
  public final int getLayoutId(String tag) {
    // The null check returns 0 before the map is touched. The result is the same value an unknown
    // tag produces.
    if (tag == null) {
      return 0;
    }
    // The first access to sKeys initializes the nested class and runs its static block. The tag
    // table is therefore built on first use, not when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key gives a null Integer, which would throw NullPointerException if unboxed.
    // Mapping it to 0 keeps unknown tags consistent with the 0 that layoutIndexes uses for
    // absence.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Each call builds a new list holding new mapper instances. The capacity of 2 matches the two
   * entries added.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The first entry is the mapper from the data binding library's baseAdapters package.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Mapper for the com.dallatia.rsuisdk module, which covers layouts whose ids are not in this
    // class's table.
    result.add(new com.dallatia.rsuisdk.DataBinderMapperImpl());
    // The caller gets a fresh, mutable ArrayList. Changes to it do not affect later calls.
    return result;
  }

  /**
   * InnerLayoutIdLookup is the static holder of the tag table for getLayoutId. Its 73 keys are the
   * 62 layouts plus 11 second-variant tags, for cases 1, 3, 13, 15, 17, 27, 33, 34, 42, 44 and 45.
   */
  static final class InnerLayoutIdLookup {
    /**
     * At HashMap's default load factor of 0.75, a capacity of 73 rounds up to 128 buckets with a
     * resize threshold of 96, so all 73 entries fit without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(73);

    static {
      // Every variant tag of a layout maps to the same resource id. Each key string must equal,
      // exactly, a tag tested in the matching case of getDataBinder.
      sKeys.put("layout-large/about_top_header_0", com.dallatia.smartcam.R.layout.about_top_header);
      sKeys.put("layout/about_top_header_0", com.dallatia.smartcam.R.layout.about_top_header);
      sKeys.put("layout/activity_eventdetails_0", com.dallatia.smartcam.R.layout.activity_eventdetails);
      sKeys.put("layout/activity_eventplay_0", com.dallatia.smartcam.R.layout.activity_eventplay);
      // The landscape key for activity_eventplay shares its id with the default key above it.
      // getDataBinder then tells the two apart by the tag itself.
      sKeys.put("layout-land/activity_eventplay_0", com.dallatia.smartcam.R.layout.activity_eventplay);
      sKeys.put("layout/activity_log_manager_0", com.dallatia.smartcam.R.layout.activity_log_manager);
      sKeys.put("layout/activity_main_0", com.dallatia.smartcam.R.layout.activity_main);
      sKeys.put("layout/activity_privacy_0", com.dallatia.smartcam.R.layout.activity_privacy);
      sKeys.put("layout/activity_share_0", com.dallatia.smartcam.R.layout.activity_share);
      sKeys.put("layout/activity_user_plan_0", com.dallatia.smartcam.R.layout.activity_user_plan);
      sKeys.put("layout/dialog_calendar_0", com.dallatia.smartcam.R.layout.dialog_calendar);
      sKeys.put("layout/dialog_eventtype_0", com.dallatia.smartcam.R.layout.dialog_eventtype);
      sKeys.put("layout/dialog_setting_menu_item_0", com.dallatia.smartcam.R.layout.dialog_setting_menu_item);
      sKeys.put("layout/dialog_videosetting_0", com.dallatia.smartcam.R.layout.dialog_videosetting);
      sKeys.put("layout/eventplay_include_functionbar_0", com.dallatia.smartcam.R.layout.eventplay_include_functionbar);
      sKeys.put("layout-land/eventplay_include_functionbar_0", com.dallatia.smartcam.R.layout.eventplay_include_functionbar);
      sKeys.put("layout/eventplay_view_videoviewer_0", com.dallatia.smartcam.R.layout.eventplay_view_videoviewer);
      sKeys.put("layout-land/eventsel_rv_item_event_0", com.dallatia.smartcam.R.layout.eventsel_rv_item_event);
      sKeys.put("layout/eventsel_rv_item_event_0", com.dallatia.smartcam.R.layout.eventsel_rv_item_event);
      sKeys.put("layout/eventsel_rv_pager_item_event_0", com.dallatia.smartcam.R.layout.eventsel_rv_pager_item_event);
      sKeys.put("layout/eventsel_view_0", com.dallatia.smartcam.R.layout.eventsel_view);
      sKeys.put("layout-land/eventsel_view_0", com.dallatia.smartcam.R.layout.eventsel_view);
      sKeys.put("layout/filelist_fragment_0", com.dallatia.smartcam.R.layout.filelist_fragment);
      sKeys.put("layout/filelist_grid_item_0", com.dallatia.smartcam.R.layout.filelist_grid_item);
      sKeys.put("layout/filelist_item_0", com.dallatia.smartcam.R.layout.filelist_item);
      sKeys.put("layout/fragment_about_0", com.dallatia.smartcam.R.layout.fragment_about);
      sKeys.put("layout/fragment_add_card_setup_wifi_0", com.dallatia.smartcam.R.layout.fragment_add_card_setup_wifi);
      sKeys.put("layout/fragment_event_0", com.dallatia.smartcam.R.layout.fragment_event);
      sKeys.put("layout/fragment_help_0", com.dallatia.smartcam.R.layout.fragment_help);
      sKeys.put("layout/fragment_local_0", com.dallatia.smartcam.R.layout.fragment_local);
      sKeys.put("layout/layout_home_item_device_0", com.dallatia.smartcam.R.layout.layout_home_item_device);
      // For live_activity, the landscape key is listed before the default key, mirroring case 27.
      // With HashMap, insertion order has no effect on lookups.
      sKeys.put("layout-land/live_activity_0", com.dallatia.smartcam.R.layout.live_activity);
      sKeys.put("layout/live_activity_0", com.dallatia.smartcam.R.layout.live_activity);
      sKeys.put("layout/live_alarm_item_0", com.dallatia.smartcam.R.layout.live_alarm_item);
      sKeys.put("layout/live_alarm_list_view_0", com.dallatia.smartcam.R.layout.live_alarm_list_view);
      sKeys.put("layout/live_alarm_view_0", com.dallatia.smartcam.R.layout.live_alarm_view);
      sKeys.put("layout/live_ptz_view_0", com.dallatia.smartcam.R.layout.live_ptz_view);
      sKeys.put("layout/live_talk_view_0", com.dallatia.smartcam.R.layout.live_talk_view);
      sKeys.put("layout-land/live_tool_0", com.dallatia.smartcam.R.layout.live_tool);
      sKeys.put("layout/live_tool_0", com.dallatia.smartcam.R.layout.live_tool);
      sKeys.put("layout-land/live_tool_bar_0", com.dallatia.smartcam.R.layout.live_tool_bar);
      sKeys.put("layout/live_tool_bar_0", com.dallatia.smartcam.R.layout.live_tool_bar);
      sKeys.put("layout/live_video_viewer_0", com.dallatia.smartcam.R.layout.live_video_viewer);
      sKeys.put("layout/local_recycle_item_0", com.dallatia.smartcam.R.layout.local_recycle_item);
      sKeys.put("layout/local_recycle_item_config_0", com.dallatia.smartcam.R.layout.local_recycle_item_config);
      sKeys.put("layout/local_recycle_item_type2_0", com.dallatia.smartcam.R.layout.local_recycle_item_type2);
      sKeys.put("layout/menu_item_0", com.dallatia.smartcam.R.layout.menu_item);
      sKeys.put("layout/playback_rv_item_eventtype_0", com.dallatia.smartcam.R.layout.playback_rv_item_eventtype);
      sKeys.put("layout/ptz_arrow_layout_0", com.dallatia.smartcam.R.layout.ptz_arrow_layout);
      sKeys.put("layout/record_play_activity_0", com.dallatia.smartcam.R.layout.record_play_activity);
      sKeys.put("layout-land/record_play_activity_0", com.dallatia.smartcam.R.layout.record_play_activity);
      sKeys.put("layout/record_play_videoviewer_0", com.dallatia.smartcam.R.layout.record_play_videoviewer);
      sKeys.put("layout/remoteplay_activity_0", com.dallatia.smartcam.R.layout.remoteplay_activity);
      // This landscape remoteplay_activity key maps to the same id as the default key. Case 44
      // turns it into a RemotePlayExtendedBinding.
      sKeys.put("layout-land/remoteplay_activity_0", com.dallatia.smartcam.R.layout.remoteplay_activity);
      sKeys.put("layout/remoteplay_include_functionbar_0", com.dallatia.smartcam.R.layout.remoteplay_include_functionbar);
      sKeys.put("layout-land/remoteplay_include_functionbar_0", com.dallatia.smartcam.R.layout.remoteplay_include_functionbar);
      sKeys.put("layout/remoteplay_view_videoviewer_0", com.dallatia.smartcam.R.layout.remoteplay_view_videoviewer);
      sKeys.put("layout/remotesetting_email_setup_activity_0", com.dallatia.smartcam.R.layout.remotesetting_email_setup_activity);
      sKeys.put("layout/remotesetting_event_activity_0", com.dallatia.smartcam.R.layout.remotesetting_event_activity);
      sKeys.put("layout/remotesetting_general_activity_0", com.dallatia.smartcam.R.layout.remotesetting_general_activity);
      sKeys.put("layout/remotesetting_livevideo_activity_0", com.dallatia.smartcam.R.layout.remotesetting_livevideo_activity);
      sKeys.put("layout/remotesetting_livevideo_include_bottombar_0", com.dallatia.smartcam.R.layout.remotesetting_livevideo_include_bottombar);
      sKeys.put("layout/remotesetting_notification_activity_0", com.dallatia.smartcam.R.layout.remotesetting_notification_activity);
      sKeys.put("layout/remotesetting_rec_activity_0", com.dallatia.smartcam.R.layout.remotesetting_rec_activity);
      sKeys.put("layout/remotesetting_view_videoviewer_0", com.dallatia.smartcam.R.layout.remotesetting_view_videoviewer);
      sKeys.put("layout/remotesetting_wifi_activity_0", com.dallatia.smartcam.R.layout.remotesetting_wifi_activity);
      sKeys.put("layout/rv_item_date_0", com.dallatia.smartcam.R.layout.rv_item_date);
      sKeys.put("layout/rv_item_event_0", com.dallatia.smartcam.R.layout.rv_item_event);
      sKeys.put("layout/rv_item_event_device_0", com.dallatia.smartcam.R.layout.rv_item_event_device);
      sKeys.put("layout/rv_item_smart_home_0", com.dallatia.smartcam.R.layout.rv_item_smart_home);
      sKeys.put("layout/snapshot_display_activity_0", com.dallatia.smartcam.R.layout.snapshot_display_activity);
      sKeys.put("layout/stream_type_0", com.dallatia.smartcam.R.layout.stream_type);
      // This is the last key. Any new layout added to layoutIndexes needs one key here for each
      // folder variant of its file.
      sKeys.put("layout/videosetting_rv_item_0", com.dallatia.smartcam.R.layout.videosetting_rv_item);
    }
  }
}
