/*
 * Shared base for the app's screens: it installs the splash screen and manages the loading
 * overlay, the large bottle image overlay and simple error dialogs. It also checks connectivity
 * and logs screen views. The overlay views are looked up by id from each subclass's layout, so a
 * screen that uses them needs those ids in its layout. The three loading methods share the
 * isLoading flag, and setAnalyticsScreenName relies on baseAfterInject having run first.
 */
package com.obnero.obnero.Controllers.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.splashscreen.SplashScreen;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.GlideApp;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@SuppressLint("Registered")
@EActivity
public abstract class BaseActivity extends AppCompatActivity {

    @ViewById
    ConstraintLayout loader;
    @ViewById
    ImageView ivBigImage, ivClose;
    @ViewById
    TextView tvLoadingText;
    @ViewById
    ConstraintLayout bottleLarge;

    /**
     * Tracks whether the loader is shown. toggleLoading always flips it, while startLoading and
     * stopLoading act only when it differs from what they want, so calling either of those twice
     * is harmless.
     */
    public boolean isLoading = false;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The SplashScreen library requires the splash screen to be installed before
        // super.onCreate.
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
    }

    @AfterInject
    protected void baseAfterInject(){
        // Obtain the Firebase Analytics instance.
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    @UiThread
    public void toggleLoading() {
        // From false, the loader is shown with the loading text and the flag becomes true; from
        // true, it is hidden and the flag becomes false. Calls therefore have to come in pairs for
        // the loader to end up hidden.
        if(this.isLoading){
            loader.setVisibility(View.GONE);
        }
        else{
            loader.setVisibility(View.VISIBLE);
            tvLoadingText.setText(getString(R.string.loading));
        }
        this.isLoading = !this.isLoading;
    }

    @UiThread
    public void startLoading(){
        if(!this.isLoading){
            this.isLoading = true;
            loader.setVisibility(View.VISIBLE);
            tvLoadingText.setText(getString(R.string.loading));
        }
    }

    @UiThread
    public void stopLoading(){
        if(this.isLoading){
            this.isLoading = false;
            loader.setVisibility(View.GONE);
        }
    }

    public void showSimpleDialog(String title, String message){
        Dialog dialog = new Dialog(BaseActivity.this);
        // The no-title feature has to be requested before setContentView is called on the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Because the dialog is not cancelable, back presses and outside taps leave it open, and
        // only the cross icon dismisses it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.error_message);

        TextView title_tv = dialog.findViewById(R.id.tvErrorTitle);
        title_tv.setText(title);
        TextView message_tv = dialog.findViewById(R.id.tvMessage);
        message_tv.setText(message);
        ImageView ivCross = dialog.findViewById(R.id.ivCross);
        ivCross.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    @Click(R.id.ivClose)
    public void closeBigImage(){
        bottleLarge.setVisibility(View.GONE);
    }

    public void showBigImage(Whisky model){
        // The overlay opens only when a large image URL exists; with no photo or no big URL,
        // nothing is shown. Glide caches both the source and the resized image on disk and shows
        // the placeholder if loading fails.
        if(model.getPhoto() != null && model.getPhoto().getBig() != null) {
            bottleLarge.setVisibility(View.VISIBLE);
            // Load the large bottle image
            GlideApp.with(this)
                    .load(model.getPhoto().getBig())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fallback(R.drawable.bottle_placeholder)
                    .error(R.drawable.bottle_placeholder)
                    .into(ivBigImage);
        }
        // Keeps the close icon above the image in its parent so it can still be tapped.
        ivClose.bringToFront();
    }

    public void showNoInternet(){
        showSimpleDialog(getString(R.string.error_no_internet), getString(R.string.error_no_internet_message));
    }

    public boolean isInternetAvailable(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Returns false rather than throwing when there is no active network at all.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public void setAnalyticsScreenName(String screenName){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        // The same string is sent as both the screen name and the screen class.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenName);
        // mFirebaseAnalytics is set in baseAfterInject, so calling this before that has run would
        // dereference null.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

}
