/*
 * Variant of RSToolBar whose right side holds two image buttons, inflated through a data binding,
 * in place of the text button. initView reads this class's three drawable attributes and then
 * delegates to RSToolBar.initView, which reads the shared attributes and the background.
 * setupRightContainer then applies the stored drawables to the binding's views. The binding field
 * is set only in setupRightContainer, so every setter here needs that step to have run first.
 */
package com.dallatia.rsuisdk.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallatia.rsuisdk.R;

public class RSVideoSettingToolBar extends RSToolBar {
    // 自定义属性
    private Drawable rightImage1, rightImage2;
    private Drawable rightBackground1;

    private RightImageButtonBinding binding;

    public RSVideoSettingToolBar(Context context) {
        this(context, null);
    }

    public RSVideoSettingToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RSVideoSettingToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final void initView(AttributeSet attrs, int defStyleAttr) {
        this.setContentInsetsAbsolute(0, 0);
        Context context = getContext();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RSVideoSettingToolBar);
            rightImage1 = a.getDrawable(R.styleable.RSVideoSettingToolBar_toolBarRightImage1);
            rightImage2 = a.getDrawable(R.styleable.RSVideoSettingToolBar_toolBarRightImage2);
            rightBackground1 = a.getDrawable(R.styleable.RSVideoSettingToolBar_toolBarRightBackground1);
            a.recycle();
        }
        super.initView(attrs, defStyleAttr);
    }

    @Override
    protected void setupRightContainer(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // With attachToParent set to true, the inflated layout is added to the container directly.
        // Unlike the parent override, this one assigns neither rightLayout nor rightButton, so
        // only the binding's two image views make up the right side.
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_toolbar_right_imagebutton_view, container, true);
        if (rightImage1 != null) {
            binding.ivButton1.setImageDrawable(rightImage1);
        }
        if (rightBackground1 != null) {
            binding.ivButton1.setBackground(rightBackground1);
        }
        if (rightImage2 != null) {
            binding.ivButton2.setImageDrawable(rightImage2);
        }
        // The second button always starts GONE, whatever toolBarRightImage2 holds. No method in
        // this class makes it visible again, though its click listener can still be set.
        binding.ivButton2.setVisibility(View.GONE);
    }

    public void setRightButton1ClickListener(View.OnClickListener listener) {
        binding.ivButton1.setOnClickListener(listener);
    }

    public void setRightButton2ClickListener(View.OnClickListener listener) {
        binding.ivButton2.setOnClickListener(listener);
    }

    public void setRightButton1Selected(boolean isSelected) {
        binding.ivButton1.setSelected(isSelected);
    }

    public void setRightButton1Visibility(int visibility) {
        binding.ivButton1.setVisibility(visibility);
    }

}
