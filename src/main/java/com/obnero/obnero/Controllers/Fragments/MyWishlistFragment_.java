/*
 * Subclass used at runtime that wires MyWishlistFragment through AndroidAnnotations. In onCreate
 * it reads the friendId argument, obtains WishlistService and calls afterInject. Once the view
 * exists, onViewChanged looks up each view by id, attaches the back and instruction-close click
 * handlers and then calls afterviews. showWishlist is redirected to the UI thread, so service
 * callbacks may call it from any thread. The nested builder stores friendId in the arguments
 * Bundle read during onCreate.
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

import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.Data.Services.WishlistService_;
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

public final class MyWishlistFragment_ extends MyWishlistFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Key under which friendId travels in the arguments Bundle. The builder and
     * injectFragmentArguments_ use the same literal, so the two must stay equal.
     */
    public static final String FRIEND_ID_ARG = "friendId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Storage behind getBean and putBean, holding one instance per class key.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed while init_ runs, so registerOnViewChangedListener
        // attaches to it. The previous notifier is then restored so other objects are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Like {@link Activity#findViewById(int)} but scoped to this fragment.
     *
     * @param id the ID for which to search
     * @return The view if found or null otherwise.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so any lookup in those periods
        // yields null.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // If we are creating a fragment v4, from the first time, we are going to
            // receive a null view and need to return something different from null
            // to the framework. We call inflate here only in that case, and then pass the
            // created view to the framework.
            contentView_ = inflater.inflate(R.layout.fragment_my_wishlist, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the content view and every bound view field, so the fragment holds no references
        // into the destroyed hierarchy until onViewChanged binds new ones.
        contentView_ = null;
        rvWhiskies = null;
        clNoResults = null;
        etSearch = null;
        tvTitle = null;
        clInstruction = null;
        clInstructionBot = null;
        ivInformationTop = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments and the service are set before afterInject, which creates the adapter that
        // afterviews later binds.
        injectFragmentArguments_();
        mWishlistService = WishlistService_.getInstance_(getActivity(), this);
        afterInject();
        return;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on the listener registered in init_, which binds the views and runs
        // afterviews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyWishlistFragment_.FragmentBuilder_ builder() {
        return new MyWishlistFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> type) {
        return (T) beans_.get(type);
    }

    @Override
    public <T> void putBean(Class<T> type, T bean) {
        beans_.put(type, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by its id in the inflated layout; an id that is absent leaves
        // the field null.
        rvWhiskies = hasViews.internalFindViewById(R.id.rvWhiskies);
        clNoResults = hasViews.internalFindViewById(R.id.clNoResults);
        etSearch = hasViews.internalFindViewById(R.id.etSearch);
        tvTitle = hasViews.internalFindViewById(R.id.tvTitle);
        clInstruction = hasViews.internalFindViewById(R.id.clInstruction);
        clInstructionBot = hasViews.internalFindViewById(R.id.clInstructionBot);
        ivInformationTop = hasViews.internalFindViewById(R.id.ivInformationTop);

        View view_btnLogin = hasViews.internalFindViewById(R.id.btnLogin);
        View view_tvBack = hasViews.internalFindViewById(R.id.tvBack);
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);

        if (view_btnLogin != null) {
            view_btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyWishlistFragment_.this.instructionClose();
                }
            });
        }

        if (view_tvBack != null) {
            view_tvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyWishlistFragment_.this.back();
                }
            });
        }

        if (view_ivBack != null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyWishlistFragment_.this.back();
                }
            });
        }

        // Called last, so afterviews can rely on every view field and click handler being set.
        afterviews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments or no friendId key, friendId keeps its default of 0, which selects the
        // own wishlist.
        if (args != null) {
            if (args.containsKey("friendId")) {
                friendId = args.getInt("friendId");
            }
        }
    }

    protected void showWishlist(final List<Whisky> wishlist) {
        // Hands the parent's showWishlist to the UI-thread executor with no delay, so views are
        // only touched on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyWishlistFragment_.super.showWishlist(wishlist);
            }
        }, 0L);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<MyWishlistFragment_.FragmentBuilder_, MyWishlistFragment> {

        @Override
        public MyWishlistFragment build() {
            // Builds this subclass rather than the parent, so the wiring above runs, and attaches
            // the builder's arguments.
            MyWishlistFragment_ fragment_ = new MyWishlistFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public MyWishlistFragment_.FragmentBuilder_ friendId(int friendId) {
            args.putInt("friendId", friendId);
            return this;
        }
    }
}
