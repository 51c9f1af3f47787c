/*
 * Row model for one alarm audio entry, exposing observable title, visibility, playing flag and
 * icons for data binding, plus the entry's audioInfo. Clicks reach the owner by two routes:
 * notifyItemClick hands the item to the callback inherited from BaseAbstractExpandleItem, and
 * longClickListener forwards to the AlarmItemListener stored in listener.
 */
package com.dallatia.smartcam.ui.live.widget;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.view.View;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.adapter.entity.BaseAbstractExpandleItem;
import com.dallatia.smartcam.model.bean.AlarmAudioInfoBean;

public class AlarmItemViewModel extends BaseAbstractExpandleItem {

    public final ObservableBoolean playing = new ObservableBoolean(false);
    public final ObservableField<Integer> musicIcon = new ObservableField<>(R.drawable.ic_music_white);
    public final ObservableField<Integer> deleteIcon = new ObservableField<>(R.drawable.ic_file_delete);
    public final ObservableField<String> title = new ObservableField<>("Record");
    public final ObservableInt visibility = new ObservableInt(View.GONE);
    public AlarmItemListener listener;
    AlarmAudioInfoBean.AudioListInfo audioInfo;
    /**
     * listener is called without a null check, so it must be assigned before any long click
     * arrives; returning true marks the long click as consumed.
     */
    public final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public final boolean onLongClick(View view) {
            listener.onItemLongClick(AlarmItemViewModel.this);
            return true;
        }
    };

    public final void setTitle(String title) {
        this.title.set(title);
    }

    public final void setVisibility(boolean visibility) {
        if (visibility) {
            this.visibility.set(View.VISIBLE);
        } else {
            this.visibility.set(View.GONE);
        }
    }

    /**
     * Consumes a long click without notifying anyone, so the event goes no further.
     */
    public final View.OnLongClickListener noOpLongClickListener = new View.OnLongClickListener() {
        @Override
        public final boolean onLongClick(View view) {
            return true;
        }
    };

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        // The item type is the layout id itself, the same key the adapter registers with
        // addItemType.
        return R.layout.live_alarm_item;
    }

    /**
     * For example setPlaying(true) sets playing to true and switches musicIcon to ic_music_on;
     * false restores ic_music_white.
     */
    public final void setPlaying(boolean playing) {
        this.playing.set(playing);
        if (playing) {
            musicIcon.set(R.drawable.ic_music_on);
        } else {
            musicIcon.set(R.drawable.ic_music_white);
        }
    }

    public final void notifyItemClick() {
        // Without a callback set through setCallback the click is silently dropped.
        if (callback != null) {
            callback.onItem(this);
        }
    }

}
