/*
 * Subclass of UserWishlistFragment that supplies its views, service and userId argument through
 * the AndroidAnnotations runtime, and runs list updates on the UI thread. onCreate installs this
 * fragment's notifier around init_, which reads userId, obtains WishlistService and calls
 * afterInject to create the adapter. Once the view exists, onViewChanged binds the list, the
 * no-results panel, the search field and both back buttons, then calls afterviews, which starts
 * the load. showWishlist is overridden to post to the UI thread, so results reach the views there
 * whichever thread the service callback uses.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.Data.Services.WishlistService_;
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

public final class UserWishlistFragment_
        extends UserWishlistFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Bundle key written by the builder's userId method and read in injectFragmentArguments_.
     */
    public final static String USER_ID_ARG = "userId";

    /**
     * Per-instance notifier that collects this fragment during onCreate and fires onViewChanged
     * from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Backing map for BeanHolder, keyed by class, so a second putBean for the same class replaces
     * the first bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is installed only while init_ and super.onCreate run, so the registration
        // in init_ lands on it; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups then return null.
        View view = contentView_;
        if (view == null) {
            return null;
        } else {
            return (T) view.findViewById(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_user_wishlist is inflated only when the superclass returns no view, and it is
        // not attached to the container here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_user_wishlist, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears the view references after the superclass teardown; the adapter made in
        // afterInject is kept and bound again to the next view.
        super.onDestroyView();
        contentView_ = null;
        rvWhiskies = null;
        clNoResults = null;
        etSearch = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mWishlistService = WishlistService_.getInstance_(getActivity(), this);
        // afterInject runs after the service and argument are set and before any view exists, so
        // the adapter is ready when afterviews binds it.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UserWishlistFragment_.FragmentBuilder_ builder() {
        return new UserWishlistFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rvWhiskies = ((RecyclerView) hasViews.internalFindViewById(R.id.rvWhiskies));
        clNoResults = ((ConstraintLayout) hasViews.internalFindViewById(R.id.clNoResults));
        etSearch = ((EditText) hasViews.internalFindViewById(R.id.etSearch));
        // Both back views call back(), and either may be missing from the layout.
        final View view_tvBack = hasViews.internalFindViewById(R.id.tvBack);
        final View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        if (view_tvBack != null) {
            view_tvBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UserWishlistFragment_.this.back();
                }
            });
        }
        if (view_ivBack != null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UserWishlistFragment_.this.back();
                }
            });
        }
        // afterviews runs only after the three fields are assigned, since it uses rvWhiskies and
        // etSearch directly.
        afterviews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(USER_ID_ARG)) {
                // A missing key leaves userId at its default of 0.
                userId = args_.getInt(USER_ID_ARG);
            }
        }
    }

    @Override
    protected void showWishlist(final List<Whisky> wishlist) {
        // Runs the base showWishlist on the UI thread with no delay and an empty id, because it
        // changes the adapter and view visibility.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserWishlistFragment_.super.showWishlist(wishlist);
            }
        }, 0);
    }

    /**
     * Builder typed to return the base class, but build always creates this subclass so the wiring
     * above runs.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<UserWishlistFragment_.FragmentBuilder_, UserWishlistFragment> {


        @Override
        public UserWishlistFragment build() {
            UserWishlistFragment_ fragment_ = new UserWishlistFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * The id is stored as an int under USER_ID_ARG and copied into userId in init_.
         */
        public UserWishlistFragment_.FragmentBuilder_ userId(int userId) {
            args.putInt(USER_ID_ARG, userId);
            return this;
        }
    }
}
