/*
 * Binds AddShoplinkFragment to its layout, arguments and services. onCreate reads the optional id
 * argument and obtains the shoplink service, the shop-selection helper and the localization
 * service. onCreateView inflates the layout. onViewCreated fires the notifier, so onViewChanged
 * finds the four views, attaches the done, shop, currency and back handlers, and finally calls
 * afterviews. setCurrency and callDone are re-posted to the UI thread because the base class calls
 * them from service callbacks. onDestroyView clears all view fields, and they are bound again on
 * the next view creation.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.obnero.obnero.Data.Services.LocalizationService_;
import com.obnero.obnero.Data.Services.ShoplinkService_;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.SelectShopHelper_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddShoplinkFragment_
    extends AddShoplinkFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key written by the builder's id(...) and read back in injectFragmentArguments_.
     */
    public final static String ID_ARG = "id";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so the registration in init_ goes into it, then
        // restores the previous one once super.onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, which is why each handler below is attached only after
        // a null check.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The base fragment provides no view of its own, so this layout is inflated without
            // attaching; the fragment manager places it in the container.
            contentView_ = inflater.inflate(R.layout.fragment_add_shoplink, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Opening the shop chooser destroys this view; nulling the fields stops the old views from
        // being held, and the null check on btnCurrency in setCurrency then skips updates that
        // arrive in the meantime.
        contentView_ = null;
        btnShop = null;
        etUrl = null;
        btnCurrency = null;
        etPaid = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reading arguments first means id is set before afterviews applies its fallback.
        injectFragmentArguments_();
        mShoplinkService = ShoplinkService_.getInstance_(getActivity(), this);
        mSelectShopHelper = SelectShopHelper_.getInstance_(getActivity());
        mLocalizationService = LocalizationService_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddShoplinkFragment_.FragmentBuilder_ builder() {
        return new AddShoplinkFragment_.FragmentBuilder_();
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
        btnShop = ((Button) hasViews.internalFindViewById(R.id.btnShop));
        etUrl = ((EditText) hasViews.internalFindViewById(R.id.etUrl));
        btnCurrency = ((Button) hasViews.internalFindViewById(R.id.btnCurrency));
        etPaid = ((EditText) hasViews.internalFindViewById(R.id.etPaid));
        // Done and back are looked up as plain views, since only their clicks are used.
        View view_tvDone = hasViews.internalFindViewById(R.id.tvDone);
        View view_tvBack = hasViews.internalFindViewById(R.id.tvBack);
        if (view_tvDone!= null) {
            view_tvDone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddShoplinkFragment_.this.addShoplink();
                }

            }
            );
        }
        if (btnShop!= null) {
            btnShop.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddShoplinkFragment_.this.selectShop();
                }

            }
            );
        }
        if (btnCurrency!= null) {
            btnCurrency.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddShoplinkFragment_.this.selectCurrency();
                }

            }
            );
        }
        if (view_tvBack!= null) {
            view_tvBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddShoplinkFragment_.this.back();
                }

            }
            );
        }
        // Runs last so that afterviews sees the bound views, for example btnShop when it shows the
        // selected shop name.
        afterviews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Without the key, id keeps 0, which afterviews replaces with its fixed fallback.
            if (args_.containsKey(ID_ARG)) {
                id = args_.getInt(ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AddShoplinkFragment_.FragmentBuilder_, AddShoplinkFragment>
    {


        @Override
        public AddShoplinkFragment build() {
            AddShoplinkFragment_ fragment_ = new AddShoplinkFragment_();
            // args holds whatever id(...) wrote, and the fragment reads it in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public AddShoplinkFragment_.FragmentBuilder_ id(int id) {
            args.putInt(ID_ARG, id);
            return this;
        }

    }

    @Override
    public void setCurrency(final String sign) {
        // Currency replies come from a service callback; posting with zero delay moves the button
        // update to the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddShoplinkFragment_.super.setCurrency(sign);
            }

        }, 0L);
    }

    @Override
    public void callDone(final String title, final String message) {
        // callDone shows dialogs and starts an activity, so it runs on the UI thread; the base
        // method checks getContext again when the task runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddShoplinkFragment_.super.callDone(title, message);
            }

        }, 0L);
    }

}
