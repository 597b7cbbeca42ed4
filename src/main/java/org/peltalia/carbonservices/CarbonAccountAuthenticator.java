/*
 * addAccount and getAuthToken build their intent through signInIntent. That intent carries the
 * account type, the token type and the AccountAuthenticatorResponse, so
 * CarbonAuthenticatorActivity can report back to the caller waiting in AccountManager. Every
 * answer returns as a Bundle. hasFeatures always answers false. editProperties, confirmCredentials
 * and updateCredentials throw UnsupportedOperationException.
 */
package org.peltalia.carbonservices;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The authenticator of "org.peltalia" accounts. A stored token is handed out as it is; without
 * one, and to add an account, the caller gets the sign-in screen, CarbonAuthenticatorActivity.
 */
public class CarbonAccountAuthenticator extends AbstractAccountAuthenticator {
    /**
     * Used to reach AccountManager and as the package context of the explicit sign-in intent.
     */
    private final Context mContext;

    public CarbonAccountAuthenticator(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        Intent intent = signInIntent(response, accountType, authTokenType);
        // Tells the activity that it is creating an account; the intent built in getAuthToken
        // never sets this flag.
        intent.putExtra(CarbonAuthenticatorActivity.ARG_IS_ADDING_NEW_ACCOUNT, true);
        if (options != null) {
            // Copied after the fixed extras, so an option with the same key overrides them.
            intent.putExtras(options);
        }
        Bundle result = new Bundle();
        result.putParcelable(AccountManager.KEY_INTENT, intent);
        return result;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        Bundle result = new Bundle();
        // peekAuthToken only reads the cached token and makes no request. A token that a caller
        // has invalidated therefore leaves this empty, and the sign-in path runs.
        String authToken = AccountManager.get(mContext).peekAuthToken(account, authTokenType);
        // Null and "" both count as no token.
        if (!TextUtils.isEmpty(authToken)) {
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
        } else {
            Intent intent = signInIntent(response, account.type, authTokenType);
            // The account name is the only detail of the account that this intent carries.
            intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putParcelable(AccountManager.KEY_INTENT, intent);
        }
        return result;
    }

    private Intent signInIntent(AccountAuthenticatorResponse response, String accountType, String authTokenType) {
        Intent intent = new Intent(mContext, CarbonAuthenticatorActivity.class);
        intent.putExtra(CarbonAuthenticatorActivity.ARG_ACCOUNT_TYPE, accountType);
        intent.putExtra(CarbonAuthenticatorActivity.ARG_AUTH_TYPE, authTokenType);
        // Lets the activity return its result to the AccountManager caller that is waiting on this
        // request.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        return intent;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // The token type string serves as its own label.
        return authTokenType;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle result = new Bundle();
        // No feature is supported, so any list of required features fails the check.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        throw new UnsupportedOperationException();
    }
}
