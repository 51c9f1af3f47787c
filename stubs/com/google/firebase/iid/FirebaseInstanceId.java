/*
 * Stand-in for Firebase's FirebaseInstanceId (library not served at a support-library version; the
 * push server is an outside service): tokens are made and kept on the device. Each sender id and
 * scope gets its own token, a real random id ("<instance id>:<random part>", URL-safe Base64) kept
 * in the SharedPreferences file "com.google.firebase.iid.standin" until deleteToken. When a token
 * is made, the app's FirebaseInstanceIdService subclasses (services declared with the intent
 * action com.google.firebase.INSTANCE_ID_EVENT) are started, and they run onTokenRefresh(). The
 * instance belongs to the running Application (android.app.ActivityThread.currentApplication()).
 */
package com.google.firebase.iid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.List;

public class FirebaseInstanceId {
    static final String ACTION_TOKEN_REFRESH = "com.google.firebase.INSTANCE_ID_EVENT";
    private static final String PREFS = "com.google.firebase.iid.standin";
    private static final String KEY_ID = "id";

    private static FirebaseInstanceId instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final SecureRandom random = new SecureRandom();

    private FirebaseInstanceId(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseInstanceId getInstance() {
        Context application = currentApplication();
        if (instance == null || instance.context != application) {
            instance = new FirebaseInstanceId(application);
        }
        return instance;
    }

    private static Context currentApplication() {
        try {
            Object application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (application != null) {
                return (Context) application;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
        throw new IllegalStateException("no running application");
    }

    /** The token for this sender and scope, made and stored on first use. */
    public String getToken(String senderId, String scope) throws IOException {
        String key = tokenKey(senderId, scope);
        String token;
        synchronized (this) {
            token = prefs.getString(key, null);
            if (token != null) {
                return token;
            }
            token = getId() + ":" + randomString(105);
            prefs.edit().putString(key, token).commit();
        }
        sendTokenRefresh();
        return token;
    }

    public void deleteToken(String senderId, String scope) throws IOException {
        synchronized (this) {
            prefs.edit().remove(tokenKey(senderId, scope)).commit();
        }
    }

    private synchronized String getId() {
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = randomString(8);
            prefs.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }

    private static String tokenKey(String senderId, String scope) {
        return "token|" + senderId + "|" + scope;
    }

    private String randomString(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private void sendTokenRefresh() {
        Intent query = new Intent(ACTION_TOKEN_REFRESH).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
        if (services == null) {
            return;
        }
        for (ResolveInfo info : services) {
            Intent intent = new Intent(ACTION_TOKEN_REFRESH).setComponent(
                    new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
            context.startService(intent);
        }
    }
}
