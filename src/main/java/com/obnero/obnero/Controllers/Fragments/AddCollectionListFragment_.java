/*
 * Binds AddCollectionListFragment to its layout, arguments and service. onCreate reads the
 * optional collection list argument and obtains the collection service, and onCreateView inflates
 * the layout. onViewCreated then fires the notifier, so onViewChanged looks up the views, attaches
 * the click handlers and finally runs afterViews. The builder creates the fragment with its
 * argument. The added and addFailed callbacks are re-posted to the UI thread before the base
 * handling runs, and onDestroyView drops every view reference so the next view creation binds
 * fresh ones.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obnero.obnero.Data.Models.CollectionList;
import com.obnero.obnero.Data.Services.CollectionService_;
import com.obnero.obnero.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddCollectionListFragment_
    extends AddCollectionListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder, which writes the list, and injectFragmentArguments_, which
     * reads it back.
     */
    public final static String COLLECTION_LIST_ARG = "collectionList";
    private View contentView_;
    /**
     * Holds the listeners registered during init_; only this fragment's onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean with one object per class key; a missing key yields null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so that registerOnViewChangedListener in
        // init_ lands in it, then restores the previous notifier after super.onCreate so that
        // other objects register elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view to search, so lookups return
        // null and onViewChanged skips those listeners.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The base fragment supplies no view when it has no layout of its own, so the fixed layout
        // is inflated; attach is false because the fragment manager adds it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_add_collection_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the references stops the fragment from holding a destroyed view while it sits
        // on the back stack.
        contentView_ = null;
        btnType = null;
        etName = null;
        tvDone = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before super.onCreate and before any view exists, so afterViews can
        // already see collectionList.
        injectFragmentArguments_();
        mCollectionService = CollectionService_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddCollectionListFragment_.FragmentBuilder_ builder() {
        return new AddCollectionListFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are bound before afterViews runs at the end, because afterViews writes into
        // btnType, etName and tvDone.
        btnType = ((Button) hasViews.internalFindViewById(R.id.btnType));
        etName = ((EditText) hasViews.internalFindViewById(R.id.etName));
        tvDone = ((TextView) hasViews.internalFindViewById(R.id.tvDone));
        View view_tvBack = hasViews.internalFindViewById(R.id.tvBack);
        if (tvDone!= null) {
            tvDone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCollectionListFragment_.this.addList();
                }

            }
            );
        }
        if (btnType!= null) {
            btnType.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCollectionListFragment_.this.selectType();
                }

            }
            );
        }
        if (view_tvBack!= null) {
            view_tvBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCollectionListFragment_.this.back();
                }

            }
            );
        }
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Without the key, collectionList keeps its value, which is null on a new fragment and
            // puts the form in create mode.
            if (args_.containsKey(COLLECTION_LIST_ARG)) {
                collectionList = ((CollectionList) args_.getParcelable(COLLECTION_LIST_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AddCollectionListFragment_.FragmentBuilder_, AddCollectionListFragment>
    {


        @Override
        public AddCollectionListFragment build() {
            // The arguments bundle filled by collectionList(...) is attached before returning;
            // with no such call the fragment opens empty, ready to create.
            AddCollectionListFragment_ fragment_ = new AddCollectionListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public AddCollectionListFragment_.FragmentBuilder_ collectionList(CollectionList collectionList) {
            args.putParcelable(COLLECTION_LIST_ARG, collectionList);
            return this;
        }

    }

    @Override
    protected void added() {
        // Service callbacks may arrive off the main thread; posting with zero delay runs the
        // navigation on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddCollectionListFragment_.super.added();
            }

        }, 0L);
    }

    @Override
    protected void addFailed(final String error) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddCollectionListFragment_.super.addFailed(error);
            }

        }, 0L);
    }

}
