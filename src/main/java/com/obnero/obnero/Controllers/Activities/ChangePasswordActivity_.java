/*
 * Subclass of ChangePasswordActivity that injects the AuthService bean, binds views and click
 * handlers by id, runs afterViews and moves the loading methods onto the main thread. Control runs
 * onCreate, then init_ (listener registration, bean, Firebase), then super.onCreate, then
 * setContentView, whose override fires onViewChanged to bind everything. The nested IntentBuilder_
 * starts the screen from an activity, a fragment or any other context.
 */
package com.obnero.obnero.Controllers.Activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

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

public final class ChangePasswordActivity_ extends ChangePasswordActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * This activity's own notifier; onViewChanged is fired through it, by the setContentView
     * overrides.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean cache keyed by class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes the listener registration in init_ land here.
        // The previous notifier is restored right after, so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that the bean and the Firebase instance exist before any
        // base-class code can use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds views and then calls afterViews.
        setContentView(R.layout.activity_change_password);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mAuthService = AuthService_.getInstance_(this);
        baseAfterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after the layout is set is what lets onViewChanged find the views; each
        // setContentView overload does the same.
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

    public static ChangePasswordActivity_.IntentBuilder_ intent(Context context) {
        return new ChangePasswordActivity_.IntentBuilder_(context);
    }

    public static ChangePasswordActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ChangePasswordActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // The cast is unchecked, so the caller must ask with the same class the bean was stored
        // under.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null; click listeners are attached only
        // when their view exists.
        loader = ((ConstraintLayout) hasViews.internalFindViewById(R.id.loader));
        tvLoadingText = ((TextView) hasViews.internalFindViewById(R.id.tvLoadingText));
        bottleLarge = ((ConstraintLayout) hasViews.internalFindViewById(R.id.bottleLarge));
        ivBigImage = ((ImageView) hasViews.internalFindViewById(R.id.ivBigImage));
        ivClose = ((ImageView) hasViews.internalFindViewById(R.id.ivClose));
        etEmail = ((EditText) hasViews.internalFindViewById(R.id.etEmail));
        etPassword = ((EditText) hasViews.internalFindViewById(R.id.etPassword));
        View view_btnConfirm = hasViews.internalFindViewById(R.id.btnConfirm);
        View view_ibBack = hasViews.internalFindViewById(R.id.ibBack);
        if (ivClose!= null) {
            ivClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChangePasswordActivity_.this.closeBigImage();
                }

            }
            );
        }
        if (view_btnConfirm!= null) {
            view_btnConfirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChangePasswordActivity_.this.resetPassword();
                }

            }
            );
        }
        if (view_ibBack!= null) {
            view_ibBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChangePasswordActivity_.this.back();
                }

            }
            );
        }
        // Called last so the validator is built after etEmail and etPassword are bound.
        afterViews();
    }

    @Override
    public void toggleLoading() {
        // Queues the base method on the main thread with no delay, so isLoading changes when the
        // task runs, not when this method returns. startLoading and stopLoading below work the
        // same way.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ChangePasswordActivity_.super.toggleLoading();
            }

        }
        , 0L);
    }

    @Override
    public void startLoading() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ChangePasswordActivity_.super.startLoading();
            }

        }
        , 0L);
    }

    @Override
    public void stopLoading() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ChangePasswordActivity_.super.stopLoading();
            }

        }
        , 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChangePasswordActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChangePasswordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment needs to be attached
            // when the builder is made.
            super(fragment.getActivity(), ChangePasswordActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start delivers the result to the fragment, and an Activity context
            // delivers it to that activity with any options set on the builder. Any other context
            // cannot receive a result, so the screen starts plainly and the request code is
            // dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
