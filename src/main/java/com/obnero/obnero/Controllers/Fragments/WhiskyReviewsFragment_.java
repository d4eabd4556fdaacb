/*
 * Builds the list fragment at runtime in the same way as the review form subclass. It inflates
 * fragment_whisky_notes, binds rvNotes, clNoResults and tvFilter, and attaches filter and back as
 * click handlers. init_ first injects the whiskyId and whiskyName arguments, then obtains
 * WhiskyService, UserService and FilterHelper. It calls afterInject only after all three are set.
 * onViewCreated triggers onViewChanged, which ends in afterviews, and showReviews is moved onto
 * the main thread.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Data.Models.Note;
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

public final class WhiskyReviewsFragment_
        extends WhiskyReviewsFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Keys shared by FragmentBuilder_ and injectFragmentArguments_. Each key matches the field it
     * fills.
     */
    public final static String WHISKY_ID_ARG = "whiskyId";
    public final static String WHISKY_NAME_ARG = "whiskyName";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public<T extends android.view.View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // Falls back to inflating fragment_whisky_notes, not attached, when the superclass returns
        // no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_whisky_notes, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and the three bound views. The next onViewChanged binds them again.
        contentView_ = null;
        rvNotes = null;
        clNoResults = null;
        tvFilter = null;
    }

    private void init_(android.os.Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mWhiskyService = WhiskyService_.getInstance_(getActivity(), this);
        mUserService = UserService_.getInstance_(getActivity(), this);
        // All three dependencies must be set before afterInject, because afterInject calls reset
        // on mFilterHelper.
        mFilterHelper = FilterHelper_.getInstance_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public<T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Swaps in this fragment's notifier during init_ and super.onCreate, then restores the one
        // it displaced.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rvNotes = (RecyclerView) hasViews.internalFindViewById(R.id.rvNotes);
        clNoResults = (ConstraintLayout) hasViews.internalFindViewById(R.id.clNoResults);
        tvFilter = (TextView) hasViews.internalFindViewById(R.id.tvFilter);
        View view_tvBack = hasViews.internalFindViewById(R.id.tvBack);
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        // tvFilter is both a bound field and a click target, and its listener is attached only
        // when the view exists.
        if (tvFilter != null) {
            tvFilter.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    filter();
                }
            });
        }
        // Both back views run the same back handler.
        if (view_tvBack != null) {
            view_tvBack.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    back();
                }
            });
        }
        if (view_ivBack != null) {
            view_ivBack.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    back();
                }
            });
        }
        // Runs after binding because afterviews uses rvNotes and tvFilter directly.
        afterviews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Missing arguments leave whiskyId at 0 and whiskyName null, and afterviews then applies
        // its defaults.
        if (args_ != null) {
            if (args_.containsKey(WHISKY_ID_ARG)) {
                whiskyId = args_.getInt(WHISKY_ID_ARG);
            }
            if (args_.containsKey(WHISKY_NAME_ARG)) {
                whiskyName = args_.getString(WHISKY_NAME_ARG);
            }
        }
    }

    @Override
    protected void showReviews(final List<Note> notes) {
        // The loadReviews callbacks call showReviews, so this override runs the base version on
        // the main thread, where it can touch views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WhiskyReviewsFragment_.super.showReviews(notes);
            }
        }, 0);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, WhiskyReviewsFragment> {

        @Override
        public WhiskyReviewsFragment build() {
            // Returns this subclass with the collected arguments set before the fragment is added.
            WhiskyReviewsFragment_ fragment_ = new WhiskyReviewsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ whiskyId(int whiskyId) {
            args.putInt(WHISKY_ID_ARG, whiskyId);
            return this;
        }

        /**
         * Repeated calls overwrite the stored name, and a null name is stored as given.
         */
        public FragmentBuilder_ whiskyName(String whiskyName) {
            args.putString(WHISKY_NAME_ARG, whiskyName);
            return this;
        }

    }

}
