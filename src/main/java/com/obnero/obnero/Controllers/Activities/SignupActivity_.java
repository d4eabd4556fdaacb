/*
 * Extends the sign-up activity with the wiring it needs at runtime: it fills the sign-up bean and
 * the auth service before the parent's onCreate runs, looks up views and attaches click handlers
 * once a layout is set, and moves the three loading methods onto the UI thread. View binding goes
 * through an OnViewChangedNotifier. onCreate makes this activity's notifier current while init_
 * registers the activity as its listener, and each setContentView then fires onViewChanged, which
 * ends with afterViews. IntentBuilder_ starts the activity from either a Context or a Fragment.
 */
package com.obnero.obnero.Controllers.Activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.obnero.obnero.Controllers.Fragments.ViewModels.SignupBean_;
import com.obnero.obnero.Data.Services.AuthService_;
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

public final class SignupActivity_ extends SignupActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_; each setContentView override notifies it, which runs
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, with one object per class key.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current first is what lets init_ register the activity with it
        // rather than with whatever notifier was current before; the previous one is restored
        // right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so bean, mAuthservice and baseAfterInject are done before
        // the parent's onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, so the view fields and afterViews are
        // only ready after this line.
        setContentView(R.layout.activity_signup);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look views up through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bean = SignupBean_.getInstance_(this);
        mAuthservice = AuthService_.getInstance_(this);
        baseAfterInject();
    }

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

    public static SignupActivity_.IntentBuilder_ intent(Context context) {
        return new SignupActivity_.IntentBuilder_(context);
    }

    public static SignupActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SignupActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast; a class with no stored bean yields null.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        // A second put for the same class replaces the first.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are filled from the current layout; an id missing from it leaves the field null.
        loader = hasViews.internalFindViewById(R.id.loader);
        tvLoadingText = hasViews.internalFindViewById(R.id.tvLoadingText);
        bottleLarge = hasViews.internalFindViewById(R.id.bottleLarge);
        ivBigImage = hasViews.internalFindViewById(R.id.ivBigImage);
        ivClose = hasViews.internalFindViewById(R.id.ivClose);
        progressBar = hasViews.internalFindViewById(R.id.progressBar);
        View view_ibBack = hasViews.internalFindViewById(R.id.ibBack);
        // The null checks skip the click handler when the layout has no such view.
        if (ivClose!= null) {
            ivClose.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignupActivity_ .this.closeBigImage();
                }

            }
            );
        }
        if (view_ibBack!= null) {
            view_ibBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignupActivity_ .this.back();
                }

            }
            );
        }
        // Called last, so it sees every field above already bound.
        afterViews();
    }

    @Override
    public void toggleLoading() {
        // Each loading method hands the parent's version to the UI thread with no delay, so
        // callers off the main thread can still change views. The qualified super call reaches the
        // parent and not this override.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SignupActivity_.super.toggleLoading();
            }
        }
        , 0);
    }

    @Override
    public void startLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SignupActivity_.super.startLoading();
            }
        }
        , 0);
    }

    @Override
    public void stopLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SignupActivity_.super.stopLoading();
            }
        }
        , 0);
    }

    /**
     * The Intent Builder used to build Intents to start SignupActivity activity.
     * 
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SignupActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when present, startForResult starts through the
         * fragment so the result comes back to it.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SignupActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must be attached
            // when this is built.
            super(fragment.getActivity(), SignupActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // An Activity context starts for a result with the last options set on the
                    // builder.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A plain Context cannot receive a result, so the request code is dropped and
                    // the activity is started normally.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
