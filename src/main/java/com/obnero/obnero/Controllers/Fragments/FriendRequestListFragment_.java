/*
 * Wires the friend request screen to its dependencies and views. During onCreate it registers
 * itself for view notifications, obtains the user service and calls afterInject. onCreateView
 * inflates fragment_friend_request_list, and onViewCreated triggers onViewChanged. That method
 * looks up the list and empty-state views, attaches back handlers and then calls afterviews.
 * showFriendRequests is rerouted to run on the main thread, and the nested builder creates
 * instances with arguments.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class FriendRequestListFragment_
    extends FriendRequestListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Puts this fragment's notifier in place so that the registration in init_ attaches to it.
        // The previous notifier is restored afterwards so later registrations elsewhere are
        // unaffected.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after it is destroyed, so lookups then yield null
        // fields.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout only when the parent supplies no view; it is not attached to the
        // container because the fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_== null) {
            contentView_ = inflater.inflate(R.layout.fragment_friend_request_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so the destroyed hierarchy is not kept alive; they are
        // assigned again on the next onViewChanged.
        contentView_ = null;
        rvFriendRequests = null;
        clNoResults = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The service must be set before afterInject, which runs last in this setup.
        mUserService = UserService_.getInstance_(getActivity(), this);
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires on every view creation, so afterviews and loadData run again when the view is
        // recreated from the back stack, while the adapter is reused.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FriendRequestListFragment_.FragmentBuilder_ builder() {
        return new FriendRequestListFragment_.FragmentBuilder_();
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends Object> T getBean(Class<T> beanClass) {
        // Returns null for a class never stored with putBean.
        return ((T)beans_.get(beanClass));
    }

    @Override
    public<T extends Object> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rvFriendRequests = ((RecyclerView) hasViews.internalFindViewById(R.id.rvFriendRequests));
        clNoResults = ((ConstraintLayout) hasViews.internalFindViewById(R.id.clNoResults));
        View view_tvBack = hasViews.internalFindViewById(R.id.tvBack);
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        // Either back control may be missing from the layout; each one present calls back().
        if (view_tvBack!= null) {
            view_tvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FriendRequestListFragment_.this.back();
                }

            }
            );
        }
        if (view_ivBack!= null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FriendRequestListFragment_.this.back();
                }

            }
            );
        }
        // Called only after the fields above are assigned, since afterviews uses them.
        afterviews();
    }

    @Override
    protected void showFriendRequests(final List<User> friendRequests) {
        Runnable myTask_ = new Runnable() {

            @Override
            public void run() {
                FriendRequestListFragment_.super.showFriendRequests(friendRequests);
            }

        }
        ;
        // Queues the call on the main thread with no delay, so list and visibility changes happen
        // there whatever thread delivers the response.
        UiThreadExecutor.runTask("",myTask_, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FriendRequestListFragment_.FragmentBuilder_, FriendRequestListFragment>
    {


        @Override
        public FriendRequestListFragment build() {
            FriendRequestListFragment_ fragment_ = new FriendRequestListFragment_();
            // Passes along any arguments collected by the builder; this class reads none of them.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
