/*
 * Custom toolbar with a left image area, a centered title and a right button, each inflated into a
 * container the base class passes to the setup*Container hooks. initView reads the styled
 * attributes into fields and sets the background before it delegates to the base, and the hooks
 * read those fields when they build the views. When the chosen background is a plain color, the
 * hosting Activity's status bar is tinted to that color and its icon mode is chosen from the
 * color's luminance. Title calls go to the custom title view once it exists and to the stock
 * toolbar title otherwise.
 */
package com.dallatia.rsuisdk.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.dallatia.common.log.Logger;
import com.dallatia.rsuisdk.R;

/**
 * ClassName:RSToolBar 自定义ToolBar
 *
 */
public class RSToolBar extends BaseToolBar {
    /**
     * These views are assigned only by the setup*Container overrides, so each setter that uses
     * them needs that override to have run first.
     */
    protected RelativeLayout leftLayout;
    protected ImageView leftImage;
    protected TextView titleView;
    protected RelativeLayout rightLayout;
    protected Button rightButton;

    //自定义属性
    protected Drawable leftImageDrawable;
    protected String title = "";
    protected int titleTextColor = Color.WHITE;
    protected Drawable rightImageDrawable;
    protected String rightButtonText = "";
    protected int rightButtonTextColor = Color.WHITE;
    protected boolean rightButtonVisible = true;

    public RSToolBar(Context context) {
        super(context);
    }

