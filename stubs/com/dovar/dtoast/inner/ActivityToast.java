package com.dovar.dtoast.inner;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for DToast's ActivityToast (library not served): a toast drawn inside the activity's own
 * window. show() puts the view over the activity's decor view for the duration (2000 ms unless set),
 * then takes it away; cancel() takes it away at once. The default view is a single TextView with the
 * id tv_content_default.
 */
public class ActivityToast implements IToast {

    private static final int DURATION_SHORT = 2000;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            cancel();
        }
    };
    private View mView;
    private int mGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private int mXOffset;
    private int mYOffset;
    private int mDuration = DURATION_SHORT;

    public ActivityToast(Context context) {
        this.mContext = context;
        this.mYOffset = dp(64);
    }

    @Override
    public View getView() {
        if (mView == null) {
            mView = createDefaultView();
        }
        return mView;
    }

    @Override
    public IToast setView(View view) {
        this.mView = view;
        return this;
    }

    @Override
    public IToast setGravity(int gravity, int xOffset, int yOffset) {
        this.mGravity = gravity;
        this.mXOffset = xOffset;
        this.mYOffset = yOffset;
        return this;
    }

    @Override
    public IToast setGravity(int gravity) {
        return setGravity(gravity, 0, 0);
    }

    @Override
    public IToast setDuration(int duration) {
        this.mDuration = duration;
        return this;
    }

    @Override
    public void show() {
        Activity activity = findActivity(mContext);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View view = getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, mGravity);
        int horizontal = mGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) {
            params.rightMargin = mXOffset;
        } else {
            params.leftMargin = mXOffset;
        }
        if ((mGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            params.bottomMargin = mYOffset;
        } else {
            params.topMargin = mYOffset;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, params);
        mHandler.removeCallbacks(mHide);
        mHandler.postDelayed(mHide, mDuration);
    }

    @Override
    public void cancel() {
        mHandler.removeCallbacks(mHide);
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    private View createDefaultView() {
        TextView text = new TextView(mContext);
        int id = mContext.getResources().getIdentifier("tv_content_default", "id", mContext.getPackageName());
        if (id != 0) {
            text.setId(id);
        }
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setGravity(Gravity.CENTER);
        text.setPadding(dp(16), dp(10), dp(16), dp(10));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC333333);
        background.setCornerRadius(dp(8));
        text.setBackground(background);
        return text;
    }

    private int dp(float value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
