/*
 * Toolbar variant that shows a logo image in the center title container, taken from an XML
 * attribute when present. The shorter constructors chain to the three-argument one with null
 * attributes and a zero default style. initView reads the logo before running the superclass
 * initView, so setupTitleContainer can use it.
 */
package com.dallatia.rsuisdk.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dallatia.rsuisdk.R;

public class RSHomeToolBar extends RSToolBar {
    // 中心logo图片
    private Drawable logo;
    private ImageView logoView;

    public RSHomeToolBar(Context context) {
        this(context, null);
    }

    public RSHomeToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RSHomeToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final void initView(AttributeSet attrs, int defStyleAttr) {
        //设置ToolBar间距为0
        setContentInsetsAbsolute(0, 0);

        Context mContext = getContext();
        // 加载xml中属性
        if (attrs != null) {
            TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.RSHomeToolBar);
            logo = a.getDrawable(R.styleable.RSHomeToolBar_toolBarLogo);
            // Recycled once the logo drawable has been read.
            a.recycle();
        }

        super.initView(attrs, defStyleAttr);
    }

    @Override
    protected void setupTitleContainer(ViewGroup titleContainer) {
        LayoutInflater.from(titleContainer.getContext()).inflate(R.layout.layout_toolbar_center_logo, titleContainer);
        logoView = (ImageView) titleContainer.findViewById(R.id.action_bar_logo);
        // Without a logo attribute, the image defined in the inflated layout is kept.
        if (logo != null) {
            logoView.setImageDrawable(logo);
        }
    }

}
