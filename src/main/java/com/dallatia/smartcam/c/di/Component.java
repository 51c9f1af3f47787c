package com.dallatia.smartcam.c.di;

import com.dallatia.smartcam.util.ConfigHolder;
import com.dallatia.smartcam.util.OverlayState;

/**
 * 依赖关系声明
 */
public interface Component {
    /**
     * 提供叠加层状态
     *
     * @return 叠加层状态
     */
    OverlayState provideService();

    /**
     * 提供配置持有者
     *
     * @return 配置持有者
     */
    ConfigHolder provideHelper();
}
