/*
 * Keeps one lazily created AudioController with public volume and AudioManager fields; getInstance
 * builds it on first use and afterwards returns the stored object.
 */
package com.dallatia.smartcam.util;

import android.media.AudioManager;

public class AudioController {
    private static AudioController instance;
    public int volume = 0;
    public AudioManager audioManager;
    private int savedVolume = 0;

    public static AudioController getInstance() {
        if (instance == null) {
            synchronized (AudioController.class) {
                instance = new AudioController();
            }
        }
        return instance;
    }
}
