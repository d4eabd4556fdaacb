/*
 * Wraps FilterNumberFragment with AndroidAnnotations wiring. onCreate registers the fragment with
 * its own view-change notifier and fetches the FilterHelper_ instance. onCreateView inflates
 * item_filter_number unless the parent returns a view. onViewCreated fires onViewChanged, which
 * binds tvFilterName, etValue and the tvBack click before calling afterviews. Unlike the list
 * wrapper, it reads no arguments and calls no afterInject, and its builder adds no argument keys.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.FilterHelper_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FilterNumberFragment_
        extends FilterNumberFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Root view between onCreateView and onDestroyView; the view lookups return null while it is
     * unset.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is current only during init_ and super.onCreate, so the registration in
        // init_ targets it; the previous notifier is restored afterwards.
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
        // The parent's view is preferred; item_filter_number is inflated only when that is null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.item_filter_number, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears the root and bound views after teardown so they are not retained past the view's
        // life.
        super.onDestroyView();
        contentView_ = null;
        tvFilterName = null;
        etValue = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The helper must be set here, before onViewChanged, because afterviews reads the current
        // filter from it straight away.
        mFilterHelper = FilterHelper_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, so binding in onViewChanged finds views in contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FilterNumberFragment_.FragmentBuilder_ builder() {
        return new FilterNumberFragment_.FragmentBuilder_();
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
        // Unchecked casts; a missing id leaves the field null, and afterviews then fails on its
        // first use of it.
        tvFilterName = ((TextView) hasViews.internalFindViewById(R.id.tvFilterName));
        etValue = ((EditText) hasViews.internalFindViewById(R.id.etValue));
        // Back is wired only when the layout contains tvBack.
        View view_tvBack = hasViews.internalFindViewById(R.id.tvBack);
        if (view_tvBack!= null) {
            view_tvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FilterNumberFragment_.this.back();
                }
            });
        }
        // Called last so afterviews sees bound views.
        afterviews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FilterNumberFragment_.FragmentBuilder_, FilterNumberFragment> {


        @Override
        public FilterNumberFragment build() {
            // Makes a new fragment and passes on the builder's args bundle.
            FilterNumberFragment_ fragment_ = new FilterNumberFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
