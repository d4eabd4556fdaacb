/*
 * Subclass used at runtime that wires NoScanResultFragment through AndroidAnnotations. In onCreate
 * it reads the storageId argument and obtains WhiskyService. After the view is created,
 * onViewChanged attaches the back, notify-me and manual-search click handlers to whichever of
 * those views exist. callDone is redirected to the UI thread, because the subscription callbacks
 * that call it may run elsewhere. The nested builder stores storageId in the arguments Bundle read
 * during onCreate.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class NoScanResultFragment_
    extends NoScanResultFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder and injectFragmentArguments_, so a value set through the
     * builder is read back into storageId.
     */
    public final static String STORAGE_ID_ARG = "storageId";

    private View contentView_;

    /**
     * Per-instance notifier through which onViewCreated reaches onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier during init_ so the listener registration lands on it,
        // then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Like {@link Activity#findViewById(int)} but scoped to this fragment.
     * @param id the ID for which to search
     * @return The view if found or null otherwise.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before the view is created and after it is destroyed, so lookups then return null.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // If we are creating a fragment v4, from the first time, we are going to
            // receive a null view and need to return something different from null
            // to the framework. We call inflate here only in that case, and then pass the
            // created view to the framework.
            contentView_ = inflater.inflate(R.layout.fragment_whisky_scanner_no_result, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the content view is cleared, since this fragment keeps no view fields of its own.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // No afterInject step runs here; the service is the only injected member.
        mWhiskyService = WhiskyService_.getInstance_(getActivity(), this);
        return ;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which attaches the click handlers.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NoScanResultFragment_.FragmentBuilder_ builder() {
        return new NoScanResultFragment_.FragmentBuilder_();
    }

    @Override
    public <T>T getBean(Class<T> type) {
        return ((T) beans_.get(type));
    }

    @Override
    public <T>void putBean(Class<T> type, T instance) {
        beans_.put(type, instance);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any of these lookups may return null, and a handler is attached only to views that exist
        // in the layout.
        View view_tvBack = hasViews.internalFindViewById(R.id.tvBack);
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        View view_tvNotifyMe = hasViews.internalFindViewById(R.id.tvNotifyMe);
        View view_tvManualSearch = hasViews.internalFindViewById(R.id.tvManualSearch);

        if (view_tvBack!= null) {
            view_tvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NoScanResultFragment_.this.back();
                }
            });
        }

        if (view_ivBack!= null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NoScanResultFragment_.this.back();
                }
            });
        }

        if (view_tvNotifyMe!= null) {
            view_tvNotifyMe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NoScanResultFragment_.this.notifyMe();
                }
            });
        }

        if (view_tvManualSearch!= null) {
            view_tvManualSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NoScanResultFragment_.this.manualSearch();
                }
            });
        }
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Missing arguments or a missing key leave storageId null, which makes notifyMe do
        // nothing.
        if (args!= null) {
            if (args.containsKey(STORAGE_ID_ARG)) {
                storageId = args.getString(STORAGE_ID_ARG);
            }
        }
    }

    @Override
    public void callDone(final String title, final String text) {
        // Posts the parent's callDone to the UI thread with no delay, so the dialog is shown from
        // the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NoScanResultFragment_.super.callDone(title, text);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<NoScanResultFragment_.FragmentBuilder_, NoScanResultFragment>
    {


        @Override
        public NoScanResultFragment build() {
            // Builds this subclass so the argument and service wiring runs, and attaches the
            // builder's arguments.
            NoScanResultFragment_ fragment_ = new NoScanResultFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the id under STORAGE_ID_ARG and returns the builder so calls can be chained.
         */
        public NoScanResultFragment_.FragmentBuilder_ storageId(String storageId) {
            args.putString(STORAGE_ID_ARG, storageId);
            return this;
        }

    }

}
