/*
 * Abstract FrameLayout that hosts an OpenGL video surface and a zoom indicator, driven by
 * RenderListener callbacks. The constructor inflates the subclass layout, then asks the subclass
 * for its view model and view setup, in that order. onCreateVideo builds the surface and ZoomView
 * and hooks the renderer's notify listener, so zoom JSON events are parsed on the main thread by
 * updateZoom; onDestroyVideo removes both again. onStartRender and onStopRender only act after
 * onCreateVideo has created the surface. Scale changes from the surface return to the ZoomView
 * through onScaleChanged.
 */
package com.dallatia.smartcam.base.video;

import android.content.Context;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dallatia.common.log.Logger;
import com.dallatia.sdkwrapper.callback.NotifyListener;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.base.video.render.RenderListener;
import com.dallatia.smartcam.util.DensityUtils;
import com.dallatia.smartcam.widget.opengl.OpenGLSurfaceView;
import com.dallatia.smartcam.widget.opengl.GLRenderer;
import com.dallatia.smartcam.widget.zoom.ZoomView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VideoViewer<DB extends ViewDataBinding, VM extends VideoViewModel> extends FrameLayout
        implements RenderListener, ScaleListener {

    protected DB binding;
    protected VM viewModel;
    protected OpenGLSurfaceView glSurfaceView;
    protected ZoomView zoomView;
    private NotifyListener listener;

    public VideoViewer(@NonNull Context context) {
        this(context, null);
    }

    public VideoViewer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoViewer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout's views become children of this FrameLayout; binding
        // must exist before the hooks below run, and those hooks run before any subclass field
        // initializers.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutResId(), this, true);
        viewModel =  createViewModel();
        initView();
    }

    /**
     * Provide layout resource.
     */
    protected abstract int getLayoutResId();

    /**
     * Created viewModel.
     */
    protected abstract VM createViewModel();

    /**
     * Initialize views.
     */
    protected abstract void initView();

    public VM getViewModel() {
        return viewModel;
    }

    @Override
    public final void onCreateVideo() {
        Logger.log("VideoViewer", "***************  onCreateVideo");
        glSurfaceView = new OpenGLSurfaceView(getContext());
        // Index 0 places the surface behind the inflated layout children so they draw on top of
        // the video.
        addView(glSurfaceView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        glSurfaceView.setScaleListener(this);
        zoomView = new ZoomView(getContext());
        // Zoom updates from the renderer are handled on the main thread
        listener = event -> Observable.just(event)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateZoom);
        // The indicator is 80 by 60 dp, vertically centred near the left edge with an 8 dp margin,
        // and stays hidden until a zoom event shows it.
        LayoutParams zoomViewParam = new LayoutParams(DensityUtils.dpToPx(getContext(), 80), DensityUtils.dpToPx(getContext(), 60));
        zoomViewParam.gravity = Gravity.CENTER_VERTICAL;
        zoomViewParam.leftMargin = DensityUtils.dpToPx(getContext(), 8);
        addView(zoomView, zoomViewParam);
        zoomView.setVisibility(View.GONE);
        // The renderer pushes zoom events through this listener; onDestroyVideo sets it back to
        // null.
        glSurfaceView.getRender().notifyListener = listener;
    }

    /**
     * Parses the renderer's zoom JSON; optInt yields 0 for any missing key, and a JSONException is
     * only printed, leaving the indicator unchanged.
     */
    private void updateZoom(String event) {
        if (zoomView != null) {
            try {
                JSONObject jsonObject = new JSONObject(event);
                int pictureHeight = jsonObject.optInt("picture height");
                int pictureWidth = jsonObject.optInt("picture width");
                int zoomHeight = jsonObject.optInt("zoom height");
                int zoomWidth = jsonObject.optInt("zoom width");
                int zoomLeft = jsonObject.optInt("zoom left");
                int zoomTop = jsonObject.optInt("zoom top");

                // Turns pixels into fractions of the picture: a 1920x1080 picture with a 960x540
                // zoom at left 480, top 270 gives scale 0.5 and offsets 0.25.
                float scale_x = zoomWidth / (float) pictureWidth;
                float scale_y = zoomHeight / (float) pictureHeight;
                float offset_x = zoomLeft / (float) pictureWidth;
                float offset_y = zoomTop / (float) pictureHeight;
                zoomView.setVisibility(VISIBLE);
                // Because VISIBLE was set just above, only scale_x decides the outcome: at 1.0
                // (full width) the indicator is hidden again and the surface scale is reset.
                if (zoomView.getVisibility() == View.VISIBLE && scale_x == 1.0f) {
                    zoomView.setVisibility(View.GONE);
                    if (glSurfaceView != null) glSurfaceView.resetScale();
                }
                // The values are stored and redrawn even when the indicator has just been hidden.
                zoomView.zoomScaleX = scale_x;
                zoomView.zoomScaleY = scale_y;
                zoomView.offsetX = offset_x;
                zoomView.offsetY = offset_y;
                zoomView.invalidate();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations hide the indicator; the next zoom event shows it again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (zoomView != null) zoomView.setVisibility(GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (zoomView != null) zoomView.setVisibility(GONE);
        }
    }

    public ZoomView getZoomView() {
        return zoomView;
    }

    @Override
    public final void onStartRender(long userParameter) {
        Logger.log("VideoViewer", "***************  onStartRender");
        // Start can arrive before onCreateVideo or after onDestroyVideo, in which case it only
        // logs.
        if (glSurfaceView == null) {
            Logger.log("VideoViewer", "glSurfaceView is null!");
            return;
        }
        glSurfaceView.startRender(userParameter);
        // A user parameter of zero or less hides the surface while still passing it to
        // startRender.
        glSurfaceView.setVisibility(userParameter > 0 ? VISIBLE : GONE);
    }

    @Override
    public final void onStopRender() {
        Logger.log("VideoViewer", "***************  onStopRender");
        if (glSurfaceView != null) {
            GLRenderer render = glSurfaceView.getRender();
            // Only a positive user parameter has a native surface to destroy; the view itself
            // stays attached until onDestroyVideo.
            if (render.userParam > 0) {
                Logger.debug("RSPlay", "**************onDestroySurface");
                JniHandler.rs_android_surface_destroy_user_param(render.userParam);
            }
        }
    }

    @Override
    public final void onScaleChanged(float scale) {
        // Called by OpenGLSurfaceView, which received this viewer through setScaleListener in
        // onCreateVideo.
        if (zoomView != null) zoomView.setScale(scale);
    }

    @Override
    public final void onDestroyVideo() {
        if (glSurfaceView != null) {
            removeView(glSurfaceView);
            // Detaching the listener stops the renderer from calling updateZoom, and nulling the
            // field makes later render callbacks skip their work.
            glSurfaceView.getRender().notifyListener = null;
            glSurfaceView = null;
        }
        if (zoomView != null) {
            removeView(zoomView);
            zoomView = null;
        }
        if (listener != null) {
            listener = null;
        }
    }
}
