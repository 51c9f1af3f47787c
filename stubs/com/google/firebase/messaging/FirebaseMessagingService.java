/*
 * Stand-in for Firebase's FirebaseMessagingService (library not served; the push server is an
 * outside service): a Service that, started with the action com.google.firebase.MESSAGING_EVENT
 * and a message's extras (RemoteMessage.toIntent()), runs onMessageReceived on a worker thread and
 * then stops itself. deliver(context, message) hands a message to the app's messaging services
 * (declared in the manifest with an intent filter for that action), as the server would.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Starts each of the app's messaging services with the message; false when none is declared. */
    public static boolean deliver(Context context, RemoteMessage message) {
        Intent query = new Intent(RemoteMessage.ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
        if (services == null || services.isEmpty()) {
            return false;
        }
        for (ResolveInfo info : services) {
            Intent intent = message.toIntent().setComponent(
                    new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
            context.startService(intent);
        }
        return true;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent == null || !RemoteMessage.ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final RemoteMessage message = RemoteMessage.fromIntent(intent);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    onMessageReceived(message);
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
