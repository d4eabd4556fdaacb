/*
 * The subclass that is actually launched. It fetches the three services, sets the onboarding
 * layout, then binds views and click handlers once content is set, and finally calls afterViews.
 * It also sends the loading-indicator calls to the main thread, and holds a class-keyed bean map
 * and intent builders for starting the screen from a context or a fragment.
 */
package com.obnero.obnero.Controllers.Activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.facebook.login.widget.LoginButton;
import com.synnapps.carouselview.CarouselView;
import com.obnero.obnero.Data.Services.AuthService_;
import com.obnero.obnero.Data.Services.Notifications.NotificationService_;
import com.obnero.obnero.Data.Services.UserService_;
import com.obnero.obnero.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OnBoardingActivity_
    extends OnBoardingActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance. The only listener it gets is this activity, registered in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Puts this instance's notifier in place so that registration inside init_ attaches to it.
        // The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged through the override below, so views are bound and afterViews
        // runs only after the services exist and super.onCreate has finished.
        setContentView(R.layout.activity_on_boarding);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Services are assigned before baseAfterInject and super.onCreate, so they are already set
     * when those run.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mAuthService = AuthService_.getInstance_(this);
        mUserService = UserService_.getInstance_(this, null);
        mNotificationService = NotificationService_.getInstance_(this, null);
        baseAfterInject();
    }

    /**
     * Each overload notifies the listener, so every call rebinds the views and runs afterViews
     * again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OnBoardingActivity_.IntentBuilder_ intent(Context context) {
        return new OnBoardingActivity_.IntentBuilder_(context);
    }

    public static OnBoardingActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new OnBoardingActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * A view missing from the layout comes back null. Click handlers are attached only to views
     * that were found.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        loader = ((ConstraintLayout) hasViews.internalFindViewById(R.id.loader));
        tvLoadingText = ((TextView) hasViews.internalFindViewById(R.id.tvLoadingText));
        bottleLarge = ((ConstraintLayout) hasViews.internalFindViewById(R.id.bottleLarge));
        ivBigImage = ((ImageView) hasViews.internalFindViewById(R.id.ivBigImage));
        ivClose = ((ImageView) hasViews.internalFindViewById(R.id.ivClose));
        ivLogo = ((ImageView) hasViews.internalFindViewById(R.id.ivLogo));
        cvOnboarding = ((CarouselView) hasViews.internalFindViewById(R.id.cvOnboarding));
        loginButton = ((LoginButton) hasViews.internalFindViewById(R.id.login_button));
        tvSignupEmail = ((TextView) hasViews.internalFindViewById(R.id.tvSignupEmail));
        // Tapping this image button calls facebookLogin, which clicks the LoginButton bound just
        // above.
        btnFacebookLogin = ((ImageButton) hasViews.internalFindViewById(R.id.btnFacebookLogin));
        skip = ((Button) hasViews.internalFindViewById(R.id.skip));
        // Kept as locals because they are needed only to attach click handlers.
        View view_tvNext = hasViews.internalFindViewById(R.id.tvNext);
        View view_btnGoogleLogin = hasViews.internalFindViewById(R.id.btnGoogleLogin);
        if (ivClose!= null) {
            ivClose.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OnBoardingActivity_.this.closeBigImage();
                }

            }
            );
        }
        if (view_tvNext!= null) {
            view_tvNext.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OnBoardingActivity_.this.next();
                }

            }
            );
        }
        if (btnFacebookLogin!= null) {
            btnFacebookLogin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OnBoardingActivity_.this.facebookLogin();
                }

            }
            );
        }
        if (skip!= null) {
            skip.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OnBoardingActivity_.this.skip();
                }

            }
            );
        }
        if (view_btnGoogleLogin!= null) {
            view_btnGoogleLogin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OnBoardingActivity_.this.googleLogin();
                }

            }
            );
        }
        // Called last so every field is assigned before afterViews uses it.
        afterViews();
    }

    /**
     * Returns null for a class with no stored bean. The cast is unchecked.
     */
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Sends the base implementation to the main thread, so the call is allowed from any thread.
     * The same holds for startLoading and stopLoading.
     */
    @Override
    public void toggleLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OnBoardingActivity_.super.toggleLoading();
            }

        }, 0);
    }

    @Override
    public void startLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OnBoardingActivity_.super.startLoading();
            }

        }, 0);
    }

    @Override
    public void stopLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OnBoardingActivity_.super.stopLoading();
            }

        }, 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<OnBoardingActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OnBoardingActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the context, and keeps the fragment so a result
         * goes back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), OnBoardingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment takes priority, then an Activity context, which passes lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so requestCode is
                    // dropped and a plain start is used.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
