/*
 * Shows the user's cameras on the home screen as a list or a two-column grid, and sends taps to
 * live preview, event history, remote settings, password change or unbinding. Rows are rebuilt
 * from DeviceRepository by initData. Pull-to-refresh starts a device sync, and processDataUpdate
 * writes the changes gathered in DeviceSyncManager into the repository, but only while this
 * fragment is the top shown one; it is reached from the sync callback, onResume or a back-stack
 * change. EventBus events reload the list, refresh one row or close the open settings dialog,
 * while a FileObserver on the user's cover directory posts CoverEvents that swap row thumbnails.
 * onAttach takes the host callbacks, onActivityCreated wires the views, the bus and the observer,
 * and onDestroy releases them.
 */
package com.dallatia.smartcam.ui.home;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.FileObserver;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.dallatia.account.DeviceSyncManager;
import com.dallatia.account.SyncCallbackObserver;
import com.dallatia.account.api.AccountApiFactory;
import com.dallatia.account.error.AccountException;
import com.dallatia.account.model.UnbindRequests;
import com.dallatia.common.log.Logger;
import com.dallatia.common.util.PasswordValidator;
import com.dallatia.rsuisdk.toolbar.RSHomeToolBar;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.DallaTiaApplication;
import com.dallatia.smartcam.adapter.HomeDeviceItemAdapter;
import com.dallatia.smartcam.adapter.entity.HomeDeviceItem;
import com.dallatia.smartcam.base.BaseFragment;
import com.dallatia.smartcam.db.DbHelper;
import com.dallatia.smartcam.db.DeviceModel;
import com.dallatia.smartcam.functions.DeviceParams;
import com.dallatia.smartcam.model.DeviceRepository;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.ModelEnums.ActionType;
import com.dallatia.smartcam.model.alarm.ModelEnums.ResultCode;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.model.payload.BusEvent;
import com.dallatia.smartcam.model.payload.CoverEvent;
import com.dallatia.smartcam.model.payload.DeviceEvent;
import com.dallatia.smartcam.ui.MainActivity;
import com.dallatia.smartcam.ui.callback.ActionCallback;
import com.dallatia.smartcam.ui.devices.AddCardCameraActivity;
import com.dallatia.smartcam.ui.event.EventDetailsActivity;
import com.dallatia.smartcam.ui.event.ValueHolder;
import com.dallatia.smartcam.ui.remotesetting.notification.service.PushRegisterIntentService;
import com.dallatia.smartcam.c.prefs.UserPrefs;
import com.dallatia.smartcam.util.FileUtil;
import com.dallatia.smartcam.util.RemoteSettingUtil;
import com.dallatia.smartcam.widget.dialog.ChangePasswordDialog;
import com.dallatia.smartcam.widget.dialog.CommonDialog;
import com.dallatia.smartcam.widget.dialog.ConfirmDialog;
import com.dallatia.smartcam.widget.dialog.DialogHelper;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;
import com.dallatia.smartcam.widget.dialog.menu.MenuDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The HomeListener methods receive row taps from HomeDeviceItemAdapter, because onActivityCreated
 * sets this fragment as the adapter's deviceListener. The back-stack and refresh listeners let the
 * fragment catch up on pending sync data whenever it comes back on top.
 */
public class HomeFragment extends Fragment implements FragmentManager.OnBackStackChangedListener, SwipeRefreshLayout.OnRefreshListener, HomeListener {
    private static final String TAG = "HomeFragment";

