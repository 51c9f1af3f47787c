/*
 * Runs the main screen: a navigation drawer whose menu picks the page fragment shown in the
 * content frame, a push-notification switch, and account and logout controls. A menu click only
 * records the target in currentTitle; showFragment swaps pages once the drawer has closed and then
 * highlights the menu item. Intents from onCreate or onNewIntent are handled in onResume, which
 * turns alarm actions into a live or playback screen and then clears them. Logout deletes the push
 * token off the main thread and tears down devices and the database before opening the login
 * screen, whose result either reopens the database or exits.
 */
package com.dallatia.smartcam.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.databinding.Observable.OnPropertyChangedCallback;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.dallatia.account.LoginActivity;
import com.dallatia.common.log.Logger;
import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.common.util.CredentialCodec;
import com.dallatia.common.util.NotificationUtils;
import com.dallatia.common.util.PasswordValidator;
import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.DallaTiaApplication;
import com.dallatia.smartcam.adapter.MenuItemAdapter;
import com.dallatia.smartcam.base.BaseActivity;
import com.dallatia.smartcam.base.BaseFragment;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.binding.DrawerLayoutBinding;
import com.dallatia.smartcam.db.AlarmInfoModel;
import com.dallatia.smartcam.db.DbHelper;
import com.dallatia.smartcam.functions.ResultListener;
import com.dallatia.smartcam.model.DeviceRepository;
import com.dallatia.smartcam.model.DisplayState;
import com.dallatia.smartcam.model.alarm.AlarmItem;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.ModelEnums.ActionType;
import com.dallatia.smartcam.model.alarm.ModelEnums.AlarmType;
import com.dallatia.smartcam.model.alarm.ModelEnums.PushType;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.model.bean.P2pInitParam;
import com.dallatia.smartcam.model.payload.BusEvent;
import com.dallatia.smartcam.ui.about.AboutFragment;
import com.dallatia.smartcam.ui.account.ChangePasswordActivity;
import com.dallatia.smartcam.ui.account.EditAccountActivity;
import com.dallatia.smartcam.ui.callback.ActionCallback;
import com.dallatia.smartcam.ui.devices.AddCardCameraActivity;
import com.dallatia.smartcam.ui.event.EventFragment;
import com.dallatia.smartcam.ui.filelist.FileListFragment;
import com.dallatia.smartcam.ui.guide.GuideDisplayChecker;
import com.dallatia.smartcam.ui.guide.GuidePagerActivity;
import com.dallatia.smartcam.ui.help.HelpFragment;
import com.dallatia.smartcam.ui.home.HomeFragment;
import com.dallatia.smartcam.ui.live.LiveActivity;
import com.dallatia.smartcam.ui.local.LocalFragment;
import com.dallatia.smartcam.ui.remoteplayback.RemotePlayActivity;
import com.dallatia.smartcam.ui.remoteplayback.ValueHolder;
import com.dallatia.smartcam.ui.remotesetting.notification.alarm.AlarmNotificationHelper;
import com.dallatia.smartcam.ui.remotesetting.notification.service.PNotificationService;
import com.dallatia.smartcam.ui.remotesetting.notification.pushUtil.DallaTiaPushManager;
import com.dallatia.smartcam.ui.remotesetting.notification.service.PushRegisterIntentService;
import com.dallatia.smartcam.util.DateTimeUtils;
import com.dallatia.smartcam.util.EvaluateUtils;
import com.dallatia.smartcam.util.FileUtil;
import com.dallatia.smartcam.c.prefs.UserPrefs;
import com.dallatia.smartcam.widget.dialog.ConfirmDialog;
import com.dallatia.smartcam.widget.dialog.DialogHelper;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements ToolBarCallback so fragments can hand over their toolbars, ResultListener for status
 * callbacks that are only logged, and ActionCallback so a caller can open the drawer through
 * onDone.
 */
