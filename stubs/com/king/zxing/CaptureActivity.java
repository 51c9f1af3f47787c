/*
 * Stand-in for ZXingLite 1.x's CaptureActivity (library not served): an Activity that shows the
 * layout from getLayoutId() and scans with a CaptureHelper. The layout is the app's: the helper
 * takes the first android.view.SurfaceView in it for the camera preview and the first
 * com.king.zxing.ViewfinderView as the overlay (both looked up by class, any id; both optional).
 * A decoded text goes to onResultCallback; returning false finishes with the "SCAN_RESULT" extra.
 */
package com.king.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.king.zxing.camera.CameraManager;

public class CaptureActivity extends Activity implements OnCaptureCallback {
    private CaptureHelper mCaptureHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        View content = findViewById(android.R.id.content);
        mCaptureHelper = new CaptureHelper(this, findView(content, SurfaceView.class),
                findView(content, ViewfinderView.class));
        mCaptureHelper.setOnCaptureCallback(this);
        mCaptureHelper.onCreate();
    }

    private static <T extends View> T findView(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findView(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The scanner layout; 0 (the default) leaves the content view to the subclass. */
    public int getLayoutId() {
        // ZXingLite returns its own bundled scanner layout here by default; this stub returns 0,
        // so no layout is set unless a subclass supplies one.
        return 0;
    }

    public CaptureHelper getCaptureHelper() {
        return mCaptureHelper;
    }

    public CameraManager getCameraManager() {
        return mCaptureHelper.getCameraManager();
    }

    @Override
    public boolean onResultCallback(String result) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCaptureHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCaptureHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCaptureHelper.onDestroy();
    }
}
