/*
 * Subclass that wires up TopListListFragment. During onCreate it copies the arguments into fields,
 * fetches the two service instances, then calls afterInject. In onCreateView it inflates the
 * layout. In onViewCreated it looks up the views, attaches the back click listeners and calls
 * afterviews. callDone, stopLoading and showWhiskies are overridden to queue the parent's code on
 * the main thread through UiThreadExecutor. A nested builder puts id, title and description into
 * the argument Bundle and returns an instance of this subclass, so all of this wiring runs.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.Data.Services.TopListService_;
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

public final class TopListListFragment_
    extends TopListListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the builder setters and injectFragmentArguments_; changing one side
     * alone drops that argument.
     */
    public final static String ID_ARG = "id";
    public final static String TITLE_ARG = "title";
    public final static String DESCRIPTION_ARG = "description";
    private View contentView_;
    /**
     * Per-fragment notifier through which onViewCreated triggers onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Storage behind getBean and putBean, keyed by class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier as the current one during init_, so
        // registerOnViewChangedListener attaches to it; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for every id once the view has been destroyed or before it is created.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout only when the superclass returned no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_top_list_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops the view references after the view is destroyed, so the fragment instance does not
        // keep a dead hierarchy reachable.
        super.onDestroyView();
        contentView_ = null;
        tvTitle = null;
        tvDescription = null;
        rvWhiskies = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments and services are set before afterInject, which in turn runs before any view
        // exists.
        injectFragmentArguments_();
        // Each service is obtained with this fragment as the holder.
        mTopListService = TopListService_.getInstance_(getActivity(), this);
        mWishlistService = WishlistService_.getInstance_(getActivity(), this);
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which fills the view fields and then calls afterviews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TopListListFragment_.FragmentBuilder_ builder() {
        return new TopListListFragment_.FragmentBuilder_();
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Returns null for a class that was never stored.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is missing from the layout; listeners are attached
        // only when the view exists.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvDescription = ((TextView) hasViews.internalFindViewById(R.id.tvDescription));
        rvWhiskies = ((RecyclerView) hasViews.internalFindViewById(R.id.rvWhiskies));
        View view_tvBack = hasViews.internalFindViewById(R.id.tvBack);
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        if (view_tvBack!= null) {
            view_tvBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    back();
                }

            }
            );
        }
        if (view_ivBack!= null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    back();
                }

            }
            );
        }
        // Called last, so afterviews sees every view field already assigned.
        afterviews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing Bundle or key leaves the field at its default: 0 for id, null for title and
        // description.
        if (args_!= null) {
            if (args_.containsKey(ID_ARG)) {
                id = args_.getInt(ID_ARG);
            }
            if (args_.containsKey(TITLE_ARG)) {
                title = args_.getString(TITLE_ARG);
            }
            if (args_.containsKey(DESCRIPTION_ARG)) {
                description = args_.getString(DESCRIPTION_ARG);
            }
        }
    }

    @Override
    public void callDone(final String status, final String message) {
        // Queues the superclass body on the main thread with no delay and an empty task id; the
        // same pattern is used by stopLoading and showWhiskies below.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TopListListFragment_.super.callDone(status, message);
            }

        }
        , 0);
    }

    @Override
    protected void stopLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TopListListFragment_.super.stopLoading();
            }

        }
        , 0);
    }

    @Override
    protected void showWhiskies(final List<Whisky> whiskies) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TopListListFragment_.super.showWhiskies(whiskies);
            }

        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TopListListFragment_.FragmentBuilder_, TopListListFragment>
    {


        @Override
        public TopListListFragment build() {
            // Returns this subclass rather than the base class, so the argument injection and view
            // wiring above take effect.
            TopListListFragment_ fragment_ = new TopListListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter writes one key into the shared args Bundle and returns the builder for
         * chaining.
         */
        public TopListListFragment_.FragmentBuilder_ id(int id) {
            args.putInt(ID_ARG, id);
            return this;
        }

        public TopListListFragment_.FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

        public TopListListFragment_.FragmentBuilder_ description(String description) {
            args.putString(DESCRIPTION_ARG, description);
            return this;
        }

    }

}
