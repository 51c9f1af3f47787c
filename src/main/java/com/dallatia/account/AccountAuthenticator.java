/*
 * Plugs this app's account type into Android's AccountManager. The framework calls these
 * overrides, and each answers either with a result Bundle or with a Bundle holding a KEY_INTENT
 * that the framework launches to open LoginActivity. getAuthToken serves only the "Full access"
 * token type: it returns a token already stored by AccountManager when there is one, and otherwise
 * sends the user to LoginActivity for the existing account. addAccount always goes to
 * LoginActivity with IS_ADDING_ACCOUNT set. The AccountAuthenticatorResponse travels inside each
 * intent so the activity can deliver the final result to the original caller.
 */
package com.dallatia.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

/**
 * Account authenticator that hands out cached auth tokens and otherwise
 * sends the user to {@link LoginActivity}.
 */
public final class AccountAuthenticator extends AbstractAccountAuthenticator {

    /**
     * Used both to build the LoginActivity intents and to reach AccountManager in getAuthToken.
     */
    private Context context;

    public AccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public final Bundle editProperties(
            @NonNull final AccountAuthenticatorResponse response,
            @NonNull final String accountType) {
        Log.i("RSAuthenticator", "editProperties");
        return null;
    }

    @Override
    public final Bundle addAccount(
            @NonNull final AccountAuthenticatorResponse response,
            @NonNull final String accountType,
            @Nullable final String authTokenType,
            @Nullable final String[] requiredFeatures,
            @Nullable final Bundle options) {
        Log.i("RSAuthenticator", "addAccount, accountType: " + accountType + ", authTokenType: " + authTokenType);
        // No account exists yet, so the intent carries only the account type and the requested
        // token type. IS_ADDING_ACCOUNT true marks this path; the login intent built in
        // getAuthToken leaves that extra out.
        final Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, accountType);
        intent.putExtra("AUTH_TYPE", authTokenType);
        intent.putExtra("IS_ADDING_ACCOUNT", true);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public final Bundle getAuthToken(
            @NonNull final AccountAuthenticatorResponse response,
            @NonNull final Account account,
            @NonNull final String authTokenType,
            @Nullable final Bundle options) {
        Log.i("RSAuthenticator", "getAuthToken");
        // Any token type other than "Full access" is refused with an error-message Bundle rather
        // than an exception. For example, a request for "read" reaches the caller as a failure
        // without opening any screen.
        if (!authTokenType.equals("Full access")) {
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid authTokenType");
            return result;
        }
        final AccountManager am = AccountManager.get(context);
        // peekAuthToken only reads the token AccountManager has stored for this account and type.
        // It makes no network call and does not check the token with the server.
        final String authToken = am.peekAuthToken(account, authTokenType);
        // A null and an empty string both count as no token, so either falls through to the login
        // intent below.
        if (!TextUtils.isEmpty(authToken)) {
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
            return result;
        }
        // Unlike addAccount, this intent also carries the account name, because here the account
        // already exists.
        final Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        intent.putExtra("AUTH_TYPE", authTokenType);
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public final String getAuthTokenLabel(final String authTokenType) {
        Log.i("RSAuthenticator", "getAuthTokenLabel");
        // The constant comes first so a null authTokenType does not throw. Unknown types fall back
        // to the type plus " (Label)": "read" becomes "read (Label)", and null becomes "null
        // (Label)".
        if ("Full access".equals(authTokenType)) {
            return "Full access to a SmartCamLite account";
        } else {
            return authTokenType + " (Label)";
        }
    }

    @Override
    public final Bundle hasFeatures(final AccountAuthenticatorResponse response,
                                    final Account account, final String[] features) {
        Log.i("RSAuthenticator", "hasFeatures");
        final Bundle result = new Bundle();
        // Reports that the account has none of the requested features, whatever is asked.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

    @Override
    public final Bundle confirmCredentials(
            final AccountAuthenticatorResponse response,
            final Account account,
            final Bundle options) {
        Log.i("RSAuthenticator", "confirmCredentials");
        return null;
    }

    @Override
    public final Bundle updateCredentials(
            final AccountAuthenticatorResponse response,
            final Account account,
            final String authTokenType,
            final Bundle options) {
        Log.i("RSAuthenticator", "updateCredentials");
        return null;
    }
}
