/*
 * Lazily creates one shared instance that keeps a Context and the system AudioManager obtained
 * from it. init must run before audioManager or context is read, since both stay null until then.
 */
package com.dallatia.smartcam.c.audio;

import android.content.Context;
import android.media.AudioManager;

public class AudioHelper {
    private static AudioHelper instance;
    public int savedVolume = 0;
    private int savedMode = 0;
    public AudioManager audioManager;
    public Context context;

    public static AudioHelper getInstance() {
        if (instance == null) {
            synchronized (AudioHelper.class) {
                instance = new AudioHelper();
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
