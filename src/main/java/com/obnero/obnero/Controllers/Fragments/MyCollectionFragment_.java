/*
 * Subclass that the app actually instantiates, which connects MyCollectionFragment's annotated
 * members to the Android lifecycle. onCreate injects the friendId argument and the service and
 * helper beans and then runs afterInject. onCreateView inflates the layout, and onViewCreated
 * fires the notifier. That reaches onViewChanged, which binds the views and click handlers and
 * then calls afterviews. onDestroyView nulls the views again, showCollection is moved onto the UI
 * thread and getBottlers onto a background executor. Instances are made through the nested
 * builder, which stores friendId in the arguments.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Data.Models.Collection;
import com.obnero.obnero.Data.Services.CollectionService_;
import com.obnero.obnero.Data.Services.WhiskyService_;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.CurrencyHelper_;
import com.obnero.obnero.Utils.Helpers.FilterHelper_;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCollectionFragment_
    extends MyCollectionFragment
    implements HasViews, OnViewChangedListener, BeanHolder
{

    /**
     * Bundle key shared by the builder and injectFragmentArguments_.
     */
    public final static String FRIEND_ID_ARG = "friendId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is installed only while init_ registers this fragment as a
        // listener, then the previous notifier is restored, so nested injections do not capture
        // each other.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating fragment_my_collection when the base class supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_my_collection, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the view fields means null checks such as clNoResults in showCollection hold
        // once the view is gone.
        super.onDestroyView();
        contentView_ = null;
        rvWhiskies = null;
        clNoResults = null;
        etSearch = null;
        tvTitle = null;
        clInstruction = null;
        clInstructionBot = null;
        ivInformationTop = null;
    }

    /**
     * Arguments are injected before afterInject runs, so friendId is already known there. When no
     * friendId is given it stays 0, the own-collection mode.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mCollectionService = CollectionService_.getInstance_(getActivity(), this);
        mWhiskyService = WhiskyService_.getInstance_(getActivity(), this);
        mCurrencyHelper = CurrencyHelper_.getInstance_(getActivity());
        mFilterHelper = FilterHelper_.getInstance_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so afterviews runs only after the view hierarchy exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends Object> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T extends Object> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every view field is looked up here. A click handler is attached only when its view
        // exists in the layout.
        rvWhiskies = ((RecyclerView) hasViews.internalFindViewById(R.id.rvWhiskies));
        clNoResults = ((ConstraintLayout) hasViews.internalFindViewById(R.id.clNoResults));
        etSearch = ((EditText) hasViews.internalFindViewById(R.id.etSearch));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        clInstruction = ((ConstraintLayout) hasViews.internalFindViewById(R.id.clInstruction));
        clInstructionBot = ((ConstraintLayout) hasViews.internalFindViewById(R.id.clInstructionBot));
        ivInformationTop = ((ImageView) hasViews.internalFindViewById(R.id.ivInformationTop));
        View view_btnLogin = hasViews.internalFindViewById(R.id.btnLogin);
        View view_tvFilter = hasViews.internalFindViewById(R.id.tvFilter);
        View view_tvBack = hasViews.internalFindViewById(R.id.tvBack);
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        if (view_btnLogin!= null) {
            view_btnLogin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyCollectionFragment_.this.instructionClose();
                }

            }
            );
        }
        if (view_tvFilter!= null) {
            view_tvFilter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyCollectionFragment_.this.filter();
                }

            }
            );
        }
        if (view_tvBack!= null) {
            view_tvBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyCollectionFragment_.this.back();
                }

            }
            );
        }
        if (view_ivBack!= null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyCollectionFragment_.this.back();
                }

            }
            );
        }
        // Called last, after all views and click handlers are in place, because afterviews uses
        // them right away.
        afterviews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(FRIEND_ID_ARG)) {
                friendId = args.getInt(FRIEND_ID_ARG);
            }
        }
    }

    @Override
    protected void showCollection(final List<Collection> collectionObjects) {
        // Every call, including from service callbacks, is posted to the UI thread with no delay
        // before the base method runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyCollectionFragment_.super.showCollection(collectionObjects);
            }

        }, 0L);
    }

    @Override
    void getBottlers() {
        // Runs the base method on a background thread. Anything it throws goes to the default
        // uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MyCollectionFragment_.super.getBottlers();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyCollectionFragment_.FragmentBuilder_, MyCollectionFragment>
    {


        @Override
        public MyCollectionFragment build() {
            // The builder's accumulated arguments become the fragment's arguments, which onCreate
            // later reads through injectFragmentArguments_.
            MyCollectionFragment_ fragment_ = new MyCollectionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public MyCollectionFragment_.FragmentBuilder_ friendId(int friendId) {
            args.putInt(FRIEND_ID_ARG, friendId);
            return this;
        }

    }

}
