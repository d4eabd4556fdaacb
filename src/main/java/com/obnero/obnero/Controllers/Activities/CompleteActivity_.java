/*
 * Subclass of CompleteActivity that reads the title and message extras, binds views and click
 * handlers by id, runs afterviews and moves the loading methods onto the main thread. onCreate
 * runs init_ (listener registration, extras, Firebase), then super.onCreate, then sets the layout,
 * whose setContentView override fires onViewChanged. The nested IntentBuilder_ writes the extras
 * under the same keys injectExtras_ reads. For example, intent(context).title("Done").start()
 * leaves message null, so only tvTitle changes.
 */
package com.obnero.obnero.Controllers.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public final class CompleteActivity_ extends CompleteActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * This activity's own notifier; the setContentView overrides use it to fire onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean cache keyed by class; a class never put returns null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();
    public final static String TITLE_EXTRA = "title";
    public final static String MESSAGE_EXTRA = "message";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier makes the registration in init_ land here; the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read before super.onCreate, so title and message are ready before afterviews
        // can use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds views and then calls afterviews.
        setContentView(R.layout.activity_complete);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        baseAfterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after the layout is in place, so lookups by id
        // succeed.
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

    public static CompleteActivity_.IntentBuilder_ intent(Context context) {
        return new CompleteActivity_.IntentBuilder_(context);
    }

    public static CompleteActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new CompleteActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // The cast is unchecked, so the caller must use the same class the bean was stored under.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids missing from the layout leave their fields null; only existing views get click
        // listeners.
        loader = ((ConstraintLayout) hasViews.internalFindViewById(R.id.loader));
        tvLoadingText = ((TextView) hasViews.internalFindViewById(R.id.tvLoadingText));
        bottleLarge = ((ConstraintLayout) hasViews.internalFindViewById(R.id.bottleLarge));
        ivBigImage = ((ImageView) hasViews.internalFindViewById(R.id.ivBigImage));
        ivClose = ((ImageView) hasViews.internalFindViewById(R.id.ivClose));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvMessage = ((TextView) hasViews.internalFindViewById(R.id.tvMessage));
        View view_btnConfirm = hasViews.internalFindViewById(R.id.btnConfirm);
        if (ivClose!= null) {
            ivClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CompleteActivity_.this.closeBigImage();
                }

            }
            );
        }
        if (view_btnConfirm!= null) {
            view_btnConfirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CompleteActivity_.this.confirm();
                }

            }
            );
        }
        // Called last so tvTitle and tvMessage are bound before afterviews fills them.
        afterviews();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras bundle at all, both fields stay null.
        if (extras_!= null) {
            // A key is copied only when present, so an absent key leaves the field as it was,
            // while a key stored with a null value sets the field to null.
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
            if (extras_.containsKey(MESSAGE_EXTRA)) {
                message = extras_.getString(MESSAGE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads title and message from the new intent into the fields.
        injectExtras_();
    }

    @Override
    public void toggleLoading() {
        // Queues the base method on the main thread with no delay; the two methods below do the
        // same.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CompleteActivity_.super.toggleLoading();
            }

        }
        , 0L);
    }

    @Override
    public void startLoading() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CompleteActivity_.super.startLoading();
            }

        }
        , 0L);
    }

    @Override
    public void stopLoading() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CompleteActivity_.super.stopLoading();
            }

        }
        , 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CompleteActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CompleteActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CompleteActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start sends the result to the fragment, and an Activity context sends it
            // to that activity with the builder's options. Any other context starts plainly and
            // drops the request code.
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

        public CompleteActivity_.IntentBuilder_ title(String title) {
            // Stored under TITLE_EXTRA so that injectExtras_ finds it; message works the same way
            // with MESSAGE_EXTRA.
            return super.extra(TITLE_EXTRA, title);
        }

        public CompleteActivity_.IntentBuilder_ message(String message) {
            return super.extra(MESSAGE_EXTRA, message);
        }

    }

}
