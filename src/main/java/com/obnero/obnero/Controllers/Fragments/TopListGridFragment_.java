/*
 * Subclass of TopListGridFragment that reads its arguments, supplies the service, currency helper
 * and views, and moves callbacks onto the UI thread. In onCreate, with this fragment's
 * OnViewChangedNotifier installed, init_ registers the fragment, copies id, title and description
 * from the argument bundle, obtains TopListService_ and CurrencyHelper_, and calls afterInject.
 * After the view is created, onViewChanged finds the grid, title, description and two back
 * controls, wires both back controls to back(), and calls afterviews. callDone, stopLoading and
 * showWhiskies post the parent's version to the UI thread, and FragmentBuilder_ stores id, title
 * and description under the keys that injectFragmentArguments_ reads back.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.Data.Services.TopListService_;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.CurrencyHelper_;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopListGridFragment_
        extends TopListGridFragment
        implements BeanHolder, HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate so the registration in
        // init_ binds to this fragment; the previous notifier is restored right after.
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
        contentView_ = super.onCreateView(inflater, container, bundle);
        if (contentView_ == null) {
            // fragment_top_list_grid is inflated only when the parent returns no view, and is not
            // attached to container here.
            contentView_ = inflater.inflate(R.layout.fragment_top_list_grid, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All view references are cleared with the view; onViewChanged assigns them again when a
        // new view is created.
        contentView_ = null;
        rvWhiskies = null;
        tvTitle = null;
        tvDescription = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read first, so id, title and description are set before afterInject and,
        // later, afterviews use them.
        injectFragmentArguments_();
        mTopListService = TopListService_.getInstance_(getActivity(), this);
        // Both must be set before afterInject, which hands mCurrencyHelper to the new adapter.
        mCurrencyHelper = CurrencyHelper_.getInstance_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rvWhiskies = ((RecyclerView) hasViews.internalFindViewById(R.id.rvWhiskies));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvDescription = ((TextView) hasViews.internalFindViewById(R.id.tvDescription));
        // Either back control, tvBack or ivBack, calls back(); each listener is attached only if
        // its view exists in the layout.
        View view_tvBack = hasViews.internalFindViewById(R.id.tvBack);
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        if (view_tvBack != null) {
            view_tvBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TopListGridFragment_.this.back();
                }

            });
        }
        if (view_ivBack != null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TopListGridFragment_.this.back();
                }

            });
        }
        // afterviews runs after every view field is assigned, since it reads rvWhiskies, tvTitle
        // and tvDescription.
        afterviews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Keys missing from the bundle leave the field as it was: id stays 0 and title and
        // description stay null, which afterviews treats as absent, hiding the description.
        if (args_!= null) {
            if (args_.containsKey(ID_ARG)) {
                id = args_.getInt(ID_ARG);
            }
            if (args_.containsKey(TITLE_ARG)) {
                title = args_.getString(TITLE_ARG);
            }
            if (args_.containsKey(DESCRIPTION_ARG)) {
                description = args_.getString(DESCRIPTION_ARG);
            }
        }
    }

    /**
     * Shared by the builder's setters and injectFragmentArguments_; a key changed on only one side
     * would lose that value.
     */
    public static final String ID_ARG = "id";
    public static final String TITLE_ARG = "title";
    public static final String DESCRIPTION_ARG = "description";

    @Override
    public void callDone(final String title, final String description) {
        // Posts the dialog to the UI thread with no delay, so the error callback may call this
        // from any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TopListGridFragment_.super.callDone(title, description);
            }
        }, 0);
    }

    @Override
    protected void stopLoading() {
        // The parent's visibility check and toggleLoading call run on the UI thread, whichever
        // thread the error callback uses.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TopListGridFragment_.super.stopLoading();
            }
        }, 0);
    }

    @Override
    protected void showWhiskies(final List<Whisky> whiskies) {
        // The list is captured through the final parameter and passed unchanged to the parent's
        // showWhiskies on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TopListGridFragment_.super.showWhiskies(whiskies);
            }
        }, 0);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, TopListGridFragment> {


        @Override
        public TopListGridFragment build() {
            TopListGridFragment_ fragment_ = new TopListGridFragment_();
            // The bundle filled by id, title and description is attached before the fragment is
            // returned, for injectFragmentArguments_ to read on onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ id(int id) {
            // Example: builder().id(7) stores 7 under "id", and on onCreate
            // injectFragmentArguments_ copies it back into the id field used by getTopList.
            args.putInt(ID_ARG, id);
            return this;
        }

        public FragmentBuilder_ title(String title) {
            // A null title is stored as a present key with a null value and read back as null,
            // which leaves tvTitle unchanged.
            args.putString(TITLE_ARG, title);
            return this;
        }

        public FragmentBuilder_ description(String description) {
            // An empty or null description read back from here makes afterviews hide
            // tvDescription.
            args.putString(DESCRIPTION_ARG, description);
            return this;
        }

    }

}
