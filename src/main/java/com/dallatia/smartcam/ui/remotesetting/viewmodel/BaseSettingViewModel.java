/*
 * Holds the shared state of a remote-settings screen: the host activity, a RemoteSettingModel for
 * querying and setting device data, the fetched data of type T, the channel being edited and the
 * pending Rx request. Subclasses build a map from setting index to modified flag in
 * createDefaultStates, which the constructor calls. updateCheckState and clearChecks keep the
 * public loading flag true while any entry is true. onDestroy dismisses the progress dialog and
 * disposes the pending request.
 */
package com.dallatia.smartcam.ui.remotesetting.viewmodel;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.ui.remotesetting.model.RemoteSettingModel;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;

import io.reactivex.disposables.Disposable;

/**
 * 基类ViewModel
 * @param <T> 设置界面的数据类型
 */
public abstract class BaseSettingViewModel<T> extends BaseViewModel {

    // 是否有未保存的修改
    public final ObservableBoolean loading = new ObservableBoolean(false);

    protected FragmentActivity activity;
    //remote model for query and set data
    protected RemoteSettingModel settingModel;
    /**
     * Stays null until a subclass stores a query reply here.
     */
    protected T data;
    protected ChannelViewModel remoteData;
    /**
     * Holds only the latest request; starting another replaces the reference, so only that one is
     * disposed.
     */
    protected Disposable disposable;

    // 定义了一个, 检查状态保存
    protected SparseArray<Boolean> checkedStates;

    /**
     * createDefaultStates runs here, before subclass field initialisers, so an override must not
     * read subclass fields.
     */
    public BaseSettingViewModel(FragmentActivity activity) {
        this.activity = activity;
        settingModel = new RemoteSettingModel(); //设置model
        checkedStates = createDefaultStates();
    }


    public void setRemoteData(ChannelViewModel remoteData) {
        this.remoteData = remoteData;
    }

    public final ChannelViewModel getRemoteData() {
        return remoteData;
    }

    /**
     * Example: states {0:true, 3:false}. Calling with (0, false) stores false, the loop finds no
     * true entry, and loading becomes false; had index 3 been true, loading would stay true.
     */
    protected final void updateCheckState(int selectIndex, boolean changed) {
        if (checkedStates == null) return;
        checkedStates.put(selectIndex, changed);
        if (changed) {
            loading.set(true);
        } else {
            for (int i = 0; i < checkedStates.size(); i++) {
                if (checkedStates.valueAt(i)) {
                    loading.set(true);
                    return;
                }
            }
            loading.set(false);
        }
    }

    // 重置所有设置项的修改状态
    protected final void clearChecks() {
        if (checkedStates == null) return;
        loading.set(false);
        // put on an existing key replaces the value in place, so the size and index order stay
        // fixed during this loop.
        for (int i = 0; i < checkedStates.size(); i++) {
            checkedStates.put(checkedStates.keyAt(i), false);
        }
    }


    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        LoadingDialog.dismissProgress();
        disposeRequest();
    }

    protected final void disposeRequest() {
        // The guard makes repeated calls, or a call before any request, do nothing.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
    
    // 保存设置, exit 为 true 时保存成功后关闭界面
    public abstract void save(boolean exit);

    // 将请求到的数据绑定到界面
    protected abstract void bindData();

    // 创建缓存状态值SparseArray, 在构造方法中初始化调用, 返回值checkedStates, 选中缓存值
    protected abstract SparseArray<Boolean> createDefaultStates();
}
