/*
 * Turns the channel-0 alarm audio info of a device into the rows shown by LiveAlarmListView and
 * sends audio selection commands. setChannels picks channel 0, builds the rows once from its
 * current audioInfo, then listens to audioInfo so each later change rebuilds them through
 * updateData, which ends by notifying dataChangedListener. Each row gets itemListener, whose click
 * and long click post EventBus ValueHolders, and itemClickListener, which calls setAlarmAudio with
 * subtype 2. setAlarmAudio posts one ValueHolder before sending the command on an IO thread and
 * another on the main thread when a result arrives.
 */
package com.dallatia.smartcam.ui.live.widget;

import android.databinding.Observable;
import android.databinding.ObservableBoolean;

import com.dallatia.common.log.Logger;
import com.dallatia.smartcam.adapter.callback.SimpleItemCallback;
import com.dallatia.smartcam.adapter.entity.BaseAbstractExpandleItem;
import com.dallatia.smartcam.functions.AlarmAudioActions;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.model.bean.AlarmAudioInfoBean;
import com.dallatia.smartcam.ui.live.ValueHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class LiveAlarmListViewModel {

    /**
     * Starts true; updateData sets it from isListFull, 0 giving true and 1 giving false, while any
     * other value leaves it unchanged.
     */
    public final ObservableBoolean listFull = new ObservableBoolean(true);

    public final ObservableBoolean playAudio = new ObservableBoolean(false);

    /**
     * Package-private so LiveAlarmListView can hand it to the adapter; it is only ever cleared and
     * refilled, never reassigned.
     */
    List<AlarmItemViewModel> items = new ArrayList<>();
    /**
     * While channels is null, setAlarmAudio returns without sending anything.
     */
    private RemoteDevice channels;
    ChannelViewModel channel;
    LiveAlarmListView.OnDataChangedListener dataChangedListener;
    /**
     * Reads the current audioInfo value rather than the observable passed in, and rebuilds the
     * whole list each time.
     */
    private Observable.OnPropertyChangedCallback channelCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public final void onPropertyChanged(Observable observable, int i) {
            updateData(channel.audioInfo.get());
        }
    };

    private AlarmItemListener itemListener = new AlarmItemListener() {
        @Override
        public final void onItemClick(AlarmItemViewModel viewModel) {
            // A click posts a ValueHolder tagged 20 carrying the row's audioInfo.
            ValueHolder holder = new ValueHolder<AlarmAudioInfoBean.AudioListInfo>(20);
            AlarmAudioInfoBean.AudioListInfo audioListInfo = viewModel.audioInfo;
            holder.value = audioListInfo;
            EventBus.getDefault().post(holder);
        }

        @Override
        public final void onItemLongClick(AlarmItemViewModel viewModel) {
            AlarmAudioInfoBean.AudioListInfo audioInfo = viewModel.audioInfo;
            // Only entries whose attribute is 1 are forwarded, as a ValueHolder tagged 19 carrying
            // the entry.
            if (audioInfo.getAttribute() == 1) {
                ValueHolder holder = new ValueHolder<AlarmAudioInfoBean.AudioListInfo>(19);
                holder.value = audioInfo;
                EventBus.getDefault().post(holder);
            }
        }
    };

    /**
     * Reached through AlarmItemViewModel.notifyItemClick; it selects the row's audio id with
     * subtype 2.
     */
    private SimpleItemCallback itemClickListener = new SimpleItemCallback(){
        @Override
        public final void onItem(BaseAbstractExpandleItem baseItem) {
            if (baseItem instanceof AlarmItemViewModel) {
                AlarmAudioInfoBean.AudioListInfo audioInfo = ((AlarmItemViewModel) baseItem).audioInfo;
                setAlarmAudio(audioInfo.getId(), 2);
            }
        }
    };

    public final void setChannels(RemoteDevice channels) {
        this.channels = channels;
        // A null device detaches the callback from the current channel but keeps the channel
        // field, so a later rebuild is not triggered.
        if (channels == null) {
            unregisterChannelCallback();
            return;
        }
        channel = channels.findChannelByNo(0);

        // The list is built from the current value before the callback is registered, so it is
        // filled even if audioInfo never changes afterwards.
        updateData(channel.audioInfo.get());

        registerChannelCallback();
    }

    private void registerChannelCallback() {
        if (channel != null) {
            channel.audioInfo.addOnPropertyChangedCallback(channelCallback);
        }
    }

    private void unregisterChannelCallback() {
        if (channel != null) {
            channel.audioInfo.removeOnPropertyChangedCallback(channelCallback);
        }
    }

    /**
     * Example: isPlayAudio 1, isListFull 0 and two entries with attribute 0, buse 1 and attribute
     * 1, buse 0 give playAudio true, listFull true, a hidden playing first row and a visible idle
     * second row. A null dataBean leaves the list empty and the flags untouched.
     */
    final void updateData(AlarmAudioInfoBean.DataBean dataBean) {
        items.clear();
        if (dataBean == null) {
            Logger.d("LiveAlarmListViewModel", "get data null");
        } else {
            int play = dataBean.getIsPlayAudio();
            if (play == 1) {
                playAudio.set(true);
            } else {
                playAudio.set(false);
            }

            int isFull = dataBean.getIsListFull();
            if (isFull == 0) {
                // add icon can be seen
                listFull.set(true);
            } else if (isFull == 1) {
                // add icon is not seen
                listFull.set(false);
            }

            List<AlarmAudioInfoBean.AudioListInfo> listInfoList = dataBean.getListInfo();
            int itemSize = listInfoList.size();
            for(int i = 0; i < itemSize; i++) {
                AlarmAudioInfoBean.AudioListInfo listInfo = listInfoList.get(i);
                AlarmItemViewModel itemViewModel = new AlarmItemViewModel();
                itemViewModel.setTitle(listInfo.getName());
                itemViewModel.audioInfo = listInfo;
                if (listInfo.getAttribute() == 0) {
                    itemViewModel.setVisibility(false);
                } else {
                    itemViewModel.setVisibility(true);
                }

                // getBuse
                if (listInfo.getBuse() == 1) {
                    itemViewModel.setPlaying(true);
                } else {
                    itemViewModel.setPlaying(false);
                }

                itemViewModel.listener = itemListener;
                itemViewModel.setCallback(itemClickListener);

                items.add(itemViewModel);
            }
        }

        // Runs on both paths, so a null dataBean still refreshes the view to an empty list.
        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged();
        }
    }

    public final void setAlarmAudio(int id, int subtype) {
        if (channels == null) {
            return;
        }
        // The ValueHolder tagged 12 is posted synchronously before the command; the one tagged 13
        // follows on the main thread for each result, and the returned integer is not used
        // further.
        EventBus.getDefault().post(new ValueHolder(12));
        // Send command
        AlarmAudioActions.setAlarmAudio(channels, id, subtype)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public final void accept(Integer integer) throws Exception {
                        int channelNo = integer;
                        EventBus.getDefault().post(new ValueHolder(13));
                    }
                });

    }

}
