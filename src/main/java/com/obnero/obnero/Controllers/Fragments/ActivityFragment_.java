/*
 * Subclass of ActivityFragment that supplies what the parent declares but does not set up.
 * onCreate injects both services and calls afterInject. onCreateView inflates fragment_activity
 * when the parent returns no view. onViewCreated triggers onViewChanged, which finds the views,
 * binds the tab and login clicks and calls afterviews. onDestroyView clears the view fields so
 * destroyed views are not held. showActivity, callDone and stopLoading hand the parent's version
 * to the UI thread, and the nested builder creates instances with arguments.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Data.Models.Activity;
import com.obnero.obnero.Data.Services.ActivityService_;
import com.obnero.obnero.Data.Services.UserService_;
import com.obnero.obnero.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityFragment_ extends ActivityFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public static ActivityFragment_.FragmentBuilder_ builder() {
        return new ActivityFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is swapped in around init_ so that
        // registerOnViewChangedListener attaches this fragment to it. The previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the services and the adapter exist before any of
        // the parent's lifecycle code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes precedence; the layout is inflated only when the parent returns
        // null, and it is not attached because the container adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_activity, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields drops references to the destroyed view hierarchy. The null checks
        // in ActivityFragment guard code that runs after this point.
        contentView_ = null;
        rvActivity = null;
        tvGeneral = null;
        tvFriends = null;
        clNoResults = null;
        clLogin = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both services are fetched before afterInject, so the parent's service fields are set
        // before anything uses them.
        mActivityService = ActivityService_.getInstance_(getActivity(), this);
        mUserService = UserService_.getInstance_(getActivity(), this);
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment, whose internalFindViewById searches
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Beans are keyed by class; a missing key gives null, and the cast is unchecked.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The views are looked up before the listeners and before afterviews, which needs
        // rvActivity and the tab views.
        rvActivity = hasViews.internalFindViewById(R.id.rvActivity);
        tvGeneral = ((TextView) hasViews.internalFindViewById(R.id.tvGeneral));
        tvFriends = ((TextView) hasViews.internalFindViewById(R.id.tvFriends));
        clNoResults = ((ConstraintLayout) hasViews.internalFindViewById(R.id.clNoResults));
        clLogin = ((ConstraintLayout) hasViews.internalFindViewById(R.id.clLogin));
        View view_tvLogin = hasViews.internalFindViewById(R.id.tvLogin);
        if (tvFriends != null) {
            tvFriends.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityFragment_.this.loadFriends();
                }

            }
            );
        }
        if (tvGeneral != null) {
            tvGeneral.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityFragment_.this.loadGeneral();
                }

            }
            );
        }
        if (view_tvLogin!= null) {
            view_tvLogin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityFragment_.this.goToLogin();
                }

            }
            );
        }
        // Called last, once every view field and click listener is in place.
        afterviews();
    }

    @Override
    protected void showActivity(final List<Activity> pActivityList) {
        // Hands the parent's method to the main-thread executor with no delay, so service
        // callbacks on other threads can update views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActivityFragment_.super.showActivity(pActivityList);
            }

        }
        , 0L);
    }

    @Override
    public void callDone(final String pTitle, final String pMessage) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActivityFragment_.super.callDone(pTitle, pMessage);
            }

        }
        , 0L);
    }

    @Override
    protected void stopLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActivityFragment_.super.stopLoading();
            }

        }
        , 0L);
    }

    /**
     * A static helper to build the ActivityFragment_ instance.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ActivityFragment_.FragmentBuilder_, ActivityFragment>
    {


        @Override
        public ActivityFragment build() {
            ActivityFragment_ fragment_ = new ActivityFragment_();
            // The builder's args bundle becomes the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
