/*
 * Runs the onboarding screen. It shows a six-page carousel, underlines the skip label and turns
 * part of the no-account text into a link to sign-up. Google and Facebook sign-ins are both turned
 * into a SocialLoginRequest and passed to socialLogin. A backend success there marks onboarding as
 * shown, caches the user, registers notifications and opens the menu. afterViews must run before
 * googleLogin or onActivityResult, because it creates mGoogleSignInClient and callbackManager. A
 * Facebook token stored from an earlier session logs the user in right away, with no tap needed.
 */
package com.obnero.obnero.Controllers.Activities;

import android.content.Intent;
import android.text.Annotation;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.LoginStatusCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.synnapps.carouselview.CarouselView;
import com.obnero.obnero.Data.API.Requests.SocialLoginRequest;
import com.obnero.obnero.Data.Models.User;
import com.obnero.obnero.Data.Services.AuthService;
import com.obnero.obnero.Data.Services.Notifications.NotificationService;
import com.obnero.obnero.Data.Services.UserService;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.GlideApp;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.util.Arrays;

import timber.log.Timber;

public class OnBoardingActivity extends BaseActivity {

	/**
	 * These views and services stay null until the OnBoardingActivity_ subclass assigns them,
	 * which happens before it calls afterViews.
	 */
	protected CarouselView cvOnboarding;
	LoginButton loginButton;
	TextView tvSignupEmail;
	ImageButton btnFacebookLogin;
	Button skip;
	ImageView ivLogo;
	AuthService mAuthService;
	UserService mUserService;
	NotificationService mNotificationService;

	// Facebook
	private CallbackManager callbackManager;

	// Google
	GoogleSignInClient mGoogleSignInClient;
	/**
	 * Lets onActivityResult tell the Google sign-in result apart from the others. Results with
	 * other codes reach only the Facebook CallbackManager and super.
	 */
	private static final int RC_SIGN_IN = 3;

	/**
	 * Reads the label the layout set and underlines all of it, from 0 to its full length.
	 */
	private void setSkipButtonText() {
		SpannableString spannableString = SpannableString.valueOf(skip.getText());
		spannableString.setSpan(new UnderlineSpan(), 0, skip.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		this.skip.setText(spannableString);
	}

	/**
	 * Only the range tagged by an Annotation span in the string resource becomes a link. getText
	 * is used rather than getString because it keeps those spans. With no annotation, the text is
	 * shown with no link.
	 */
	private void setEmailSignupText() {
		// Without LinkMovementMethod, taps never reach the ClickableSpan.
		this.tvSignupEmail.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = getText(R.string.onboarding_no_account);
		SpannableString spannableString = SpannableString.valueOf(text);
		Annotation[] annotations = spannableString.getSpans(0, spannableString.length(), Annotation.class);

		ClickableSpan clickAction = new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				// super is not called, so the default link colour is not applied. The link is
				// drawn only as bold, underlined text in the view's own colour.
				ds.setFakeBoldText(true);
				ds.setUnderlineText(true);
			}

			@Override
			public void onClick(@NonNull View widget) {
				SignupActivity_.intent(OnBoardingActivity.this).start();
			}
		};

