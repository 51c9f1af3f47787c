/*
 * Toolbar variant with back and help images on the left and a help title in the center, all
 * configurable through XML attributes. Its initView reads those attributes into fields first and
 * only then runs the superclass initView, because the setup hooks it triggers read those fields.
 * After construction, setTitle and the two listener setters act on the views found in the setup
 * hooks.
 */
package com.dallatia.rsuisdk.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.rsuisdk.R;

public class RSHelpToolbar extends RSToolBar {
    // 左侧返回按钮，可自定义左侧按钮图片
    private Drawable leftBackImage;
    private ImageView leftBackImageView;
    // 左侧帮助按钮，可自定义帮助按钮图片
    private Drawable leftHelpImage;
    private ImageView leftHelpImageView;
    // 中心帮助菜单标题
    private String helpTitle = "";
    private TextView helpTitleView;

    public RSHelpToolbar(Context context) {
        super(context);
    }

    public RSHelpToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RSHelpToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Final, so subclasses cannot skip the attribute read. The zero insets remove any start and
     * end content inset around the inflated containers.
     */
    @Override
    protected final void initView(AttributeSet attrs, int defStyleAttr) {
        //设置ToolBar间距为0
        setContentInsetsAbsolute(0, 0);

        Context mContext = getContext();
        // 加载xml中属性
        if (attrs != null) {
            TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.RSHelpToolbar);
            leftBackImage = a.getDrawable(R.styleable.RSHelpToolbar_toolBarLeftBackImage);
            leftHelpImage = a.getDrawable(R.styleable.RSHelpToolbar_toolBarLeftHelpImage);
            // getString yields null if the attribute is absent, so helpTitle may be null here.
            helpTitle = a.getString(R.styleable.RSHelpToolbar_toolBarHelpTitleText);
            // The TypedArray must be recycled after the last read.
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
        // Each image is replaced only when an attribute supplied one.
        if (leftBackImage != null) {
            leftBackImageView.setImageDrawable(leftBackImage);
        }
        if (leftHelpImage != null) {
            leftHelpImageView.setImageDrawable(leftHelpImage);
        }
    }

    @Override
    public void setTitle(@StringRes int resId) {
        // Before setupTitleContainer has run the view is null, so the call falls back to the
        // Toolbar's own title.
        if (helpTitleView != null) {
            helpTitleView.setText(resId);
        } else {
            super.setTitle(resId);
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
