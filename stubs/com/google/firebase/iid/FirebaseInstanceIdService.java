/*
 * Stand-in for Firebase's FirebaseInstanceIdService (library not served): a Service that, when
 * started with the action com.google.firebase.INSTANCE_ID_EVENT (FirebaseInstanceId does so when it
 * makes a token), runs onTokenRefresh() on a worker thread and then stops itself. The app declares
 * its subclass in the manifest with an intent filter for that action.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseInstanceIdService extends Service {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null || !FirebaseInstanceId.ACTION_TOKEN_REFRESH.equals(intent.getAction())) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    onTokenRefresh();
                } finally {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            stopSelf(startId);
                        }
                    });
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }
}
