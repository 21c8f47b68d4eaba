/*
 * Provides a bound service whose binder is an account authenticator with no real behavior. onBind
 * creates the authenticator the first time it is called on a service instance and returns that
 * authenticator's binder on every call. Every authenticator operation returns null, so it adds no
 * accounts, checks no credentials and issues no tokens.
 */
package com.s.l.nb.daemon.api.daemon.async;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class SyncAuthService extends Service {

    /**
     * Created lazily in onBind and kept for the life of the service instance, so repeated binds
     * share one authenticator.
     */
    public AuthenticatorImpl authenticator;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        if (authenticator == null) {
            authenticator = new AuthenticatorImpl(this);
        }
        return authenticator.getIBinder();
    }

    /**
     * An inner class, so each authenticator keeps a reference to the service that created it,
     * which serves as its Context.
     */
    public class AuthenticatorImpl extends AbstractAccountAuthenticator {

        public AuthenticatorImpl(Context context) {
            super(context);
        }

        /**
         * Returns null, so no settings screen is offered for the account type.
         */
        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            return null;
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
            return null;
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            return null;
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
            return null;
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
            return null;
        }
    }

}
