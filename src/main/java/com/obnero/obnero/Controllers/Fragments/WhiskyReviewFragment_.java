/*
 * Hosts the single-whisky review form as a subclass of WhiskyReviewFragment, using
 * AndroidAnnotations runtime classes to inflate the fragment_whisky_review layout, bind its views
 * to the base class fields and wire its buttons to the base class handlers. onCreate swaps in this
 * instance's OnViewChangedNotifier, and init_ then registers the fragment, copies the id, name and
 * userRating arguments into fields and obtains a WhiskyService. After that it restores the
 * previous notifier. onViewCreated fires the notifier, so onViewChanged binds views, sets click
 * listeners and then calls afterviews. updateValuesWithNote and callDone are moved onto the main
 * thread, and FragmentBuilder_ builds an instance with its arguments bundle already set.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.obnero.obnero.Data.Models.Note;
import com.obnero.obnero.Data.Models.Rating;
import com.obnero.obnero.Data.Services.WhiskyService_;
import com.obnero.obnero.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WhiskyReviewFragment_
        extends WhiskyReviewFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Bundle keys that FragmentBuilder_ writes and injectFragmentArguments_ reads. Both sides must
     * use the same key, or the value never reaches the field.
     */
    public final static String ID_ARG = "id";
    public final static String NAME_ARG = "name";
    public final static String USER_RATING_ARG = "userRating";
    /**
     * Root view, set in onCreateView and cleared in onDestroyView. internalFindViewById searches
     * only inside this view.
     */
    private View contentView_;
    /**
     * Per-instance notifier. Listeners registered while onCreate has it swapped in are the ones
     * notified from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean registry keyed by class. getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public<T extends android.view.View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView, every lookup yields null, so onViewChanged
        // leaves the fields null and attaches no listeners.
        if (contentView_ == null) {
            return null;
        }
        // Unchecked cast. A view of the wrong type fails with ClassCastException only at the
        // assignment in onViewChanged.
        return (T) contentView_.findViewById(id);
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // A view returned by the superclass takes priority. Otherwise the layout is inflated with
        // attachToRoot false, because the fragment manager attaches the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_whisky_review, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the root and every bound view so that no references into the destroyed hierarchy
        // remain. The next onViewChanged binds them again.
        contentView_ = null;
        tvTitle = null;
        sbOverallRating = null;
        sbNoseRating = null;
        sbTasteRating = null;
        sbFinishRating = null;
        tvOverallRatingNumber = null;
        tvNoseRatingNumber = null;
        tvTasteRatingNumber = null;
        tvFinishRatingNumber = null;
        tvheader = null;
        etMain = null;
        etNose = null;
        etTaste = null;
        etFinish = null;
        sPrivateReview = null;
        sRefineRating = null;
        tvMainDisable = null;
        llRefine = null;
    }

    private void init_(android.os.Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which during onCreate is this fragment's
        // own onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Set before super.onCreate runs, so the service is non-null from onCreate onward.
        mWhiskyService = WhiskyService_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base onViewCreated and triggers onViewChanged on this fragment, which was
        // registered in init_.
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
        // replaceNotifier returns the notifier it displaced. Restoring it afterward keeps
        // registrations made in init_ confined to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is missing from the inflated layout, and the base
        // class code then sees a null field.
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
        sbOverallRating = (SeekBar) hasViews.internalFindViewById(R.id.sbOverallRating);
        sbNoseRating = (SeekBar) hasViews.internalFindViewById(R.id.sbNoseRating);
        sbTasteRating = (SeekBar) hasViews.internalFindViewById(R.id.sbTasteRating);
        sbFinishRating = (SeekBar) hasViews.internalFindViewById(R.id.sbFinishRating);
        tvOverallRatingNumber = (TextView) hasViews.internalFindViewById(R.id.tvOverallRatingNumber);
        tvNoseRatingNumber = (TextView) hasViews.internalFindViewById(R.id.tvNoseRatingNumber);
        tvTasteRatingNumber = (TextView) hasViews.internalFindViewById(R.id.tvTasteRatingNumber);
        tvFinishRatingNumber = (TextView) hasViews.internalFindViewById(R.id.tvFinishRatingNumber);
        tvheader = (TextView) hasViews.internalFindViewById(R.id.tvheader);
        etMain = (TextView) hasViews.internalFindViewById(R.id.etMain);
        etNose = (TextView) hasViews.internalFindViewById(R.id.etNose);
        etTaste = (TextView) hasViews.internalFindViewById(R.id.etTaste);
        etFinish = (TextView) hasViews.internalFindViewById(R.id.etFinish);
        sPrivateReview = (SwitchCompat) hasViews.internalFindViewById(R.id.sPrivateReview);
        sRefineRating = (SwitchCompat) hasViews.internalFindViewById(R.id.sRefineRating);
        tvMainDisable = (TextView) hasViews.internalFindViewById(R.id.tvMainDisable);
        llRefine = (LinearLayout) hasViews.internalFindViewById(R.id.llRefine);
        // Views that only receive click listeners are kept in locals rather than fields.
        View view_tvSend = hasViews.internalFindViewById(R.id.tvSend);
        View view_ivMin = hasViews.internalFindViewById(R.id.ivMin);
        View view_ivPlus = hasViews.internalFindViewById(R.id.ivPlus);
        View view_ivMinNose = hasViews.internalFindViewById(R.id.ivMinNose);
        View view_ivPlusNose = hasViews.internalFindViewById(R.id.ivPlusNose);
        View view_ivMinTaste = hasViews.internalFindViewById(R.id.ivMinTaste);
        View view_ivPlusTaste = hasViews.internalFindViewById(R.id.ivPlusTaste);
        View view_ivMinFinish = hasViews.internalFindViewById(R.id.ivMinFinish);
        View view_ivPlusFinish = hasViews.internalFindViewById(R.id.ivPlusFinish);
        View view_tvCancel = hasViews.internalFindViewById(R.id.tvCancel);
        // A listener is attached only when the view exists. Each one just forwards the click to
        // the matching base class method.
        if (view_tvSend != null) {
            view_tvSend.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    send();
                }
            });
        }
        if (view_ivMin != null) {
            view_ivMin.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    overallMin();
                }
            });
        }
        if (view_ivPlus != null) {
            view_ivPlus.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    overallPlus();
                }
            });
        }
        if (view_ivMinNose != null) {
            view_ivMinNose.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    noseMin();
                }
            });
        }
        if (view_ivPlusNose != null) {
            view_ivPlusNose.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    nosePlus();
                }
            });
        }
        if (view_ivMinTaste != null) {
            view_ivMinTaste.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    tasteMin();
                }
            });
        }
        if (view_ivPlusTaste != null) {
            view_ivPlusTaste.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    tastePlus();
                }
            });
        }
        if (view_ivMinFinish != null) {
            view_ivMinFinish.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    finishMin();
                }
            });
        }
        if (view_ivPlusFinish != null) {
            view_ivPlusFinish.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    finishPlus();
                }
            });
        }
        if (view_tvCancel != null) {
            view_tvCancel.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    back();
                }
            });
        }
        // Called last, so all fields are bound and all listeners set before the base setup code
        // runs.
        afterviews();
    }

    /**
     * Copies only keys that are present. A missing key leaves the field at its default, 0 for id
     * and null for name and userRating.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(ID_ARG)) {
                id = args_.getInt(ID_ARG);
            }
            if (args_.containsKey(NAME_ARG)) {
                name = args_.getString(NAME_ARG);
            }
            if (args_.containsKey(USER_RATING_ARG)) {
                // The parcelable is cast to Rating. A value of another type stored under this key
                // throws ClassCastException here.
                userRating = ((Rating) args_.getParcelable(USER_RATING_ARG));
            }
        }
    }

    @Override
    void updateValuesWithNote(final Note note) {
        // Schedules the base implementation on the main thread through UiThreadExecutor, so
        // callers on background threads can safely update views through it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WhiskyReviewFragment_.super.updateValuesWithNote(note);
            }
        }, 0);
    }

    @Override
    public void callDone(final String title, final String message) {
        // Same main-thread hand-off as updateValuesWithNote, applied to the base callDone.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WhiskyReviewFragment_.super.callDone(title, message);
            }
        }, 0);
    }

    /**
     * Collects arguments into the inherited args bundle. Calls can be chained in any order, and
     * repeating a setter overwrites the earlier value.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, WhiskyReviewFragment> {

        @Override
        public WhiskyReviewFragment build() {
            // Creates this subclass rather than the base fragment, so the injection and binding
            // above run. The arguments are set before the fragment is added.
            WhiskyReviewFragment_ fragment_ = new WhiskyReviewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ id(int id) {
            args.putInt(ID_ARG, id);
            return this;
        }

        public FragmentBuilder_ name(String name) {
            args.putString(NAME_ARG, name);
            return this;
        }

        public FragmentBuilder_ userRating(Rating userRating) {
            args.putParcelable(USER_RATING_ARG, userRating);
            return this;
        }

    }

}