public class MainActivity extends BaseActivity<DrawerLayoutBinding, BaseViewModel>
        implements BaseFragment.ToolBarCallback, ResultListener, ActionCallback {
    private static final String TAG = "MainActivity";

    /**
     * Page keys are used in three ways: as fragment tags for FragmentUtils, as values of
     * currentTitle, and as the keys updateMenuSelection compares with each menu item's
     * description. getFragmentClass and createFragment map them to fragment classes.
     */
    private static final String FILE_FRAGMENT_ID = "file";
    private static final String HELP_FRAGMENT_ID = "help";
    private static final String ABOUT_FRAGMENT_ID = "about";
    private static final String CONSTANT_FRAGMENT_ID = "Home";
    private static final String LOCAL_SETTING_FRAGMENT_ID = "local_setting";
    private static final String NOTIFICATION_FRAGMENT_ID = "Notifications";

    @BindView(R.id.drawer_layout)
    public DrawerLayout mDrawerLayout;
    @BindView(R.id.nav_list)
    ListView mNavListView;
    @BindView(R.id.img_user)
    ImageView mIvUserImg;
    @BindView(R.id.tv_username)
    TextView mTvUserName;
    @BindView(R.id.contentFrame)
    FrameLayout mContentLayout;
    /**
     * This is the drawer's menu panel. In landscape onCreate takes it out of the drawer, so
     * landscape shows no menu panel.
     */
    @BindView(R.id.menu_layout_left)
    RelativeLayout mMenuLeftLayout;
    /**
     * onResume sets this switch from the system notification permission and the stored preference.
     * The checked-change listener set in onCreate does the actual work.
     */
    @BindView(R.id.tbtn_pushon)
    ToggleButton mTbtnPushSwitch;

    private MenuItemAdapter menuAdapter;
    private DrawerLayout.SimpleDrawerListener menuDrawerListener;
    /**
     * Holds the menu entries in display order. onCreate rebuilds them, and menuAdapter holds this
     * same list object by reference.
     */
    List<DisplayState> menuItems = new ArrayList<>();

    /**
     * Holds the key of the page the user last chose. It starts at Home, updateMenuSelection
     * highlights it, and drawerStateListener opens it.
     */
    String currentTitle = CONSTANT_FRAGMENT_ID;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public BaseViewModel createViewModel() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A transparent scrim leaves the content under an open drawer undimmed.
        mDrawerLayout.setStatusBarBackground(R.color.colorPrimaryDark);
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        mDrawerLayout.setClickable(true);

        // Marks the drawer view clickable each time it opens. onDrawerClosed only defers to the
        // default behaviour.
        menuDrawerListener = new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View arg0) {
                arg0.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        mDrawerLayout.addDrawerListener(menuDrawerListener);

        // In landscape the menu panel is detached from the drawer. In portrait it is attached
        // again only when it has no parent, because adding a view that already has a parent
        // throws.
        if (ScreenUtils.isLandscape()) {
            mDrawerLayout.removeView(mMenuLeftLayout);
        } else {
            if (mMenuLeftLayout.getParent() == null) {
                mDrawerLayout.addView(mMenuLeftLayout);
            }
        }

        // Clearing first ensures that exactly these five entries, in this order, form the menu.
        menuItems.clear();
        menuItems.add(new DisplayState(R.drawable.ic_home_black, R.drawable.ic_home_on, getString(R.string.IDS_MENU_HOMEPAGE), CONSTANT_FRAGMENT_ID));
        menuItems.add(new DisplayState(R.drawable.ic_setting_dark, R.drawable.ic_setting_on, getString(R.string.IDS_MENU_LOCAL_SETTING), LOCAL_SETTING_FRAGMENT_ID));
        menuItems.add(new DisplayState(R.drawable.ic_file_dark, R.drawable.ic_file_on, getString(R.string.IDS_MENU_FILE), FILE_FRAGMENT_ID));
        menuItems.add(new DisplayState(R.drawable.ic_help_dark, R.drawable.ic_help_on, getString(R.string.IDS_MENU_HELP), HELP_FRAGMENT_ID));
        menuItems.add(new DisplayState(R.drawable.ic_about_dark, R.drawable.ic_about_on, getString(R.string.IDS_MENU_INFO), ABOUT_FRAGMENT_ID));

        menuAdapter = new MenuItemAdapter(this);
        menuAdapter.menuItems = menuItems;
        menuAdapter.notifyDataSetChanged();
        mNavListView.setAdapter(menuAdapter);
        // currentTitle starts as Home, so this first pass marks the Home entry as selected.
        updateMenuSelection();
        // A click closes the drawer and maps the item's type, a drawable id, to a page key in
        // currentTitle. It then adds drawerStateListener, which opens the page when the close
        // finishes. For example, tapping Help stores "help", and showFragment("help") runs once
        // the drawer reports offset 0.
        navItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
                // A position past the end of the list returns after closing the drawer without
                // adding the listener, so no page change follows.
                if (menuItems.size() <= position) {
                    return;
                }
                final int itemType = menuItems.get(position).type;
                switch (itemType) {
                    case R.drawable.ic_home_black:
                        currentTitle = CONSTANT_FRAGMENT_ID;
                        break;
                    case R.drawable.ic_setting_dark:
                        currentTitle = LOCAL_SETTING_FRAGMENT_ID;
                        break;
                    case R.drawable.ic_event_dark:
                        currentTitle = NOTIFICATION_FRAGMENT_ID;
                        break;
                    case R.drawable.ic_file_dark:
                        currentTitle = FILE_FRAGMENT_ID;
                        break;
                    case R.drawable.ic_help_dark:
                        currentTitle = HELP_FRAGMENT_ID;
                        break;
                    case R.drawable.ic_about_dark:
                        currentTitle = ABOUT_FRAGMENT_ID;
                        break;
                    case R.drawable.ic_add_device_dark:
                        currentTitle = "add_device";
                        break;
                    default:
                        break;
                }
                // The switch goes through the listener instead of happening at once, so the
                // fragment transaction waits until the drawer has finished closing.
                mDrawerLayout.addDrawerListener(drawerStateListener);
                Logger.debug(TAG, "onItemClick, mTitle: " + currentTitle);
            }
        };
        mNavListView.setOnItemClickListener(navItemClickListener);

        // Restores the saved user id and checks the database before any page is shown.
        if (savedInstanceState != null) {
            Logger.info(TAG, "MainActivity onCreate, saveInstanceState not null");
            onRestoreInstanceState(savedInstanceState);
        }

        // Home is the first page. If a fragment of the same class restored by the FragmentManager
        // is already on top, showFragment returns without adding another.
        showFragment(CONSTANT_FRAGMENT_ID);


        // Turning the switch on while the system blocks notifications for the app opens the system
        // notification settings and returns without saving. onResume later resets the switch to
        // off for as long as notifications stay blocked.
        mTbtnPushSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (isChecked && !NotificationUtils.areEnabled(this)) {
                // open the system notification settings of this app
                Intent settingsIntent = new Intent();
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // API 26 and later pass the package name in the android.provider.extra.APP_PACKAGE
                // extra. API 21 to 25 use the app_package and app_uid extras. Below 21 no screen
                // is opened.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    settingsIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    settingsIntent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                    startActivity(settingsIntent);
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    settingsIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    settingsIntent.putExtra("app_package", getPackageName());
                    settingsIntent.putExtra("app_uid", getApplicationInfo().uid);
                    startActivity(settingsIntent);
                }
                return;
            }
            // Returns when the stored value already matches, so onResume's setChecked calls do not
            // redo the token work. If onResume's setChecked(false) changes the switch while the
            // stored value is true, this test passes, the token is deleted and false is stored.
            if (PreferenceHelper.getBoolean(this, "push_notification_switch", true) == isChecked) {
                return;
            }

            // The token calls run on the io scheduler because getToken and deleteToken block. The
            // preference and toast are written on the main thread only after those calls return.
            // Example: the stored value is true and the user turns the switch off; the token is
            // deleted, then false is stored and the disable toast shows.
            Observable.just(Boolean.valueOf(isChecked))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .flatMap(new io.reactivex.functions.Function() {
                        @Override
                        public Object apply(Object value) throws IOException {
                            Boolean open = (Boolean) value;
                            if (open) {
                                final String token = FirebaseInstanceId.getInstance().getToken(StringUtils.getString(R.string.gcm_defaultSenderId), "FCM");
                                Logger.info(TAG, "open push, getToken success ? %b", !TextUtils.isEmpty(token));
                                // Push registration is requested only for devices connected at
                                // this moment. Each such device gets one PushRegisterIntentService
                                // start, keyed by its primary key.
                                for (RemoteDevice device : DeviceRepository.INSTANCE.devices) {
                                    if (device.connected.get()) {
                                        Intent msgIntent = new Intent(Utils.getApp(), PushRegisterIntentService.class);
                                        msgIntent.setAction(ActionType.ProcessDeviceConnectedOpenDevicePush.action);
                                        msgIntent.putExtra("PrimaryKey", device.device.primaryKey);
                                        Utils.getApp().startService(msgIntent);
                                    }
                                }
                            } else {
                                Logger.warn(TAG, "close push, delete token");
                                FirebaseInstanceId.getInstance().deleteToken(MainActivity.this.getString(R.string.gcm_defaultSenderId),
                                        "FCM");
                            }
                            return Observable.just(open);
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object value) {
                            Boolean open = (Boolean) value;
                            PreferenceHelper.putBoolean(MainActivity.this, "push_notification_switch", open.booleanValue());
                            ToastUtils.showShort(open.booleanValue() ? R.string.IDS_TIP_ENABLE_NOTIFICATION : R.string.IDS_TIP_DISABLE_NOTIFICATION);
                        }
                    });
        });

        // Each of the two P2P type strings becomes a P2pInitParam, is serialized to JSON and is
        // passed to the native init call. observeOn moves delivery to the io scheduler, so the
        // native calls run off the main thread, one after another in array order.
        Observable.fromArray(new String[]{"tutk", "rsvv"})
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object value) {
                        String type = (String) value;
                        P2pInitParam param = new P2pInitParam();
                        param.setP2pType(type);
                        String json = GsonUtils.toJson(param);

                        Logger.info(TAG, "init p2p for type: %s", type);
                        JniHandler.rs_init_p2p_resource_manual(json);
                    }
                });

        // Builds a language-country key such as en-US from the first locale and compares it with
        // the key saved at the last launch. The first launch only saves the key. A different key
        // is saved and AlarmNotificationHelper.initMaps runs again.
        Locale locale;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        final String currentLang = String.format("%s-%s", locale.getLanguage(), locale.getCountry());
        String lastLang = PreferenceHelper.getString(this, "lastLanguage", "");
        boolean bLangChanged = false;
        if (TextUtils.isEmpty(lastLang)) {
            PreferenceHelper.putString(this, "lastLanguage", currentLang);
        } else if (!lastLang.equals(currentLang)) {
            PreferenceHelper.putString(this, "lastLanguage", currentLang);
            bLangChanged = true;
        }
        if (bLangChanged) {
            Logger.warn(TAG, "=============>> LANGUAGE CHANGE");
            AlarmNotificationHelper.initMaps();
        }
        // Credentials are checked only on a fresh start, so recreating the activity, for example
        // on rotation, does not show the password or rating dialog again.
        if (savedInstanceState == null) {
            checkCredentials();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the application's extraInfo under UserId so that onRestoreInstanceState can write
        // it back into the application object after a recreation.
        outState.putString("UserId", DallaTiaApplication.getInstance().extraInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        String userId = savedInstanceState.getString("UserId");
        DallaTiaApplication.getInstance().extraInfo = userId;

        // no open database: start over from the startup screen
        if (!DbHelper.isOpen()) {
            final Intent intent = new Intent(this, StartupActivity.class);
            // NEW_TASK together with CLEAR_TASK drops the existing task, so this activity and
            // everything under it are removed and startup runs on its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onToolBarReady(RSToolBar rsToolBar) {
        // Each fragment hands over its own toolbar through this callback, so the action bar
        // follows whichever page made the call last.
        setSupportActionBar(rsToolBar);
    }

    @Override
    public void onDone() {
        if (mDrawerLayout != null) {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info(TAG, "onNewIntent");
        // The intent is stored for onResume, which Android calls after onNewIntent, so alarm
        // actions are handled there rather than here.
        pendingIntent = intent;

        FragmentManager fm = getSupportFragmentManager();
        // With "constant" set to true, an existing home fragment is kept as it is. Otherwise all
        // fragments are removed with FragmentUtils.removeAll and a fresh home fragment is added under the home
        // tag.
        final boolean isEnterHome = intent.getBooleanExtra("constant", false);
        if (isEnterHome) {
            HomeFragment homeFragment = (HomeFragment) FragmentUtils.findFragment(fm, CONSTANT_FRAGMENT_ID);
            if (homeFragment == null) {
                FragmentUtils.add(fm, HomeFragment.newInstance(), R.id.contentFrame, CONSTANT_FRAGMENT_ID);
            }
        } else {
            FragmentUtils.removeAll(fm);
            FragmentUtils.add(fm, HomeFragment.newInstance(), R.id.contentFrame, CONSTANT_FRAGMENT_ID);
        }

        // Unlike onCreate, every new intent rechecks the credentials, so the weak-password or
        // rating dialog can appear again.
        checkCredentials();
    }

    /**
     * 根据Title更新menu选中图标
     */
    private void updateMenuSelection() {
        // Sets visible to true for the item whose description equals currentTitle and false for
        // every other item. With currentTitle "file", the item whose description is "file" is the
        // only one set visible.
        if (menuItems == null) {
            return;
        }
        for (int i = 0; i < menuItems.size(); i++) {
            if (menuItems.get(i).description.equals(currentTitle)) {
                menuItems.get(i).visible.set(true);
            } else {
                menuItems.get(i).visible.set(false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission result is forwarded to ScannerPermissionHelper, the same helper that
        // requestCameraPermission goes through on the add-device paths.
        ScannerPermissionHelper.onCameraPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Maps a page key to the fragment class that showFragment compares with the top fragment. An
     * unknown key is logged and yields the plain Fragment class.
     */
    private static Class getFragmentClass(String intent) {
        switch (intent) {
            case LOCAL_SETTING_FRAGMENT_ID:
                return LocalFragment.class;
            case NOTIFICATION_FRAGMENT_ID:
                return EventFragment.class;
            case FILE_FRAGMENT_ID:
                return FileListFragment.class;
            case HELP_FRAGMENT_ID:
                return HelpFragment.class;
            case ABOUT_FRAGMENT_ID:
                return AboutFragment.class;
            case CONSTANT_FRAGMENT_ID:
                return HomeFragment.class;

            default:
                Logger.error(TAG, "UNKnown intent, title: %s", intent);
                return Fragment.class;
        }
    }

    /**
     * Builds a new page for a key. Home yields null here, but showFragment never calls this for
     * Home because it handles that key in its own branch. Unknown keys are logged and also yield
     * null.
     */
    private static BaseFragment createFragment(String title) {
        BaseFragment fragment = null;
        switch (title) {
            case LOCAL_SETTING_FRAGMENT_ID:
                fragment = LocalFragment.newInstance();
                break;
            case NOTIFICATION_FRAGMENT_ID:
                fragment = EventFragment.newInstance();
                break;
            case FILE_FRAGMENT_ID:
                fragment = FileListFragment.newInstance();
                break;
            case HELP_FRAGMENT_ID:
                fragment = HelpFragment.newInstance();
                break;
            case ABOUT_FRAGMENT_ID:
                fragment = AboutFragment.newInstance();
                break;
            case CONSTANT_FRAGMENT_ID:
                break;

            default:
                Logger.error(TAG, "UNKnown intent, title: %s", title);
                break;
        }
        return fragment;
    }

    /**
     * Reuses fragments by tag and returns early when the top fragment already has the target
     * class, which also skips updateMenuSelection. Home is reused with the stack above it cleared.
     * Other pages are created on first use, and the previous page is hidden with FragmentUtils.hide unless it was
     * Home.
     */
    final void showFragment(String title) {
        FragmentManager fm = getSupportFragmentManager();

        // getTopShow returns the topmost visible fragment, or null when none is shown, as on a
        // fresh first call from onCreate.
        Fragment currentFragment = FragmentUtils.getTopShow(fm);

        Class cls = getFragmentClass(title);
        boolean isPrevHomeFragment;
        if (currentFragment != null) {
            // Because classes are compared, calling showFragment("file") with FileListFragment
            // already on top does nothing, not even the menu refresh.
            if (currentFragment.getClass() == cls) {
                Logger.info(TAG, "the same fragment, so return.");
                return;
            }

            // Tracked because Home is left visible under other pages instead of being hidden.
            isPrevHomeFragment = currentFragment instanceof HomeFragment;
        } else {
            isPrevHomeFragment = false;
        }

        if (title.equals(CONSTANT_FRAGMENT_ID)) {
            final HomeFragment fragment = (HomeFragment) FragmentUtils.findFragment(fm, title);
            if (fragment == null) {
                FragmentUtils.add(fm, HomeFragment.newInstance(), R.id.contentFrame, title);
            } else {
                // popAll removes the pages that the other branch added to the back stack. Home was
                // added without the back-stack flag, so it remains.
                FragmentUtils.popAll(fm);// clean stack
                FragmentUtils.show(fragment);
            }
        } else {

            BaseFragment fragment = (BaseFragment) FragmentUtils.findFragment(fm, title);
            if (fragment == null) {
                // A page found by its tag is reused; otherwise a new one is made. Either way it is
                // added with the flags false (not hidden) and true (put on the back stack), which
                // popAll and onBackPressed later unwind.
                fragment = createFragment(title);
            }
            FragmentUtils.add(fm, fragment, R.id.contentFrame, title, false, true);

            // Hides the previous page unless it was Home or there was none. For example, going
            // from Help to About hides Help, while going from Home to Help leaves Home under Help.
            if (!isPrevHomeFragment && currentFragment != null) {
                FragmentUtils.hide(currentFragment);
            }
        }

        updateMenuSelection();
    }

    /**
     * The first entry of this list is the channel played for the pending alarm. onResume fills it
     * from the alarm's device and channel id.
     */
    private List<ChannelViewModel> rsChannels = null;
    /**
     * Holds the alarm record behind the pending playback. remote_playback takes the alarm time and
     * type from it.
     */
    private AlarmItem rsAlarmInfo = null;
    /**
     * Holds the intent stored by onNewIntent for onResume. onResume falls back to getIntent when
     * this is null and clears both when it is done.
     */
    private Intent pendingIntent = null;
    /**
     * Holds the playback target read from the alarm intent. intentToPlayVideo acts only on "Live"
     * or "remote_playback" and ignores any other value.
     */
    private String playModel;

    @Override
    public void onResume() {
        super.onResume();
        // Registration here pairs with unregisterEventBus in onStop, so onEvent receives posts
        // only between onResume and onStop.
        registerEventBus();

        Logger.debug(TAG, "onResume");

        // user
        mTvUserName.setText(UserPrefs.getUserName(this));

        // The system permission takes priority: with notifications blocked, the switch shows off
        // whatever the stored preference says. The preference defaults to true.
        if (!NotificationUtils.areEnabled(this)) {
            mTbtnPushSwitch.setChecked(false);
        } else {
            mTbtnPushSwitch.setChecked(PreferenceHelper.getBoolean(this, "push_notification_switch", true));
        }

        pendingIntent = pendingIntent == null ? getIntent() : pendingIntent;
        if (pendingIntent != null) {
            Logger.debug(TAG, "action: %s", pendingIntent.getAction());
            // This action carries the alarm as JSON under AlarmInfoModel. It is rebuilt into an
            // AlarmItem marked selected and handed to PNotificationService as
            // ProcessPlayAlarmVideo, with isFromMainActivity set to true.
            if (ActionType.ProcessPlayBackgroudAlarmVideo.action.equals(pendingIntent.getAction())) {

                String alarmInfoStr = pendingIntent.getStringExtra("AlarmInfoModel");
                if (!TextUtils.isEmpty(alarmInfoStr)) {
                    AlarmInfoModel alarmInfo = new Gson().fromJson(alarmInfoStr, AlarmInfoModel.class);
                    if (alarmInfo != null) {
                        AlarmItem itemData = new AlarmItem(alarmInfo);
                        if (itemData.alarmInfo != null) {
                            itemData.alarmInfo.selected = true;
                            itemData.selected.set(Boolean.TRUE);
                        }
                        Logger.debug(TAG, "startPlayAlarmVideoService and to startService [PNotificationService]");
                        Bundle bundleForPush = new Bundle();
                        bundleForPush.putSerializable("RSAlarmInfo", itemData);
                        bundleForPush.putBoolean("isFromMainActivity", true);

                        Intent intent = new Intent(getBaseContext(), PNotificationService.class);
                        intent.setAction(ActionType.ProcessPlayAlarmVideo.action);
                        intent.putExtras(bundleForPush);
                        startService(intent);
                    }
                }
            } else if (ActionType.ProcessPlayAlarmVideo.action.equals(pendingIntent.getAction())) {

                // This action carries playModel and the serialized AlarmItem. The channels found
                // for the alarm decide between showing a dialog and opening playback.
                Bundle bundle = pendingIntent.getExtras();
                if (bundle != null && !bundle.isEmpty()) {
                    // direct to live or playback
                    playModel = bundle.getString("playModel");
                    rsAlarmInfo = (AlarmItem) bundle.getSerializable("RSAlarmInfo");
                    if (rsAlarmInfo == null) {
                        Log.e(TAG, "======>: no alarm record to show");
                    } else if (rsAlarmInfo.alarmInfo.channelID != null) {
                        // DallaTia push, face and human-vehicle alarms only use the channel of the push device
                        if ((PushType.DallaTiaPush.value == rsAlarmInfo.alarmInfo.pushType) || AlarmType.INTF_FACE_ALARM_E.value == rsAlarmInfo.alarmInfo.alarmType || AlarmType.INTF_HUMANVEHICLE_ALARM_E.value == rsAlarmInfo.alarmInfo.alarmType) {
                            // For these alarms, channelID is read as a single integer, and at most
                            // one channel of the device with the alarm's pushID is returned. Other
                            // alarms may list several channels.
                            rsChannels = getChannelsForPushDevice(rsAlarmInfo.alarmInfo);
                        } else {
                            rsChannels = getChannelsForAlarm(rsAlarmInfo.alarmInfo);
                        }
                        // The list is empty when DeviceRepository has no device with that push id
                        // or no matching channel. In that case only a dialog that either button
                        // dismisses is shown.
                        if (CollectionUtils.isEmpty(rsChannels)) {
                            Logger.warn(TAG, "processPlayAlarmVideo mRSChannels is null");

                            DialogHelper.showDialog(this,
                                    getString(R.string.IDS_DIALOG_NOTIFICATION_NOT_BELONG_THIS_ACCOUNT),
                                    getString(R.string.IDS_DIALOG_BTN_CONFIRM),
                                    new ConfirmDialog.DialogButtonListener() {
                                        @Override
                                        public void onConfirm(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onCancel(Dialog dialog) {
                                            dialog.dismiss();
                                        }
                                    });

                        } else {
                            intentToPlayVideo();
                        }
                    }
                }

            }
        }
        setIntent(null);// don't filter this intent again
        // pendingIntent is also reset, so only a later onNewIntent or a new launch intent can
        // trigger alarm handling.
        pendingIntent = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterEventBus();
    }

    @Override
    public void onPause() {
        super.onPause();

        // When channels are held, connectionListener is detached from the first channel's online
        // flag, so the callback stops while the activity is paused.
        if (CollectionUtils.isNotEmpty(rsChannels)) {
            rsChannels.get(0).online.removeOnPropertyChangedCallback(connectionListener);
        }
    }

    /**
     * The push switch id is listed but does nothing here. Its work happens in the checked-change
     * listener set in onCreate.
     */
    @OnClick({R.id.img_user, R.id.tv_username, R.id.img_logout, R.id.tbtn_pushon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_user:
            case R.id.tv_username:
                // Closes the drawer before EditAccountActivity opens, so the drawer is shut when
                // the user returns.
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }
                startActivity(new Intent(this, EditAccountActivity.class));
                break;
            case R.id.tbtn_pushon:
                break;
            case R.id.img_logout:
                DialogHelper.showDialog(this, getString(R.string.IDS_ACCOUNT_MANAGER_PROMPT_LOGOUT),
                        getString(R.string.IDS_DIALOG_BTN_CONFIRM),
                        getString(R.string.IDS_DIALOG_BTN_CANCEL),
                        true,
                        new ConfirmDialog.DialogButtonListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {

                                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                                    mDrawerLayout.closeDrawer(GravityCompat.START);
                                }

                                // The token deletion runs on the io scheduler. onSubscribe shows
                                // the progress dialog as soon as the chain starts, and onNext,
                                // onError and onComplete run on the main thread and dismiss it.
                                Observable.create((ObservableOnSubscribe<Object>) MainActivity::unregisterPushToken)
                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(new io.reactivex.Observer() {
                                            @Override
                                            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                                                LoadingDialog.showProgress(MainActivity.this);
                                            }

                                            @Override
                                            public void onError(Throwable t) {
                                                Logger.debug(TAG, "onError: %s", t.getMessage());
                                                LoadingDialog.dismissProgress();
                                            }

                                            @Override
                                            public void onComplete() {
                                                LoadingDialog.dismissProgress();
                                            }

                                            @Override
                                            public void onNext(Object o) {
                                                // Logout order: release and forget the devices,
                                                // close the user database, clear the stored
                                                // password, then open the login screen. Its result
                                                // comes back as ACTIVITY_ADD_ANOTHER_ACCOUNT. The
                                                // user's push subscriptions are revoked first.
                                                Intent pushIntent = new Intent(MainActivity.this, PushRegisterIntentService.class);
                                                pushIntent.setAction(ActionType.ProcessLoginCloseDevicePush.action);
                                                pushIntent.putExtra("closeType", DallaTiaPushManager.AccountAction.LogoutAccount);
                                                pushIntent.putExtra("userId", DallaTiaApplication.getInstance().extraInfo);
                                                startService(pushIntent);
                                                // Devices are released before the list is cleared,
                                                // so each one is still reachable by releaseAll.
                                                DeviceRepository.INSTANCE.releaseAll();
                                                DeviceRepository.INSTANCE.devices.clear();

                                                // The database is closed only when it is open.
                                                // onActivityResult later reopens it for whichever
                                                // user id is stored when login returns.
                                                if (DbHelper.isOpen()) {
                                                    DbHelper.close();
                                                }

                                                // Rebuilds the account from the stored user name and
                                                // the same account type that checkCredentials uses.
                                                // clearPassword drops its stored password, so the
                                                // next login must supply one.
                                                String userName = UserPrefs.getUserName(MainActivity.this);
                                                Account account = new Account(userName, "com.dallatia.smartcamlive");
                                                AccountManager accountManager = AccountManager.get(getApplicationContext());
                                                accountManager.clearPassword(account);

                                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                                intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, account.type);
                                                intent.putExtra("AUTH_TYPE", "Full access");
                                                intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
                                                // onActivityResult handles
                                                // ACTIVITY_ADD_ANOTHER_ACCOUNT. A successful login
                                                // reopens the database and relaunches; any other
                                                // result exits the app.
                                                startActivityForResult(intent, ACTIVITY_ADD_ANOTHER_ACCOUNT);
                                                // Called directly because unregisterPushToken emits
                                                // one value without signalling completion, so this
                                                // call is what dismisses the progress dialog.
                                                onComplete();
                                            }
                                        });
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                break;
            default:
        }
    }

    /**
     * Watches the online flag of the first alarm channel and opens playback once the flag turns
     * true. The sender check ignores changes from any other observable this callback is added to.
     */
    OnPropertyChangedCallback connectionListener = new OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(android.databinding.Observable sender, int propertyId) {
            if (sender == rsChannels.get(0).online) {// after the channel is ready to play video, open the stream immediately.
                if (rsChannels.get(0).online.get()) {
                    intentToPlayVideo();
                }
            }
        }
    };

    private void intentToPlayVideo() {
        Logger.info(TAG, "intentToPlayVideo, mPlayModel: %s", playModel);

        // "Live" opens LiveActivity with the first channel's primary key. The start goes through
        // the application context, which needs FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP drops any screens
        // above an existing LiveActivity.
        if ("Live".equals(playModel)) {
            Intent intent = new Intent(this, LiveActivity.class);
            intent.putExtra("ChannelPrimaryKey", rsChannels.get(0).channel.primaryKey);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getApplicationContext().startActivity(intent);
        } else if ("remote_playback".equals(playModel)) {
            ValueHolder valueHolder = new ValueHolder<>(7);
            valueHolder.value = rsChannels.get(0);
            valueHolder.label = DateTimeUtils.formatMillis(rsAlarmInfo.alarmInfo.alarmTime);
            valueHolder.alarmType = rsAlarmInfo.alarmInfo.alarmType;

            org.greenrobot.eventbus.EventBus.getDefault().postSticky(valueHolder);
            Intent intent = new Intent(this, RemotePlayActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getApplicationContext().startActivity(intent);
        }
    }

    /**
     * Returns the single channel numbered channelID on the device whose push id matches. It
     * returns an empty list when info is null, no device matches, or the device has no such
     * channel.
     */
    private static List<ChannelViewModel> getChannelsForPushDevice(AlarmInfoModel info) {
        if (info == null) {
            return Collections.emptyList();
        }
        RemoteDevice rsDevice = DeviceRepository.INSTANCE.findDeviceByPushId(info.pushID);
        if (rsDevice != null) {
            List<ChannelViewModel> rsChannels = new ArrayList<>();
            ChannelViewModel rsChannel = rsDevice.findChannelByNo(Integer.valueOf(info.channelID));
            if (rsChannel != null) {
                rsChannels.add(rsChannel);
            }
            return rsChannels;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * multiple channels in one alarm info
     */
    private static List<ChannelViewModel> getChannelsForAlarm(@NonNull AlarmInfoModel info) {

        // Channel numbers come from AlarmNotificationHelper.parseChannels. Numbers with no channel
        // on the device are skipped and the rest keep their parsed order. For example, a parse of
        // [1, 3] on a device holding only channel 1 returns one channel.
        RemoteDevice rsDevice = DeviceRepository.INSTANCE.findDeviceByPushId(info.pushID);
        if (rsDevice == null) {
            return Collections.emptyList();
        }
        List<Integer> channels = AlarmNotificationHelper.parseChannels(info.channelID);
        List<ChannelViewModel> rsChannels = new ArrayList<>();
        for (Integer val : channels) {
            ChannelViewModel rsChannel = rsDevice.findChannelByNo(val);
            if (rsChannel != null) {
                rsChannels.add(rsChannel);
            }
        }

        return rsChannels;
    }

    /**
     * Runs on the io scheduler from the logout chain. It deletes the FCM token for the sender id
     * that CredentialCodec.decodeResource returns. An IOException is printed and TRUE is still
     * emitted, so logout continues whether or not the deletion worked.
     */
    private static void unregisterPushToken(ObservableEmitter emitter) {

        try {
            FirebaseInstanceId.getInstance().deleteToken(CredentialCodec.decodeResource(R.string.gcm_defaultSenderId),
                    "FCM");
        } catch (IOException e) {
            e.printStackTrace();
        }
        emitter.onNext(Boolean.TRUE);
    }

    /**
     * Receives BusEvents while registered. The action type decides what happens, and types not
     * listed here are ignored.
     */
    @Subscribe
    public void onEvent(BusEvent event) {

        final ActionType type = event.actionType;
        if (type.equals(ActionType.StartPreview)) {
            // StartPreview carries a channel primary key as a Long. LiveActivity opens only when
            // that channel exists and is online; otherwise a short toast asks the user to retry.
            long primaryKey = (Long) event.data;
            ChannelViewModel rsChannel = DeviceRepository.INSTANCE.findChannelByPrimaryKey(primaryKey);
            if (rsChannel != null && rsChannel.online.get()) {
                Intent intent = new Intent(this, LiveActivity.class);
                intent.putExtra("ChannelPrimaryKey", primaryKey);
                startActivity(intent);
            } else {
                ToastUtils.showShort("the device is not connected yet, please try later ");
            }
        } else if (type.equals(ActionType.HomeEditDevice)) {
            ToastUtils.showLong("HomeEditDevice");
        } else if (type.equals(ActionType.HomeSetDevice)) {
            ToastUtils.showLong("HomeSetDevice");
        } else if (type.equals(ActionType.HomeAddDevice)) {
            // Starts the same camera-permission request as the drawer's add-device path.
            ScannerPermissionHelper.requestCameraPermission(this);
        } else if (type.equals(ActionType.EnterHome)) {
            // currentTitle is set before showFragment so that the menu can highlight the page
            // being shown.
            currentTitle = CONSTANT_FRAGMENT_ID;
            showFragment(CONSTANT_FRAGMENT_ID);
        } else if (type.equals(ActionType.IntentToEvents)) {
            currentTitle = NOTIFICATION_FRAGMENT_ID;
            showFragment(NOTIFICATION_FRAGMENT_ID);
        }
    }

    /**
     * Added on every menu click and removed by itself. Only onDrawerSlide acts; the other
     * callbacks are empty.
     */
    DrawerLayout.DrawerListener drawerStateListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerStateChanged(int newState) {

        }

        @Override
        public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            // 当滑动到关闭drawer时,回调为0,开始真正进入addDevice或者其他fragment
            if (slideOffset == 0) {
                Logger.debug(TAG, "=======>>drawerListener ");
                // "add_device" requests the camera permission instead of showing a page. Any other
                // key goes to showFragment.
                if (currentTitle.equals("add_device")) {
                    ScannerPermissionHelper.requestCameraPermission(MainActivity.this);
                } else {
                    showFragment(currentTitle);
                }

                // Because the listener removes itself, later drags of the drawer do not switch
                // pages until the next menu click adds it again.
                mDrawerLayout.removeDrawerListener(drawerStateListener);
            }
        }

        @Override
        public void onDrawerOpened(@NonNull View drawerView) {

        }

        @Override
        public void onDrawerClosed(@NonNull View drawerView) {

        }
    };

    /**
     * Request code for the login screen started at logout. It differs from code 1, which
     * onActivityResult treats as a scan result.
     */
    private static final int ACTIVITY_ADD_ANOTHER_ACCOUNT = 2;

    private AdapterView.OnItemClickListener navItemClickListener;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 with RESULT_OK returns a scanned string in SCAN_RESULT, which is passed as p2pId
        // to AddCardCameraActivity.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            String p2pId = data.getStringExtra("SCAN_RESULT");
            Intent intent1 = new Intent(this, AddCardCameraActivity.class);
            intent1.putExtra("p2pId", p2pId);
            com.blankj.utilcode.util.ActivityUtils.startActivity(intent1);
        } else if (requestCode == ACTIVITY_ADD_ANOTHER_ACCOUNT) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String userId = DallaTiaApplication.getInstance().extraInfo;
                    // Opens the database for the stored user id only when none is open, after
                    // FileUtil.clearUserDirs runs for that id. An empty id skips both steps.
                    if (!TextUtils.isEmpty(userId) && !DbHelper.isOpen()) {
                        FileUtil.clearUserDirs(userId);
                        Logger.info(TAG, "init DB");
                        DbHelper.init(this, userId);
                    }

                    Bundle bundleExtras = null;
                    // playModel and RSAlarmInfo are copied from the login result when present, so
                    // an alarm that led to the login can still open playback after the relaunch.
                    // The action is copied only together with them.
                    if (data.getExtras() != null) {// direct to live or playback
                        bundleExtras = new Bundle();

                        String playModel = data.getStringExtra("playModel");
                        if (!TextUtils.isEmpty(playModel)) {
                            bundleExtras.putString("playModel", playModel);
                        }
                        AlarmItem rsAlarmInfo = (AlarmItem) data.getSerializableExtra("RSAlarmInfo");// alarm info
                        if (rsAlarmInfo != null) {
                            bundleExtras.putSerializable("RSAlarmInfo", rsAlarmInfo);
                        }
                    }
                    Intent nextActivityIntent;

                    // Shows the guide pages first when GuideDisplayChecker says so. Otherwise
                    // MainActivity is started again with the same extras, and its onResume handles
                    // any alarm action.
                    if (GuideDisplayChecker.shouldShowGuide(this)) {
                        Logger.debug(TAG, "goto GuidePagerActivity from MainActivity # finishLogin");
                        nextActivityIntent = new Intent(this, GuidePagerActivity.class);
                        if (bundleExtras != null) {
                            nextActivityIntent.putExtras(bundleExtras);
                            nextActivityIntent.setAction(data.getAction());
                        }

                        startActivity(nextActivityIntent);
                    } else {
                        nextActivityIntent = new Intent(this, MainActivity.class);
                        if (bundleExtras != null) {
                            nextActivityIntent.putExtras(bundleExtras);
                            nextActivityIntent.setAction(data.getAction());
                        }

                        startActivity(nextActivityIntent);
                    }
                }
            } else {
                // Any result other than OK, such as backing out of the login screen, exits the app
                // because the user is already logged out.
                com.blankj.utilcode.util.AppUtils.exitApp();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the drawer is open, Back only closes it; otherwise Back checks the stacked pages.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            FragmentManager fm = getSupportFragmentManager();

            // Only fragments whose arguments set "args_is_add_stack" count as stacked pages. With
            // none, Back offers to exit the app. Otherwise the menu is reset to Home before FragmentUtils.popAll
            // runs.
            List<Fragment> fragments = FragmentUtils.getFragments(fm);
            List<Fragment> fs = new ArrayList<>();
            for (Fragment fragment : fragments) {
                if (fragment == null) {
                    continue;
                }
                Bundle bundle = fragment.getArguments();
                if (bundle != null && bundle.getBoolean("args_is_add_stack")) {
                    fs.add(fragment);
                }
            }
            // With no stacked pages, Back asks whether to exit, and confirming calls the
            // application's exitApp.
            if (fs.isEmpty()) {

                DialogHelper.showDialog(this,
                        getString(R.string.IDS_DIALOG_CONTENT_EXIT_APPLICATION),
                        getString(R.string.IDS_DIALOG_BTN_CONFIRM),
                        getString(R.string.IDS_DIALOG_BTN_CANCEL),
                        true,
                        new ConfirmDialog.DialogButtonListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                DallaTiaApplication.getInstance().exitApp();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });

                return;
            }
            currentTitle = CONSTANT_FRAGMENT_ID;
            updateMenuSelection();
            FragmentUtils.popAll(getSupportFragmentManager());
        }
    }

    //----------------------检查修改密码，提示弱密码-------------------------
    private void checkCredentials() {
        // first check credentials
        final String username = UserPrefs.getUserName(this);
        // Uses the same account type as logout and asks for the "Full access" token type.
        // peekAuthToken only reads a cached token, so nothing is checked when none is cached.
        final Account account = new Account(username, "com.dallatia.smartcamlive");
        final String authToken = AccountManager.get(getApplicationContext()).peekAuthToken(account, "Full access");
        if (!TextUtils.isEmpty(authToken)) {
            // The token decodes into a string array whose second element is the value
            // PasswordValidator judges. A null decode is logged and ends the check without showing
            // any dialog.
            final String[] up = CredentialCodec.decode(authToken);
            if (up == null) {
                Logger.warn(TAG, "decodeFromCredentials failed");
                return;
            }

            // A weak password offers ChangePasswordActivity and skips the rating prompt. Only a
            // strong one leads to showEvaluateDialog, so at most one dialog appears per check.
            if (!PasswordValidator.isStrong(up[1])) {
                DialogHelper.showConfirmDialog(this,
                        getString(R.string.IDS_ACCOUNT_MANAGER_DIALOG_CONTENT_PASSWORD_WEAK),
                        getString(R.string.IDS_DIALOG_BTN_CONFIRM),
                        getString(R.string.IDS_DIALOG_BTN_CANCEL),
                        new ConfirmDialog.DialogButtonListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                com.blankj.utilcode.util.ActivityUtils.startActivity(ChangePasswordActivity.class);
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
            } else {
                showEvaluateDialog();
            }
        }
    }

    /**
     * 首页评价
     */
    private void showEvaluateDialog() {
        // Prompts only when EvaluateUtils.isEvaluationExpired is true. The later button stores a
        // new end time through saveTrialEndTime, while confirming stores evaluateState as true.
        if (EvaluateUtils.isEvaluationExpired(this)) {
            // 显示首页评价
            DialogHelper.showConfirmDialog(this,
                    getString(R.string.IDS_HOMEPAGE_EVALUATE_CONTENT),
                    getString(R.string.IDS_HOMEPAGE_EVALUATE_OK),
                    getString(R.string.IDS_HOMEPAGE_EVALUATE_LATER),
                    new ConfirmDialog.DialogButtonListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            // 跳转AppStore
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.cameraapp"));
                            // The store page opens only if some activity resolves the view intent.
                            // evaluateState is stored as true either way, even when nothing could
                            // open the page.
                            ResolveInfo info = getPackageManager().resolveActivity(intent,
                                    PackageManager.MATCH_DEFAULT_ONLY);
                            if (info != null) {
                                try {
                                    com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
                                } catch (ActivityNotFoundException e) { // fail silently
                                    e.printStackTrace();
                                }
                            }
                            // 用户成功进入google play去评价，也不再评价了
                            PreferenceHelper.putBoolean(MainActivity.this, "evaluateState", true);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                            EvaluateUtils.saveTrialEndTime(MainActivity.this);
                        }
                    });
        }
    }

    /**
     * 接口回调-推送注册 退出登录
     */
    @Override
    public void onDeviceStatus(RemoteDevice device, int status) {
        // Only logged; the device and status values are not used.
        Logger.info(TAG, "close Push success");
    }

    @Override
    public void onStatus(int status) {
        // Only logged as a failure; the status value is not inspected.
        Logger.error(TAG, "close Push failed");
    }

}
