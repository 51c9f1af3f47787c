/*
 * Playback toolbar built directly on BaseToolBar, with a back image and a help image on the left,
 * a help title in the center and an empty right container. It reads the same attributes as
 * RSHelpToolbar, from that class's styleable, before running the base initView so the setup hooks
 * can use them. The back image also gets the theme's borderless selectable background when a
 * custom image is given. After construction, the title setters and listener setters act on the
 * views found in the hooks.
 */
package com.dallatia.rsuisdk.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.rsuisdk.R;

/**
 * @描述 回放工具条
 */
public class RSPlaybackToolbar extends BaseToolBar {
    // 左侧返回按钮，可自定义左侧按钮图片
    private Drawable leftBackImage;
    private ImageView leftBackImageView;
    // 左侧帮助按钮，可自定义帮助按钮图片
    private Drawable leftHelpImage;
    private ImageView leftHelpImageView;
    // 中心帮助菜单标题
    private String helpTitle = "";
    private TextView helpTitleView;

    public RSPlaybackToolbar(Context context) {
        super(context);
    }

    public RSPlaybackToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RSPlaybackToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final void initView(AttributeSet attrs, int defStyleAttr) {
        //设置ToolBar间距为0
        setContentInsetsAbsolute(0, 0);

        Context mContext = getContext();
        // 加载xml中属性
        if (attrs != null) {
            // Reuses the RSHelpToolbar styleable, so both toolbars accept the same XML attributes.
            TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.RSHelpToolbar);
            leftBackImage = a.getDrawable(R.styleable.RSHelpToolbar_toolBarLeftBackImage);
            leftHelpImage = a.getDrawable(R.styleable.RSHelpToolbar_toolBarLeftHelpImage);
            // May be null when the attribute is absent.
            helpTitle = a.getString(R.styleable.RSHelpToolbar_toolBarHelpTitleText);
            a.recycle();
        }

        super.initView(attrs, defStyleAttr);
    }

    @Override
    protected void setupTitleContainer(ViewGroup titleContainer) {
        LayoutInflater.from(titleContainer.getContext()).inflate(R.layout.layout_toolbar_left_help_title_view, titleContainer);
        helpTitleView = (TextView) titleContainer.findViewById(R.id.help_title);
        helpTitleView.setText(helpTitle);
    }

    @Override
    protected void setupLeftContainer(ViewGroup leftContainer) {
        LayoutInflater.from(leftContainer.getContext()).inflate(R.layout.layout_toolbar_left_help_view, leftContainer);
        leftBackImageView = (ImageView) leftContainer.findViewById(R.id.left_back_image);
        leftHelpImageView = (ImageView) leftContainer.findViewById(R.id.left_help_image);
        // resolveAttribute with resolveRefs true follows theme references, so outValue.resourceId
        // names the drawable applied below.
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless,
                outValue,
                true);
        // Only a custom back image gets the borderless selectable background; otherwise the
        // inflated view is left untouched.
        if (leftBackImage != null) {
            leftBackImageView.setImageDrawable(leftBackImage);
            leftBackImageView.setBackgroundResource(outValue.resourceId);
        }
        if (leftHelpImage != null) {
            leftHelpImageView.setImageDrawable(leftHelpImage);
        }
    }

    /**
     * Left empty, so nothing is inflated into the right container.
     */
    @Override
    protected void setupRightContainer(ViewGroup rightContainer) {

    }

    @Override
    public void setTitle(@StringRes int resId) {
        if (helpTitleView != null) {
            helpTitleView.setText(resId);
        } else {
            super.setTitle(resId);
        }
    }

    /**
     * Calls with a String argument resolve to this overload. Unlike the resource-id version, it
     * does nothing when the help title view does not exist yet.
     */
    public void setTitle(String title) {
        if (helpTitleView != null) {
            helpTitleView.setText(title);
        }
    }

    /**
     * Depends on setupLeftContainer having found this view during construction.
     */
    public void setLeftBackImageClickListener(View.OnClickListener listener) {
        leftBackImageView.setOnClickListener(listener);
    }

    public void setLeftHelpImageClickListener(View.OnClickListener listener) {
        leftHelpImageView.setOnClickListener(listener);
    }
}