    public RSToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RSToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(AttributeSet attrs, int defStyleAttr) {
        // Removes the Toolbar's default start and end content insets so the custom content is not
        // offset from the edges.
        this.setContentInsetsAbsolute(0, 0);
        Context context = getContext();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RSToolBar);
            // getString returns null when the attribute is absent, which replaces the empty-string
            // default.
            title = a.getString(R.styleable.RSToolBar_toolBarTitle);
            titleTextColor = a.getColor(R.styleable.RSToolBar_toolBarTitleTextColor, Color.WHITE);
            rightButtonText = a.getString(R.styleable.RSToolBar_toolBarRightButtonText);
            rightButtonTextColor = a.getColor(R.styleable.RSToolBar_toolBarRightButtonTextColor, Color.WHITE);
            rightButtonVisible = a.getBoolean(R.styleable.RSToolBar_toolBarRightButtonVisible, true);
            leftImageDrawable = a.getDrawable(R.styleable.RSToolBar_toolBarLeftImage);
            rightImageDrawable = a.getDrawable(R.styleable.RSToolBar_toolBarRightImage);
            // Background precedence is the toolBarBackground attribute, then any background
            // already on the view, then white. Only a ColorDrawable has a single color to copy, so
            // other drawables leave the status bar alone.
            Drawable background = a.getDrawable(R.styleable.RSToolBar_toolBarBackground);
            if (background != null) {
                setBackgroundDrawable(background);
                if (background instanceof ColorDrawable) {
                    setStatusBarColor(((ColorDrawable) background).getColor());
                }
            } else {
                if (getBackground() != null) {
                    Drawable backgroundColor = getBackground();
                    if (backgroundColor instanceof ColorDrawable) {
                        setStatusBarColor(((ColorDrawable) backgroundColor).getColor());
                    }
                } else {
                    Logger.w("RSToolBar", "backgound is NULL");
                    setBackgroundColor(Color.WHITE);
                    setStatusBarColor(Color.WHITE);
                }
            }
            a.recycle();
        }
        // Runs only after every styled field above is stored, because the setup*Container
        // overrides read those fields.
        super.initView(attrs, defStyleAttr);
    }

    /**
     * Finds the hosting Activity by unwrapping ContextWrapper layers through getBaseContext. If no
     * layer is an Activity, activity stays null and is still passed to StatusBarUtil.
     */
    private void setStatusBarColor(@ColorInt int statusColor) {
        Activity activity = null;

        Context context = getContext();
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    activity = (Activity) context;
                    break;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }

        //设置状态栏颜色
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(activity, statusColor, 30);
        } else {
            StatusBarUtil.setColor(activity, statusColor, 0);
        }

        //----设置状态栏前景色颜色-----
        int alpha = 0xff & (statusColor >> 24);
        int red = 0xff & (statusColor >> 16);
        int green = 0xff & (statusColor >> 8);
        int blue = 0xff & statusColor;
        boolean brightColor = false;
        if (alpha != 0) {
            float f = alpha / 255F;
            red = (int) ((float) (red) * f + (double) 0.5F);
            green = (int) ((float) (green) * f + (double) 0.5F);
            blue = (int) ((float) (blue) * f + (double) 0.5F);
            brightColor = (int) ((double) red * 0.299D + (double) green * 0.587D + (double) blue * 0.114D) <= 192;
        }
        if (brightColor) {
            StatusBarUtil.setDarkMode(activity);
        } else {
            StatusBarUtil.setLightMode(activity);
        }
    }

    @Override
    protected void setupLeftContainer(ViewGroup container) {
        // Inflating with the container as root attaches the layout to it, so the views are then
        // found inside the container. If the attribute was not given, the layout's own image
        // stays.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_toolbar_left_view, container);
        leftLayout = (RelativeLayout) container.findViewById(R.id.left_layout);
        leftImage = (ImageView) container.findViewById(R.id.left_image);
        if (leftImageDrawable != null) {
            leftImage.setImageDrawable(leftImageDrawable);
        }
    }

    @Override
    protected void setupRightContainer(ViewGroup container) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_toolbar_right_view, container);
        rightLayout = (RelativeLayout) container.findViewById(R.id.right_layout);
        rightButton = (Button) container.findViewById(R.id.btn_right);
        // The right image becomes the button's background, not its content. If the attribute was
        // not given, the layout's background stays.
        if (rightImageDrawable != null) {
            rightButton.setBackground(rightImageDrawable);
        }
        rightButton.setText(rightButtonText);
        rightButton.setVisibility(rightButtonVisible ? VISIBLE : GONE);
    }

    @Override
    protected void setupTitleContainer(ViewGroup container) {
        LayoutInflater.from(container.getContext()).inflate(R.layout.layout_toolbar_center_title_text, container);
        titleView = (TextView) container.findViewById(R.id.action_bar_title);
        titleView.setText(title);
        titleView.setTextColor(titleTextColor);
    }

    /**
     * Shows the drawable as image content, unlike the right-side setters, which replace the button
     * background.
     */
    public void setLeftImageResource(@DrawableRes int resId) {
        Drawable backgroundDrawable = getResources().getDrawable(resId);
        leftImage.setImageDrawable(backgroundDrawable);
    }

    public void setLeftImageResource(Drawable backgroundDrawable) {
        leftImage.setImageDrawable(backgroundDrawable);
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setLeftLayoutVisibility(int visibility) {
        leftLayout.setVisibility(visibility);
    }

    public void setRightImageResource(@DrawableRes int resId) {
        rightButton.setBackgroundResource(resId);
    }

    public void setRightImageResource(Drawable backgroundDrawable) {
        rightButton.setBackground(backgroundDrawable);
    }

    public void setRightText(@StringRes int resId) {
        rightButton.setText(resId);
    }

    /**
     * The size is in raw pixels, not sp, so callers must scale it for density themselves.
     */
    public void setRightTextSize(float size) {
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setRightLayoutVisibility(int visibility) {
        rightLayout.setVisibility(visibility);
    }

    /**
     * Until setupTitleContainer assigns titleView, titles go to the stock Toolbar title. The same
     * holds in subclasses whose title container never assigns it, such as ScheduleToolBar.
     */
    @Override
    public void setTitle(@StringRes int resId) {
        if (titleView != null) {
            titleView.setText(resId);
        } else {
            super.setTitle(resId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        } else {
            super.setTitle(title);
        }
    }

    /**
     * Reads from the same target that setTitle writes to, so setTitle and getTitle stay
     * consistent.
     */
    @Override
    public CharSequence getTitle() {
        if (titleView != null) {
            return titleView.getText();
        }
        return super.getTitle();
    }


    public RelativeLayout getLeftLayout() {
        return leftLayout;
    }

    public RelativeLayout getRightLayout() {
        return rightLayout;
    }

    public Button getRightButton() {
        return rightButton;
    }

    public void setRightButtonEnable(boolean enable) {
        rightButton.setEnabled(enable);
    }
}
