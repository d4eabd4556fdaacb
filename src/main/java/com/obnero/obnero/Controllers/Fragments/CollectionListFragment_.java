/*
 * A concrete subclass that is built in place of CollectionListFragment and wires it up. In
 * onCreate it obtains the collection service and runs afterInject. It inflates
 * fragment_collection_list when the parent supplies no view, and once the view exists it binds
 * rvLists and the add and back click targets. The order is onCreate, init_, afterInject,
 * onCreateView, onViewCreated, onViewChanged, afterviews, which is why the parent's hooks can rely
 * on fields being set. showLists, stopLoading and callDone are overridden to run the parent bodies
 * on the UI thread, whatever thread calls them.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Data.Models.CollectionList;
import com.obnero.obnero.Data.Services.CollectionService_;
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

public final class CollectionListFragment_ extends CollectionListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * This fragment's own notifier; onViewCreated fires it, which runs onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Store behind BeanHolder, keyed by class; getBean returns null for a class that was never
     * put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * The root view. It is null before onCreateView and after onDestroyView, so lookups then
     * return null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the current one so that the registration inside init_ attaches to
        // it, then restores the previous one so that later registrations go elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the service and adapter are set before any parent
        // onCreate logic runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent wins; otherwise the fixed layout is inflated without
        // being attached to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_collection_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and the view field means lookups and the parent stop reaching the
        // destroyed view tree; onViewChanged sets them again.
        contentView_ = null;
        rvLists = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The service and afterInject both come before any view exists, so afterInject must not
        // touch views.
        mCollectionService = CollectionService_.getInstance_(getActivity(), this);
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, which binds the views and then calls
        // afterviews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids missing from the layout yield null. Click listeners are attached only to views that
        // were found, but rvLists is assigned even if it is null.
        rvLists = ((RecyclerView) hasViews.internalFindViewById(R.id.rvLists));
        View view_tvAdd = hasViews.internalFindViewById(R.id.tvAdd);
        View tvBack = hasViews.internalFindViewById(R.id.tvBack);
        View ivBack = hasViews.internalFindViewById(R.id.ivBack);
        if (view_tvAdd!= null) {
            view_tvAdd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    add();
                }

            }
            );
        }
        if (tvBack != null) {
            tvBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    back();
                }

            }
            );
        }
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    back();
                }

            }
            );
        }
        // Called last so that afterviews sees every view field already set.
        afterviews();
    }

    @Override
    protected void showLists(final List<CollectionList> lCollectionLists) {
        // Hands the parent body to the UI thread with an empty id and zero delay, using the
        // captured list.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CollectionListFragment_.super.showLists(lCollectionLists);
            }
        }, 0L);
    }

    @Override
    protected void stopLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CollectionListFragment_.super.stopLoading();
            }
        }, 0L);
    }

    @Override
    public void callDone(final String title, final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CollectionListFragment_.super.callDone(title, message);
            }
        }, 0L);
    }

    @SuppressWarnings("unchecked")
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CollectionListFragment>
    {


        /**
         * Builds this subclass rather than the parent, so the wiring above applies, and carries
         * over the builder's argument bundle.
         */
        @Override
        public CollectionListFragment build() {
            CollectionListFragment_ fragment_ = new CollectionListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
