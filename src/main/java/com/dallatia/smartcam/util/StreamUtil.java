/*
 * Stream and playback helpers for the camera UI. They pick which stream a channel should use, name
 * stream types, and turn device playback status strings and record type codes into localized text.
 * Two small RxJava helpers dispose a possibly null Disposable and hand a value to a consumer on
 * the I/O scheduler.
 */
package com.dallatia.smartcam.util;

import android.content.Context;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.ModelEnums.StreamType;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class StreamUtil {
    public static StreamType resolveStreamType(ChannelViewModel channel) {
        // This starting value is always replaced by one of the two branches below.
        StreamType streamType = StreamType.SubStream;
        // A device without pageControl is forced to MainStream. That choice is written back into
        // the channel, so later reads of secondaryStream agree with the value returned here.
        if (!channel.device.pageControl) {
            streamType = StreamType.MainStream;
            channel.secondaryStream.set(StreamType.MainStream);
        } else {
            streamType = channel.secondaryStream.get();
        }
        return streamType;
    }

    public static String streamTypeName(StreamType streamType) {
        // Any value other than SubStream or MobileStream, including null, yields "main stream".
        return StreamType.SubStream == streamType ? "sub stream" : StreamType.MobileStream == streamType ? "mobile stream" : "main stream";
    }

    /**
     * Compares exact, case-sensitive strings, so each literal must match the device text character
     * for character, including "max preivew number". Unmatched strings return an empty string, and
     * a null string throws.
     */
    public static String getPlaybackMessage(String s, Context context) {
        if (s.equals("device playback")) {
            return context.getResources().getString(R.string.IDS_PLAYBACK_SEARCH_RECORD_MSG_PLAYBACKING);
        }
        if (s.equals("hdd format")) {
            return context.getResources().getString(R.string.IDS_PLAYBACK_SEARCH_RECORD_MSG_HDD_FORMATING);
        }
        if (s.equals("not enough bandwidth")) {
            return context.getResources().getString(R.string.IDS_PLAYBACK_SEARCH_RECORD_MSG_BANDWIDTH_NOT_ENOUGH);
        }
        if (s.equals("no authority")) {
            return context.getResources().getString(R.string.IDS_PLAYBACK_SEARCH_RECORD_MSG_NO_AUTHORITY);
        }
        if (s.equals("modify hdd")) {
            return context.getResources().getString(R.string.IDS_PLAYBACK_SEARCH_RECORD_MSG_HDD_MODIFYING);
        }
        if (s.equals("preview active failed")) {
            return context.getResources().getString(R.string.IDS_PLAYBACK_SEARCH_RECORD_MSG_ACTIVE_FAILED);
        }
        if (s.equals("record I frame end")) {
            return context.getResources().getString(R.string.IDS_PLAYBACK_SEARCH_RECORD_MSG_RECORD_IFRAME_END);
        }
        if (s.equals("unknown error")) {
            return context.getResources().getString(R.string.IDS_PLAYBACK_SEARCH_RECORD_MSG_UNKNOWN_ERROR);
        }
        if (s.equals("max preivew number")) {
            return context.getResources().getString(R.string.IDS_PLAYBACK_SEARCH_RECORD_MSG_MAX_PREVIEW_NUMBER);
        }
        if (s.equals("max playback number")) {
            return context.getResources().getString(R.string.IDS_PLAYBACK_OTHER_IS_PLAYING);
        }
        return "";
    }

    /**
     * Only the exact codes 1, 4, 4096 and 131072 get their own text; any other value, such as 5,
     * gets the "other" text. It returns a new StringBuilder so the caller can append more.
     */
    public static StringBuilder getRecordTypeText(Context context, int num) {
        StringBuilder sb = new StringBuilder();
        if (num == 1) {
            sb.append(context.getResources().getString(R.string.IDS_PLAYBACK_EVENTS_RECORDTYPE_NORMAL));
        } else if (num == 4) {
            sb.append(context.getResources().getString(R.string.IDS_PLAYBACK_EVENTS_RECORDTYPE_MOTION));
        } else if (num == 4096) {
            sb.append(context.getResources().getString(R.string.IDS_PLAYBACK_EVENTS_RECORDTYPE_HUMMAN));
        } else if (num == 131072) {
            sb.append(context.getResources().getString(R.string.IDS_PLAYBACK_EVENTS_RECORDTYPE_AUDIO));
        } else {
            sb.append(context.getResources().getString(R.string.IDS_PLAYBACK_EVENTS_RECORDTYPE_OTHER));
        }
        return sb;
    }

    public static void disposeQuietly(Disposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public static <T> void subscribeOnIo(T obj, Consumer<T> consumer) {
        // Observable.just rejects null, so a null value or consumer skips the call entirely
        // instead of throwing.
        if (!(obj == null || consumer == null)) {
            // just emits on the calling thread, but observeOn moves delivery to Schedulers.io, so
            // the consumer runs on an I/O thread and the caller returns right away.
            Observable.just(obj).observeOn(Schedulers.io()).subscribe(consumer);
        }
    }
}
