/*
 * Stand-in for ZXingLite 1.x's CaptureHelper (library not served): runs a scan for a
 * CaptureActivity. The camera is a device: its preview frames (NV21) come from CameraManager when a
 * camera and the layout's SurfaceView are there; any other frame source (a test, a picture) hands a
 * Bitmap to decodeFrame. Each frame is decoded for real with ZXing's MultiFormatReader, limited to
 * decodeFormats when set. A decoded text beeps and/or vibrates if asked, then goes to the
 * OnCaptureCallback; when that returns false the activity finishes with RESULT_OK and the text in
 * the "SCAN_RESULT" extra. Unless continuousScan is on, decoding stops after the first result.
 */
package com.king.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.king.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CaptureHelper implements SurfaceHolder.Callback {
    private static final String TAG = "CaptureHelper";
    public static final String SCAN_RESULT = "SCAN_RESULT";

    private final Activity activity;
    private final SurfaceView surfaceView;
    private final ViewfinderView viewfinderView;
    private final CameraManager cameraManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();
    private ExecutorService decodeExecutor;
    private OnCaptureCallback onCaptureCallback;

    private Collection<BarcodeFormat> decodeFormats;
    private boolean playBeep;
    private boolean vibrate;
    private boolean continuousScan;

    private boolean hasSurface;
    private volatile boolean scanning;

    public CaptureHelper(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.viewfinderView = viewfinderView;
        this.cameraManager = new CameraManager(activity.getApplicationContext());
    }

    public CaptureHelper playBeep(boolean playBeep) {
        this.playBeep = playBeep;
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public CaptureHelper decodeFormats(Collection<BarcodeFormat> decodeFormats) {
        this.decodeFormats = decodeFormats;
        return this;
    }

    public CaptureHelper continuousScan(boolean continuousScan) {
        this.continuousScan = continuousScan;
        return this;
    }

    public CaptureHelper setOnCaptureCallback(OnCaptureCallback callback) {
        this.onCaptureCallback = callback;
        return this;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    // ---- lifecycle, called by CaptureActivity ----

    public void onCreate() {
        decodeExecutor = Executors.newSingleThreadExecutor();
    }

    public void onResume() {
        scanning = true;
        cameraManager.openDriver();
        if (surfaceView == null) {
            return;
        }
        if (hasSurface) {
            startPreview(surfaceView.getHolder());
        } else {
            surfaceView.getHolder().addCallback(this);
        }
    }

    public void onPause() {
        scanning = false;
        cameraManager.closeDriver();
        if (surfaceView != null && !hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
    }

    public void onDestroy() {
        if (decodeExecutor != null) {
            decodeExecutor.shutdownNow();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void startPreview(SurfaceHolder holder) {
        cameraManager.startPreview(holder);
        if (viewfinderView != null) {
            viewfinderView.drawViewfinder();
        }
        requestFrame();
    }

    // ---- frames ----

    private void requestFrame() {
        if (!scanning || !cameraManager.isPreviewing()) {
            return;
        }
        cameraManager.requestPreviewFrame(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, Camera camera) {
                final Camera.Size size = camera.getParameters().getPreviewSize();
                decodeExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // This stub decodes the whole preview frame, while ZXingLite by default
                        // crops the frame to the viewfinder's framing rectangle before decoding.
                        Result result = decode(new PlanarYUVLuminanceSource(data, size.width, size.height,
                                0, 0, size.width, size.height, false));
                        mainHandler.post(result != null ? new Delivery(result) : new Runnable() {
                            @Override
                            public void run() {
                                requestFrame();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Decodes one frame from a stand-in frame source on the calling thread. A found code is
     * handled on the main thread (at once when called there) while the scan is running; the
     * result is returned either way, null when the frame holds no code.
     */
    public Result decodeFrame(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result = decode(new RGBLuminanceSource(width, height, pixels));
        if (result != null) {
            Delivery delivery = new Delivery(result);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                delivery.run();
            } else {
                mainHandler.post(delivery);
            }
        }
        return result;
    }

    private Result decode(LuminanceSource source) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        synchronized (reader) {
            try {
                reader.setHints(hints);
                return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                return null;
            } finally {
                reader.reset();
            }
        }
    }

    private final class Delivery implements Runnable {
        private final Result result;

        Delivery(Result result) {
            this.result = result;
        }

        @Override
        public void run() {
            onResult(result);
        }
    }

    private void onResult(Result result) {
        if (!scanning) {
            return;
        }
        if (!continuousScan) {
            scanning = false;
        }
        beepAndVibrate();
        String text = result.getText();
        boolean handled = onCaptureCallback != null && onCaptureCallback.onResultCallback(text);
        if (continuousScan) {
            requestFrame();
        } else if (!handled) {
            Intent intent = new Intent();
            intent.putExtra(SCAN_RESULT, text);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    private void beepAndVibrate() {
        if (playBeep) {
            try {
                // This stub beeps with a system tone, unlike ZXingLite, whose BeepManager plays a
                // sound file bundled with the library.
                ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
                tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
                final ToneGenerator played = tone;
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        played.release();
                    }
                }, 300);
            } catch (RuntimeException e) {
                Log.w(TAG, "beep", e);
            }
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            try {
                if (vibrator != null) {
                    vibrator.vibrate(200L);
                }
            } catch (SecurityException e) {
                Log.w(TAG, "vibrate needs android.permission.VIBRATE", e);
            }
        }
    }
}
