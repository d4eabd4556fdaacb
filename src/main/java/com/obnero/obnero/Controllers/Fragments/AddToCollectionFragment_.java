/*
 * Wires AddToCollectionFragment to its layout, its arguments and the collection service, and it is
 * the class that builder() instantiates. onCreate registers this object for view-change callbacks
 * and reads the id and collection arguments, and onCreateView inflates the layout. onViewCreated
 * then triggers onViewChanged, which binds the view fields, attaches the click handlers and
 * finally calls afterviews. onDestroyView clears the view fields, so they are bound again for the
 * next view, and callDone is overridden to run on the main thread.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obnero.obnero.Data.Models.Collection;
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

public final class AddToCollectionFragment_
    extends AddToCollectionFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String ID_ARG = "id";
    public final static String COLLECTION_ARG = "collection";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored for this fragment, keyed by their class, through putBean and getBean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's own notifier makes the registration in init_ land on it; the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view, so every lookup gives
        // null.
        View view = contentView_;
        if (view == null) {
            return null;
        } else {
            return view.findViewById(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds no view here, so the layout is inflated; attachToRoot is false because
        // the fragment manager attaches the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_add_to_collection, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references to the destroyed views; onViewChanged binds them again for the next
        // view.
        contentView_ = null;
        btnStatus = null;
        btnList = null;
        etPaid = null;
        tvDone = null;
        tvTitle = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Passes this fragment, which implements BeanHolder, along with the activity.
        mCollectionService = CollectionService_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after the view exists, so onViewChanged can find every view in it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddToCollectionFragment_.FragmentBuilder_ builder() {
        return new AddToCollectionFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T extends Object> T getBean(Class<T> beanClass) {
        // The cast holds because putBean only accepts a bean of the class it is stored under.
        return ((T)(beans_.get(beanClass)));
    }

    public <T extends Object> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout comes back null, and its listener is then skipped.
        btnStatus = ((Button) hasViews.internalFindViewById(R.id.btnStatus));
        btnList = ((Button) hasViews.internalFindViewById(R.id.btnList));
        etPaid = ((EditText) hasViews.internalFindViewById(R.id.etPaid));
        tvDone = ((TextView) hasViews.internalFindViewById(R.id.tvDone));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        View view_btnAddList = hasViews.internalFindViewById(R.id.btnAddList);
        View view_tvBack = hasViews.internalFindViewById(R.id.tvBack);
        if (btnStatus!= null) {
            btnStatus.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    selectStatus();
                }

            });
        }
        if (view_btnAddList!= null) {
            view_btnAddList.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addList();
                }

            });
        }
        if (btnList!= null) {
            btnList.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    selectList();
                }

            });
        }
        if (tvDone!= null) {
            tvDone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addToCollection();
                }

            });
        }
        if (view_tvBack!= null) {
            view_tvBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    back();
                }

            });
        }
        // Runs last, once every field and listener is set, so afterviews can write into the views;
        // it runs again each time the view is recreated.
        afterviews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, collection stays null and id stays zero, which afterviews replaces.
        if (args_!= null) {
            if (args_.containsKey(COLLECTION_ARG)) {
                collection = ((Collection) args_.getParcelable(COLLECTION_ARG));
            }
            if (args_.containsKey(ID_ARG)) {
                id = args_.getInt(ID_ARG);
            }
        }
    }

    public void callDone(final String title, final String description) {
        // Runs the parent's callDone on the main thread with no delay, since it shows dialogs and
        // starts activities.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddToCollectionFragment_.super.callDone(title, description);
            }

        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AddToCollectionFragment_.FragmentBuilder_, AddToCollectionFragment>
    {


        @Override
        public AddToCollectionFragment build() {
            // Builds this subclass, so the wiring above applies to every fragment made through
            // builder().
            AddToCollectionFragment_ fragment_ = new AddToCollectionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public AddToCollectionFragment_.FragmentBuilder_ collection(Collection collection) {
            // Stored under the same key that injectFragmentArguments_ reads back.
            args.putParcelable(COLLECTION_ARG, collection);
            return this;
        }

        public AddToCollectionFragment_.FragmentBuilder_ id(int id) {
            // Stored under the same key that injectFragmentArguments_ reads back; without it id
            // arrives as zero.
            args.putInt(ID_ARG, id);
            return this;
        }

    }

}
