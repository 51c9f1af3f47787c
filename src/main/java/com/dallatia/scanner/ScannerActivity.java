/*
 * Scans device codes either live through the CaptureActivity camera preview or from a picture
 * picked in the gallery. It accepts only strings of a fixed shape that match no device already in
 * DeviceRepository. Live results arrive in onResultCallback. Gallery picks go from clickAlbum
 * through onActivityResult to handleAlbumPicture, which resolves the file and decodes it with
 * ZXing on an IO thread, then checks the text on the main thread. Both paths show errors through
 * the shared mPromptDialog, and the gallery path keeps its subscription in mAlbumDisposable so
 * onDestroy can cancel it and close the progress dialog.
 */
package com.dallatia.scanner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.blankj.utilcode.util.UriUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.king.zxing.CaptureActivity;
import com.king.zxing.CaptureHelper;
import com.king.zxing.camera.CameraConfigurationUtils;
import com.king.zxing.DecodeFormatManager;
import com.dallatia.common.log.Logger;
import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.model.DeviceRepository;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;
import com.dallatia.smartcam.widget.dialog.PromptDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ScannerActivity extends CaptureActivity {

    private static final String TAG = "ScannerActivity";

    /**
     * Holds the most recently shown prompt, so onDestroy can dismiss it before the window goes
     * away.
     */
    private PromptDialog mPromptDialog;
    /**
     * Subscription of the running gallery decode; it is set in onSubscribe and disposed in
     * onDestroy if still active.
     */
    private Disposable mAlbumDisposable;
    /**
     * Request code for the gallery picker; onActivityResult acts only on this value.
     */
    private int REQUEST_CODE_SCAN_GALLERY = 2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the preview runs, so the screen does not sleep in the middle
        // of a scan.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setUpToolBar();

        // Scanner options of the capture helper and its beep manager
        CaptureHelper captureHelper = getCaptureHelper();
        captureHelper.playBeep(true);
        captureHelper.vibrate(true);
        // Live scanning looks for QR formats only, while gallery pictures also try Data Matrix,
        // Aztec and PDF417 in parseQRCode.
        captureHelper.decodeFormats(DecodeFormatManager.QR_CODE_FORMATS);
        captureHelper.continuousScan(false);
    }

    protected void setUpToolBar() {
        // The first child of the content frame is the inflated layout; making it fit system
        // windows pads it clear of the system bars.
        ViewGroup contentView = ((ViewGroup) findViewById(android.R.id.content));
        View parentView = contentView.getChildAt(0);
        if (parentView != null) {
            parentView.setFitsSystemWindows(true);
        }
        RSToolBar rsTopToolBar = findViewById(R.id.toolbar);
        // The toolbar's left area closes the scanner without setting a result.
        rsTopToolBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.scanner;
    }

    @Override
    public boolean onResultCallback(String result) {
        Logger.log(TAG, "onResultCallback: %s", result);
        // Returning true marks the result as handled here; both the OK button and any other
        // dismissal of the prompt finish the activity.
        if (!isResultAccept(result)) {
            mPromptDialog = new PromptDialog(this, getString(R.string.IDS_DEVICE_SCAN_CARD_DEVICE_CODE_ERROR));
            mPromptDialog.onOkListener = (dialog, which) -> finish();
            mPromptDialog.setOnDismissListener(dialog -> finish());
            mPromptDialog.show();
            return true;
        }

        // Duplicate check: the scanned text must exactly match, case-sensitively, one of the
        // stored device addresses.
        boolean hasDeviceAdded = false;
        for (RemoteDevice device : DeviceRepository.INSTANCE.devices) {
            if (device.device.address.equals(result)) {
                hasDeviceAdded = true;
                break;
            }
        }

        // A new, well-formed code returns false, which leaves the result to CaptureActivity's own
        // handling.
        if (hasDeviceAdded) {
            mPromptDialog = new PromptDialog(this, getString(R.string.IDS_DEVICE_HAS_BEEN_ADDED));
            mPromptDialog.onOkListener = (dialog, which) -> finish();
            mPromptDialog.setOnDismissListener(dialog -> finish());
            mPromptDialog.show();
            return true;
        } else
            return false;
    }

    private boolean isResultAccept(String result) {
        if (TextUtils.isEmpty(result)) return false;
        // Accepts two shapes: text starting with "RSV" that is 16 or 17 characters long, for
        // example "RSV" followed by 13 more characters, or any text of exactly 20 characters.
        // Empty or null text is rejected first.
        boolean isEasy = result.startsWith("RSV") && (16 == result.length() || 17 == result.length());
        boolean isDfv = 20 == result.length();
        return isEasy || isDfv;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Other request codes are ignored, and a cancelled pick that brings no data does nothing.
        if (REQUEST_CODE_SCAN_GALLERY == requestCode) {
            if (data != null)
                handleAlbumPicture(data);
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing an open prompt here avoids leaking its window after the activity is gone.
        if (mPromptDialog != null && mPromptDialog.isShowing())
            mPromptDialog.dismiss();
        // Disposing stops any pending gallery callback; onComplete will not run afterwards, so the
        // progress dialog is closed here instead.
        if (mAlbumDisposable != null && !mAlbumDisposable.isDisposed()) {
            mAlbumDisposable.dispose();
            LoadingDialog.dismissProgress();
        }
        super.onDestroy();
    }

    private void setTorch(boolean open) {
        // getParameters returns a copy, so the torch change takes effect only once it is written
        // back with setParameters.
        Camera camera = getCameraManager().getOpenCamera().getCamera();
        Camera.Parameters parameters = camera.getParameters();
        CameraConfigurationUtils.setTorch(parameters, open);
        camera.setParameters(parameters);
    }

    public void clickFlash(View view) {
        // The view's selected state is the only record of the torch state; each click flips both
        // the torch and the selection together.
        boolean isSelected = view.isSelected();
        setTorch(!isSelected);
        view.setSelected(!isSelected);
    }

    public void clickAlbum(View view) {
        // Picks from external image media; the result comes back to onActivityResult under
        // REQUEST_CODE_SCAN_GALLERY.
        Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(innerIntent, REQUEST_CODE_SCAN_GALLERY);
    }

    private void handleAlbumPicture(Intent data) {
        Uri uri = data.getData();
        if (uri == null) {
            return;
        }
        // Path resolution and decoding run on an IO thread, while the observer runs on the main
        // thread so it can show dialogs. If parseQRCode returns null, RxJava's map turns it into a
        // NullPointerException, so an undecodable picture also ends in onError.
        Observable.just(uri)
                .flatMap(uri1 -> {
                    // A URI that cannot be resolved to a file becomes a FileNotFoundException and
                    // reaches onError.
                    File file = UriUtils.uri2File(uri1);
                    if (file != null) {
                        return Observable.just(file.getAbsolutePath());
                    } else {
                        return Observable.error(new FileNotFoundException());
                    }
                }).map(ScannerActivity::parseQRCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs on the subscribing main thread, so the progress dialog
                        // can be shown here.
                        mAlbumDisposable = d;
                        LoadingDialog.showProgress(ScannerActivity.this);
                    }

                    @Override
                    public void onNext(String result) {
                        // Unlike the live path, the gallery prompts do not finish the activity, so
                        // the user can try again.
                        if (!isResultAccept(result)) {
                            mPromptDialog = new PromptDialog(ScannerActivity.this, getString(R.string.IDS_DEVICE_SCAN_CARD_DEVICE_CODE_ERROR));
                            mPromptDialog.show();
                            // Calling onComplete directly closes the progress dialog as soon as
                            // the result is handled.
                            onComplete();
                            return;
                        }
                        boolean hasDeviceAdded = false;
                        for (RemoteDevice device : DeviceRepository.INSTANCE.devices) {
                            if (device.device.address.equals(result)) {
                                hasDeviceAdded = true;
                                break;
                            }
                        }

                        if (!hasDeviceAdded) {
                            Intent intent = new Intent();
                            // The accepted code goes back to the caller under the SCAN_RESULT
                            // extra, with RESULT_OK.
                            intent.putExtra("SCAN_RESULT", result);
                            setResult(RESULT_OK, intent);
                            finish();
                            onComplete();
                        } else {
                            mPromptDialog = new PromptDialog(ScannerActivity.this, getString(R.string.IDS_DEVICE_HAS_BEEN_ADDED));
                            mPromptDialog.show();
                            onComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure, whether an unresolved file or a picture with no decodable
                        // code, shows the same code error prompt.
                        LoadingDialog.dismissProgress();
                        mPromptDialog = new PromptDialog(ScannerActivity.this, getString(R.string.IDS_DEVICE_SCAN_CARD_DEVICE_CODE_ERROR));
                        mPromptDialog.show();
                    }

                    @Override
                    public void onComplete() {
                        LoadingDialog.dismissProgress();
                    }
                });

    }

    private static String parseQRCode(String picturePath) {
        Map<DecodeHintType, Object> hints = new HashMap<>();
        Vector<BarcodeFormat> decodeFormats = new Vector<>();
        // TRY_HARDER trades speed for accuracy, and POSSIBLE_FORMATS limits the readers to QR,
        // Data Matrix, Aztec and PDF417.
        decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
        decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
        decodeFormats.addAll(DecodeFormatManager.AZTEC_FORMATS);
        decodeFormats.addAll(DecodeFormatManager.PDF417_FORMATS);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        return parseCode(picturePath, hints);
    }

    private static String parseCode(String picturePath, Map<DecodeHintType, Object> hints) {
        try {
            MultiFormatReader mMultiFormatReader = new MultiFormatReader();
            mMultiFormatReader.setHints(hints);

            // compressBitmap may return null for a file it cannot decode; the exception that
            // follows is caught below and the method returns null.
            Bitmap zoomBitmap = compressBitmap(picturePath);

            RGBLuminanceSource source = getRGBLuminanceSource(zoomBitmap);
            // The same luminance source backs both binarizers, so the fallback below needs no
            // second copy of the pixels.
            BinaryBitmap mBinaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

            Result mResult = null;
            try {
                //  先使用HybridBinarizer
                mResult = mMultiFormatReader.decodeWithState(mBinaryBitmap);
            } catch (Exception e) {
                //转为使用GlobalHistogramBinarizer
                BinaryBitmap bb = new BinaryBitmap(new GlobalHistogramBinarizer(source));
                try {
                    mResult = mMultiFormatReader.decodeWithState(bb);
                } catch (Exception ex) {
                }
            } finally {
                // reset clears the reader's state after each attempt, whether it succeeded or not.
                mMultiFormatReader.reset();
            }

            // When neither binarizer finds a code, mResult stays null, and the outer catch turns
            // the exception from getText into a null return.
            return mResult.getText();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static RGBLuminanceSource getRGBLuminanceSource(@NonNull Bitmap zoomBitmap) {
        int width = zoomBitmap.getWidth();
        int height = zoomBitmap.getHeight();
        // One int per ARGB pixel, so a 2000x1500 picture needs 3,000,000 ints, about 12 MB. The
        // stride equals the width because the rows are packed.
        int[] pixels = new int[width * height];
        zoomBitmap.getPixels(pixels, 0, zoomBitmap.getWidth(), 0, 0, zoomBitmap.getWidth(), zoomBitmap.getHeight());
        return new RGBLuminanceSource(width, height, pixels);
    }

    /**
     * The first decode reads only the bounds, and the second decodes with a sample size. For
     * example, 4000x3000 gives 4000/1024 = 3, which the decoder rounds down to 2, giving
     * 2000x1500. A square picture is sampled by its height in the same way.
     */
    private static Bitmap compressBitmap(String picturePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixel memory
        // is allocated.
        BitmapFactory.decodeFile(picturePath, options);
        int sampleSize;

        int bitmapWidth = options.outWidth;
        int bitmapHeight = options.outHeight;

        if (bitmapWidth > bitmapHeight && bitmapWidth > 1024) {
            sampleSize = (options.outWidth / 1024);
        } else if (bitmapWidth <= bitmapHeight && bitmapHeight > 1024) {
            sampleSize = (options.outHeight / 1024);
        } else {
            // Pictures whose longer side is 1024 or less are decoded at full size.
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(picturePath, options);
    }
}
