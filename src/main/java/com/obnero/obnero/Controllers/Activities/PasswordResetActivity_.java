/*
 * The subclass that is launched for the password reset screen. It sets the activity_password_reset
 * layout, binds the shared loader and image-viewer views, and wires ibBack to back, btnConfirm to
 * loginAgain and ivClose to closeBigImage. It injects no services, and no afterViews step follows
 * binding. It also provides main-thread loading calls, a bean map and intent builders.
 */
package com.obnero.obnero.Controllers.Activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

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

public final class PasswordResetActivity_
    extends PasswordResetActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is active while init_ registers the activity, and the previous one is
        // restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting content after onCreate is what triggers onViewChanged and binds the click
        // handlers.
        setContentView(R.layout.activity_password_reset);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Registers this activity with the notifier made active just before this call. baseAfterInject
     * runs before super.onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseAfterInject();
    }

    /**
     * Each overload rebinds views and handlers whenever it is called.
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

    public static PasswordResetActivity_.IntentBuilder_ intent(Context context) {
        return new PasswordResetActivity_.IntentBuilder_(context);
    }

    public static PasswordResetActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new PasswordResetActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Binding only assigns fields and attaches listeners, and no further setup step runs
     * afterwards.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        loader = ((ConstraintLayout) hasViews.internalFindViewById(R.id.loader));
        tvLoadingText = ((TextView) hasViews.internalFindViewById(R.id.tvLoadingText));
        bottleLarge = ((ConstraintLayout) hasViews.internalFindViewById(R.id.bottleLarge));
        ivBigImage = ((ImageView) hasViews.internalFindViewById(R.id.ivBigImage));
        ivClose = ((ImageView) hasViews.internalFindViewById(R.id.ivClose));
        // Back and confirm are needed only for their listeners, so they are kept as locals.
        View view_ibBack = hasViews.internalFindViewById(R.id.ibBack);
        View view_btnConfirm = hasViews.internalFindViewById(R.id.btnConfirm);
        // Any view absent from the layout is null, and it simply gets no handler.
        if (ivClose!= null) {
            ivClose.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PasswordResetActivity_.this.closeBigImage();
                }

            }
            );
        }
        if (view_ibBack!= null) {
            view_ibBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PasswordResetActivity_.this.back();
                }

            }
            );
        }
        if (view_btnConfirm!= null) {
            view_btnConfirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PasswordResetActivity_.this.loginAgain();
                }

            }
            );
        }
    }

    /**
     * Gives null when no bean of that class has been stored.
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
     * The base method runs on the main thread, so the call is allowed from any thread.
     */
    @Override
    public void toggleLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PasswordResetActivity_.super.toggleLoading();
            }

        }, 0);
    }

    @Override
    public void startLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PasswordResetActivity_.super.startLoading();
            }

        }, 0);
    }

    @Override
    public void stopLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PasswordResetActivity_.super.stopLoading();
            }

        }, 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PasswordResetActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PasswordResetActivity_.class);
        }

        /**
         * The fragment's activity becomes the context, and the fragment is kept so that it gets
         * the result.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PasswordResetActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A non-Activity context falls through to a plain start, with no result delivered.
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
