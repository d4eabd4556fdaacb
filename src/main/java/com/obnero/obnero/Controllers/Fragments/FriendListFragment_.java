/*
 * Wraps FriendListFragment with AndroidAnnotations wiring. onCreate reads the userId argument,
 * obtains a UserService_ instance and then calls afterInject, so the adapter exists before any
 * view. onCreateView inflates fragment_friend_list unless the parent supplies a view.
 * onViewCreated fires onViewChanged, which binds the list, search box and no-results panel and
 * wires both back views before calling afterviews. showFriends is rerouted through the UI thread
 * so service callbacks can update the grid.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Data.Models.User;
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

public final class FriendListFragment_
        extends FriendListFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Bundle key shared by the builder's userId method and injectFragmentArguments_.
     */
    public static final String USER_ID_ARG = "userId";
    /**
     * Root view kept while the view exists; internalFindViewById returns null once it is cleared.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while init_ and super.onCreate run, so the
        // registration in init_ attaches to it; the old notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if present; otherwise fragment_friend_list is inflated without
        // attaching to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_friend_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Nulls the view fields after teardown; showFriends checks clNoResults for null because of
        // this.
        super.onDestroyView();
        contentView_ = null;
        rvFriends = null;
        etSearch = null;
        clNoResults = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The service is given both the activity and this fragment.
        mUserService = UserService_.getInstance_(getActivity(), this);
        // afterInject runs last, after arguments and service are in place.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FriendListFragment_.FragmentBuilder_ builder() {
        return new FriendListFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Unchecked casts; ids absent from the layout leave the fields null.
        rvFriends = ((RecyclerView) hasViews.internalFindViewById(R.id.rvFriends));
        etSearch = ((EditText) hasViews.internalFindViewById(R.id.etSearch));
        clNoResults = ((ConstraintLayout) hasViews.internalFindViewById(R.id.clNoResults));
        View view_tvBack = hasViews.internalFindViewById(R.id.tvBack);
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);

        // tvBack and ivBack are each optional, and both call the same back().
        if (view_tvBack != null) {
            view_tvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FriendListFragment_.this.back();
                }
            });
        }
        if (view_ivBack != null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FriendListFragment_.this.back();
                }
            });
        }
        // Called after every binding so afterviews sees the bound views and listeners.
        afterviews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // Without the key, userId stays 0 and FriendListFragment falls back to the cached
            // user's id.
            if (args.containsKey(USER_ID_ARG)) {
                userId = args.getInt(USER_ID_ARG);
            }
        }
    }

    @Override
    protected void showFriends(final List<User> friends) {
        // Posts the parent's showFriends with an empty id and zero delay, so the adapter and panel
        // are changed on the UI thread whatever thread delivers the response.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FriendListFragment_.super.showFriends(friends);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FriendListFragment_.FragmentBuilder_, FriendListFragment> {


        @Override
        public FriendListFragment build() {
            // A new fragment gets the builder's args bundle; userId is read from it later in
            // onCreate.
            FriendListFragment_ fragment_ = new FriendListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the id under USER_ID_ARG and returns the builder for chaining; skipping it leaves
         * userId at 0.
         */
        public FriendListFragment_.FragmentBuilder_ userId(int userId) {
            args.putInt(USER_ID_ARG, userId);
            return this;
        }
    }
}