    private Unbinder unbinder;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.emptySwipeLayout)
    SwipeRefreshLayout mEmptySwipeRefreshLayout;
    @BindView(R.id.ll_content)
    RelativeLayout mContentLayout;
    @BindView(R.id.channel_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    RSHomeToolBar mToolBar;
    @BindView(R.id.edit_devices)
    Button mBtnEditModel;
    @BindView(R.id.layout_devices)
    Button mBtnShowGridLayout;
    /**
     * Set in onAttach only when the host activity implements the callback, and cleared in
     * onDetach. setupToolBar does nothing while it is null.
     */
    private BaseFragment.ToolBarCallback toolBarHost;
    /**
     * Same lifecycle as toolBarHost. Its onDone is called when the toolbar's left layout is
     * tapped.
     */
    private ActionCallback drawerHost;
    private HomeDeviceItemAdapter deviceAdapter;
    /**
     * One list instance for the fragment's whole life, shared with the adapter. initData clears
     * and refills it in place, and setNewData is handed this same list, so the adapter and the row
     * refresh callbacks always see the current rows.
     */
    private List<HomeDeviceItem> deviceItems = new ArrayList<>();
    /**
     * Flipped only by editDevice. Code that wants to leave edit mode checks this flag first,
     * because editDevice toggles rather than sets.
     */
    private boolean editMode = false;
    private boolean gridMode = false;
    /**
     * currentDialog, passwordDialogHelper and selectedDevice describe the open remote-settings
     * dialog. onSettingClick sets them together and that dialog's dismiss listener clears them
     * together. onResume uses them to retitle the dialog while it is still showing.
     */
    private Dialog currentDialog;
    private MenuDialog.MenuBuilder passwordDialogHelper;
    private ChannelViewModel selectedDevice;
    /**
     * Created only when a user id is known, so it may stay null. onDestroy checks for that before
     * stopping it.
     */
    private CameraCoverObserver coverObserver;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must be inflated before ButterKnife binds to it. Every bound field used later
        // in onActivityCreated depends on this binding.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs before the adapter exists, so the adapter starts with filled rows. initData also
        // calls updateEmptyState, which touches bound layouts, so it has to come after
        // onCreateView.
        initData();

        // The adapter keeps a reference to deviceItems, so later in-place refills by initData
        // reach it without a new adapter.
        deviceAdapter = new HomeDeviceItemAdapter(deviceItems);

        // Both swipe layouts report to this fragment's onRefresh, so pulling the empty-state
        // layout starts the same sync as pulling the list.
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange));
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mEmptySwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange));
        mEmptySwipeRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setAdapter(deviceAdapter);

        // deviceListener is set here, after the adapter is attached. From then on, play, setting,
        // edit, offline and device taps call the HomeListener methods of this fragment.
        deviceAdapter.expandAll();
        deviceAdapter.deviceListener = this;

        // Registered on the activity's support fragment manager. onDestroy removes it only while
        // the activity is still reachable.
        getActivity().getSupportFragmentManager().addOnBackStackChangedListener(this);

        setupToolBar();

        // The guard keeps this from registering twice, because EventBus throws when an already
        // registered subscriber is registered again. Any sticky DeviceEvent is delivered during
        // this call, after deviceAdapter exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The application's extraInfo gives the user id that selects the covers directory. When it
        // is empty, no observer is created and thumbnails no longer follow file changes on disk.
        String userId = DallaTiaApplication.getInstance().extraInfo;
        if (!TextUtils.isEmpty(userId)) {
            coverObserver = new CameraCoverObserver(FileUtil.getDeviceCoversDir(userId));
            coverObserver.startWatching();
        } else {
            Logger.warn(TAG, "mUserId is NULL");
        }
    }

    /**
     * Rebuilds the rows only while the database is open. Otherwise the old rows and the current
     * empty or list state are left as they are. Each device with at least one channel has its row
     * seeded from channel 0.
     */
    private void initData() {
        Logger.info(TAG, "initData");
        if (DbHelper.isOpen()) {
            deviceItems.clear();
            for (RemoteDevice device : DeviceRepository.INSTANCE.getDevices()) {
                HomeDeviceItem item = new HomeDeviceItem(device);
                if (device.channels != null && !device.channels.isEmpty()) {
                    item.updateDevice(device.channels.get(0));
                }
                // The callback looks up the row's position when it fires instead of storing an
                // index, so it follows the item wherever it sits in the refilled list.
                item.refreshCallback = new HomeDeviceItem.RefreshCallback() {
                    @Override
                    public final void onRefresh() {
                        // deviceAdapter is still null during the first initData call from
                        // onActivityCreated, so a refresh fired then is skipped rather than
                        // notifying a missing adapter.
                        if (deviceAdapter != null) {
                            int position = deviceItems.indexOf(item);
                            deviceAdapter.notifyItemChanged(position);
                        }
                    }
                };
                deviceItems.add(item);
            }
            Logger.info(TAG, "initData, data size: %d", deviceItems.size());
            updateEmptyState();
        } else {
            Logger.warn(TAG, "DB not init!");
        }
    }

    private void updateEmptyState() {
        // Shows the list when CollectionUtils.isNotEmpty(deviceItems) holds and the empty layout otherwise. Both layouts
        // share the refresh listener, so pull-to-refresh works in either state.
        if (CollectionUtils.isNotEmpty(deviceItems)) {
            mEmptySwipeRefreshLayout.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptySwipeRefreshLayout.setVisibility(View.VISIBLE);
            mContentLayout.setVisibility(View.GONE);
        }
    }

    public void onRefresh() {
        // Either swipe layout can start this, so both spinners are stopped in both callbacks. The
        // sync runs on the io scheduler, and its callbacks run on the main thread, where touching
        // views is allowed.
        Logger.debug(TAG, "onRefresh");
        DeviceSyncManager.INSTANCE.syncDevices(getActivity())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new SyncCallbackObserver(DeviceSyncManager.INSTANCE, new DeviceSyncManager.SyncCallback() {
                            public void onSuccess() {
                                Logger.info(TAG, "DeviceSyncAdapter.fetchData success");
                                mSwipeRefreshLayout.setRefreshing(false);
                                mEmptySwipeRefreshLayout.setRefreshing(false);

                                // Returns early when the activity exists but MainActivity is not
                                // the top activity, or when this fragment is not the top shown
                                // fragment. Pending changes are then left in DeviceSyncManager for
                                // onResume or onBackStackChanged to apply.
                                if (getActivity() != null && !(ActivityUtils.getTopActivity() instanceof MainActivity) || !isTopFragment()) {
                                    Logger.debug(TAG, "current is not on top");
                                    return;
                                }

                                if (DeviceSyncManager.INSTANCE.hasUpdatedData()) {
                                    processDataUpdate();
                                } else {
                                    Logger.info(TAG, "Not need to update data");
                                }
                            }

                            public void onFailure() {
                                Logger.info(TAG, "DeviceSyncAdapter.fetchData failed");
                                mSwipeRefreshLayout.setRefreshing(false);
                                mEmptySwipeRefreshLayout.setRefreshing(false);
                            }
                        }));
    }

    /**
     * Passes the toolbar to the host and wires its left layout to drawerHost. onBackStackChanged
     * calls this again each time the fragment is on top, so the host takes this toolbar back.
     */
    private void setupToolBar() {
        if (toolBarHost != null) {
            toolBarHost.onToolBarReady(mToolBar);
            mToolBar.setLeftLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(drawerHost != null) {
                        drawerHost.onDone();
                    }
                }
            });
        }

    }

    /**
     * Returns false once the fragment is detached from its activity. Otherwise it checks whether
     * the top shown fragment of the activity's support manager is a HomeFragment.
     */
    private boolean isTopFragment() {
        if(getActivity() == null) {
            return false;
        }
        return FragmentUtils.getTopShow(getActivity().getSupportFragmentManager()) instanceof HomeFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each host interface is optional. A host that implements neither still works, and the
        // toolbar and drawer hooks then do nothing.
        if(context instanceof BaseFragment.ToolBarCallback) {
            toolBarHost = (BaseFragment.ToolBarCallback) context;
        }
        if(context instanceof ActionCallback){
            drawerHost = (ActionCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        toolBarHost = null;
        drawerHost = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.debug(TAG, "onResume");
        // Coming back always leaves edit mode: editDevice toggles, so calling it only when
        // editMode is true turns edit mode off.
        if (editMode) {
            editDevice(null);
        }
        // Sync results that arrived while another screen was on top are applied here, but only
        // once this fragment is the top shown one.
        if (DeviceSyncManager.INSTANCE.hasUpdatedData()) {
            Logger.info(TAG, "hasUpdatedData");
            if (isTopFragment()) {
                processDataUpdate();
            }
        } else {
            Logger.info(TAG, "Not need to update data");
        }
        // If the remote-settings dialog outlived a trip to another screen, its title is refreshed
        // from the selected device's current devName.
        if (currentDialog != null && currentDialog.isShowing()) {
            if (passwordDialogHelper != null && selectedDevice != null) {
                passwordDialogHelper.setTitle(selectedDevice.device.device.devName);
            }
        }


    }


    @Override
    public void onBackStackChanged() {
        Logger.debug(TAG, "onBackStackChanged");
        if (DeviceSyncManager.INSTANCE.hasUpdatedData()) {
            Logger.info(TAG, "hasUpdatedData");
            if (isTopFragment()) {
                processDataUpdate();
            }
        } else {
            Logger.info(TAG, "Not need to update data");
        }
        if (isTopFragment()) {
            setupToolBar();
            if (editMode) {
                editDevice(null);
            }
        }
    }

    /**
     * Copies the pending sync lists into DeviceRepository in the order update, insert, remove,
     * then rebuilds the rows from the repository. A removed device with pushOn equal to 1 first
     * asks PushRegisterIntentService to close its push, then loses its repository entry and its
     * stored images, which are keyed by its primary key. For example, one new and one removed
     * device give one insert and one removal, and the rebuilt list shows the net result.
     */
    private void processDataUpdate() {
        Logger.info(TAG, "processDataUpdate");

        for (DeviceModel deviceModel : DeviceSyncManager.INSTANCE.updatedDevices) {
            Logger.info(TAG, "update device: %s", deviceModel.toString());
            DeviceRepository.INSTANCE.updateDevice(new RemoteDevice(deviceModel));
        }
        for (DeviceModel deviceModel : DeviceSyncManager.INSTANCE.newDevices) {
            Logger.info(TAG, "add device: %s", deviceModel.toString());
            DeviceRepository.INSTANCE.insertDevice(new RemoteDevice(deviceModel));
        }
        for (DeviceModel deviceModel : DeviceSyncManager.INSTANCE.removedDevices) {
            Logger.info(TAG, "delete device: %s", deviceModel.toString());
            if (deviceModel.pushOn == 1) {
                closeDevicePush(deviceModel.uuid);
            }
            DeviceRepository.INSTANCE.removeDeviceByUuid(deviceModel.uuid);
            getActivity();
            FileUtil.deleteImagesByTime(deviceModel.primaryKey.longValue());
        }

        // Runs only after all three loops have read the pending lists.
        DeviceSyncManager.INSTANCE.clearDevices();

        initData();

        // setNewData gets the same list object that initData just refilled.
        deviceAdapter.setNewData(deviceItems);
        // When the last device is gone there is nothing left to edit, so edit mode is turned off.
        // The editMode check is needed because editDevice toggles.
        if (deviceItems.isEmpty()) {

            if (editMode) {
                editDevice(null);
            }
        }
    }

    /**
     * Starts the push service with the device uuid under the extra key "uuid" and the close-push
     * action. It needs an attached activity.
     */
    private void closeDevicePush(String deviceUuid) {
        Intent intent = new Intent(getActivity(), PushRegisterIntentService.class);
        intent.putExtra("uuid", deviceUuid);
        intent.setAction(ActionType.ProcessSyncDeviceCloseDevicePush.action);
        getActivity().startService(intent);
    }


    @OnClick(R.id.btn_events)
    public void showEvents(View view) {
        // An empty repository only triggers a reload and shows nothing. With exactly one device
        // the event screen opens directly. With more devices the choice is left to whichever
        // subscriber handles IntentToEvents.
        List<RemoteDevice> devices = DeviceRepository.INSTANCE.getDevices();

        if (devices.isEmpty()) {
            Logger.warn(TAG, "Device list isEmpty");
            DeviceRepository.INSTANCE.reload();
            return;
        }

        if (devices.size() == 1) {
            RemoteDevice device = devices.get(0);
            // A single device with a null entry or no channels is only logged, because event
            // details need its first channel.
            if (device == null || !CollectionUtils.isNotEmpty(device.channels)) {
                Logger.warn(TAG, "data error !!!");
                return;
            }

            ChannelViewModel channelViewModel = device.channels.get(0);

            // Uses the same gate as onPlayClick: an online device with a weak password gets the
            // change-password prompt instead of its events.
            if (channelViewModel.online.get()) {
                if (!PasswordValidator.isStrong(channelViewModel.device.device.password)) {
                    DialogHelper.showConfirmDialog(getActivity(), getString(R.string.IDS_DEVICE_PASSWORD_WEAK),
                            getString(R.string.IDS_DIALOG_BTN_CONFIRM), getString(R.string.IDS_DIALOG_BTN_CANCEL),
                            new ConfirmDialog.DialogButtonListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    showChangePasswordDialog(channelViewModel.device);
                                }

                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                    return;
                }
                // The channel is handed over as a sticky event, so EventDetailsActivity still
                // receives it when it registers after being started. The constructor argument 2 is
                // passed as it stands.
                ValueHolder<ChannelViewModel> valueHolder = new ValueHolder<>(2);
                valueHolder.value = channelViewModel;
                EventBus.getDefault().postSticky(valueHolder);
                ActivityUtils.startActivity(new Intent(getActivity(), EventDetailsActivity.class));
            } else {
                ToastUtils.showShort(R.string.IDS_EVENT_DEVICE_OFFLINE);
            }
        } else {
            EventBus.getDefault().post(new BusEvent(ActionType.IntentToEvents));
        }
    }

    @OnClick(R.id.edit_devices)
    public void editDevice(View view) {
        // Toggles the mode, so callers outside the button check editMode first when they only want
        // to leave it. In edit mode the button shows the done text with no background; otherwise
        // it shows the edit icon with empty text.
        editMode = !editMode;
        if (editMode) {
            mBtnEditModel.setBackground(null);
            mBtnEditModel.setText(R.string.IDS_HOMEPAGE_EDIT_DONE);
        } else {
            mBtnEditModel.setBackgroundResource(R.drawable.ic_home_dev_edit_dark);
            mBtnEditModel.setText("");
        }
        deviceAdapter.isSelectable = editMode;
        // A full refresh is needed because isSelectable changes how every row is drawn.
        deviceAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_add_device, R.id.btn_add_device})
    public void addDevice(View view) {
        EventBus.getDefault().post(new BusEvent(ActionType.HomeAddDevice, 0));
    }

    @OnClick(R.id.layout_devices)
    public void showGridLayout(View view) {
        // Each tap switches between a one-column list and a two-column grid. The adapter's
        // isEditing flag follows gridMode.
        gridMode = !gridMode;

        // All decorations are removed first, so repeated toggles never stack grid spacing, and
        // list mode ends up with none.
        while (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }

        deviceAdapter.isEditing = gridMode;
        if (gridMode) {
            mBtnShowGridLayout.setBackgroundResource(R.drawable.ic_home_dev_list_dark);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            // The 4dp spacing is converted to pixels for the current screen density.
            mRecyclerView.addItemDecoration(new GridSpacingDecoration(SizeUtils.dp2px(4.0F)));
        } else {
            mBtnShowGridLayout.setBackgroundResource(R.drawable.ic_home_dev_grid_dark);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(linearLayoutManager);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes onActivityCreated: view bindings, bus registration, the cover observer and the
        // back-stack listener.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (coverObserver != null) {
            coverObserver.stopWatching();
        }
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().removeOnBackStackChangedListener(this);
        }
    }

    @Override
    public final void onDeviceClick(RemoteDevice device) {
        // Asks for the device's password under its display name. Empty input changes nothing. Any
        // other input is stored through DeviceRepository and clears the password-error flag; the
        // value is not checked against the device first.
        new CommonDialog.Builder(getActivity())
                .setTitle((CharSequence) device.deviceName.get())
                .setOnInputListener(new CommonDialog.Callback() {
                    @Override
                    public void onConfirm(Dialog dialog, String password) {
                        if(!TextUtils.isEmpty(password)) {
                            device.device.password = password;
                            DeviceRepository.INSTANCE.updateDevice(device);
                            device.passwordError.set(false);
                        }
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
        })
                .show();
    }


    @Override
    public final void onOfflineClick(RemoteDevice device) {
        // Opens the add-camera screen for the device's address, passed as "p2pId", with
        // "check_p2p" set to false.
        Intent intent = new Intent(getActivity(), AddCardCameraActivity.class);
        intent.putExtra("p2pId", device.device.address);
        intent.putExtra("check_p2p", false);
        startActivity(intent);
    }

    /**
     * Taps are ignored in edit mode. An online device with a weak password gets the
     * change-password prompt instead of preview. An offline device opens the add-camera screen for
     * its address, the same as a tap on an offline tile.
     */
    @Override
    public final void onPlayClick(final ChannelViewModel channelViewModel) {
        if (editMode) {
            return;
        }
        if (channelViewModel.online.get()) {
          if (!PasswordValidator.isStrong(channelViewModel.device.device.password)) {
                DialogHelper.showConfirmDialog(getActivity(), getString(R.string.IDS_DEVICE_PASSWORD_WEAK),
                        getString(R.string.IDS_DIALOG_BTN_CONFIRM), getString(R.string.IDS_DIALOG_BTN_CANCEL),
                        new ConfirmDialog.DialogButtonListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                showChangePasswordDialog(channelViewModel.device);
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                return;
            }
            // Start live preview
            EventBus.getDefault().post(new BusEvent(ActionType.StartPreview, channelViewModel.channel.primaryKey));
        } else {
            onOfflineClick(channelViewModel.device);
        }
    }

    @Override
    public final void onSettingClick(final ChannelViewModel channelViewModel) {

        // An offline device only gets a toast. An online device with a weak password gets the
        // change-password prompt before any settings are shown.
        if (!channelViewModel.online.get()) {
            ToastUtils.showShort(R.string.IDS_EVENT_DEVICE_OFFLINE);
            return;
        }

        if (!PasswordValidator.isStrong(channelViewModel.device.device.password)) {
            DialogHelper.showConfirmDialog(getActivity(), getString(R.string.IDS_DEVICE_PASSWORD_WEAK),
                    getString(R.string.IDS_DIALOG_BTN_CONFIRM), getString(R.string.IDS_DIALOG_BTN_CANCEL),
                    new ConfirmDialog.DialogButtonListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            showChangePasswordDialog(channelViewModel.device);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
            return;
        }
        // The selected device is recorded before the dialog is built, so onResume can retitle the
        // dialog. If showRemoteSettingsDialog returns null, no dialog is shown and the dismiss
        // listener is never attached.
        selectedDevice = channelViewModel;

        passwordDialogHelper = RemoteSettingUtil.showRemoteSettingsDialog(getActivity(), channelViewModel);
        if (passwordDialogHelper != null) {
            currentDialog = passwordDialogHelper.create();

            // Clearing all three fields on dismiss keeps onResume and the DeviceEvent handlers
            // from touching a dialog that has already closed.
            currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    currentDialog = null;
                    passwordDialogHelper = null;
                    selectedDevice = null;
                }
            });
            currentDialog.show();
        }
    }


    @Override
    public final void onEditClick(final RemoteDevice channelViewModel) {
        DialogHelper.showDialog(getActivity(), getString(R.string.IDS_DEVICE_DELETE_DIALOG_CONTENT),
                getString(R.string.IDS_DIALOG_BTN_CONFIRM), getString(R.string.IDS_DIALOG_BTN_CANCEL),
                true, new ConfirmDialog.DialogButtonListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // The confirm click can arrive after the fragment has lost its activity,
                        // and every later step needs that activity.
                        if (getActivity() == null) {
                            return;
                        }
                        String userName = UserPrefs.getUserName(getActivity().getApplicationContext());
                        if (TextUtils.isEmpty(userName)) {
                            return;
                        }
                        // The account is built from the stored user name. With an activity passed
                        // to getAuthToken, AccountManager can show the authenticator's own prompt
                        // when no token is cached.
                        Account account = new Account(userName, "com.dallatia.smartcamlive");
                        // 1. Get auth token
                        AccountManager.get(getActivity())
                                .getAuthToken(account, "Full access", (Bundle) null, getActivity(),
                                        new AccountManagerCallback<Bundle>() {
                                            public void run(AccountManagerFuture<Bundle> theFuture) {
                                                try {
                                                    // getResult throws if the request was cancelled or
                                                    // failed. The catch below only prints the stack
                                                    // trace, so the user sees no message in that case.
                                                    Bundle bnd = theFuture.getResult();
                                                    String authToken = bnd.getString("authtoken");
                                                    Log.i(TAG, !TextUtils.isEmpty(authToken) ? "getAuthToken SUCCESS!"
                                                            : "getAuthToken FAIL");
                                                    // Without a token the unbind is never sent. The log
                                                    // line above is the only trace of that.
                                                    if (authToken == null) {
                                                        return;
                                                    }
                                                    getActivity();
                                                    // 2.Delete account device on Web
                                                    AccountApiFactory.createWithToken(authToken)
                                                            .unbindDevice(new UnbindRequests.UnbindBody(channelViewModel.device.uuid))
                                                            .subscribeOn(Schedulers.io())
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .doOnSubscribe(new Consumer<Disposable>() {
                                                                @Override
                                                                public void accept(Disposable disposable) {
                                                                    LoadingDialog.showProgress(getActivity());
                                                                }
                                                            })
                                                            .subscribe(new Observer<Object>() {
                                                                @Override
                                                                public void onSubscribe(Disposable d) {

                                                                }

                                                                @Override
                                                                public void onError(Throwable e) {
                                                                    // The progress dialog is closed first on every error
                                                                    // path. The two known account error codes get their
                                                                    // own toasts and return; any other error falls
                                                                    // through to the generic failure toast.
                                                                    LoadingDialog.dismissProgress();
                                                                    if (e instanceof AccountException) {
                                                                        String errorCode = ((AccountException) e).errorCode;
                                                                        Logger.error(TAG, "unBind failed, errorCode: %s", errorCode);
                                                                        if ("InvalidToken".equals(errorCode)) {
                                                                            ToastUtils.showShort(R.string.IDS_ACCOUNT_MANAGER_INVALID_TOKEN);
                                                                            return;
                                                                        }
                                                                        if ("InvalidParam".equals(errorCode)) {
                                                                            ToastUtils.showShort(R.string.IDS_ACCOUNT_MANAGER_INVALID_PARAM);
                                                                            return;
                                                                        }
                                                                    } else {
                                                                        Logger.error(TAG, "unBind failed, message: %s", e.getMessage());
                                                                    }
                                                                    ToastUtils.showShort(R.string.IDS_FAILED);
                                                                }

                                                                @Override
                                                                public void onComplete() {
                                                                    LoadingDialog.dismissProgress();
                                                                    ToastUtils.showShort(R.string.IDS_SUCCESS);
                                                                }

                                                                @Override
                                                                public void onNext(Object o) {
                                                                    // 3.Delete local device
                                                                    if (channelViewModel.device.pushOn == 1) {
                                                                        closeDevicePush(channelViewModel.device.uuid);
                                                                    }
                                                                    DeviceRepository.INSTANCE.deleteDeviceByUuid(channelViewModel.device.uuid);
                                                                }
                                                            });

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, null);

                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

    public final void showChangePasswordDialog(final RemoteDevice device) {
        // The dialog asks for a user name and a password. A confirm mismatch or a weak password
        // only shows a toast. A valid submit shows progress, sends the request on the io
        // scheduler, dismisses the dialog right away, and leaves the result to the handler on the
        // main thread.
        new ChangePasswordDialog.Builder(getActivity())
                .enableUserName()
                .enablePasswordInput()
                .setOnSubmitListener(new ChangePasswordDialog.Builder.SubmitListener() {
                    @Override
                    public void onSubmit(final Dialog dialog, int mode, String userName, String password) {
                        switch (mode) {
                            case ChangePasswordDialog.Mode.CONFIRM_MISMATCH:
                                ToastUtils.showShort(R.string.IDS_REMOTE_SETTING_CONFIRM_PSW_ERROR);
                                break;
                            case ChangePasswordDialog.Mode.PASSWORD_WEAK:
                                ToastUtils.showShort(R.string.IDS_ACCOUNT_MANAGER_PASSWORD_WEAK);
                                break;
                            case ChangePasswordDialog.Mode.SUBMIT:
                                LoadingDialog.showProgress(getActivity());
                                // The request runs inside Observable.create on the io scheduler,
                                // and the single ResultCode it emits is handled on the main
                                // thread.
                                Observable.create((ObservableOnSubscribe<ResultCode>) emitter -> sendUserPasswordRequest(userName, password, device, emitter))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(result -> handleUserPasswordResult(device, userName, password, result));

                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }

                    // Builds a JSON object from the two inputs. For example, user name admin and
                    // password Abc12345 give {"UserName":"admin","Password":"Abc12345"}, which is
                    // sent as a string through DeviceParams.setParameter with the codes 505 and
                    // 801.
                    private void sendUserPasswordRequest(String userName, String password, RemoteDevice device, ObservableEmitter<ResultCode> emitter) throws JSONException {
                        JSONObject inObj = new JSONObject();
                        inObj.put("UserName", userName);
                        inObj.put("Password", password);

                        ResultCode resultCode = DeviceParams.setParameter(device, 505, 801, inObj.toString());
                        emitter.onNext(resultCode);
                    }

                    // Closes the progress dialog. Only on rs_success are the new user name and
                    // password written to the local device record and saved through
                    // DeviceRepository; any other code leaves the stored credentials unchanged and
                    // is logged.
                    private void handleUserPasswordResult(RemoteDevice device, String userName, String password, ResultCode result) {
                        LoadingDialog.dismissProgress();
                        if (ResultCode.rs_success == result) {
                            // update local device
                            device.device.userName = userName;
                            device.device.password = password;
                            DeviceRepository.INSTANCE.updateDevice(device);
                            ToastUtils.showShort(R.string.IDS_SUCCESS);
                        } else {
                            ToastUtils.showShort(R.string.IDS_FAILED);
                            Logger.warn(TAG, "changePassword" + result.value);
                        }
                    }

                    @Override
                    public void onSubmit(final Dialog dialog, int mode, String password) {
                        switch (mode) {
                            case ChangePasswordDialog.Mode.CONFIRM_MISMATCH:
                                ToastUtils.showShort(R.string.IDS_REMOTE_SETTING_CONFIRM_PSW_ERROR);
                                break;
                            case ChangePasswordDialog.Mode.PASSWORD_WEAK:
                                ToastUtils.showShort(R.string.IDS_ACCOUNT_MANAGER_PASSWORD_WEAK);
                                break;
                            case ChangePasswordDialog.Mode.SUBMIT:
                                LoadingDialog.showProgress(getActivity());
                                Observable.create((ObservableOnSubscribe<ResultCode>) emitter -> sendPasswordRequest(device, password, emitter))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(result -> handlePasswordResult(device, password, result));

                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }

                    private void sendPasswordRequest(RemoteDevice device, String password, ObservableEmitter<ResultCode> emitter) {

                        // Sends the plain password string with the codes 505 and 800. The call
                        // blocks the io thread until the device answers.
                        ResultCode resultCode = DeviceParams.setParameter(device, 505, 800, password);
                        emitter.onNext(resultCode);
                    }

                    // On rs_success only the stored password changes. The user name is left as it
                    // was.
                    private void handlePasswordResult(RemoteDevice device, String password, ResultCode result) {
                        LoadingDialog.dismissProgress();
                        if (ResultCode.rs_success == result) {
                            // update local device
                            device.device.password = password;
                            DeviceRepository.INSTANCE.updateDevice(device);
                            ToastUtils.showShort(R.string.IDS_SUCCESS);
                        } else {
                            ToastUtils.showShort(R.string.IDS_FAILED);
                            Logger.warn(TAG, "changePassword" + result.value);
                        }
                    }

                })
                .show();
    }

    /**
     * Sticky, so a DeviceEvent posted before this fragment registered is still delivered when it
     * registers. Codes 3 and 4 rebuild the list; code 4 also deletes images and closes the
     * settings dialog. Code 5 refreshes one row, codes 6, 7 and 8 close the settings dialog, and
     * any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(DeviceEvent event) {
        Logger.info(TAG, "onEvent <<RSDeviceEvent>>, type: %d", event.code);
        if ((event.code == 3) || (event.code == 4)) {
            initData();
            deviceAdapter.setNewData(deviceItems);
            // As in processDataUpdate, edit mode is turned off when no rows remain.
            if (deviceItems.isEmpty()) {
                if (editMode) {
                    editDevice(null);
                }
            }
            if (event.code == 4) {
                // Type 4 must carry a Long primary key in data; any other object type throws
                // ClassCastException here.
                long primaryKey = (Long) event.data;
                getActivity();
                FileUtil.deleteImagesByTime(primaryKey);
                // Closing the remote-settings dialog also fires the dismiss listener set in
                // onSettingClick. That listener clears the same fields and selectedDevice.
                if (currentDialog != null && currentDialog.isShowing()) {
                    currentDialog.dismiss();
                    currentDialog = null;
                    passwordDialogHelper = null;
                }
            }
        } else if (event.code == 5) {
            // For code 5, data must be a RemoteDevice. Only the first row whose uuid matches is
            // redrawn, and nothing happens before the adapter exists or while the list is empty.
            RemoteDevice dev = (RemoteDevice) event.data;
            if (deviceAdapter == null || deviceItems.isEmpty()) {
                return;
            }
            for (int i = 0; i < deviceItems.size(); i++) {
                HomeDeviceItem item = deviceItems.get(i);
                if (item.model.device.uuid.equals(dev.device.uuid)) {
                    deviceAdapter.notifyItemChanged(i);
                    break;
                }
            }
        } else if (event.code == 6 || event.code == 7 || event.code == 8) {
            // Only the dialog fields are reset here, and dismissing fires the listener from
            // onSettingClick, which also clears selectedDevice.
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
                currentDialog = null;
                passwordDialogHelper = null;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CoverEvent coverEvent) {
        // Runs on the main thread because CameraCoverObserver posts from the FileObserver's own
        // thread. Each row with deviceInfo rebuilds its expected image path with buildMediaName,
        // and only the first row whose path equals the event path is changed: type 1 shows the
        // image at that path and type 2 clears it.
        for (HomeDeviceItem item : deviceItems) {
            if (item.deviceInfo != null) {
                String path = FileUtil.buildMediaName(item.deviceInfo, "IMAGE");
                if (path.equals(coverEvent.path)) {
                    if (coverEvent.type == 1) {
                        item.showImage(coverEvent.path);
                    } else if (coverEvent.type == 2) {
                        item.showImage("");
                    }
                    break;
                }
            }
        }
    }

    /**
     * Watches one directory and turns file changes into CoverEvents: 1 when a file is closed after
     * writing and still exists, 2 when a delete leaves the file missing. Other events are ignored.
     */
    static final class CameraCoverObserver extends FileObserver {
        /**
         * The watched path is kept here, because onEvent gets only a name relative to it, and the
         * two are joined to match the paths built by buildMediaName.
         */
        private String directory;

        public CameraCoverObserver(String path) {
            super(path);
            directory = path;
        }

        @Override
        public void onEvent(int event, final String path) {
            // The event value can carry extra flag bits, so masking with ALL_EVENTS leaves only
            // the event type for the switch.
            switch (event & ALL_EVENTS) {
                case FileObserver.DELETE:
                case FileObserver.DELETE_SELF:
                    File deletedFile = new File(directory, path);
                    // The existence check confirms that the file is really gone before thumbnails
                    // are cleared.
                    if (!deletedFile.exists()) {
                        Logger.info("CameraCoverFileObserver", "file: %s is Deleted", deletedFile.getPath());
                        EventBus.getDefault().post(new CoverEvent(2, deletedFile.getPath()));
                    }
                    break;
                case FileObserver.CLOSE_WRITE:
                    File modifiedFile = new File(directory, path);
                    // Waiting for CLOSE_WRITE instead of a modify event means the image is
                    // complete on disk before rows reload it.
                    if (modifiedFile.exists()) {
                        Logger.info("CameraCoverFileObserver", "file: %s is Modified", modifiedFile.getPath());
                        EventBus.getDefault().post(new CoverEvent(1, modifiedFile.getPath()));
                    }
                    break;
            }
        }
    }
}
