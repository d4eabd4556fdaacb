/*
 * Concrete ChooseShopFragment built through builder(): onCreate injects SelectShopHelper and calls
 * afterInject, onCreateView inflates fragment_choose_shop unless the base class supplies a view,
 * and onViewCreated fires this fragment's own notifier, which binds lvShops, wires the cancel
 * button and then runs afterviews. The notifier is swapped in before init_ so the listener
 * registers with it, and restored after super.onCreate. showShops is moved onto the main thread.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obnero.obnero.Data.Models.Shop;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.SelectShopHelper_;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseShopFragment_
        extends ChooseShopFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Root view from onCreateView; while it is null, internalFindViewById returns null for every
     * id.
     */
    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The helper is injected before afterInject so that hook could use it; afterviews later
        // reads its shop list.
        mSelectShopHelper = SelectShopHelper_.getInstance_(getActivity());
        afterInject();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class takes precedence; the shop layout is inflated only when it
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_choose_shop, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Releases the list view with the hierarchy; onViewChanged binds it again for a new view.
        lvShops = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only listeners registered during init_ and super.onCreate reach this fragment's
        // notifier, since the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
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
        // lvShops is bound before afterviews, which uses it without a null check.
        lvShops = ((ListView) hasViews.internalFindViewById(R.id.lvShops));
        View view_tvCancel = hasViews.internalFindViewById(R.id.tvCancel);
        if (view_tvCancel != null) {
            view_tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChooseShopFragment_.this.cancel();
                }
            });
        }
        afterviews();
    }

    @Override
    protected void showShops(final List<Shop> shops) {
        // Posts the parent body to the main thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChooseShopFragment_.super.showShops(shops);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ChooseShopFragment>
    {

        @Override
        public ChooseShopFragment build() {
            ChooseShopFragment_ fragment_ = new ChooseShopFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
