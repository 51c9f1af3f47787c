/*
 * Single-method contract through which an implementer reports, via isSticky, whether it should
 * stick.
 */
package com.dallatia.rsuisdk.stickyheader;

/**
 * 悬浮条件判断支持接口
 */

public interface StickyHeaderCondition {

    boolean isSticky();
}
