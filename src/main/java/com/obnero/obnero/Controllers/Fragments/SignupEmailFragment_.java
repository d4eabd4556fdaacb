/*
 * Concrete email fragment: it inflates the email layout, binds etEmail and the confirm button, and
 * supplies the SignupBean. onCreate swaps in its own notifier around init_ and super.onCreate so
 * that init_ registers this fragment with it. onViewCreated then fires the notifier, and
 * onViewChanged binds the views and calls afterViews. builder() creates instances.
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

public final class SignupEmailFragment_
    extends SignupEmailFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only for the span of init_ and super.onCreate;
        // afterwards the prior one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups return null until onCreateView sets contentView_ and again after onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is used only if the superclass gives no view, and it is not attached
        // to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_signup_email, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and field lets the destroyed views be released; they are bound again
        // when the view is recreated.
        contentView_ = null;
        etEmail = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The bean is ready before super.onCreate and well before afterViews.
        bean = SignupBean_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged for this fragment once the view hierarchy exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SignupEmailFragment_.FragmentBuilder_ builder() {
        return new SignupEmailFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Object> T getBean(Class<T> beanClass) {
        // Null when no bean was put for that class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T extends Object> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Null if the id is absent from the inflated layout.
        etEmail = ((EditText) hasViews.internalFindViewById(R.id.etEmail));
        View view_btnConfirm = hasViews.internalFindViewById(R.id.btnConfirm);
        // The button is wired only when present in the layout.
        if (view_btnConfirm!= null) {
            view_btnConfirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignupEmailFragment_.this.btnContinue();
                }

            }
            );
        }
        // Must come after binding, since the validator created there reads the annotated etEmail.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SignupEmailFragment_.FragmentBuilder_, SignupEmailFragment>
    {


        @Override
        public SignupEmailFragment build() {
            // Creates this subclass so the view binding runs, and passes on the builder's args.
            SignupEmailFragment_ fragment_ = new SignupEmailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
