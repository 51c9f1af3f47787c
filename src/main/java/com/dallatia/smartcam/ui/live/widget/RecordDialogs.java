/*
 * Runs a dialog that records a short voice clip, lets the user play it back, and saves it under a
 * name. A tap on the record button sets up or reuses the audio objects held by
 * AudioRecorder.InstanceHolder.get(), starts a RecordThread, a chronometer and a 30 second
 * timeout. A second tap or the timeout calls finishRecord, which stops capture and switches to the
 * review layout. From the review layout, play toggles a PlayThread, re-record returns to the
 * recording layout, and save sends the base64 text and name to AddAudioSubscriber on a background
 * thread. Because the recorder instance is shared, releaseAudio tears it down on cancel, on close
 * and after a successful save.
 */
package com.dallatia.smartcam.ui.live.widget;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.dallatia.common.log.Logger;
import com.dallatia.common.util.DelayUtil;
import com.dallatia.rsuisdk.widget.dialog.BaseDialog;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.functions.AddAudioSubscriber;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.ui.live.ValueHolder;
import com.dallatia.smartcam.ui.live.video.LiveVideoViewModel;
import com.dallatia.smartcam.util.FileUtil;
import com.dallatia.smartcam.c.audio.AudioRecorder;
import com.dallatia.smartcam.c.audio.TextLoader;

import io.reactivex.Observable;

/**
 * Holder class; the dialog below is its only member.
 */
public final class RecordDialogs {

    /**
     * One instance handles every button in the layout, keeping recording, playing and processing
     * flags in step with the shared AudioRecorder.
     */
    public static final class AddRecordDialog extends BaseDialog.Builder<AddRecordDialog> implements View.OnClickListener {
        /**
         * Passed unchanged to AddAudioSubscriber when the clip is saved.
         */
        public RemoteDevice recordModel;
        private ImageView recordButton;
        RecordPlayView recordPlayView;
        Chronometer timer;
        private EditText nameEdit;
        TextView tipsText;
        private Button cancelButton;
        private Button positiveButton;
        private Button negativeButton;
        private ImageView closeButton;
        /**
         * True from a started recording until finishRecord runs; the timeout callback and
         * finishRecord both check it.
         */
        boolean recording = false;
        private boolean playing = false;
        /**
         * Used as the base file path for the recorder: the raw path, the same path plus "g711",
         * and the same path plus "base64". If it is null, recording, playback and finishing all
         * return early.
         */
        String deviceId = FileUtil.recordPcmFile;
        private String recordName = "";
        /**
         * Set when recording starts; disposed by cancelTimeout so that a stopped recording is not
         * finished again by the timer.
         */
        io.reactivex.disposables.Disposable timeoutDisposable;
        /**
         * Toggles on each record tap: false means the next tap starts, true means the next tap
         * stops.
         */
        boolean processing = false;

        /**
         * Set by the caller. When it is present, its audio is started before capture and stopped
         * in finishRecord. dismiss drops the reference.
         */
        public LiveVideoViewModel videoPlayer;
        /**
         * Registered as the recorder's listener before each recording. When AudioRecorder calls
         * it, the callback resets the playing flag through stopPlayback.
         */
        AudioRecorder.CompletionListener recordCallback = new AudioRecorder.CompletionListener() {
            @Override
            public void onComplete() {
                // Posting to the view moves the work onto the UI thread, since the listener may be
                // called from the recorder's worker thread.
                recordPlayView.post(new Runnable() {
                    @Override
                    public void run() {
                        stopPlayback();
                    }
                });
            }
        };

