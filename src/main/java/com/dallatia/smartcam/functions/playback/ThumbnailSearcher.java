/*
 * Finds thumbnail images for a set of playback timestamps on one device channel, serving them from
 * the Glide-keyed thumbnail cache where it can and asking the native playback layer for the rest.
 * search() reports cached files at once, then starts a ThumbnailController session with this
 * object as its ErrorListener. Downloaded results and the end-of-search marker both arrive through
 * onFailure() as messages. Each downloaded image is put into the disk cache and, like a cached
 * one, reported to the ThumbnailCallback on the main thread; stop() ends the native session and
 * drops the callback.
 */
package com.dallatia.smartcam.functions.playback;

import android.content.Context;
import android.util.LongSparseArray;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.load.Key;
import com.google.gson.Gson;
import com.dallatia.common.log.Logger;
import com.dallatia.sdkwrapper.callback.ErrorListener;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.functions.ThumbnailController;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.c.cache.ThumbnailCache;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ThumbnailSearcher implements ErrorListener {


    /**
     * Receives each thumbnail as its timestamp key and a file path; calls arrive on the Android
     * main thread through notifyThumbnail().
     */
    public interface ThumbnailCallback {
        void onThumbnail(long timestamp, String filePath);
    }

    private final Context context;
    private ThumbnailCache thumbnailCache;
    /**
     * Device uuid and channel number of the current search; onFailure() joins them into the cache
     * id of each downloaded thumbnail.
     */
    private String deviceUuid = "";
    private int channelNo;
    /**
     * Controller of the current native session, replaced by each search that needs downloads;
     * stop() reads and resets its session id.
     */
    private ThumbnailController playbackTask;
    private ThumbnailCallback listener;
    private boolean searching;

    public ThumbnailSearcher(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Makes the native stop call only when the session id is positive, then sets the id to -1 so a
     * second stop() makes no native call. The callback is cleared in every case, so thumbnails
     * still queued for the main thread are dropped unless it is set again.
     */
    public final void stop() {
        ThumbnailController controller = playbackTask;
        if (controller != null) {
            long ret;
            if (controller.sessionId > 0L) {
                ret = JniHandler.rs_stop_playback_thumbnails(controller.sessionId);
                controller.sessionId = -1L;
            } else {
                ret = -1L;
            }
            ModelEnums.ResultCode result;
            if (ret > 0L) {
                result = ModelEnums.ResultCode.rs_success;
            } else {
                result = ModelEnums.ResultCode.rs_fail;
            }
        }
        listener = null;
        searching = false;
    }

    private ThumbnailCache getThumbnailCache() {
        if (thumbnailCache == null) {
            thumbnailCache = new ThumbnailCache(context);
        }
        return thumbnailCache;
    }


    /**
     * The listener is read when the dispatch runs on the main thread, not when it is queued, so a
     * stop() in between suppresses the callback.
     */
    private void notifyThumbnail(final Long timestamp, final String filePath) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                dispatchThumbnail(timestamp, filePath, emitter);
            }
        }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
    }


    private void dispatchThumbnail(Long timestamp, String filePath, ObservableEmitter<Object> emitter) {
        if (listener != null) {
            listener.onThumbnail(timestamp, filePath);
        }
    }

    public final ModelEnums.ResultCode search(ChannelViewModel channel,
                                              LongSparseArray<Key> thumbnails,
                                              ThumbnailCallback listener) {
        // Any earlier search is ended first, so a searcher runs at most one native session.
        stop();
        if (channel == null) {
            return ModelEnums.ResultCode.rs_fail;
        }
        // Nothing to look for counts as success, and no session is started.
        if (thumbnails == null || thumbnails.size() == 0) {
            return ModelEnums.ResultCode.rs_success;
        }
        deviceUuid = channel.device.device.uuid;
        channelNo = channel.channel.channelNO;
        this.listener = listener;
        ArrayList<Long> downloadTimestamp = new ArrayList<>();
        for (int index = 0; index < thumbnails.size(); index++) {
            Key requestInfo = thumbnails.valueAt(index);
            long timestamp = thumbnails.keyAt(index);
            File file = getThumbnailFile(requestInfo);
            // Cached thumbnails are reported at once; only timestamps with no cache file are sent
            // to the device.
            if (FileUtils.isFileExists(file)) {
                notifyThumbnail(timestamp, file.getAbsolutePath());
            } else {
                downloadTimestamp.add(timestamp);
            }
        }
        if (CollectionUtils.isEmpty(downloadTimestamp)) {
            return ModelEnums.ResultCode.rs_success;
        }
        PlaybackTimeInfo timeInfo = new PlaybackTimeInfo();
        timeInfo.setRsChannel(channel);
        timeInfo.timestamps = downloadTimestamp;
        // This stop() clears the listener set above, which is why it is assigned again before the
        // new controller starts.
        stop();
        searching = true;
        this.listener = listener;
        playbackTask = new ThumbnailController();
        // The returned code only covers starting the session; found thumbnails arrive later
        // through onFailure().
        return playbackTask.startThumbnailsByIndex(timeInfo, this, true);
    }

    public final File getThumbnailFile(Key requestInfo) {
        return getThumbnailCache().get(requestInfo);
    }

    @Override
    public final void onFailure(String message) {
        try {
            // A null message is treated as the end-of-search marker.
            if (message == null) {
                message = "Thumbnail serach over";
            }
            if ("Thumbnail serach over".equals(message)) {
                // The thumbnails found so far are still on their way to the main thread, so the
                // listener stays for them.
                ThumbnailCallback callback = listener;
                stop();
                listener = callback;
                return;
            }
            // Any other message is parsed as a JSON ThumbnailSearchResult; a parse error lands in
            // the catch below and the message is dropped.
            Gson gson = new Gson();
            ThumbnailSearchResult searchResult = gson.fromJson(message, ThumbnailSearchResult.class);
            if (searchResult != null) {
                Logger.debug("ThumbnailsIndexSearchManager", searchResult.callbackType);
                if ("thumbnail search".equals(searchResult.callbackType)) {
                    List<DetailInfoBean> detailInfoList = searchResult.detailInfoList;
                    if (CollectionUtils.isEmpty(detailInfoList)) {
                        return;
                    }
                    // Only the first detail entry of a result is used.
                    DetailInfoBean detailInfoBean = detailInfoList.get(0);
                    if (detailInfoBean == null) {
                        return;
                    }
                    // For example uuid "ab", channel 2, type 1 and index 5 give cache id "ab215",
                    // and the copy goes to fileName followed by "_ab215".
                    String cacheID = deviceUuid + channelNo + detailInfoBean.getType() + detailInfoBean.getIndex();
                    String destFilePath = searchResult.fileName + "_" + cacheID;
                    String srcFilePath = searchResult.fileName;
                    File srcFile = new File(srcFilePath),
                            destFile = new File(destFilePath);
                    boolean fileCopied = FileUtils.copyFile(srcFile, destFile);
                    Logger.debug("ThumbnailsIndexSearchManager", "saveThumbnail copyFile: " + fileCopied);
                    // The detail bean is the cache key, and ThumbnailCopier fills the cache entry
                    // by copying the downloaded source file.
                    getThumbnailCache().getDiskCache().put(detailInfoBean, new ThumbnailCopier(this, srcFilePath));
                    File thumbnail = getThumbnailCache().get(detailInfoBean);
                    // Reported only when the cache entry now exists, with the detail index as the
                    // timestamp and the downloaded source path rather than the cache file.
                    if (FileUtils.isFileExists(thumbnail)) {
                        notifyThumbnail(Long.valueOf(detailInfoBean.getIndex()), searchResult.fileName);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