		for (Annotation annotation : annotations) {
			spannableString.setSpan(clickAction, spannableString.getSpanStart(annotation), spannableString.getSpanEnd(annotation), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tvSignupEmail.setText(spannableString);
	}

	protected void afterViews() {
		setSkipButtonText();
		setEmailSignupText();

		// Page 0 inflates its own layout with no title or image. Pages 1 to 5 each pick a title
		// and a background.
		this.cvOnboarding.setPageCount(6);
		cvOnboarding.setViewListener(position -> {
			Timber.i("position"+position);
			if (position == 0) {
				// attachToRoot is false because the carousel adds the returned view itself.
				View customView = getLayoutInflater().inflate(R.layout.view_onboarding_first, cvOnboarding, false);
				return customView;
			} else {
				View customView = getLayoutInflater().inflate(R.layout.view_on_boarding, cvOnboarding, false);
				TextView tvTitle = customView.findViewById(R.id.tvTitle);
				ImageView ivBackground = customView.findViewById(R.id.ivBackground);
				// This default is never used for pages 1 to 5. It would only show if the page
				// count were raised with no matching case added.
				int resourceId = R.drawable.onboarding0;
				switch (position) {
					case 1:
						tvTitle.setText(R.string.onboarding_text_one);
						resourceId = R.drawable.onboarding1;
						break;
					case 2:
						tvTitle.setText(R.string.onboarding_text_two);
						resourceId = R.drawable.onboarding2;
						break;
					case 3:
						tvTitle.setText(R.string.onboarding_text_three);
						resourceId = R.drawable.onboarding3;
						break;
					case 4:
						tvTitle.setText(R.string.onboarding_text_four);
						resourceId = R.drawable.onboarding4;
						break;
					case 5:
						tvTitle.setText(R.string.onboarding_text_five);
						resourceId = R.drawable.onboarding5;
						break;
				}
				// Glide loads the drawable asynchronously and is tied to this activity's
				// lifecycle.
				GlideApp.with(this).load(resourceId).into(ivBackground);
				return customView;
			}
		});

		setupGoogleSignIn();

		setupFacebookLogin();
	}

	/**
	 * The server auth code, requested with the web client id, is what googleLogin and
	 * handleSignInResult send to the backend in place of a token.
	 */
	private void setupGoogleSignIn() {
		// Configure sign-in to request the user's ID, email address, and basic
		// profile. ID and basic profile are included in DEFAULT_SIGN_IN.

		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestServerAuthCode(getString(R.string.obnero_web_client_id))
				.requestEmail()
				.build();

		// Build a GoogleSignInClient with the options specified by gso.
		this.mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
	}

	private void setupFacebookLogin() {
		// Must exist before any activity result arrives, because onActivityResult passes every
		// result to it.
		this.callbackManager = CallbackManager.Factory.create();

		LoginManager.getInstance().retrieveLoginStatus(OnBoardingActivity.this, new LoginStatusCallback() {
			@Override
			public void onCompleted(AccessToken accessToken) {
				// User was previously logged in, can log them in directly here.
				SocialLoginRequest request = new SocialLoginRequest(accessToken.getToken(), "facebook");
				// Runs at screen start when a Facebook session already exists, so the user may be
				// taken to the menu without pressing anything.
				socialLogin(request);
			}

			@Override
			public void onFailure() {
				// No access token could be retrieved for the user
			}

			@Override
			public void onError(Exception exception) {
				// An error occurred
				Toast.makeText(OnBoardingActivity.this, exception.getMessage(), Toast.LENGTH_LONG).show();
			}
		});

		// Permissions must be set before the button is pressed, or they do not apply to that
		// login.
		this.loginButton.setPermissions(Arrays.asList("email", "public_profile"));

		// The callback is registered on loginButton. The custom btnFacebookLogin reaches it
		// through facebookLogin.
		this.loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				SocialLoginRequest request = new SocialLoginRequest(loginResult.getAccessToken().getToken(), "facebook");
				socialLogin(request);
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException exception) {
				Toast.makeText(OnBoardingActivity.this, exception.getMessage(), Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * The activity is not finished, so back from the login screen returns here.
	 */
	protected void next() {
		this.mAuthService.onBoardingShowed();
		LoginActivity_.intent(this).start();
	}

	/**
	 * Clicks the Facebook LoginButton so that its login flow and the callback registered above
	 * run.
	 */
	void facebookLogin() {
		findViewById(R.id.login_button).callOnClick();
	}


	/**
	 * Unlike next, this finishes the activity, so back from the menu does not return to
	 * onboarding.
	 */
	protected void skip() {
		this.mAuthService.onBoardingShowed();
		MenuActivity_.intent(this).start();
		finish();
	}

	/**
	 * A cached account is reused only when it also has a server auth code. An account without one
	 * still goes through the sign-in intent, so a code is obtained. That result comes back through
	 * onActivityResult with RC_SIGN_IN.
	 */
	void googleLogin() {
		// Check for existing Google Sign In account, if the user is already signed in the GoogleSignInAccount will be non-null.
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
		if (account == null || account.getServerAuthCode() == null)
		{
			Intent signInIntent = this.mGoogleSignInClient.getSignInIntent();
			startActivityForResult(signInIntent, RC_SIGN_IN);
		}
		else
		{
			SocialLoginRequest request = new SocialLoginRequest(account.getServerAuthCode(), "google", "android");
			socialLogin(request);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		// Every result goes to the Facebook manager first so the LoginButton callback can fire.
		// Only then is RC_SIGN_IN checked for Google.
		callbackManager.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);

		// Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
		if (requestCode == RC_SIGN_IN) {
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			handleSignInResult(task);
		}
	}

	/**
	 * getResult throws ApiException when sign-in fails or is cancelled. The user then sees a toast
	 * and stays on this screen.
	 */
	private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
		try {
			// Signed in with Google, log in at the backend with the server auth code.
			GoogleSignInAccount account = completedTask.getResult(ApiException.class);
			SocialLoginRequest request = new SocialLoginRequest(account.getServerAuthCode(), "google", "android");
			socialLogin(request);
		} catch (ApiException e) {
			// The ApiException status code indicates the detailed failure reason.
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * A login error only shows a toast. On success, the cached-user step runs next, and navigation
	 * waits for it.
	 */
	private void socialLogin(SocialLoginRequest request) {
		this.mAuthService.socialLogin(request, new FetchObjectListener<Boolean>() {
			@Override
			public void done(Boolean object) {
				OnBoardingActivity.this.mAuthService.onBoardingShowed();
				// As after an email login, the user is cached and the push token registered.
				mUserService.cacheUser(new FetchObjectListener<User>() {
					@Override
					public void done(User user) {
						mNotificationService.register();
						MenuActivity_.intent(OnBoardingActivity.this).start();
						finish();
					}

					@Override
					public void error(String error) {
						// A failed cache is handled like a success with a null user, so
						// notifications are still registered and the menu still opens.
						done(null);
					}
				});
			}

			@Override
			public void error(String error) {
				Toast.makeText(OnBoardingActivity.this, error, Toast.LENGTH_LONG).show();
			}
		});
	}
}
