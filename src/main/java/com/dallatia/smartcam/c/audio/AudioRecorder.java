/*
 * Records microphone audio from a shared AudioRecord into a raw file on a RecordThread. When
 * recording ends, the thread encodes that file with FileCodec. A PlayThread decodes the file and
 * streams the result into a shared AudioTrack. Both threads read the public recorder, track,
 * bufferSize and path fields of the one instance from InstanceHolder.get, so those fields must be
 * set before either thread starts. stopRecord and stopPlayback end the threads by clearing their
 * running flags; stopRecord also sets state to STOPPED, which on its own ends the record loop.
 */
package com.dallatia.smartcam.c.audio;

import android.media.AudioRecord;
import android.media.AudioTrack;

import com.dallatia.common.codec.FileCodec;
import com.dallatia.common.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class AudioRecorder {
    /**
     * Integer values for the state field: the constructor starts at IDLE, RecordThread sets
     * RECORDING, and stopRecord sets STOPPED.
     */
    public static final class State {
        public static final int IDLE = 1;
        public static final int READY = 2;
        public static final int RECORDING = 3;
        public static final int PAUSED = 4;
        public static final int STOPPED = 5;
        private static final int[] ALL = {IDLE, READY, RECORDING, PAUSED, STOPPED};

        protected State() {
        }
    }
    public interface CompletionListener {
        void onComplete();
    }

    public static final class InstanceHolder {
        /**
         * The first call creates the instance and later calls return that same one; the
         * constructor is private, so code outside this class obtains it only here.
         */
        public static AudioRecorder get() {
            if (instance == null) {
                instance = new AudioRecorder();
            }
            return instance;
        }
    }

    public final class RecordThread extends Thread {
        /**
         * stopRecord clears this flag from another thread; it is volatile so the loop sees the
         * change.
         */
        volatile boolean running = true;

        public RecordThread() {
        }

        @Override
        public void run() {
            super.run();
            FileOutputStream os = null;
            FileOutputStream outOs;
            // The buffer is sized once from bufferSize when the thread starts, so changing
            // bufferSize later does not affect a running recording.
            byte[] data = new byte[bufferSize];
            File file = new File(rawPath);
            // Any file left at these paths by an earlier run is deleted, so each recording starts
            // from empty files.
            if (file.exists()) {
                file.delete();
                file = new File(rawPath);
            }
            File outFile = new File(outputPath);
            if (outFile.exists()) {
                outFile.delete();
                outFile = new File(outputPath);
            }
            // If a stream fails to open, outOs is set to null; if the first open failed, os also
            // stays null, and the loop below still reads from the recorder but writes nothing.
            try {
                os = new FileOutputStream(file);
                outOs = new FileOutputStream(outFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                outOs = null;
            }
            // State is set before the loop so that the loop condition holds; it exits when
            // stopRecord switches state to STOPPED or clears running.
            state = AudioRecorder.State.RECORDING;
            // Nothing here calls startRecording, so the recorder must already be recording for
            // read to return data.
            while (running && state == AudioRecorder.State.RECORDING && recorder != null) {
                int readSize = recorder.read(data, 0, bufferSize);
                // Reads that return an error or no data are dropped; only the bytes actually read
                // go to the raw file.
                if (readSize > 0) {
                    if (os != null) {
                        try {
                            os.write(data, 0, readSize);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            try {
                // Encoding runs however the loop ended; an IOException is only printed, so the
                // recorder is still stopped and the streams are still closed.
                FileCodec.encode(rawPath, encodedPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (recorder != null) {
                recorder.stop();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outOs != null) {
                try {
                    outOs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final class PlayThread extends Thread {
        volatile boolean running = true;

        public PlayThread() {
        }

        @Override
        public void run() {
            super.run();
            FileInputStream is = null;
            FileInputStream decIs;
            byte[] data = new byte[bufferSize];
            File file = new File(rawPath);
            // 解码后的文件路径为编码文件路径加 "decode" 后缀
            String decodedPath = encodedPath + "decode";
            File decFile = new File(decodedPath);
            // Decoding runs before any file is opened; the decoded output goes to encodedPath with
            // "decode" appended.
            try {
                FileCodec.decode(encodedPath, decodedPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Both the raw file and the decoded file must open; if either throws, decIs is null
            // and no audio is written. The raw stream is only ever closed.
            try {
                is = new FileInputStream(file);
                decIs = new FileInputStream(decFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                decIs = null;
            }
            // Writing happens only if the track is already playing, so the caller must call play()
            // before starting this thread; otherwise the thread skips playback and the listener
            // and just closes its streams.
            if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                try {
                    Logger.log("AudioRecorder", "audio track write data start");
                    while (decIs != null && this.running && AudioRecorder.this.track != null) {
                        int i = decIs.read(data, 0, data.length);
                        if (i == AudioTrack.ERROR_BAD_VALUE || i == AudioTrack.ERROR_INVALID_OPERATION ) {
                        } else {
                            Logger.log("AudioRecorder", "audio write data: " + i);
                            // At end of file, InputStream.read returns -1, which equals
                            // AudioTrack.ERROR, so this break ends playback; a read of 0 bytes,
                            // possible only when bufferSize is 0, also stops it.
                            if (i == 0 || i == AudioTrack.ERROR) {
                                break;
                            }
                            AudioRecorder.this.track.write(data, 0, i);
                        }
                    }
                    // The listener runs after every normal loop exit, including one caused by
                    // stopPlayback, and before track.stop; an exception thrown inside the loop
                    // skips both.
                    if (listener != null) {
                        listener.onComplete();
                    }
                    if (AudioRecorder.this.track != null) {
                        AudioRecorder.this.track.stop();
                    }
                    Logger.log("AudioRecorder", "audio play end");
                } catch (IllegalStateException e) {
                    Logger.log("AudioRecorder", "audio track stop play: " + e.getMessage());
                } catch (IOException e) {
                    Logger.log("AudioRecorder", "audio track play: " + e.getMessage());
                }
            }
            if (decIs != null) {
                try {
                    decIs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static final String TAG = "AudioRecorder";
    static AudioRecorder instance = null;
    public AudioRecord recorder = null;
    public AudioTrack track = null;
    /**
     * Sets the buffer length and the read size for both threads; a value of 0 gives empty buffers.
     */
    public int bufferSize = 0;
    public int state;
    public RecordThread recordThread;
    public PlayThread playThread;
    /**
     * Raw PCM bytes from the recorder are written here, and the PlayThread must also be able to
     * open this file.
     */
    public String rawPath;
    public String outputPath;
    /**
     * FileCodec writes its encoding of the raw file here; PlayThread decodes it for playback.
     */
    public String encodedPath;
    public CompletionListener listener;

    private AudioRecorder() {
        this.state = State.IDLE;
    }

    /**
     * Does nothing when no recorder is set. The recorder is stopped before the flag and state
     * change, so if stop throws IllegalStateException, the recorder is released and running and
     * state keep their values.
     */
    public final void stopRecord() {
        if (this.recorder == null) {
            return;
        }
        try {
            Logger.log(TAG, "stopRecord");
            this.recorder.stop();
            if (this.recordThread != null) {
                this.recordThread.running = false;
            }
            this.state = State.STOPPED;
        } catch (IllegalStateException e) {
            Logger.log(TAG, "stopRecord: " + e.getMessage());
            this.recorder.release();
        }
    }

    /**
     * The play flag is cleared before the track is stopped, so the write loop ends even if stop
     * throws; on IllegalStateException the track is released. A null track only logs a message.
     */
    public final void stopPlayback() {
        if (this.track == null) {
            Logger.log(TAG, "stop failed");
            return;
        }
        Logger.log(TAG, "audio play stop");
        try {
            if (this.playThread != null) {
                this.playThread.running = false;
            }
            this.track.stop();
        } catch (IllegalStateException e) {
            Logger.log(TAG, "audio play stop: " + e.getMessage());
            this.track.release();
        }
    }
}
