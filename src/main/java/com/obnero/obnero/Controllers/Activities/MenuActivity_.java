/*
 * Extends MenuActivity with view binding, launch extras and a typed launcher. onCreate registers
 * this activity with its own notifier and reads whiskyId and friendId from the intent before the
 * base onCreate, then sets activity_menu. That layout call fires onViewChanged, which binds every
 * view field and then calls afterViews, so the menu and the first fragments are built only after
 * the views and extras exist. The loading methods are passed to UiThreadExecutor, and
 * IntentBuilder_ carries the two ids as string extras under the keys declared here.
 */
package com.obnero.obnero.Controllers.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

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

public final class MenuActivity_ extends MenuActivity implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key shared by injectExtras_ and IntentBuilder_.friendId, so a value written by the builder
     * is read back into friendId.
     */
    public static final String FRIEND_ID_EXTRA = "friendId";

    public static final String WHISKY_ID_EXTRA = "whiskyId";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The base onCreate runs after the extras are injected and before any layout is set.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; onViewChanged still fires because the
        // setContentView overrides use this instance's notifier field directly.
        setContentView(R.layout.activity_menu);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        baseAfterInject();
    }

    @Override
    public void setContentView(int layoutResID)
    {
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
        loader = hasViews.internalFindViewById(R.id.loader);
        tvLoadingText = hasViews.internalFindViewById(R.id.tvLoadingText);
        bottleLarge = hasViews.internalFindViewById(R.id.bottleLarge);
        ivBigImage = hasViews.internalFindViewById(R.id.ivBigImage);
        ivClose = hasViews.internalFindViewById(R.id.ivClose);
        bottomNavigation = hasViews.internalFindViewById(R.id.bottom_navigation);
        // These three lookups must succeed before afterViews runs, because afterViews and initMenu
        // call bottomNavigation and clMain directly.
        contentArea = hasViews.internalFindViewById(R.id.content_area);
        clMain = hasViews.internalFindViewById(R.id.clMain);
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
        // Runs again on every setContentView, so a second layout call would rebuild the menu and
        // push the first fragments again.
        afterViews();
    }

    private void injectExtras_()
    {
        Bundle extras_ = getIntent().getExtras();
        // Only keys that are present overwrite a field; without extras, both ids stay null and
        // afterViews opens the activity tab.
        if(extras_ != null)
        {
            if(extras_.containsKey(WHISKY_ID_EXTRA))
            {
                whiskyId = extras_.getString(WHISKY_ID_EXTRA);
            }
            if(extras_.containsKey(FRIEND_ID_EXTRA))
            {
                friendId = extras_.getString(FRIEND_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        // Updates the stored ids for a new intent, but afterViews is not run again here, so the
        // screen stays as it is.
        injectExtras_();
    }

    @Override
    public void toggleLoading()
    {
        UiThreadExecutor.runTask("", new Runnable()
        {
            @Override
            public void run()
            {
                MenuActivity_.super.toggleLoading();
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
                MenuActivity_.super.startLoading();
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
                MenuActivity_.super.stopLoading();
            }
        }, 0L);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<MenuActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context)
        {
            super(context, MenuActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            super(fragment.getActivity(), MenuActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // Prefers the fragment, then an Activity context with the stored options; a plain
            // context starts the activity without a result.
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

        public MenuActivity_.IntentBuilder_ whiskyId(String whiskyId)
        {
            // Stored as a String; afterViews later parses it as an int.
            return super.extra(WHISKY_ID_EXTRA, whiskyId);
        }

        public MenuActivity_.IntentBuilder_ friendId(String friendId)
        {
            return super.extra(FRIEND_ID_EXTRA, friendId);
        }
    }
}
