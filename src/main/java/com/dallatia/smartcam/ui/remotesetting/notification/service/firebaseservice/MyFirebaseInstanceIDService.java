/*
 * On a token refresh, requests a token for the resource sender id with scope "FCM" and posts a log
 * line to the handler's thread; an IOException skips the post.
 */
package com.dallatia.smartcam.ui.remotesetting.notification.service.firebaseservice;

import android.os.Handler;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.dallatia.common.log.Logger;
import com.dallatia.smartcam.R;

import java.io.IOException;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs the
     * service.
     */
    private Handler handler=new Handler();

    @Override
    public void onTokenRefresh() {

        try {

            String input = FirebaseInstanceId.getInstance().getToken(getString(R.string.gcm_defaultSenderId), "FCM");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.v("MyFirebaseIIDService", "sendRegistrationToServer");
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
