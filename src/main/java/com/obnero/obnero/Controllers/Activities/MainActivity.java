/*
 * Launch screen that keeps the splash up, routes to onboarding or the menu based on onboarding and
 * login state, and then finishes itself. A logged-in user goes straight to the menu, carrying a
 * whisky or friend id from the launching intent. Otherwise a fixed guest authentication runs
 * first, and its outcome picks the next screen.
 */
package com.obnero.obnero.Controllers.Activities;

import android.os.Bundle;

import androidx.core.splashscreen.SplashScreen;

import com.obnero.obnero.Data.API.Requests.AuthenticateRequest;
import com.obnero.obnero.Data.Services.AuthService;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity
public class MainActivity extends BaseActivity {

    @Bean
    AuthService mAuthService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        // The condition always returns true, so readiness never dismisses the splash; it goes away
        // only with this activity.
        splashScreen.setKeepOnScreenCondition(() -> true);
        super.onCreate(savedInstanceState);
        next();
    }

    protected void next(){
        if(mAuthService.isOnboardingShowed()) {
            if (AuthService.isUserLoggedIn()) {
                // whisky_id takes priority over friend_id, and a null or empty extra counts as
                // absent. For example, an empty whisky_id with friend_id set opens the menu on the
                // friend.
                if(getIntent() != null && getIntent().getStringExtra("whisky_id") != null && !getIntent().getStringExtra("whisky_id").isEmpty())
                    MenuActivity_.intent(this).whiskyId(getIntent().getStringExtra("whisky_id")).start();
                else if(getIntent() != null && getIntent().getStringExtra("friend_id") != null && !getIntent().getStringExtra("friend_id").isEmpty())
                    MenuActivity_.intent(this).friendId(getIntent().getStringExtra("friend_id")).start();
                else
                    MenuActivity_.intent(this).start();
                // Finishing keeps this routing screen off the back stack.
                finish();
            }
            else {
                AuthenticateRequest request = new AuthenticateRequest("GUEST_USERNAME", "GUEST_PASSWORD");
                // The result is ignored, since success and failure both lead to the menu.
                mAuthService.authenticate(request, false, new FetchObjectListener<Boolean>() {
                    @Override
                    public void done(Boolean object) {
                        MenuActivity_.intent(MainActivity.this).start();
                        finish();
                    }

                    @Override
                    public void error(String error) {
                        MenuActivity_.intent(MainActivity.this).start();
                        finish();
                    }
                });
            }
        }
        else {
            AuthenticateRequest request = new AuthenticateRequest("GUEST_USERNAME", "GUEST_PASSWORD");
            // Onboarding is shown only if the guest login succeeds. On failure the user goes
            // straight to the menu instead.
            mAuthService.authenticate(request, false, new FetchObjectListener<Boolean>() {
                @Override
                public void done(Boolean object) {
                    OnBoardingActivity_.intent(MainActivity.this).start();
                    finish();
                }

                @Override
                public void error(String error) {
                    MenuActivity_.intent(MainActivity.this).start();
                    finish();
                }
            });
        }
    }
}
