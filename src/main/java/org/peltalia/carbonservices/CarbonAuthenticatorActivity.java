/*
 * Presents the sign-in screen and turns a login done with the app's own service, with Facebook or
 * with Google+ into an account stored through AccountManager, which is handed back as the
 * authenticator result. Login and registration run in separate activities that return account data
 * to onActivityResult. A Facebook session or a connected Google API client instead yields an
 * access token, which is posted to the identity API; the JSON user in the reply is turned into the
 * same kind of account data. Every path ends in finishLogin, which adds a new account or replaces
 * the placeholder account named TEMP_LOGIN, then sets the result and finishes.
 */
package org.peltalia.carbonservices;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.peltalia.carbonservices.animation.FastOutInterpolator;
import org.peltalia.carbonservices.controls.CarbonButton;
import org.peltalia.carbonservices.controls.CarbonTextView;
import org.peltalia.carbonservices.controls.Typefaces;
import org.peltalia.carbonservices.util.PreferenceUtils;
import org.peltalia.carbonservices.util.Tracking;
import org.peltalia.data.models.User;

/**
 * An activity that holds various login buttons.  Has support for NPR, Facebook, and Google+ logins.
 */
public class CarbonAuthenticatorActivity extends AccountAuthenticatorActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Intent extra keys for callers. Only the adding-new-account flag is read here, in
     * finishLogin, where it chooses between adding a fresh account and replacing the placeholder
     * account.
     */
    public static final String ARG_IS_ADDING_NEW_ACCOUNT = "IS_ADDING_ACCOUNT";
    public static final String ARG_ACCOUNT_TYPE = "ACCOUNT_TYPE";
    public static final String ARG_AUTH_TYPE = "AUTH_TYPE";

    private final String TAG = CarbonAuthenticatorActivity.class.getSimpleName();

    /**
     * Request codes passed to startActivityForResult. Login and registration both use the first
     * code because both return the same account extras to finishLogin; the second marks Google
     * resolution and consent screens.
     */
    private final static int REQUEST_NPR_LOGIN = 1;
    private final static int REQUEST_GOOGLE_LOGIN = 2;
    private AccountManager mAccountManager;
    /**
     * Passed as the scope argument to GoogleAuthUtil.getToken. It names the same two scopes that
     * the API client is built with in onCreate.
     */
    private static final String GOOGLE_SCOPE = "oauth2:server:client_id:YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com:api_scope:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/plus.profile.emails.read";
    private GoogleApiClient mApiClient;
    /**
     * User id stored on the TEMP_LOGIN account, read once in onCreate. It is forwarded to the
     * login and registration screens and sent as temp_user with social logins; null or empty means
     * there is no placeholder account.
     */
    private String mTempUserId;

    /**
     * Holds the most recently started token task so that onDestroy can cancel it.
     */
    private GetGoogleAuthToken mGetGoogleAuthToken;

    /**
     * Extra key under which mTempUserId is passed to the login and registration activities.
     */
    public static final String KEY_TEMP_ID = "KeyTempId";

    /**
     * A progress dialog to display when the user is connecting in response to clicking on Google+ button.
     */
    private ProgressDialog mConnectionProgressDialog;

    /**
     * The saved result from trying to connect to Google+.
     */
    private ConnectionResult mConnectionResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticator);

        // Must be assigned before checkForTempUserId, which reads the account list through it.
        mAccountManager = AccountManager.get(getBaseContext());

        checkForTempUserId();

        Button bLoginWithNpr = (Button) findViewById(R.id.bLoginWithNpr);
        bLoginWithNpr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent login = new Intent(getBaseContext(), CarbonNprLoginActivity.class);
                // Passes a prefilled email from the launching intent on to the login screen, so
                // the user does not have to type it again.
                if (getIntent().hasExtra("KeyPrePopulateEmail")) {
                    login.putExtra("KeyPrePopulateEmail", getIntent().getExtras().getString("KeyPrePopulateEmail"));
                }
                if (mTempUserId != null && !mTempUserId.isEmpty()) {
                    login.putExtra(KEY_TEMP_ID, mTempUserId);
                }
                startActivityForResult(login, REQUEST_NPR_LOGIN);
                overridePendingTransition(R.anim.enter_right, R.anim.none);
                Tracking.instance(CarbonAuthenticatorActivity.this).login("NPR.org login");
            }
        });
        Button bRegisterWithNpr = (Button) findViewById(R.id.bRegisterWithNpr);
        bRegisterWithNpr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent register = new Intent(getBaseContext(), CarbonNprRegistrationActivity.class);
                if (mTempUserId != null && !mTempUserId.isEmpty()) {
                    register.putExtra(KEY_TEMP_ID, mTempUserId);
                }
                startActivityForResult(register, REQUEST_NPR_LOGIN);
                overridePendingTransition(R.anim.enter_right, R.anim.none);
                Tracking.instance(CarbonAuthenticatorActivity.this).login("NPR.org registration");
            }
        });

        LoginButton bLoginWithFacebook = (LoginButton) findViewById(R.id.bLoginWithFacebook);
        bLoginWithFacebook.setTransformationMethod(null);
        bLoginWithFacebook.setTypeface(Typefaces.getDefaultTypeface(this));
        // Only the email read permission is requested; the profile picture is built from the Graph
        // user id instead.
        bLoginWithFacebook.setReadPermissions(Arrays.asList("email"));
        bLoginWithFacebook.setSessionStatusCallback(new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                // The callback fires on every session state change, so the profile request runs
                // only once the session is open. A null GraphUser, for example after a failed
                // request, ends the flow silently.
                if (session.isOpened()) {
                    // Fetch the Facebook user to build the profile picture URL
                    Request.newMeRequest(session,
                            new Request.GraphUserCallback() {
                                @Override
                                public void onCompleted(GraphUser graphUser, Response response) {
                                    if (graphUser != null) {
                                        // Converts the pixel dimension back to density-independent
                                        // units. For example, 192 px at density 2.0 gives 96, so
                                        // the picture URL asks for a 96x96 image.
                                        int size = (int) (getResources().getDimension(R.dimen.carbon_profile_image_size) / getResources().getDisplayMetrics().density);
                                        String imageUrl = "https://graph.facebook.com/" + graphUser.getId()
                                                + "/picture?height=" + size + "&width=" + size;
                                        loginToNprUsingFacebookOrGoogle(session.getAccessToken(), true, imageUrl);
                                    }
                                }
                            }
                    ).executeAsync();
                }
                // Tracking runs on every status callback, not only when the session has opened.
                Tracking.instance(CarbonAuthenticatorActivity.this).login("Facebook login");
            }
        });

        // Built once here but connected only on demand. The callbacks registered here drive the
        // Google flow: onConnected fetches a token and onConnectionFailed stores or resolves the
        // failure.
        mApiClient = new GoogleApiClient.Builder(this)
                .addApi(Plus.API)
                .addScope(new Scope("https://www.googleapis.com/auth/plus.profile.emails.read"))
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        final CarbonButton bLoginWithGooglePlus = (CarbonButton) findViewById(R.id.bLoginWithGooglePlus);
        bLoginWithGooglePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mConnectionProgressDialog = new ProgressDialog(CarbonAuthenticatorActivity.this);
                mConnectionProgressDialog.setMessage(getString(R.string.authenticator_connecting_to_google));

                // connect() is asynchronous, so right after the call the client is normally not
                // yet connected and the code below decides what to show. A client that is already
                // connected yields no new onConnected call, and the flow stops here.
                mApiClient.connect();
                if (!mApiClient.isConnected()) {
                    // Without a stored failure, the dialog is shown and onConnectionFailed later
                    // checks that it is showing before it starts resolving. With a failure kept
                    // from an earlier attempt, its resolution is launched at once.
                    if (mConnectionResult == null) {
                        mConnectionProgressDialog.show();
                    } else {
                        try {
                            mConnectionResult.startResolutionForResult(CarbonAuthenticatorActivity.this, REQUEST_GOOGLE_LOGIN);
                        } catch (IntentSender.SendIntentException e) {
                            // Try connecting again.
                            Log.e(TAG, "send exception", e);
                            // Clears the stale failure so that the next onConnectionFailed result
                            // replaces it.
                            mConnectionResult = null;
                            mApiClient.connect();
                        }
                    }
                }
                Tracking.instance(CarbonAuthenticatorActivity.this).login("Google+ login");
            }
        });

        // Need this to be clickable
        CarbonTextView tvTermsAndPrivacy = (CarbonTextView) findViewById(R.id.tv_terms_and_privacy);
        // Html.fromHtml turns the markup in the string into link spans, and LinkMovementMethod
        // makes those spans respond to taps.
        tvTermsAndPrivacy.setText(Html.fromHtml(getString(R.string.authenticator_terms)));
        tvTermsAndPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

        // Staggered start delays, from 0 to 575 ms, make the title, summary and buttons slide in
        // one after another from top to bottom.
        revealEffect(findViewById(R.id.tvTitle), 0);
        revealEffect(findViewById(R.id.tvSummary), 75);
        revealEffect(bLoginWithGooglePlus, 200);
        revealEffect(bLoginWithFacebook, 400);
        revealEffect(bLoginWithNpr, 500);
        revealEffect(findViewById(R.id.tvOr), 525);
        revealEffect(bRegisterWithNpr, 550);
        revealEffect(findViewById(R.id.tv_terms_and_privacy), 575);

        Tracking.instance(this).loginScreen();
    }

    /**
     * Puts the view 300 px to the right and fully transparent, then slides it back to its laid-out
     * position over 400 ms once the delay has passed. The ViewPropertyAnimator starts by itself on
     * the next frame, so no start() call is needed.
     */
    private void revealEffect(View view, int delay) {
        view.setAlpha(0);
        view.setTranslationX(300);

        view.animate()
                .alpha(1f)
                .translationX(0)
                .setStartDelay(delay)
                .setDuration(400)
                .setInterpolator(FastOutInterpolator.getInterpolator());
    }

    /**
     * Lets an already running instance be asked to open a screen directly. The register key takes
     * priority over the login key, which takes priority over the prefill key; an intent with none
     * of them does nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("KeyLaunchRegister")) {
            Intent register = new Intent(getBaseContext(), CarbonNprRegistrationActivity.class);
            startActivityForResult(register, REQUEST_NPR_LOGIN);
            Tracking.instance(this).login("NPR.org registration");
        } else if (intent.hasExtra("KeyLaunchLogin")) {
            Intent login = new Intent(getBaseContext(), CarbonNprLoginActivity.class);
            startActivityForResult(login, REQUEST_NPR_LOGIN);
            Tracking.instance(this).login("NPR.org login");
        } else if (intent.hasExtra("KeyPrePopulateEmail")) {
            Intent login = new Intent(getBaseContext(), CarbonNprLoginActivity.class);
            login.putExtra("KeyPrePopulateEmail", intent.getExtras().getString("KeyPrePopulateEmail"));
            startActivityForResult(login, REQUEST_NPR_LOGIN);
            Tracking.instance(this).login("NPR.org login");
        }
    }

    /**
     * Sends each result to its flow. A successful login or registration becomes an account, a
     * Google resolution result restarts the connection or the token fetch, and anything else is
     * passed to the active Facebook session.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled login or registration, that is with a result other than OK, falls through to
        // the final branch. With no Facebook session it shows no toast there, because the request
        // code is excluded.
        if (requestCode == REQUEST_NPR_LOGIN && resultCode == RESULT_OK) {
            finishLogin(intent);
        } else if (requestCode == REQUEST_GOOGLE_LOGIN) {
            // Cancelled Google resolutions are ignored, and the stored failure is kept for the
            // next button press.
            if (resultCode == RESULT_OK) {
                mConnectionResult = null;
                // If the client is still disconnected, reconnecting lets onConnected start the
                // token task. If it is already connected, for example after a consent screen
                // started from the token task, the task is run again directly.
                if (!mApiClient.isConnected()) {
                    mApiClient.connect();
                } else {
                    mGetGoogleAuthToken = new GetGoogleAuthToken(this);
                    mGetGoogleAuthToken.execute();
                }
            }
        } else {
            // Facebook's login activity reports through this method, so the session needs the
            // result to finish opening.
            super.onActivityResult(requestCode, resultCode, intent);
            Session session = Session.getActiveSession();
            if (session != null) {
                session.onActivityResult(this, requestCode, resultCode, intent);
            } else if (requestCode != REQUEST_NPR_LOGIN && requestCode != REQUEST_GOOGLE_LOGIN) {
                // No Facebook session to hand the result to
                Toast.makeText(this, R.string.error_problems_facebook, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds an Account from the extras in the intent. A name, type, password, user id and auth
     * token are expected; social logins supply no password, so it is null. The account is stored,
     * or the placeholder is converted into it, and only then is the result set and the activity
     * finished.
     */
    private void finishLogin(Intent intent) {
        String accountName = intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        final String accountPassword = intent.getStringExtra("NPR_PASSWORD");
        final String userId = intent.getStringExtra("NPR_USER_ID");
        final Account account = new Account(accountName, intent.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE));
        final String authtoken = intent.getStringExtra(AccountManager.KEY_AUTHTOKEN);

        // The launching intent, not the result intent, decides whether AccountManager asked for a
        // brand-new account.
        if (getIntent().getBooleanExtra(ARG_IS_ADDING_NEW_ACCOUNT, false)) {
            // Adding a new account
            Bundle extras = new Bundle();
            extras.putString("NPR_USER_ID", userId);
            mAccountManager.addAccountExplicitly(account, accountPassword, extras);
            // The token is stored under the token type CARBON, alongside the user id saved in the
            // account's user data.
            mAccountManager.setAuthToken(account, "CARBON", authtoken);

            setAccountAuthenticatorResult(intent.getExtras());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // When updating, the placeholder TEMP_LOGIN account is converted into the real one. If
            // no placeholder exists, no account is written and the activity stays open.
            Account tempAccount = getTempAccount();
            if (tempAccount != null) {
                // renameAccount exists only from API 21. On later versions the placeholder is
                // renamed in place, and the password, token and user id are then set on the
                // returned account.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mAccountManager.renameAccount(tempAccount, accountName, new AccountManagerCallback<Account>() {
                        @Override
                        public void run(AccountManagerFuture<Account> future) {
                            try {
                                Account updatedAccount = future.getResult();
                                mAccountManager.setPassword(updatedAccount, accountPassword);
                                mAccountManager.setAuthToken(updatedAccount, "CARBON", authtoken);
                                mAccountManager.setUserData(updatedAccount, "NPR_USER_ID", userId);
                            } catch (AuthenticatorException e) {
                                e.printStackTrace();
                            } catch (OperationCanceledException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Runs even when the rename failed, so the caller always receives the
                            // login extras and the activity finishes.
                            setAccountAuthenticatorResult(intent.getExtras());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }, null);
                } else {
                    // On older versions the placeholder is removed and a new account is added. The
                    // account is added only if the removal reported success, but the result is
                    // returned in every case.
                    mAccountManager.removeAccount(tempAccount, new AccountManagerCallback<Boolean>() {
                        @Override
                        public void run(AccountManagerFuture<Boolean> future) {
                            try {
                                boolean result = future.getResult();
                                if (result) {
                                    Bundle extras = new Bundle();
                                    extras.putString("NPR_USER_ID", userId);
                                    mAccountManager.addAccountExplicitly(account, accountPassword, extras);
                                    mAccountManager.setAuthToken(account, "CARBON", authtoken);
                                }
                            } catch (AuthenticatorException e) {
                                e.printStackTrace();
                            } catch (OperationCanceledException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            setAccountAuthenticatorResult(intent.getExtras());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }, null);
                }
            }
        }
    }

    /**
     * Keeps the latest failure for the next button press. It resolves the failure at once only
     * while the connecting dialog is showing, that is after the user tapped the Google button and
     * before onPause. Failures that have no resolution are only stored.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (mConnectionProgressDialog != null && mConnectionProgressDialog.isShowing() && result.hasResolution()) {
            // The user has already clicked 'sign-in' so we attempt to resolve all
            // errors until the user is signed in, or they cancel.
            try {
                result.startResolutionForResult(this, REQUEST_GOOGLE_LOGIN);
            } catch (IntentSender.SendIntentException e) {
                // The intent was canceled before it was sent.  Try to reconnect.
                mApiClient.connect();
            }
        }
        mConnectionResult = result;
    }

    /**
     * Each successful connection starts a new token fetch, and that fetch carries on into the
     * server login.
     */
    @Override
    public void onConnected(Bundle bundle) {
        mGetGoogleAuthToken = new GetGoogleAuthToken(CarbonAuthenticatorActivity.this);
        mGetGoogleAuthToken.execute();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Dismisses the dialog and clears the field, so that failures arriving while the screen is
     * paused are only stored and not resolved.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mConnectionProgressDialog != null) {
            mConnectionProgressDialog.dismiss();
            mConnectionProgressDialog = null;
        }
    }

    /**
     * cancel(true) means onPostExecute is not called afterwards, so no login is started once the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (mGetGoogleAuthToken != null) {
            mGetGoogleAuthToken.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Get a authentication token if one is available.
     * If not then the a result will be generated and the onActivityResult
     * will be called on main thread if user has to approve this app to access their account.
     */
    private class GetGoogleAuthToken extends AsyncTask<Void, Void, String> {

        /**
         * A weak reference lets the task check whether the activity is finishing without keeping
         * it alive.
         */
        private final WeakReference<Activity> mActivityWeakReference;

        public GetGoogleAuthToken(Activity activity) {
            this.mActivityWeakReference = new WeakReference<Activity>(activity);
        }

        /**
         * Runs off the main thread because getToken blocks. Any exception leads to a null return;
         * the recoverable case starts the consent screen, and its result comes back to
         * onActivityResult.
         */
        @Override
        protected String doInBackground(Void... params) {
            try {
                return GoogleAuthUtil.getToken(
                        CarbonAuthenticatorActivity.this,
                        Plus.AccountApi.getAccountName(mApiClient),
                        GOOGLE_SCOPE);
            } catch (UserRecoverableAuthException recoverableException) {
                // If this is called, a user-facing intent will be launched.
                startActivityForResult(recoverableException.getIntent(), REQUEST_GOOGLE_LOGIN);
            } catch (GoogleAuthException e) {
                // This is likely unrecoverable.
                Log.e(TAG, "GoogleAuthException", e);
                // showError posts its toast to the UI thread, so calling it from this background
                // thread is allowed.
                showError(false);
                Tracking.instance(CarbonAuthenticatorActivity.this).loginError("Google+ Login");
            } catch (IOException e) {
                Log.e(TAG, "IOException", e);
                showError(false);
                Tracking.instance(CarbonAuthenticatorActivity.this).loginError("Google+ Login");
            }

            return null;
        }

        @Override
        protected void onPostExecute(String token) {
            if (token != null) {
                // Skips the login when the activity is gone or finishing, because it would open a
                // dialog and post to the server.
                if (mActivityWeakReference.get() == null || mActivityWeakReference.get().isFinishing()) {
                    return;
                }
                String imageUrl = null;
                // A profile picture is optional; without a person or a URL, imageUrl stays null
                // and is stored as such on the user.
                Person personInfo = Plus.PeopleApi.getCurrentPerson(mApiClient);
                if (personInfo != null) {
                    Person.Image personPhoto = personInfo.getImage();
                    if (personPhoto.hasUrl()) {
                        // Same pixel-to-dp conversion as for Facebook; the value becomes the sz
                        // size parameter of the picture URL.
                        int size = (int) (getResources().getDimension(R.dimen.carbon_profile_image_size) / getResources().getDisplayMetrics().density);
                        imageUrl = personPhoto.getUrl();
                        // The lazy match stops at the next ampersand or at the end of the string
                        // and keeps that ampersand through $1. With size 96, "a?sz=50&x=1" becomes
                        // "a?sz=96&x=1"; a URL without sz gets "&sz=96" or "?sz=96" depending on
                        // whether it already has a query.
                        if (imageUrl.contains("sz=")) {
                            imageUrl = imageUrl.replaceAll("sz=.*?(&|\\z)", "sz=" + size + "$1");
                        } else if (imageUrl.contains("?")) {
                            imageUrl = imageUrl + "&sz=" + size;
                        } else {
                            imageUrl = imageUrl + "?sz=" + size;
                        }
                    }
                }
                loginToNprUsingFacebookOrGoogle(token, false, imageUrl);
            }
        }
    }

    /**
     * Reports a login error to tracking and shows a toast for the provider. The toast goes through
     * runOnUiThread, so background tasks can call this as well.
     */
    private void showError(boolean isFacebook) {
        if (isFacebook) {
            Tracking.instance(this).loginError("Facebook Login");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CarbonAuthenticatorActivity.this, R.string.error_problems_facebook, Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Tracking.instance(this).loginError("Google+ Login");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CarbonAuthenticatorActivity.this, R.string.error_problems_google, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Two step process to login to NPR. First, get an access token from google or facebook and
     * then we use that to get the authentication token.
     *
     * @param accessToken the access token for either google or facebook
     */
    private void loginToNprUsingFacebookOrGoogle(final String accessToken, final boolean isFacebook, final String imageUrl) {
        // Replaces any earlier dialog with one that cannot be dismissed, so the user cannot
        // interact with the screen while the server request is in flight.
        if (mConnectionProgressDialog != null) {
            mConnectionProgressDialog.dismiss();
        }
        mConnectionProgressDialog = new ProgressDialog(this);
        mConnectionProgressDialog.setCancelable(false);
        mConnectionProgressDialog.setCanceledOnTouchOutside(false);
        mConnectionProgressDialog.setMessage(isFacebook ? getString(R.string.authenticator_signing_in_with_facebook) : getString(R.string.authenticator_signing_in_with_google));
        mConnectionProgressDialog.show();

        // Creates a new Volley queue for each login attempt; its callbacks are delivered on the
        // main thread.
        RequestQueue queue = Volley.newRequestQueue(this);
        // The provider decides the endpoint path. The provider token itself goes in the POST body
        // built by getParams, not in the URL.
        String loginUrl = "https://api.peltalia.org/identity/v1"
                + (isFacebook ? "/login/facebook" : "/login/google")
                + "?" +
                "platform=ANDROID";

        StringRequest nprLoginRequest = new StringRequest(com.android.volley.Request.Method.POST, loginUrl,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (mConnectionProgressDialog != null) {
                            mConnectionProgressDialog.dismiss();
                        }
                        try {
                            User nprUser = new User(response);
                            // A reply that parses but has no user id counts as a failed login, the
                            // same as unparseable JSON.
                            if (nprUser.getUserId() != null) {
                                PreferenceUtils.saveLoginType(CarbonAuthenticatorActivity.this, isFacebook ? PreferenceUtils.LoginType.FACEBOOK : PreferenceUtils.LoginType.GOOGLE);
                                nprUser.setImageUrl(imageUrl);
                                // The user, including the profile image URL, is written to the
                                // content provider before the account is created.
                                nprUser.writeToDatabase(getContentResolver());

                                Bundle accountData = new Bundle();
                                accountData.putString(AccountManager.KEY_ACCOUNT_NAME, nprUser.getEmail());
                                // The account type must match the "org.peltalia" type used when looking
                                // up the temporary account.
                                accountData.putString(AccountManager.KEY_ACCOUNT_TYPE, "org.peltalia");
                                // These keys match the ones finishLogin reads; the password key is
                                // never set, so social accounts are stored without a password.
                                accountData.putString(AccountManager.KEY_AUTHTOKEN, nprUser.getAuthToken());
                                accountData.putString("NPR_USER_ID", nprUser.getUserId());

                                Intent res = new Intent();
                                res.putExtras(accountData);
                                finishLogin(res);
                            } else {
                                showError(isFacebook);
                            }
                        } catch (JSONException e) {
                            showError(isFacebook);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mConnectionProgressDialog != null) {
                            mConnectionProgressDialog.dismiss();
                        }
                        // An HTTP 500 while Google is connected is treated as a bad Google grant.
                        // The app's access is revoked, the client reconnects, and the cached token
                        // is cleared, which triggers a new token attempt. The error toast is shown
                        // in any case.
                        if (error != null
                                && error.networkResponse != null
                                && error.networkResponse.statusCode == 500
                                && mApiClient.isConnected()) {
                            Plus.AccountApi.clearDefaultAccount(mApiClient);
                            Plus.AccountApi.revokeAccessAndDisconnect(mApiClient)
                                    .setResultCallback(new ResultCallback<com.google.android.gms.common.api.Status>() {
                                        @Override
                                        public void onResult(com.google.android.gms.common.api.Status status) {
                                            mApiClient.disconnect();
                                            mApiClient.connect();
                                            // Clearing the cached token first makes the retry in
                                            // KillAuthTokenAsyncTask fetch a fresh token instead
                                            // of reusing the rejected one.
                                            new KillAuthTokenAsyncTask(CarbonAuthenticatorActivity.this).execute(accessToken);
                                        }
                                    });
                        }
                        showError(isFacebook);
                    }
                }) {
            // Volley sends these pairs as the form-encoded POST body. The placeholder user id is
            // included only when one exists, so the server can link the placeholder account to
            // this login.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", accessToken);

                if (mTempUserId != null && !mTempUserId.isEmpty()) {
                    params.put("temp_user", mTempUserId);
                }

                return params;
            }
        };
        // The retry policy is shared with other requests through Constant.defaultRetryPolicy.
        nprLoginRequest.setRetryPolicy(Constant.defaultRetryPolicy());
        queue.add(nprLoginRequest);

        mConnectionProgressDialog.show();
    }

    /**
     * Check to see if we have a temp user account. If so, use it so we keep the login information
     */
    private void checkForTempUserId() {
        // Takes the user id from the first account of type org.peltalia named TEMP_LOGIN. If there
        // is no such account, mTempUserId stays null.
        for (Account account : mAccountManager.getAccountsByType("org.peltalia")) {
            if ("TEMP_LOGIN".equals(account.name)) {
                mTempUserId = mAccountManager.getUserData(account, "NPR_USER_ID");
                break;
            }
        }
    }

    /**
     * Returns the account of type org.peltalia named TEMP_LOGIN, or null if there is none or the
     * account manager has not been set yet.
     */
    private Account getTempAccount() {
        if (mAccountManager == null) {
            return null;
        }
        for (Account account : mAccountManager.getAccountsByType("org.peltalia")) {
            if ("TEMP_LOGIN".equals(account.name)) {
                return account;
            }
        }
        return null;
    }

    /**
     * Clears the rejected Google token in the background, then retries the Google login from the
     * start, in the same way as the button handler.
     */
    private class KillAuthTokenAsyncTask extends AsyncTask<String, Void, Void> {

        private final WeakReference<Activity> mActivityWeakReference;

        public KillAuthTokenAsyncTask(Activity activity) {
            mActivityWeakReference = new WeakReference<Activity>(activity);
        }

        @Override
        protected Void doInBackground(String... accessToken) {
            try {
                // accessToken[0] is the token that the server rejected; failures are only logged,
                // and the retry below still runs.
                GoogleAuthUtil.clearToken(CarbonAuthenticatorActivity.this, accessToken[0]);
            } catch (GoogleAuthException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Stops when the activity is gone or finishing, since the retry would show dialogs or
            // start activities.
            if (mActivityWeakReference.get() == null || mActivityWeakReference.get().isFinishing()) {
                return;
            }
            // If the client is still connected, a fresh token task starts directly. Otherwise the
            // code repeats the connect-and-resolve steps of the Google button, but shows the
            // dialog only if one still exists.
            if (mApiClient.isConnected()) {
                new GetGoogleAuthToken(mActivityWeakReference.get()).execute();
            } else {
                // Try connecting again.
                mApiClient.connect();
                if (!mApiClient.isConnected()) {
                    if (mConnectionResult == null) {
                        if (mConnectionProgressDialog != null) {
                            mConnectionProgressDialog.show();
                        }
                    } else {
                        try {
                            mConnectionResult.startResolutionForResult(CarbonAuthenticatorActivity.this, REQUEST_GOOGLE_LOGIN);
                        } catch (IntentSender.SendIntentException e) {
                            // Try connecting again.
                            Log.e(TAG, "send exception", e);
                            mConnectionResult = null;
                            mApiClient.connect();
                        }
                    }
                }
            }
        }
    }
}
