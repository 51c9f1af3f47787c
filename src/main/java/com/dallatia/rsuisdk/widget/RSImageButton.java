/*
 * Compound button that inflates the image-button layout into itself and sets up the bound icon and
 * bottom line from XML attributes: icon size, image, icon background and a bottom-line drawable.
 * After construction, the two setImageResource overloads change only the icon's image.
 */
package com.dallatia.rsuisdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dallatia.rsuisdk.R;

/**
 * 封装的自定义View
 */
public class RSImageButton extends FrameLayout {

    private ImageButtonBinding binding;

    public RSImageButton(@NonNull Context context) {
        this(context, null);
    }

    public RSImageButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RSImageButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_imagebutton,
                this, true);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RSImageButton, defStyleAttr, 0);
        // A missing width or height falls back to 44 raw pixels, since getDimensionPixelSize
        // returns the default without converting it.
        int width = ta.getDimensionPixelSize(R.styleable.RSImageButton_imageWidth, 44);
        int height = ta.getDimensionPixelSize(R.styleable.RSImageButton_imageHeight, 44);
        Drawable drawable = ta.getDrawable(R.styleable.RSImageButton_imageSrc);
        Drawable background = ta.getDrawable(R.styleable.RSImageButton_imageBackgroud);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        // The icon gets fresh FrameLayout params so it is centred in its parent at the styled
        // size, for example 44×44 px when no attributes are set.
        layoutParams.gravity = Gravity.CENTER;
        binding.icon.setLayoutParams(layoutParams);
        binding.icon.setBackground(background);
        binding.icon.setImageDrawable(drawable);
        Drawable line = ta.getDrawable(R.styleable.RSImageButton_bottomLineDrawable);
        binding.bottomLine.setBackgroundDrawable(line);
        // Recycled last, after every attribute has been read.
        ta.recycle();
    }

    public void setImageResource(int drawRes) {
        binding.icon.setImageResource(drawRes);
    }

    /**
     * Drawable overload; passing null clears the icon.
     */
    public void setImageResource(Drawable drawable) {
        binding.icon.setImageDrawable(drawable);
    }
}
