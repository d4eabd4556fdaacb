/*
 * Concrete password fragment: it inflates the password layout, binds etPassword and the confirm
 * button, and supplies the SignupBean. onCreate makes this instance's notifier current while init_
 * registers the fragment, then restores the old one. onViewCreated fires the notifier, so
 * onViewChanged binds the views and then calls afterViews. Instances come from builder().
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obnero.obnero.Controllers.Fragments.ViewModels.SignupBean_;
import com.obnero.obnero.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignupPasswordFragment_
    extends SignupPasswordFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Root view set in onCreateView and cleared in onDestroyView; internalFindViewById searches
     * under it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ targets whichever notifier is current, so this instance's own
        // notifier is put in place first and swapped back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for every id while no view exists.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the password layout, unattached, when the superclass supplies no
        // view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_signup_password, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are dropped here and bound again on the next onViewChanged.
        contentView_ = null;
        etPassword = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The bean is set before the superclass onCreate runs.
        bean = SignupBean_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the lookups in onViewChanged now that the hierarchy exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SignupPasswordFragment_.FragmentBuilder_ builder() {
        return new SignupPasswordFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Object> T getBean(Class<T> beanClass) {
        // Null for a class never put.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T extends Object> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Gives null if the layout lacks the id.
        etPassword = ((EditText) hasViews.internalFindViewById(R.id.etPassword));
        View view_btnConfirm = hasViews.internalFindViewById(R.id.btnConfirm);
        // The handler is attached only if the confirm button exists.
        if (view_btnConfirm!= null) {
            view_btnConfirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignupPasswordFragment_.this.confirm();
                }

            }
            );
        }
        // Called after etPassword is bound because the validator created there reads it.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SignupPasswordFragment_.FragmentBuilder_, SignupPasswordFragment>
    {


        @Override
        public SignupPasswordFragment build() {
            // Builds this subclass so the binding above happens, and passes on the builder's args.
            SignupPasswordFragment_ fragment_ = new SignupPasswordFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
