/*
 * Stand-in for Firebase's RemoteMessage (library not served): a message from the push server,
 * which is an outside service. It holds the sender, the data map and an optional notification
 * part (its body's localization arguments). Since no server delivers here, the app or a test makes one with Builder
 * (stand-in: Builder takes the sender) and hands it in with
 * FirebaseMessagingService.deliver(context, message), or starts the service with toIntent().
 */
package com.google.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    private static final String FROM = "from";
    private static final String DATA = "data";
    private static final String NOTIFICATION = "notification";

    private final Bundle bundle;
    private Map<String, String> data;
    private Notification notification;

    RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    static RemoteMessage fromIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        return new RemoteMessage(extras != null ? extras : new Bundle());
    }

    public String getFrom() {
        return bundle.getString(FROM);
    }

    public Map<String, String> getData() {
        if (data == null) {
            Map<String, String> map = new HashMap<>();
            Bundle dataBundle = bundle.getBundle(DATA);
            if (dataBundle != null) {
                for (String key : dataBundle.keySet()) {
                    map.put(key, dataBundle.getString(key));
                }
            }
            data = Collections.unmodifiableMap(map);
        }
        return data;
    }

    public Notification getNotification() {
        Bundle part = bundle.getBundle(NOTIFICATION);
        if (notification == null && part != null) {
            notification = new Notification(part);
        }
        return notification;
    }

    /** The intent that starts an app's FirebaseMessagingService with this message. */
    public Intent toIntent() {
        return new Intent(ACTION_MESSAGING_EVENT).putExtras(new Bundle(bundle));
    }

    public static class Notification {
        private final Bundle part;

        Notification(Bundle part) {
            this.part = part;
        }

        public String[] getBodyLocalizationArgs() {
            return part.getStringArray("body_loc_args");
        }
    }

    public static class Builder {
        private final Bundle bundle = new Bundle();
        private final Bundle dataBundle = new Bundle();

        public Builder(String from) {
            bundle.putString(FROM, from);
        }

        public Builder addData(String key, String value) {
            dataBundle.putString(key, value);
            return this;
        }

        public Builder setData(Map<String, String> data) {
            dataBundle.clear();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                dataBundle.putString(entry.getKey(), entry.getValue());
            }
            return this;
        }

        public RemoteMessage build() {
            Bundle copy = new Bundle(bundle);
            copy.putBundle(DATA, new Bundle(dataBundle));
            return new RemoteMessage(copy);
        }
    }
}
