/*
 * Shows an email-and-password sign-in screen that either logs the user in through a remote
 * identity endpoint or requests a password-reset email, sending both requests through one Volley
 * queue. onCreate wires the views, pre-fills the email and temporary user id from the launching
 * intent, and staggers slide-in animations, the last of which focuses the email field. A
 * successful login stores the login type and user, returns the account details to the caller
 * through setResult and finishes. Failures are shown as toasts or dialogs. onPause tears down the
 * shared progress dialog and the tagged reset requests, and onDestroy stops the queue.
 */
package org.peltalia.carbonservices;

import android.accounts.AccountManager;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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
import org.peltalia.carbonservices.util.PreferenceUtils;
import org.peltalia.carbonservices.util.Tracking;
import org.peltalia.data.models.User;

/**
 * Input fields for NPR authenticator.
 *
 */
public class CarbonNprLoginActivity extends FragmentActivity{

    private final String TAG = getClass().getSimpleName();
    public static final String KEY_PREPOP_EMAIL = "KeyPrePopulateEmail";
    public static final String KEY_LAUNCH_LOGIN = "KeyLaunchLogin";
    /**
     * Tag set on every password-reset request so that onPause can cancel just those with
     * cancelAll; login requests carry no tag and are not cancelled there.
     */
    private String REQ_TAG_PW = "TAG_PW";

	/**
	 * Set only from the KeyTempId extra; when it is non-empty it is sent as temp_user in the login
	 * form.
	 */
	private String mTempUserId;
	private RequestQueue mQueue;
	/**
	 * Created anew for each login attempt and nulled in onPause, which is why every callback
	 * checks it for null before dismissing.
	 */
	private ProgressDialog mConnectionProgressDialog;
    private CarbonEditText mEtEmail;
    private CarbonEditText mEtPassword;
    private ProgressBar mPbForgot;
	private CarbonButton mBtnForgot;
  
