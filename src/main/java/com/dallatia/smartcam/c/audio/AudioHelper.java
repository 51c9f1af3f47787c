package com.dallatia.smartcam.c.audio;

import android.content.Context;
import android.media.AudioManager;

public class AudioHelper {
    private static AudioHelper instance;
    private int savedVolume = 0;
    private int savedMode = 0;
    public AudioManager audioManager;
    public Context context;

    /**
     * Returns the one shared instance, creating it on first use.
     */
    public static AudioHelper getInstance() {
        if (instance == null) {
            synchronized (AudioHelper.class) {
                instance = new AudioHelper();
            }
        }
        return instance;
    }
}