        public AddRecordDialog(FragmentActivity context) {
            super(context);
            setContentView(R.layout.live_record_add_dialog);
            nameEdit = (EditText) findViewById(R.id.et_alarm_name);
            cancelButton = (Button) findViewById(R.id.btn_cancel);
            positiveButton = (Button) findViewById(R.id.btn_pos);
            negativeButton = (Button) findViewById(R.id.btn_neg);
            recordButton = (ImageView) findViewById(R.id.iv_record);
            recordPlayView = (RecordPlayView) findViewById(R.id.record_play);
            tipsText = (TextView) findViewById(R.id.tv_tips);
            closeButton = (ImageView) findViewById(R.id.iv_close);
            timer = (Chronometer) findViewById(R.id.timer);
            cancelButton.setOnClickListener(this);
            positiveButton.setOnClickListener(this);
            negativeButton.setOnClickListener(this);
            // This listener is replaced by the anonymous one set later in this constructor, which
            // is why onClick has no case for the record button.
            recordButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            recordPlayView.setOnClickListener(this);
            nameEdit.setText(recordName);
            nameEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The name is trimmed and kept only if it is 1 to 16 characters long. For
                    // example, "  hi  " becomes "hi", while a 17 character name leaves recordName
                    // empty, so saving shows the name-limit toast.
                    String name = s.toString().trim();
                    int len = name.length();
                    if (len > 0 && len <= 16) {
                        recordName = name;
                    } else {
                        recordName = "";
                    }
                }
            });
            // The dialog takes 50% of ScreenUtils.getScreenWidth() when either check holds, otherwise 85%. With 1080 this
            // gives 540 or 918.
            if (DeviceUtils.isTablet() || ScreenUtils.isLandscape()) {
                setWidth((int) (ScreenUtils.getScreenWidth() * 0.5));
            } else {
                setWidth((int) (ScreenUtils.getScreenWidth() * 0.85));
            }
            // The dialog opens in the recording layout, with playback and save hidden.
            showRecordState(true);
            // The first tap starts recording, the next one stops it.
            recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!processing) {
                        processing = true;
                        if (!recording) {
                            // When the path is null this returns with processing already set, so
                            // the next tap takes the stop branch, where finishRecord also returns
                            // early.
                            if (deviceId == null) {
                                return;
                            }
                            if (videoPlayer != null) {
                                videoPlayer.startAudio();
                            }
                            // Output paths are derived from the base path. With base P, the
                            // recorder writes P, P + "g711" and P + "base64"; save later reads
                            // encodedPath.
                            AudioRecorder recorder = AudioRecorder.InstanceHolder.get();
                            recorder.rawPath = deviceId;
                            recorder.outputPath = deviceId + "g711";
                            recorder.encodedPath = deviceId + "base64";
                            // The parameters request 8000 Hz, mono input and 16-bit PCM; the same
                            // buffer size is used for both the record and playback objects.
                            recorder.bufferSize = AudioRecord.getMinBufferSize(8000, 16, 2);
                            // The AudioRecord and AudioTrack survive between recordings until
                            // releaseAudio nulls them, so they are only built when missing.
                            if (recorder.recorder != null && recorder.track != null) {
                                Logger.d("AudioRecorder", "audio player is created");
                            } else {
                                try {
                                    if (recorder.recorder == null) {
                                        recorder.recorder = new AudioRecord(1, 8000, 16, 2, recorder.bufferSize);
                                        recorder.state = AudioRecorder.State.READY;
                                    }
                                    // On API 21 and above the track is built from AudioAttributes
                                    // and AudioFormat; older versions use the legacy constructor.
                                    // Both describe 8000 Hz mono 16-bit streaming output.
                                    if (Build.VERSION.SDK_INT >= 21) {
                                        Logger.d("AudioRecorder", "audio track default sample rate: "
                                                .concat(String.valueOf(AudioTrack.getNativeOutputSampleRate(0))));
                                        recorder.track = new AudioTrack(new AudioAttributes.Builder().setUsage(1)
                                                .setContentType(1).build(),
                                                new AudioFormat.Builder().setChannelMask(4).setEncoding(2)
                                                        .setSampleRate(8000).build(), recorder.bufferSize, 1, 0);
                                    } else {
                                        recorder.track = new AudioTrack(3, 8000, 4, 2, recorder.bufferSize, 1);
                                    }
                                } catch (IllegalArgumentException ex) {
                                    Logger.d("AudioRecorder", "create AudioTrack failed");
                                    if (recorder.track != null) {
                                        recorder.track.release();
                                    }
                                }
                                // State 1 is AudioTrack's initialized state. Any other state
                                // releases and clears the track, so playback later logs "start
                                // failed", while recording can still go ahead.
                                if (recorder.track == null || recorder.track.getState() != 1) {
                                    Logger.d("AudioRecorder", "audio track not init success");
                                    if (recorder.track != null) {
                                        recorder.track.release();
                                        recorder.track = null;
                                    }
                                }
                            }
                            // The completion listener is attached before recording starts, so a
                            // later playback finish can reset this dialog's playing flag.
                            AudioRecorder.InstanceHolder.get().listener = recordCallback;
                            AudioRecorder startRecorder = AudioRecorder.InstanceHolder.get();
                            if (startRecorder.recorder != null) {
                                try {
                                    Logger.d("AudioRecorder", "startRecord");
                                    startRecorder.recorder.startRecording();
                                } catch (IllegalStateException ex) {
                                    if (startRecorder.recorder != null) {
                                        startRecorder.recorder.release();
                                        startRecorder.recorder = null;
                                        startRecorder.state = AudioRecorder.State.IDLE;
                                    }
                                }
                                // The RecordThread starts only when the recorder exists and
                                // reports recording state 3 (recording). In the other cases only a
                                // log line is written, and the UI below still switches to
                                // recording.
                                if (startRecorder.recorder == null) {
                                    Logger.d("AudioRecorder", "startRecord failed");
                                } else if (startRecorder.recorder.getRecordingState() != 3) {
                                    Logger.d("AudioRecorder",
                                            "getRecordingState failed: " + startRecorder.recorder.getRecordingState());
                                } else {
                                    startRecorder.recordThread = startRecorder.new RecordThread();
                                    startRecorder.recordThread.start();
                                }
                            }
                            // Stops the recording automatically after 30 seconds.
                            timeoutDisposable = DelayUtil.schedule(30 * 1000, new DelayUtil.TimeListener() {
                                @Override
                                public void onTimeout(long time) {
                                    // This check keeps a timeout that fires after a manual stop
                                    // from finishing a second time.
                                    if (recording) {
                                        ToastUtils.showShort(R.string.IDS_LIVE_RECORD_TOO_LONG);
                                        finishRecord();
                                    }
                                }
                            });
                            // The tips are replaced by the chronometer, whose base is set to the
                            // current elapsed time so that it counts up from zero.
                            recording = true;
                            tipsText.setVisibility(View.GONE);
                            timer.setVisibility(View.VISIBLE);
                            timer.setBase(SystemClock.elapsedRealtime());
                            timer.start();
                            // Wall-clock start time that finishRecord uses to measure the clip
                            // length.
                            recordStartMillis = System.currentTimeMillis();
                        }
                    } else {
                        // The second tap clears processing before finishing so that the next tap
                        // starts a new recording.
                        processing = false;
                        finishRecord();
                    }

                }
            });

        }

        /**
         * Called by both layouts in showRecordState, so the chronometer is hidden whenever the
         * layout changes.
         */
        private void stopTimer() {
            timer.stop();
            timer.setVisibility(View.GONE);
        }

        /**
         * Safe to call repeatedly; it skips a null or already disposed timeout.
         */
        public void cancelTimeout() {
            if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
                timeoutDisposable.dispose();
            }
        }

        /**
         * Clears the playing flag so that the next tap on the play view starts playback again.
         */
        private void stopPlayback() {
            if (deviceId == null) {
                return;
            }
            AudioRecorder.InstanceHolder.get().stopPlayback();
            playing = false;
        }

        /**
         * Static because it acts only on the shared recorder. It stops and releases both audio
         * objects, clears the listener and resets the state to IDLE, so the next recording tap
         * rebuilds everything.
         */
        public static void releaseAudio() {
            AudioRecorder recorder = AudioRecorder.InstanceHolder.get();
            if (recorder.recorder != null) {
                recorder.stopRecord();
                recorder.recorder.release();
                recorder.recorder = null;
            }
            if (recorder.track != null) {
                recorder.stopPlayback();
                recorder.track.release();
                recorder.track = null;
            }
            if (recorder.listener != null) {
                recorder.listener = null;
            }
            recorder.state = AudioRecorder.State.IDLE;
        }

        @Override
        public void onClick(View v) {
            // The record button is not handled here; its own listener does that work.
            switch (v.getId()) {
                case R.id.btn_cancel:
                case R.id.iv_close:
                    releaseAudio();
                    cancelTimeout();
                    dismiss();
                    break;
                case R.id.record_play:
                    // A tap starts playback when idle and stops it when playing.
                    if (!playing) {
                        if (deviceId == null) {
                            return;
                        }
                        AudioRecorder recorder = AudioRecorder.InstanceHolder.get();
                        if (recorder.track == null) {
                            Logger.d("AudioRecorder", "start failed");
                        } else {
                            // Play state 3 means the track is already playing, so it is stopped
                            // before play restarts it with a fresh PlayThread.
                            if (recorder.track.getPlayState() == 3) {
                                recorder.track.stop();
                            }
                            Logger.d("AudioRecorder", "audio play start");
                            recorder.track.play();
                            recorder.playThread = recorder.new PlayThread();
                            recorder.playThread.start();
                        }
                        // Set even when the track is missing, so the next tap goes to
                        // stopPlayback.
                        playing = true;
                    } else {
                        stopPlayback();
                    }
                    break;
                case R.id.btn_neg:
                    // Re-record: stops playback and returns to the recording layout, which also
                    // empties the name field and, through the watcher, recordName.
                    stopPlayback();
                    showRecordState(true);
                    break;
                case R.id.btn_pos:
                    // The text is loaded from the recorder's encodedPath (base64). A null or empty result means
                    // nothing was captured, and the save stops here.
                    String base64 = TextLoader.loadText(AudioRecorder.InstanceHolder.get().encodedPath);
                    if (base64 == null || base64.length() <= 0) {
                        ToastUtils.showShort(R.string.IDS_SAVE_FAILED);
                        return;
                    }
                    // The length rule is checked again here, because the watcher leaves recordName
                    // empty for names that are out of range.
                    int len = recordName.length();
                    boolean invalid = len <= 0 || len > 16;
                    if (invalid) {
                        ToastUtils.showShort(R.string.IDS_LIVE_RECORD_NAME_LIMIT);
                        return;
                    }
                    // A ValueHolder holding 12 is posted before the save, and one holding 13 when
                    // the result arrives.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ValueHolder<>(12));
                    // The save runs on the io scheduler and the result is handled on the main
                    // thread.
                    Observable.create(new AddAudioSubscriber(recordName, base64, recordModel))
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe((num) -> {
                                org.greenrobot.eventbus.EventBus.getDefault().post(new ValueHolder<>(13));
                                // A positive count releases audio and closes the dialog; otherwise
                                // only a failure toast is shown and the dialog stays open for
                                // another try.
                                if (num > 0) {
                                    ToastUtils.showShort(R.string.IDS_SAVE_SUCCESS);
                                    releaseAudio();
                                    dismiss();
                                } else {
                                    ToastUtils.showShort(R.string.IDS_SAVE_FAILED);
                                }
                            });
                    break;
                default:
                    break;
            }
        }


        /**
         * The parameter picks the layout: true shows the recording controls and clears the name;
         * false shows playback, name, save and re-record.
         */
        private void showRecordState(boolean recording) {
            if (recording) {
                nameEdit.setText("");
                tipsText.setText(R.string.IDS_LIVE_HOLD_TO_RECORD);
                tipsText.setVisibility(View.VISIBLE);
                recordPlayView.setVisibility(View.GONE);
                recordButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                negativeButton.setVisibility(View.GONE);
                positiveButton.setVisibility(View.GONE);
                nameEdit.setVisibility(View.INVISIBLE);
                closeButton.setVisibility(View.GONE);
                stopTimer();
            } else {
                tipsText.setText(R.string.IDS_LIVE_RECORD_COMPLETED);
                tipsText.setVisibility(View.VISIBLE);
                recordPlayView.setVisibility(View.VISIBLE);
                recordButton.setVisibility(View.INVISIBLE);
                cancelButton.setVisibility(View.GONE);
                negativeButton.setVisibility(View.VISIBLE);
                positiveButton.setVisibility(View.VISIBLE);
                nameEdit.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                stopTimer();
            }
        }

        @Override
        public void dismiss() {
            // Clearing the reference after super.dismiss keeps the closed dialog from holding the
            // player.
            super.dismiss();
            if (videoPlayer != null) {
                videoPlayer = null;
            }
        }

        long recordStartMillis;

        /**
         * Runs from the second record tap or the 30 second timeout. It stops the caller's audio,
         * the timeout and the recorder before judging the clip length.
         */
        void finishRecord() {
            if (deviceId == null || !recording) {
                return;
            }
            processing = false;
            if (videoPlayer != null) {
                videoPlayer.stopAudio();
            }
            cancelTimeout();
            AudioRecorder.InstanceHolder.get().stopRecord();
            recording = false;
            long cost = System.currentTimeMillis() - recordStartMillis;
            // Integer division truncates. For example, 999 ms gives 0 and returns to recording
            // with a too-short toast, while 2500 ms gives 2 seconds.
            int sec = (int) (cost / 1000);
            if (sec <= 0) {
                ToastUtils.showShort(R.string.IDS_LIVE_RECORD_TOO_SHORT);
                showRecordState(true);
                return;
            } else {
                showRecordState(false);
            }
            // The whole number of seconds is shown on the play view for review.
            recordPlayView.setTimeText(sec);
        }
    }

}
