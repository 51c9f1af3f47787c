/*
 * Abstract Toolbar that inflates a shared base layout into itself during construction. It then
 * finds the left, right and center title containers and hands each to an abstract setup hook in
 * that order. Every constructor runs initView and then zeroes the start inset that Toolbar applies
 * when a navigation icon is present. Because initView and the hooks run inside this constructor,
 * they run before any subclass field initializers or constructor bodies, so a hook can only rely
 * on what the subclass's initView set up.
 */
package com.dallatia.rsuisdk.toolbar;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dallatia.rsuisdk.R;

public abstract class BaseToolBar extends Toolbar {

    /**
     * Assigned in initView before the matching setup hook is called, and kept for subclasses.
     */
    protected ViewGroup titleContainer;
    protected ViewGroup leftContainer;
    protected ViewGroup rightContainer;

    public BaseToolBar(Context context) {
        super(context);
        initView(null, 0);
        setContentInsetStartWithNavigation(0);
    }

    public BaseToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
        setContentInsetStartWithNavigation(0);
    }

    public BaseToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs, defStyleAttr);
        setContentInsetStartWithNavigation(0);
    }

    protected void initView(AttributeSet attrs, int defStyleAttr) {
        // Using this as the root attaches the layout's views to the toolbar itself, so the
        // findViewById lookups below search that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_toolbar_base, this);
        leftContainer = (ViewGroup) findViewById(R.id.left_container);
        setupLeftContainer(leftContainer);
        rightContainer = (ViewGroup) findViewById(R.id.right_container);
        setupRightContainer(rightContainer);
        titleContainer = (ViewGroup) findViewById(R.id.center_title_container);
        setupTitleContainer(titleContainer);
    }

    /**
     * 初始化，配置左侧布局
     *
     * @param leftContainer leftContainer
     */
    protected abstract void setupLeftContainer(ViewGroup leftContainer);

    /**
     * 初始化，配置右侧布局
     *
     * @param rightContainer rightContainer
     */
    protected abstract void setupRightContainer(ViewGroup rightContainer);

    /**
     * 初始化，配置标题布局
     *
     * @param titleContainer titleContainer
     */
    protected abstract void setupTitleContainer(ViewGroup titleContainer);
}
