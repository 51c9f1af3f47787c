/*
 * Toolbar variant whose right side is an image view. setupRightContainer inflates it, stores the
 * inherited rightLayout reference and applies the inherited rightImageDrawable if one is set at
 * that point. The overridden click and image setters then act on that image view, so they only
 * work once construction has built it.
 */
package com.dallatia.rsuisdk.toolbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dallatia.rsuisdk.R;

public class RSIvToolBar extends RSToolBar {
    public RSIvToolBar(Context context) {
        super(context);
    }

    public RSIvToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RSIvToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Assigned during construction by setupRightContainer. It has no initializer, so the value
     * survives the subclass field initialization that follows the super constructor.
     */
    private ImageView rightImageView;

    @Override
    protected void setupRightContainer(ViewGroup rightContainer) {
        LayoutInflater.from(this.getContext()).inflate(R.layout.layout_toolbar_right_imageview, rightContainer);
        rightLayout = (RelativeLayout) rightContainer.findViewById(R.id.right_layout);
        rightImageView = (ImageView) rightContainer.findViewById(R.id.right_iv);
        if (rightImageDrawable != null) {
            rightImageView.setImageDrawable(rightImageDrawable);
        }
    }

    @Override
    public void setRightClickListener(View.OnClickListener listener) {
        rightImageView.setOnClickListener(listener);
    }

    @Override
    public void setRightImageResource(int resId) {
        rightImageView.setImageResource(resId);
    }

    @Override
    public void setRightImageResource(Drawable drawable) {
        rightImageView.setImageDrawable(drawable);
    }
}