	@Override
  	protected void onCreate(Bundle savedInstanceState) {
  		super.onCreate(savedInstanceState);
  		setContentView(R.layout.activity_npr_login);
		mQueue = Volley.newRequestQueue(this);

		CarbonTextView title = (CarbonTextView) findViewById(R.id.tvNprSignInTitle);
		// Making the title focusable in touch mode and focusing it puts the initial focus on the
		// title rather than on an input field.
		title.setFocusableInTouchMode(true);
		title.requestFocus();

		final CarbonButton summary = (CarbonButton) findViewById(R.id.tvNprSignInSummary);
		SpannableStringBuilder str = new SpannableStringBuilder(getString(R.string.authenticator_npr_sign_in_summary));
		str.setSpan(new CarbonTypefaceSpan(this, "fonts/Gotham-Medium.otf"), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Colours the 12 characters that end one before the last character: for a 60-character
		// string the span covers indices 47 to 58, and the last character keeps the default
		// colour. The summary string must be at least 13 characters long, or the start index
		// becomes negative.
		str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_primary_button)), str.length() - 13, str.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		summary.setText(str);
		summary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If user clicks on new account link launch register
				Intent carbonAuthenticatorActivity = new Intent(CarbonNprLoginActivity.this, CarbonAuthenticatorActivity.class);
				// Asks the authenticator activity to open its registration flow; finish() then
				// removes this screen so it does not stay under that flow.
				carbonAuthenticatorActivity.putExtra("KeyLaunchRegister", true);
				startActivity(carbonAuthenticatorActivity);
				finish();
			}
		});

        mEtEmail = (CarbonEditText) findViewById(R.id.etEmail);
        mEtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When a field gains focus the keyboard is forced visible, and when it loses focus
                // the keyboard is forced hidden. Because the password field does the same, moving
                // focus between the two fields fires a hide and then a show.
                if (!hasFocus)
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                else
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });

        mEtPassword = (CarbonEditText) findViewById(R.id.etPassword);
        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                else
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });

        mPbForgot = (ProgressBar) findViewById(R.id.pbForgot);
        // Tints the spinner with the same blue as the link. INVISIBLE, rather than GONE, keeps its
        // layout space so the forgot button does not shift when it appears.
        mPbForgot.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.blue_primary_button), PorterDuff.Mode.SRC_IN);
        mPbForgot.setVisibility(View.INVISIBLE);

		// If the incoming intent is carrying an email then pre-populate
		if (getIntent().hasExtra(KEY_PREPOP_EMAIL)) {
            mEtEmail.setText(getIntent().getExtras().getString(KEY_PREPOP_EMAIL));
			mEtPassword.requestFocus();
		}

		// Set up the login button click listener & handle the login back end
		Button btnLogin = (Button) findViewById(R.id.bNprLoginContinue);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads both fields at click time. Nothing is validated here, so empty strings are
				// sent to the server as they are.
				loginToNPR(mEtEmail.getText().toString(), mEtPassword.getText().toString());
			}
		});

		mBtnForgot = (CarbonButton) findViewById(R.id.bForgotPassword);
		mBtnForgot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked view is passed along so the result dialogs can be anchored to it.
				requestPasswordReset(v);
			}
		});

		// Staggers the reveal from the platform's medium animation time; if that were 400 ms, the
		// title would start at 400, the summary at 475 and the login button at 950.
		int startingOffset = getResources().getInteger(android.R.integer.config_mediumAnimTime);
		revealEffect(title, startingOffset);
		revealEffect(summary, startingOffset + 75);
		revealEffect(mEtEmail, startingOffset + 200);
		revealEffect(mEtPassword, startingOffset + 400);
		revealEffect(mPbForgot, startingOffset + 500);
		revealEffect(mBtnForgot, startingOffset + 525);
		// Only this call passes last=true, so only the login button's animation end focuses the
		// email field and shows the keyboard.
		revealEffect(btnLogin, startingOffset + 550, true);


		// Gather the temp user id if one was passed in
		if (getIntent().hasExtra("KeyTempId")) {
			mTempUserId = getIntent().getStringExtra("KeyTempId");
		}

		Tracking.instance(this).nprLoginScreen();
  	}

    private void revealEffect(View view, int startDelay) {
        revealEffect(view, startDelay, false);
    }

    /**
     * Each view starts transparent and 300 px to the right, then slides to its rest position over
     * 400 ms once its delay has passed.
     */
    private void revealEffect(View view, int startDelay, final boolean last) {
        view.setAlpha(0f);
        view.setTranslationX(300f);

        final AnimatorListenerAdapter listenerAdapter = new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (last) {
					InputMethodManager imm = (InputMethodManager)getSystemService(
							Context.INPUT_METHOD_SERVICE);
					CarbonNprLoginActivity.this.mEtEmail.requestFocus();
					imm.showSoftInput(CarbonNprLoginActivity.this.mEtEmail, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		};

		// setListener on a view's animator replaces any listener set earlier on that view.
		view.animate()
                .alpha(1f)
                .translationX(0f)
                .setStartDelay(startDelay).setDuration(400)
                .setInterpolator(FastOutInterpolator.getInterpolator())
				.setListener(listenerAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so that the exit animation overrides the default transition for this
        // finish.
        overridePendingTransition(R.anim.none, R.anim.exit_right);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mQueue.stop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Nulling the field as well as dismissing it makes any later request callback skip the
		// dismissal.
		if (mConnectionProgressDialog != null) {
			mConnectionProgressDialog.dismiss();
			mConnectionProgressDialog = null;
		}

        if (mQueue != null) {
            // Volley does not deliver callbacks for cancelled requests, so the spinner is hidden
            // here instead of in the listeners.
            mQueue.cancelAll(REQ_TAG_PW);
            hideForgotProgress();
        }
	}

	/**
	 * Handle a call to the NPR password reset API endpoint
	 */
	private void requestPasswordReset(final View v) {

        final String email = mEtEmail.getText().toString();

		// Only a fully empty field is rejected; input made only of whitespace is still sent.
		if (email.isEmpty()) {
			showEmptyEmail();
			return;
		}

        showForgotProgress();

		// The email goes into the query string through Uri.encode, so a '+' becomes %2B and is not
		// read as a space.
		String resetUrl = "https://api.service.example/identity/v1/password/email" +
				"?platform=ANDROID" + "&token=YOUR_API_TOKEN" + "&email=" + Uri.encode(mEtEmail.getText().toString());

		// A POST whose parameters are all in the URL; no getParams override is supplied, so no
		// form fields are added.
		final StringRequest passwordRequest = new StringRequest(Request.Method.POST, resetUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
                hideForgotProgress();

				if (mConnectionProgressDialog != null) {
					mConnectionProgressDialog.dismiss();
				}

				showDialog(v, getResources().getString(R.string.authenticator_npr_login_forgot_password_dialog),
						getResources().getString(R.string.authenticator_animated_dialog_confirm));
			}
		},
		new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
                hideForgotProgress();

				if (mConnectionProgressDialog != null) {
					mConnectionProgressDialog.dismiss();
				}
				Log.e(TAG, "NPR PASSWORD HELP ERROR:  " + error.toString());
				// 400, 401 and 503 each get their own message, and any other status code falls
				// back to the generic server-error text. A missing networkResponse, such as a
				// timeout or no connection, is reported as a timeout.
				if (error != null && error.networkResponse != null) {
					switch (error.networkResponse.statusCode) {
					case 400:
						showDialog(v, getResources().getString(R.string.authenticator_password_result_400),
								getResources().getString(R.string.authenticator_animated_dialog_confirm));
						break;
					case 401:
						showDialog(v, getResources().getString(R.string.authenticator_password_result_401),
								getResources().getString(R.string.authenticator_animated_dialog_confirm));
						break;
					case 503:
						showDialog(v, getResources().getString(R.string.authenticator_result_503),
								getResources().getString(R.string.authenticator_animated_dialog_confirm));
						break;
					default:
						showDialog(v, getResources().getString(R.string.authenticator_result_500),
								getResources().getString(R.string.authenticator_animated_dialog_confirm));
						break;
					}
					// The status code is logged to tracking as text, for example "401".
					Tracking.instance(CarbonNprLoginActivity.this).passwordError(String.valueOf(error.networkResponse.statusCode));
				} else {
					showDialog(v, getResources().getString(R.string.authenticator_result_timeout),
							getResources().getString(R.string.authenticator_animated_dialog_confirm));
					Tracking.instance(CarbonNprLoginActivity.this).passwordError(String.valueOf("Timeout"));
				}
			}
		});
		passwordRequest.setRetryPolicy(Constant.defaultRetryPolicy());
		passwordRequest.setTag(REQ_TAG_PW);
		mQueue.add(passwordRequest);
	}


    private void showDialog(View v, String body, String confirmation) {
        // The title is always the forgot-password title, whichever body text is chosen.
        final AnimatedDialogFragment animatedDialogFragment = AnimatedDialogFragment.newInstance(getResources().getString(R.string.authenticator_npr_login_forgot_password), body, confirmation, v);
        animatedDialogFragment.show(getSupportFragmentManager(), AnimatedDialogFragment.TAG);
    }

    private void showEmptyEmail() {
        Toast.makeText(this, getString(R.string.authenticator_password_empty), Toast.LENGTH_LONG).show();
    }

    /**
     * Used when a login response has no user id or cannot be parsed, as well as for network
     * trouble.
     */
    private void showError() {
        Toast.makeText(this, getString(R.string.error_network), Toast.LENGTH_LONG).show();
        Tracking.instance(this).loginError("NPR.org Login");
    }

    /**
	 * Given a user and password try to log into NPR.org and handle the response appropriately
	 */
    private void loginToNPR(final String email, final String password) {
    	mConnectionProgressDialog = new ProgressDialog(CarbonNprLoginActivity.this);
		// A progress dialog that cannot be cancelled blocks further input until a callback
		// dismisses it or onPause does.
		mConnectionProgressDialog.setCancelable(false);
		mConnectionProgressDialog.setCanceledOnTouchOutside(false);
        mConnectionProgressDialog.setMessage(this.getString(R.string.authenticator_signing_in_with_npr));
		mConnectionProgressDialog.show();

		// JSONObject.quote escapes quotes and backslashes, so an email such as a"b becomes "a\"b"
		// and the JSON stays well formed.
		String param = "{\"username\":" + JSONObject.quote(email) + ",\"password\":" + JSONObject.quote(password) + "}";
		String base64;
		try {
			// Base64.DEFAULT wraps lines at 76 characters and appends a newline; the result is
			// sent as the form field auth.
			base64 = Base64.encodeToString(param.getBytes("UTF-8"), Base64.DEFAULT);

			String loginUrl = "https://api.service.example/identity/v1/login/npr" + "?platform=ANDROID";
			StringRequest nprLoginRequest = new StringRequest(Request.Method.POST, loginUrl, new Response.Listener<String>() {
	    		@Override
	    		public void onResponse(String response) {
	    			try {
	    				User nprUser = new User(response);
	    				// Without a user id the error toast is shown and the activity stays open
	    				// for another attempt.
	    				if(nprUser.getUserId() != null) {
	    					PreferenceUtils.saveLoginType(CarbonNprLoginActivity.this, PreferenceUtils.LoginType.NPR);
	    					nprUser.writeToDatabase(getContentResolver());
	    					// This call finishes the activity, but the dismissal below still runs
	    					// in the same callback.
	    					registerWithAccountManager(email, password, nprUser.getUserId(), nprUser.getAuthToken());
	    	    			Log.d(TAG, "User created");
	    				} else {
	    					showError();
	    				}

	    				if (mConnectionProgressDialog != null) {
	    					mConnectionProgressDialog.dismiss();
	    				}
	    			} catch (JSONException e) {
	    				if (mConnectionProgressDialog != null) {
	    					mConnectionProgressDialog.dismiss();
	    				}
	    				showError();
	    			}
	    		}
	    	}, 
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if (mConnectionProgressDialog != null) {
						mConnectionProgressDialog.dismiss();
					}

					// Volley reports 401 and 403 responses as AuthFailureError, so those get the
					// credential message. Every other failure is treated as a network error and
					// tracked.
					if (error instanceof AuthFailureError) {
						Toast.makeText(CarbonNprLoginActivity.this, CarbonNprLoginActivity.this.getString(R.string.authenticator_credential_error), Toast.LENGTH_LONG).show();
					}
					else {
						Toast.makeText(CarbonNprLoginActivity.this, CarbonNprLoginActivity.this.getString(R.string.error_network), Toast.LENGTH_LONG).show();
						Tracking.instance(CarbonNprLoginActivity.this).loginError("NPR.org Login");
					}
				}
			}) {
				@Override
				protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
					Map<String, String> params = new HashMap<String, String>();
					params.put("auth", base64);
					// temp_user is added only when a non-empty temporary id was passed in.
					if (mTempUserId != null && !mTempUserId.isEmpty()) {
						params.put("temp_user", mTempUserId);
					}
					return params;
				}

			};
			nprLoginRequest.setRetryPolicy(Constant.defaultRetryPolicy());
	    	mQueue.add(nprLoginRequest);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
    }

	/**
	 * Does not call AccountManager itself. It packs the account name, a fixed account type, the
	 * token, the user id and the password into the result extras for the caller, then finishes.
	 */
	private void registerWithAccountManager(String email, String password, String nprId, String authToken) {
		final Bundle result = new Bundle();
		result.putString(AccountManager.KEY_ACCOUNT_NAME, email);
		result.putString(AccountManager.KEY_ACCOUNT_TYPE, "org.peltalia");
		result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
		result.putString("NPR_USER_ID", nprId);
		result.putString("NPR_PASSWORD", password);

		final Intent i = new Intent();
		i.putExtras(result);
		setResult(RESULT_OK, i);
		finish();
	}

    private void showForgotProgress() {
        // Start state for the spinner: 200 px right and transparent. It slides in 120 ms after the
        // forgot button starts sliding out to the left.
        mPbForgot.setTranslationX(200f);
        mPbForgot.setAlpha(0f);
        mPbForgot.setVisibility(View.VISIBLE);

        mBtnForgot.animate()
                .translationX(-200f)
                .alpha(0f)
                .setDuration(200)
                .setInterpolator(FastOutInterpolator.getInterpolator());

        mPbForgot.animate()
                .translationX(0f)
                .alpha(1f)
                .setDuration(200)
                .setInterpolator(FastOutInterpolator.getInterpolator())
                .setStartDelay(120);
    }

    /**
     * Reverses showForgotProgress. The spinner becomes INVISIBLE only in the end listener, once
     * its fade-out has finished.
     */
    private void hideForgotProgress() {
        mPbForgot.animate()
                .translationX(200f)
                .alpha(0f)
                .setDuration(200)
                .setInterpolator(FastOutInterpolator.getInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mPbForgot.setVisibility(View.INVISIBLE);
                    }
                });

        mBtnForgot.animate()
                .translationX(0f)
                .alpha(1f)
                .setDuration(200)
                .setInterpolator(FastOutInterpolator.getInterpolator())
                .setStartDelay(120);
    }
}
