/*
 * Subclass of FilterFragment that does its injection and view binding. onCreate gets the
 * CollectionService and FilterHelper instances and runs afterInject. Once the view is created,
 * onViewChanged looks up the RecyclerView and the Cancel and Done views, attaches their click
 * handlers and calls afterviews. showFilters is moved onto the UI thread, and FragmentBuilder_
 * creates instances carrying their arguments.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Data.Models.Filter;
import com.obnero.obnero.Data.Services.CollectionService_;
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

public final class FilterFragment_ extends FilterFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during init_; onViewCreated notifies them, which reaches
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in init_ lands on it, then
        // restores the previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            // There is no content view before onCreateView or after onDestroyView, so lookups
            // return null then.
            return null;
        } else {
            return view.findViewById(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the parent creates no view, the fragment_filter layout is inflated without attaching
        // it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_filter, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are dropped with the view; the next onViewChanged looks them up
        // again.
        contentView_ = null;
        rvFilters = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mCollectionService = CollectionService_.getInstance_(getActivity(), this);
        mFilterHelper = FilterHelper_.getInstance_(getActivity());
        // afterInject runs here, before super.onCreate, so the adapter exists before any view is
        // bound.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Object> T getBean(Class<T> clazz) {
        // Returns null for a class that was never put.
        return (T) beans_ .get(clazz);
    }

    @Override
    public <T extends Object> void putBean(Class<T> clazz, T bean) {
        beans_ .put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rvFilters = ((RecyclerView) hasViews.internalFindViewById(R.id.rvFilters));
        View view_tvCancel = hasViews.internalFindViewById(R.id.tvCancel);
        View view_tvDone = hasViews.internalFindViewById(R.id.tvDone);
        if (view_tvCancel!= null) {
            view_tvCancel .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FilterFragment_.this.cancel();
                }

            }
            );
        }
        if (view_tvDone!= null) {
            view_tvDone .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FilterFragment_.this.done();
                }

            }
            );
        }
        // afterviews runs last, after rvFilters and both click handlers are set.
        afterviews();
    }

    @Override
    protected void showFilters(final List<Filter> filters) {
        // Posts the base showFilters to the main thread with no delay, so it runs there whichever
        // thread calls it.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FilterFragment_.super.showFilters(filters);
            }

        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FilterFragment>
    {


        @Override
        public FilterFragment build() {
            // build returns a FilterFragment_ carrying the arguments set on the builder.
            FilterFragment_ fragment_ = new FilterFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
