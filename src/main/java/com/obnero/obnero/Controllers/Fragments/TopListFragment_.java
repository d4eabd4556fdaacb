/*
 * Subclass of TopListFragment that supplies the service and views at fixed lifecycle points and
 * moves result handling onto the UI thread. onCreate installs this fragment's
 * OnViewChangedNotifier, and init_ registers the fragment, obtains TopListService_ and calls
 * afterInject. onViewCreated later fires the notifier, so onViewChanged can find rvTopLists and
 * then call afterviews. callDone and showTopLists are overridden to post the parent's version to
 * the UI thread with no delay, so the service callbacks may call them from any thread;
 * FragmentBuilder_ produces instances with their argument bundle.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Data.Models.TopList;
import com.obnero.obnero.Data.Services.TopListService_;
import com.obnero.obnero.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopListFragment_
        extends TopListFragment
        implements BeanHolder, HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier around init_ and super.onCreate makes the registration in init_
        // land on this fragment's notifier; the previous notifier is restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView; the cast to the caller's type is
        // unchecked.
        return ((contentView_ == null) ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // fragment_top_lists is inflated only when the parent supplies no view.
        contentView_ = super.onCreateView(inflater, container, bundle);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_top_lists, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing rvTopLists with the view keeps no reference to the destroyed RecyclerView;
        // onViewChanged sets it again on the next view creation.
        rvTopLists = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Order matters: the service must be set and afterInject must create the adapter before
        // afterviews, which uses both, runs from onViewChanged.
        mTopListService = TopListService_.getInstance_(getActivity(), this);
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged runs only after the parent's onViewCreated, with contentView_ already set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Keyed by class; putBean replaces any earlier value for the same class and getBean returns
     * null for an unknown one.
     */
    private Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Null if the layout lacks this id; afterviews calls setLayoutManager on it, so the layout
        // must contain rvTopLists.
        rvTopLists = ((RecyclerView) hasViews.internalFindViewById(R.id.rvTopLists));
        afterviews();
    }

    @Override
    public void callDone(final String title, final String description) {
        // Posts the parent's callDone to the UI thread with no delay, so the service's error
        // callback can come from any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TopListFragment_.super.callDone(title, description);
            }
        }, 0);
    }

    @Override
    protected void showTopLists(final List<TopList> topLists) {
        // The list is captured through the final parameter and handed unchanged to the parent's
        // showTopLists on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TopListFragment_.super.showTopLists(topLists);
            }
        }, 0);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, TopListFragment> {


        @Override
        public TopListFragment build() {
            // Arguments collected by the builder are attached before the fragment is returned.
            TopListFragment_ fragment_ = new TopListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
