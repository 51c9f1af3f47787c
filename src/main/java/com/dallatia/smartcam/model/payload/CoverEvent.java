/*
 * Carries one cover-file change in two public, mutable fields that the constructor sets and
 * receivers read directly.
 */
package com.dallatia.smartcam.model.payload;

/**
 * A device cover file changed: type 1 written, type 2 deleted; path is the file's full path.
 */
public final class CoverEvent {
    public int type;
    public String path;

    public CoverEvent(int type, String path) {
        this.type = type;
        this.path = path;
    }
}
