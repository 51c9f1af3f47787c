/*
 * Compound view that inflates an image-plus-text layout into itself and fills its image and text
 * from XML attributes. The constructor routes each attribute through the setter methods, which
 * forward to the binding's image and text views. Only the image and text setters are public, so
 * colour and size are set only during construction.
 */
package com.dallatia.rsuisdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dallatia.rsuisdk.R;
import com.dallatia.smartcam.widget.ConnectStatusBinding;

/**
 * 封装的自定义View
 */
public class RSImageTextView extends FrameLayout {

    private ConnectStatusBinding binding;

    public RSImageTextView(@NonNull Context context) {
        this(context, null);
    }

    public RSImageTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RSImageTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_imagetext,
                this, true);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RSImageTextView, defStyleAttr, 0);
        Drawable drawable = ta.getDrawable(R.styleable.RSImageTextView_imagetextview_imageRes);
        setImageDrawable(drawable);
        // getString yields a String, so the String overload of setText is picked; an absent
        // attribute gives null and an empty label.
        setText(ta.getString(R.styleable.RSImageTextView_imagetextview_text));
        // Without the attribute the size falls back to the number 12; a set attribute is converted
        // to pixels by getDimension.
        setTextSize(ta.getDimension(R.styleable.RSImageTextView_imagetextview_textSize, 12));
        // Text colour defaults to black.
        setTextColor(ta.getColor(R.styleable.RSImageTextView_imagetextview_textColor, Color.BLACK));
        ta.recycle();
    }

    private void setTextColor(int color) {
        binding.text.setTextColor(color);
    }

    private void setTextSize(float size) {
        binding.text.setTextSize(size);
    }

    public void setImageResource(@DrawableRes int drawRes) {
        binding.image.setImageResource(drawRes);
    }

    /**
     * String-resource overload, resolved by the TextView.
     */
    public void setText(@StringRes int stringRes) {
        binding.text.setText(stringRes);
    }

    public void setImageDrawable(Drawable drawable) {
        binding.image.setImageDrawable(drawable);
    }

    public void setText(String text) {
        binding.text.setText(text);
    }

}
