/*
 * Subclass of WhiskySearchListFragment that adds service injection, view binding, click wiring and
 * UI-thread dispatch. onCreate registers this fragment as a view listener and injects the
 * services. onCreateView supplies the content view, and onViewCreated triggers onViewChanged,
 * which binds views, attaches click handlers and then calls afterviews. onDestroyView drops every
 * view reference. The fragment also acts as a BeanHolder, keeping one bean per class.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Data.Models.UserSearch;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.Data.Services.UserService_;
import com.obnero.obnero.Data.Services.WhiskyService_;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.FilterHelper_;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WhiskySearchListFragment_
        extends WhiskySearchListFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{


    /**
     * Owned by this fragment; listeners registered while it is the current notifier are called
     * when this fragment's views are ready.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier as the current one, so registrations made during init_
        // land on it. The previous notifier is restored afterwards so other components keep
        // theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the services are assigned and afterInject has run by the
        // time the superclass's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView and after onDestroyView, because contentView_ is null
        // then.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins; the layout is inflated only when it returns
        // null. attachToRoot is false because the fragment's view is added to its container by the
        // fragment framework.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_whisky_search_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view tree and every bound view so the fragment holds no views from a
        // destroyed layout; onViewChanged rebinds them when a new view is created.
        contentView_ = null;
        tvTitle = null;
        tvFilter = null;
        tvTypeWhisky = null;
        tvTypeMember = null;
        rvWhiskies = null;
        rvUsers = null;
        etSearch = null;
        clNoResults = null;
        clNoResultsUsers = null;
        clStart = null;
        clNoInternet = null;
        llType = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Adds this fragment to the notifier that onCreate installed.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both services receive the activity as context and this fragment as a second argument,
        // while FilterHelper gets only the activity. afterInject runs after all three are
        // assigned.
        mWhiskyService = WhiskyService_.getInstance_(getActivity(), this);
        mUserService = UserService_.getInstance_(getActivity(), this);
        mFilterHelper = FilterHelper_.getInstance_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the HasViews source, so lookups search
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a builder whose build method creates this subclass, so the wiring above applies to
     * fragments made through it.
     */
    public static WhiskySearchListFragment_.FragmentBuilder_ builder() {
        return new WhiskySearchListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the id is absent from the layout; click listeners below are
        // attached only to views that were found.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvFilter = ((TextView) hasViews.internalFindViewById(R.id.tvFilter));
        tvTypeWhisky = ((TextView) hasViews.internalFindViewById(R.id.tvTypeWhisky));
        tvTypeMember = ((TextView) hasViews.internalFindViewById(R.id.tvTypeMember));
        rvWhiskies = ((RecyclerView) hasViews.internalFindViewById(R.id.rvWhiskies));
        rvUsers = ((RecyclerView) hasViews.internalFindViewById(R.id.rvUsers));
        etSearch = ((EditText) hasViews.internalFindViewById(R.id.etSearch));
        clNoResults = ((ConstraintLayout) hasViews.internalFindViewById(R.id.clNoResults));
        clNoResultsUsers = ((ConstraintLayout) hasViews.internalFindViewById(R.id.clNoResultsUsers));
        clStart = ((ConstraintLayout) hasViews.internalFindViewById(R.id.clStart));
        clNoInternet = ((ConstraintLayout) hasViews.internalFindViewById(R.id.clNoInternet));
        llType = ((LinearLayout) hasViews.internalFindViewById(R.id.llType));
        // Kept only as a local, since it needs a click handler but no field.
        View view_tvAddNewBottle = hasViews.internalFindViewById(R.id.tvAddNewBottle);
        if (tvTypeMember!= null) {
            tvTypeMember.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WhiskySearchListFragment_.this.switchToMemberType();
                }

            }
            );
        }
        if (tvTypeWhisky!= null) {
            tvTypeWhisky.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WhiskySearchListFragment_.this.switchToWhiskyType();
                }

            }
            );
        }
        if (tvFilter!= null) {
            tvFilter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WhiskySearchListFragment_.this.filter();
                }

            }
            );
        }
        if (view_tvAddNewBottle!= null) {
            view_tvAddNewBottle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WhiskySearchListFragment_.this.addNewBottle();
                }

            }
            );
        }
        // Called last, so afterviews can rely on every bound field and click handler being in
        // place.
        afterviews();
    }

    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * One entry per class, so putBean with a class already present replaces the earlier bean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    public static class FragmentBuilder_
            extends FragmentBuilder<WhiskySearchListFragment_.FragmentBuilder_, WhiskySearchListFragment>
    {


        @Override
        public WhiskySearchListFragment build() {
            // Builds this subclass and hands it the builder's accumulated arguments through
            // setArguments.
            WhiskySearchListFragment_ fragment_ = new WhiskySearchListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    public void callDone(final String callTitle, final String callMsg) {
        // The superclass method runs in a task handed to UiThreadExecutor with zero delay rather
        // than on the caller's thread. The parameters are final so the Runnable can capture them.
        // The same pattern is used by stopLoading, showWhiskies and showFriends.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WhiskySearchListFragment_.super.callDone(callTitle,callMsg);
            }

        }
        , 0);
    }

    @Override
    protected void stopLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WhiskySearchListFragment_.super.stopLoading();
            }

        }
        , 0);
    }

    @Override
    protected void showWhiskies(final List<Whisky> whiskies,final boolean firstResults,final int totalResultCount) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // firstResults and totalResultCount are passed through unchanged; only the calling
                // thread differs.
                WhiskySearchListFragment_.super.showWhiskies(whiskies,firstResults,totalResultCount);
            }

        }
        , 0);
    }

    @Override
    protected void showFriends(final List<UserSearch> users,final boolean firstResults,final int totalResultCount) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WhiskySearchListFragment_.super.showFriends(users,firstResults,totalResultCount);
            }

        }
        , 0);
    }

}
