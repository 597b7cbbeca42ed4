/*
 * Runs an account-registration screen. It reveals a form with staggered slide-in animations and
 * enables its submit button only while the email looks valid and the password is non-empty. It
 * then posts the credentials, as Base64-encoded JSON, to a registration endpoint through a Volley
 * queue. A successful reply is parsed into a User, stored, and handed back to the calling activity
 * as a RESULT_OK intent; error status codes pick among dialogs, one of which can start a
 * password-reset request on the same queue. A single progress-dialog field serves whichever
 * request is in flight and is cleared in onPause, so each callback checks it for null before
 * dismissing it.
 */
package org.peltalia.carbonservices;

import android.accounts.AccountManager;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ResponseCodeStringRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.peltalia.carbonservices.animation.FastOutInterpolator;
import org.peltalia.carbonservices.controls.CarbonButton;
import org.peltalia.carbonservices.controls.CarbonEditText;
import org.peltalia.carbonservices.controls.CarbonTextView;
import org.peltalia.carbonservices.controls.CarbonTypefaceSpan;
import org.peltalia.carbonservices.controls.Typefaces;
import org.peltalia.carbonservices.util.PreferenceUtils;
import org.peltalia.carbonservices.util.Tracking;
import org.peltalia.data.models.User;

/**
 * Registered as the TextWatcher of both edit fields, so any edit to either one runs
 * afterTextChanged and re-evaluates whether the submit button is enabled.
 */
public class CarbonNprRegistrationActivity extends FragmentActivity implements TextWatcher {

    /**
     * Public extra key for callers; nothing in this class reads it.
     */
    public static final String KEY_LAUNCH_REGISTER = "KeyLaunchRegister";
    private static final String TAG = CarbonNprRegistrationActivity.class.getName();

    private Button mBtnLogin;
    private CarbonEditText mEtEmail, mEtPassword;
    private RequestQueue mQueue;
    /**
     * Optional id read from the launching intent's "KeyTempId" extra; when it is non-empty it is
     * sent as the temp_user form parameter with the registration request.
     */
    private String mTempUserId;
    /**
     * Kept as a field so the success listener can read this same request's HTTP status code for
     * tracking; it is assigned before the request is queued, so it is already set when a response
     * arrives.
     */
    private ResponseCodeStringRequest mNprLoginRequest;
    /**
     * Shared by the registration and password-reset flows; each new request replaces it, and
     * onPause dismisses it and sets it to null.
     */
    private ProgressDialog mConnectionProgressDialog;

