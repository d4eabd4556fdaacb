/*
 * Extends MainActivity with view binding, service injection, thread hand-off and a typed launcher.
 * onCreate installs this instance's notifier, and init_ registers the activity with it, sets
 * mAuthService and runs baseAfterInject, all before the base onCreate. After that, every
 * setContentView call fires onViewChanged, which looks up the loader, image and close views by id
 * and attaches the close handler. The loading methods and next are passed to UiThreadExecutor so
 * that the base versions run through the main thread. IntentBuilder_ starts this activity from a
 * context or a support fragment.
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

public final class MainActivity_ extends MainActivity implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as its listener; each setContentView override fires it, so the view
     * fields are bound again after every layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Beans are keyed by class, so a second putBean for the same class replaces the first one.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Makes this notifier the current one so the registration in init_ lands on it; the
        // previous notifier comes back once the base onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that the listener, mAuthService and baseAfterInject are
        // ready before any base onCreate code uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Filled here so that baseAfterInject, on the next line, already sees the service.
        this.mAuthService = AuthService_.getInstance_(this);
        baseAfterInject();
    }

    @Override
    public void setContentView(int layoutResID)
    {
        // The base layout must be in place before the notifier runs, or every lookup in
        // onViewChanged would find no view.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment)
    {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass)
    {
        // Unchecked cast; returns null for a class that was never put.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean)
    {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Ids missing from the current layout give null fields, because internalFindViewById
        // returns whatever findViewById finds.
        loader = hasViews.internalFindViewById(R.id.loader);
        tvLoadingText = hasViews.internalFindViewById(R.id.tvLoadingText);
        bottleLarge = hasViews.internalFindViewById(R.id.bottleLarge);
        ivBigImage = hasViews.internalFindViewById(R.id.ivBigImage);
        ivClose = hasViews.internalFindViewById(R.id.ivClose);
        // Without this guard, a layout that has no ivClose would throw when the click handler is
        // set.
        if(ivClose != null)
        {
            ivClose.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View view)
                {
                    closeBigImage();
                }
            });
        }
    }

    @Override
    public void toggleLoading()
    {
        // Empty id and 0 ms delay: the base method is queued through the main-thread executor with
        // no wait.
        UiThreadExecutor.runTask("", new Runnable()
        {
            @Override
            public void run()
            {
                MainActivity_.super.toggleLoading();
            }
        }, 0L);
    }

    @Override
    public void startLoading()
    {
        UiThreadExecutor.runTask("", new Runnable()
        {
            @Override
            public void run()
            {
                MainActivity_.super.startLoading();
            }
        }, 0L);
    }

    @Override
    public void stopLoading()
    {
        UiThreadExecutor.runTask("", new Runnable()
        {
            @Override
            public void run()
            {
                MainActivity_.super.stopLoading();
            }
        }, 0L);
    }

    @Override
    protected void next()
    {
        UiThreadExecutor.runTask("", new Runnable()
        {
            @Override
            public void run()
            {
                // The base next runs 2000 ms, that is 2 seconds, after the call.
                MainActivity_.super.next();
            }
        }, 2000L);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<MainActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context)
        {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            super(fragment.getActivity(), MainActivity_.class);
            // The fragment is kept so that startForResult sends the result to the fragment and not
            // to its activity.
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // Picks the starter: the fragment first, then an Activity context with the stored
            // options; any other context can only start the activity, so requestCode is dropped.
            if(fragmentSupport_ != null)
            {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            }
            else
            {
                if(context instanceof Activity)
                {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                }
                else
                {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
