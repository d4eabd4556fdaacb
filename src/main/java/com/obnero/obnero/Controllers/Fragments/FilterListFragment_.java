/*
 * Wraps FilterListFragment with AndroidAnnotations wiring. onCreate reads the filterNameId
 * argument and fetches the FilterHelper_ instance before afterInject runs. onCreateView inflates
 * item_filter_list unless the parent already returned a view. onViewCreated then triggers
 * onViewChanged, which binds the views and the back click and calls afterviews. showOptions is
 * rerouted onto the UI thread, and instances come from builder(), which stores the filterNameId
 * argument that init_ reads back.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Data.Models.Type;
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

public final class FilterListFragment_
  extends FilterListFragment
  implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key for the filter name id; the builder and injectFragmentArguments_ write the
     * literal "filterNameId", so all three must stay equal.
     */
    public static final String FILTER_NAME_ID_ARG = "filterNameId";
    /**
     * Root view held from onCreateView until onDestroyView; while it is null, internalFindViewById
     * returns null for every id.
     */
    private View contentView_;
    /**
     * Per-instance notifier that delivers onViewChanged to this fragment once its view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is installed as the current one while init_ and super.onCreate run, so the
        // registration in init_ attaches this fragment to it; the previous notifier is then put
        // back.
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
        // The parent's view wins; only a null result falls back to inflating item_filter_list,
        // unattached to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.item_filter_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // View references are dropped after the parent's teardown so the fragment instance does
        // not keep the destroyed hierarchy alive.
        super.onDestroyView();
        contentView_ = null;
        tvFilterName = null;
        rvSelection = null;
        etSearch = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before the helper and afterInject, so afterInject already sees
        // filterNameId.
        injectFragmentArguments_();
        mFilterHelper = FilterHelper_.getInstance_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the view is created, so the lookups in onViewChanged search the new
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FilterListFragment_.FragmentBuilder_ builder() {
        return new FilterListFragment_.FragmentBuilder_();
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
        // The casts are unchecked; an id missing from the layout leaves the field null, and
        // afterviews still runs.
        tvFilterName = ((TextView) hasViews.internalFindViewById(R.id.tvFilterName));
        rvSelection = ((RecyclerView) hasViews.internalFindViewById(R.id.rvSelection));
        etSearch = ((EditText) hasViews.internalFindViewById(R.id.etSearch));
        View view_tvBack = hasViews.internalFindViewById(R.id.tvBack);
        // tvBack is optional; without it back() has no click trigger here.
        if (view_tvBack!= null) {
            view_tvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FilterListFragment_.this.back();
                }
            });
        }
        afterviews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments, or no filterNameId key, the field keeps whatever value it already
        // had.
        if (args!= null) {
            if (args.containsKey("filterNameId")) {
                filterNameId = args.getInt("filterNameId");
            }
        }
    }

    @Override
    protected void showOptions(final List<Type> options) {
        // The parent's showOptions is posted through UiThreadExecutor with an empty id and zero
        // delay, so callers on any thread can deliver the options list.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FilterListFragment_.super.showOptions(options);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FilterListFragment_.FragmentBuilder_, FilterListFragment> {


        @Override
        public FilterListFragment build() {
            // Each build makes a new fragment and hands it the builder's args bundle.
            FilterListFragment_ fragment_ = new FilterListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FilterListFragment_.FragmentBuilder_ filterNameId(int filterNameId) {
            args.putInt("filterNameId", filterNameId);
            return this;
        }

    }

}