    /**
     * Indexes into getCompoundDrawables(), which returns the left, top, right and bottom drawables
     * in that order; only the right slot, which holds the visibility icon, is read here.
     */
    final int DRAWABLE_LEFT = 0;
    final int DRAWABLE_TOP = 1;
    final int DRAWABLE_RIGHT = 2;
    final int DRAWABLE_BOTTOM = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_npr_registration);

        mQueue = Volley.newRequestQueue(this);

        CarbonTextView title = (CarbonTextView) findViewById(R.id.tvNprRegisterTitle);
        // Giving the non-editable title focus at start means neither edit field holds focus when
        // the screen opens, so the keyboard stays hidden until the user, or the final reveal
        // animation, moves focus to an edit field.
        title.setFocusableInTouchMode(true);
        title.requestFocus();

        mEtEmail = (CarbonEditText) findViewById(R.id.etEmail);
        mEtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Only show keyboard when focus is on EditText
                // Otherwise hide keyboard
                if (!hasFocus) {
                    // Switching the window's soft-input mode on each focus change keeps the
                    // keyboard in step with focus; the password field installs the same listener
                    // below.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                } else {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        mEtEmail.addTextChangedListener(this);

        mEtPassword = (CarbonEditText) findViewById(R.id.etPassword);
        // Set initial drawable tint
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setTint exists from API 21; older releases get the same colour through a SRC_IN
            // colour filter, which paints the icon's opaque pixels in that colour.
            mEtPassword.getCompoundDrawables()[DRAWABLE_RIGHT].setTint(getResources().getColor(R.color.blue_primary_button));
        } else {
            mEtPassword.getCompoundDrawables()[DRAWABLE_RIGHT].setColorFilter(getResources().getColor(R.color.blue_primary_button), PorterDuff.Mode.SRC_IN);
        }
        mEtPassword.addTextChangedListener(this);
        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Only show keyboard when focus is on EditText
                // Otherwise hide keyboard
                if (!hasFocus) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                } else {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        mEtPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Toggle the visibility of the password text
                if (event.getAction() == MotionEvent.ACTION_UP
                        && event.getRawX() >= (mEtPassword.getRight() - mEtPassword.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                    // Toggle the drawable's src
                    if (mEtPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                        mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        // Setting new compound drawables loads a fresh icon from resources, and
                        // the tint applied to the old drawable does not carry over, so the tint is
                        // set again below.
                        mEtPassword.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_visibility_black_24dp, 0);
                    } else {
                        mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        mEtPassword.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_visibility_off_black_24dp, 0);
                    }

                    // Reset the drawable tint
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mEtPassword.getCompoundDrawables()[DRAWABLE_RIGHT].setTint(getResources().getColor(R.color.blue_primary_button));
                    } else {
                        mEtPassword.getCompoundDrawables()[DRAWABLE_RIGHT].setColorFilter(getResources().getColor(R.color.blue_primary_button), PorterDuff.Mode.SRC_IN);
                    }

                    // Tapping the icon also moves focus to the password field, clearing the email
                    // field's focus first, so the focus listener shows the keyboard for the field
                    // being edited.
                    if (!mEtPassword.hasFocus()) {
                        if(mEtEmail.hasFocus()) {
                            mEtEmail.clearFocus();
                        }
                        mEtPassword.requestFocus();
                    }
                    // Switching to a password input type makes the platform use a monospace
                    // typeface, so the default typeface is restored on every touch. Returning true
                    // consumes the icon tap so it is not also handled as an edit.
                    mEtPassword.setTypeface(Typefaces.getDefaultTypeface(CarbonNprRegistrationActivity.this));
                    return true;
                } else {
                    mEtPassword.setTypeface(Typefaces.getDefaultTypeface(CarbonNprRegistrationActivity.this));
                    return false;
                }
            }
        });

        mBtnLogin = (Button) findViewById(R.id.bNprCreateAccount);
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are checked again at click time; if either one is empty, a toast is
                // shown and no request is sent.
                if (!mEtEmail.getText().toString().isEmpty() && !mEtPassword.getText().toString().isEmpty()) {
                    registerWithNPR(mEtEmail.getText().toString(), mEtPassword.getText().toString());
                } else {
                    showEmptyFieldToast();
                }
            }
        });

        CarbonTextView tvToS = (CarbonTextView) findViewById(R.id.tvToS);
        // The terms string is parsed as HTML, and LinkMovementMethod is set so that its links
        // respond to taps.
        tvToS.setText(Html.fromHtml(getString(R.string.authenticator_register_terms)));
        tvToS.setMovementMethod(LinkMovementMethod.getInstance());

        final CarbonButton summary = (CarbonButton) findViewById(R.id.tvNprRegisterSummary);
        // Set the summary font and colour its trailing characters
        SpannableStringBuilder ssbSummary = new SpannableStringBuilder(getString(R.string.authenticator_npr_register_summary));
        ssbSummary.setSpan(new CarbonTypefaceSpan(this, "fonts/Gotham-Medium.otf"), 0, ssbSummary.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The font span covers the whole text, while the colour span runs from 13 characters
        // before the end up to, but not including, the last character. For a 40-character summary,
        // characters 27 to 38 are coloured and character 39 keeps the default colour. The text
        // must be at least 13 characters long, or the span start would be negative.
        ssbSummary.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_primary_button)), ssbSummary.length() - 13, ssbSummary.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        summary.setText(ssbSummary);
        summary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the summary opens the sign-in activity with KeyLaunchLogin set to true
                // and finishes this screen, so it is not left on the back stack.
                Intent loginIntent = new Intent(CarbonNprRegistrationActivity.this, CarbonAuthenticatorActivity.class);
                loginIntent.putExtra("KeyLaunchLogin", true);
                startActivity(loginIntent);
                finish();
            }
        });

        // Reveal UI elements, after a delay
        int revealLength = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        // Delays are offsets from the platform's medium animation time D: title at D, summary at
        // D+75, email D+200, password D+400, button D+500 and terms D+525 ms. Each animation runs
        // 400 ms, so the terms text settles last, at D+925 ms; only that last call requests focus.
        revealEffect(title, revealLength);
        revealEffect(summary, revealLength + 75);
        revealEffect(mEtEmail, revealLength + 200);
        revealEffect(mEtPassword, revealLength + 400);
        revealEffect(mBtnLogin, revealLength + 500);
        revealEffect(tvToS, revealLength + 525, true);

        if (getIntent().hasExtra("KeyTempId")) {
            mTempUserId = getIntent().getStringExtra("KeyTempId");
        }

        Tracking.instance(this).nprRegistrationScreen();
    }

    private void revealEffect(View childView, int startDelay) {
        revealEffect(childView, startDelay, false);
    }

    /**
     * Each view starts fully transparent and 300 pixels to the right, then animates to opaque at
     * its laid-out position. When requestFocus is true, the end listener focuses the email field
     * and asks the input method to show the keyboard, whichever view was the one animated.
     */
    private void revealEffect(View childView, int startDelay, final boolean requestFocus) {
        childView.setAlpha(0);
        childView.setTranslationX(300);
        childView.animate()
                .alpha(1.0f)
                .translationX(0)
                .setStartDelay(startDelay)
                .setDuration(400)
                .setInterpolator(FastOutInterpolator.getInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (requestFocus) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            mEtEmail.requestFocus();
                            imm.showSoftInput(mEtEmail, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After super finishes the activity, the revealed screen gets the "none" enter animation
        // and this one slides out with exit_right.
        overridePendingTransition(R.anim.none, R.anim.exit_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue created in onCreate once the activity is destroyed.
        mQueue.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here and nulling the field means any request callback that arrives after the
        // pause skips its own dismiss call.
        if (mConnectionProgressDialog != null) {
            mConnectionProgressDialog.dismiss();
            mConnectionProgressDialog = null;
        }
    }

    private void showEmptyFieldToast() {
        Toast.makeText(this, getString(R.string.authenticator_register_empty), Toast.LENGTH_LONG).show();
    }

    private void registerWithNPR(final String email, final String password) {
        mConnectionProgressDialog = new ProgressDialog(this);
        mConnectionProgressDialog.setCancelable(false);
        mConnectionProgressDialog.setCanceledOnTouchOutside(false);
        mConnectionProgressDialog.setMessage(getString(R.string.authenticator_signing_in_with_npr));
        mConnectionProgressDialog.show();

        // JSONObject.quote escapes quotes and backslashes, so a password of a"b is written as
        // "a\"b" and the object stays well-formed JSON. The UTF-8 bytes of this text are then
        // Base64-encoded with the DEFAULT flag and sent as the auth form parameter.
        String authString = "{\"username\":" + JSONObject.quote(email) + ",\"password\":" + JSONObject.quote(password) + "}";
        String authStringBase64 = null;

        try {
            authStringBase64 = Base64.encodeToString(authString.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        // A final copy is needed because the anonymous request class captures it in getParams.
        final String authTokenFinal = authStringBase64;

        String nprLoginUrl = "https://api.broadcast.example/identity/v1/register/npr?platform=ANDROID&token=YOUR_API_TOKEN";

        mNprLoginRequest = new ResponseCodeStringRequest(Request.Method.POST, nprLoginUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Success is tracked with the status code before the body is parsed, so a reply
                // that then fails to parse is still counted as a success.
                Tracking.instance(CarbonNprRegistrationActivity.this).registrationSuccess(String.valueOf(mNprLoginRequest.getStatusCode()));

                try {
                    // Only a parsed user with a non-null id is kept: the login type is saved, the
                    // user is written through the content resolver, and the account data is
                    // returned to the caller, which finishes this activity. With a null id, or a
                    // body that throws JSONException, only the progress dialog is dismissed and
                    // the form stays open.
                    User user = new User(response);
                    if (user.getUserId() != null) {
                        PreferenceUtils.saveLoginType(CarbonNprRegistrationActivity.this, PreferenceUtils.LoginType.NPR);
                        user.writeToDatabase(getContentResolver());

                        registerWithAccountManager(email, password, user.getUserId(), user.getAuthToken());
                    }
                    if (mConnectionProgressDialog != null) {
                        mConnectionProgressDialog.dismiss();
                    }
                } catch (JSONException error) {
                    if (mConnectionProgressDialog != null) {
                        mConnectionProgressDialog.dismiss();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Clean up progress dialog
                if (mConnectionProgressDialog != null) {
                    mConnectionProgressDialog.dismiss();
                }

                // A reply with a status code maps to a dialog. 400, 503, 500 and any other code
                // each show a one-button dialog with their own message, while 401 shows the
                // account-exists dialog addressed to the typed email; the code is then tracked.
                // With no response at all, such as a timeout, only a network-error toast appears
                // and nothing is tracked.
                if (error != null && error.networkResponse != null) {
                    switch (error.networkResponse.statusCode) {
                        case 400:
                            showConfirmDialog(mEtPassword, getResources().getString(R.string.authenticator_npr_login_forgot_password), getResources().getString(R.string.authenticator_register_result_400), getResources().getString(R.string.authenticator_animated_dialog_confirm));
                            break;
                        case 401:
                            showExistsDialog(mEtPassword, mEtEmail.getText().toString() + " " + getResources().getString(R.string.authenticator_register_dialog_body));
                            break;
                        case 503:
                            showConfirmDialog(mEtPassword, getResources().getString(R.string.authenticator_npr_login_forgot_password), getResources().getString(R.string.authenticator_result_503), getResources().getString(R.string.authenticator_animated_dialog_confirm));
                            break;
                        case 500:
                            // fall through
                        default:
                            showConfirmDialog(mEtPassword, getResources().getString(R.string.authenticator_npr_login_forgot_password), getResources().getString(R.string.authenticator_result_500), getResources().getString(R.string.authenticator_animated_dialog_confirm));
                            break;
                    }
                    Tracking.instance(CarbonNprRegistrationActivity.this).registrationError(String.valueOf(error.networkResponse.statusCode));
                } else {
                    Toast.makeText(CarbonNprRegistrationActivity.this, getString(R.string.error_network), Toast.LENGTH_LONG).show();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The returned map is what Volley sends as this POST's form parameters, so the
                // encoded credentials travel in the request body rather than in the URL.
                params.put("auth", authTokenFinal);

                // temp_user is added only for a non-null, non-empty id; otherwise the form carries
                // the auth parameter alone.
                if (mTempUserId != null && !mTempUserId.isEmpty()) {
                    params.put("temp_user", mTempUserId);
                }
                return params;
            }
        };

        mNprLoginRequest.setRetryPolicy(Constant.defaultRetryPolicy());
        mQueue.add(mNprLoginRequest);
    }

    /**
     * Makes no AccountManager call. It packs the account name, a fixed account type, the auth
     * token and the user id and password into an intent, returns that intent with RESULT_OK to the
     * activity that started this one, and finishes.
     */
    private void registerWithAccountManager(final String email, final String password, final String userId, final String authToken) {
        final Bundle data = new Bundle();
        data.putString(AccountManager.KEY_ACCOUNT_NAME, email);
        data.putString(AccountManager.KEY_ACCOUNT_TYPE, "org.peltalia");
        data.putString(AccountManager.KEY_AUTHTOKEN, authToken);
        data.putString("NPR_USER_ID", userId);
        data.putString("NPR_PASSWORD", password);

        final Intent res = new Intent();
        res.putExtras(data);
        setResult(RESULT_OK, res);
        finish();
    }

    private void showConfirmDialog(final View view, final String title, final String body, final String confirm) {
        // The view is passed through to the dialog fragment along with the title, body and button
        // text; the dialog only has a confirm button, with no secondary listener.
        AnimatedDialogFragment frag = AnimatedDialogFragment.newInstance(title, body, confirm, view);
        frag.show(getSupportFragmentManager(), AnimatedDialogFragment.TAG);
    }

    /**
     * The secondary button sends a password-reset request for the typed email and closes the
     * dialog. The confirm button opens the sign-in activity with that email under
     * KeyPrePopulateEmail and finishes this screen.
     */
    private void showExistsDialog(final View view, final String subTitle) {
        final AnimatedDialogFragment frag = AnimatedDialogFragment.newInstance(getResources().getString(R.string.authenticator_register_dialog_title), subTitle, getResources().getString(R.string.authenticator_register_dialog_forgot), getResources().getString(R.string.authenticator_sign_in), view);
        frag.setSecondaryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPasswordReset(view);
                frag.dismiss();
            }
        });
        frag.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signInIntent = new Intent(CarbonNprRegistrationActivity.this, CarbonAuthenticatorActivity.class);
                signInIntent.putExtra("KeyPrePopulateEmail", mEtEmail.getText().toString());
                startActivity(signInIntent);
                finish();
            }
        });
        frag.show(getSupportFragmentManager(), AnimatedDialogFragment.TAG);
    }

    private void requestPasswordReset(final View view) {
        // Replaces the shared progress dialog, so onPause and the callbacks below act on this
        // request's dialog.
        mConnectionProgressDialog = new ProgressDialog(this);
        mConnectionProgressDialog.setCancelable(false);
        mConnectionProgressDialog.setCanceledOnTouchOutside(false);
        mConnectionProgressDialog.setMessage("Requesting password instructions");
        mConnectionProgressDialog.show();

        String passwordUrl ="https://api.broadcast.example/identity/v1/password/email?platform=ANDROID&token=YOUR_API_TOKEN&email=" + Uri.encode(mEtEmail.getText().toString());


        // Request password reset email
        final StringRequest nprLoginRequest = new StringRequest(Request.Method.POST,
                passwordUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d(TAG, "NPR PASSWORD HELP RESPONSE: " + response);

                        // Clean up progress dialog
                        if (mConnectionProgressDialog != null) {
                            mConnectionProgressDialog.dismiss();
                        }

                        // Any successful reply, whatever its body, shows the same confirmation
                        // dialog; the body is only logged.
                        showDialog(view, getResources().getString(R.string.authenticator_npr_login_forgot_password_dialog), getResources().getString(R.string.authenticator_animated_dialog_confirm));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {

                // Clean up progress dialog
                if (mConnectionProgressDialog != null) {
                    mConnectionProgressDialog.dismiss();
                }

                Log.e(TAG, "NPR PASSWORD HELP ERROR:  " + error.toString());
                // With no network response, such as a timeout, the generic 500 message is shown
                // and the method returns before tracking, since the tracked value is the status
                // code.
                if (error.networkResponse == null) {
                    showDialog(view, getResources().getString(R.string.authenticator_result_500), getResources().getString(R.string.authenticator_animated_dialog_confirm));
                    return;
                }
                // 400 and 401 have reset-specific messages, 503 shares the registration flow's
                // message, and 500 and every unlisted code fall through to the generic message.
                switch (error.networkResponse.statusCode) {
                    case 400:
                        showDialog(view, getResources().getString(R.string.authenticator_password_result_400), getResources().getString(R.string.authenticator_animated_dialog_confirm));
                        break;
                    case 401:
                        showDialog(view, getResources().getString(R.string.authenticator_password_result_401), getResources().getString(R.string.authenticator_animated_dialog_confirm));
                        break;
                    case 503:
                        showDialog(view, getResources().getString(R.string.authenticator_result_503), getResources().getString(R.string.authenticator_animated_dialog_confirm));
                        break;
                    case 500:
                        // fall through
                    default:
                        showDialog(view, getResources().getString(R.string.authenticator_result_500), getResources().getString(R.string.authenticator_animated_dialog_confirm));
                        break;
                }

                Tracking.instance(CarbonNprRegistrationActivity.this).passwordError(String.valueOf(error.networkResponse.statusCode));
            }
        });

        nprLoginRequest.setRetryPolicy(Constant.defaultRetryPolicy());
        mQueue.add(nprLoginRequest);
    }

    /**
     * Every dialog in the reset flow uses the forgot-password title; only the body and button text
     * vary.
     */
    private void showDialog(final View view, final String body, final String confirm) {
        AnimatedDialogFragment.newInstance(getResources().getString(R.string.authenticator_npr_login_forgot_password), body, confirm, view).show(getSupportFragmentManager(), AnimatedDialogFragment.TAG);
    }

    private void showError() {
        Toast.makeText(this, getString(R.string.error_network), Toast.LENGTH_LONG).show();
        Tracking.instance(this).loginError("Broadcast.example Login");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String email = mEtEmail.getText().toString();

        mBtnLogin.setEnabled(
                (!TextUtils.isEmpty(email)) &&
                        (!TextUtils.isEmpty(mEtPassword.getText().toString())) &&
                        Patterns.EMAIL_ADDRESS.matcher(email).matches());
    }
}
