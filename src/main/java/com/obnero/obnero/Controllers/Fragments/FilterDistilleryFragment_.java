/*
 * A concrete subclass built in place of FilterDistilleryFragment that does its wiring. In onCreate
 * it obtains the filter helper and the whisky service, then afterInject builds the adapter. Once
 * the view exists it binds the four view fields and the back action, then calls afterviews. It
 * inflates item_filter_distillery when the parent returns no view. showDistilleries is overridden
 * so that every call, including those from the search watcher, reaches the parent body on the UI
 * thread.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Data.Models.Distillery;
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

public final class FilterDistilleryFragment_
    extends FilterDistilleryFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{


    /**
     * Fired from onViewCreated to run onViewChanged for this fragment only.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Store behind BeanHolder, keyed by class; a class that was never put reads back as null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * The root view, null outside the span from onCreateView to onDestroyView, so view lookups
     * then return null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only between these two calls, so the registration
        // inside init_ attaches to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ comes before super.onCreate, so the helper, the service and the adapter are set
        // before any parent logic runs.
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
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A non-null view from the parent wins; otherwise the fixed layout is inflated without
        // being attached to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.item_filter_distillery, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the view fields keeps the fragment from holding the destroyed view tree;
        // onViewChanged assigns them again.
        tvFilterName = null;
        etValue = null;
        rvDistilliries = null;
        etSearch = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // afterviews reads and writes the current filter through this helper, so it must be set
        // here, before any view exists.
        mFilterHelper = FilterHelper_.getInstance_(getActivity());
        mWhiskyService = WhiskyService_.getInstance_(getActivity(), this);
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged, which binds the views and then calls afterviews.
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
        // Ids absent from the layout give null; of these views, only tvBack is null-checked before
        // use.
        tvFilterName = ((TextView) hasViews.internalFindViewById(R.id.tvFilterName));
        etValue = ((EditText) hasViews.internalFindViewById(R.id.etValue));
        rvDistilliries = ((RecyclerView) hasViews.internalFindViewById(R.id.rvDistilliries));
        etSearch = ((EditText) hasViews.internalFindViewById(R.id.etSearch));
        View tvBack = hasViews.internalFindViewById(R.id.tvBack);
        if (tvBack!= null) {
            tvBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    back();
                }

            }
            );
        }
        // Called last so that afterviews sees every view field already assigned.
        afterviews();
    }

    @Override
    protected void showDistilleries(final List<Distillery> distilleries) {
        // Hands the parent body to the UI thread with an empty id and zero delay, using the
        // captured list.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FilterDistilleryFragment_.super.showDistilleries(distilleries);
            }
        }, 0L);
    }

    @SuppressWarnings("unchecked")
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FilterDistilleryFragment>
    {


        /**
         * Builds this subclass rather than the parent, so the wiring above applies, and carries
         * over the builder's argument bundle.
         */
        @Override
        public FilterDistilleryFragment build() {
            FilterDistilleryFragment_ fragment_ = new FilterDistilleryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
