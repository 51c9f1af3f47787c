/*
 * Holds the Context that AppComponent casts to OverlayView when it builds an OverlayState, and
 * creates a fresh ConfigHolder on each createHelper call.
 */
package com.dallatia.smartcam.c.di;

import android.content.Context;

import com.dallatia.smartcam.util.ConfigHolder;

/**
 * 依赖提供声明
 */
public class ProviderModule {
    /**
     * 叠加层上下文
     */
    Context context;

    /**
     * 叠加层依赖提供模块
     *
     * @param context 上下文
     */
    public ProviderModule(Context context) {
        this.context = context;
    }

    /**
     * 提供配置持有者
     *
     * @return 配置持有者
     */
    public static ConfigHolder createHelper() {
        return new ConfigHolder();
    }
}
