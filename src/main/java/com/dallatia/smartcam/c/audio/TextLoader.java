/*
 * Reads a whole file as text through FileCodec.read; an IOException is printed and reported to the
 * caller as null.
 */
package com.dallatia.smartcam.c.audio;

import com.dallatia.common.codec.FileCodec;

import java.io.IOException;

/**
 * 文本加载工具
 */
public final class TextLoader {
    /**
     * 读取失败时返回 null
     */
    public static String loadText(String path) {
        try {
            return FileCodec.read(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
