/*
 * Android service that creates an AccountAuthenticator in onCreate, which runs before any bind,
 * and returns that authenticator's binder from onBind.
 */
package com.dallatia.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class RSAuthenticatorService extends Service {
    private AccountAuthenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        authenticator = new AccountAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
