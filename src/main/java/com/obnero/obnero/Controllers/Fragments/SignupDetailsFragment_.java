/*
 * Concrete details fragment: it inflates the details layout, finds the view fields, attaches the
 * click handlers and supplies the SignupBean. onCreate installs this instance's notifier while
 * init_ registers the fragment and gets the bean, then puts back the previous notifier.
 * onViewCreated fires that notifier, which calls onViewChanged to look up views in contentView_
 * and then run afterViews. onDestroyView clears the view references. Create instances through
 * builder().
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obnero.obnero.Controllers.Fragments.ViewModels.SignupBean_;
import com.obnero.obnero.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignupDetailsFragment_
    extends SignupDetailsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView; all id lookups search under it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration in init_ attach here and not
        // to whatever notifier was current; the old one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView this gives null for every id.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass is used as is; only when it returns null is the details
        // layout inflated, without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_signup_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference so nothing from a destroyed hierarchy is kept; the next
        // onViewChanged binds them again.
        contentView_ = null;
        etFirstName = null;
        etLastName = null;
        tvSelectCountry = null;
        tvTerms = null;
        btnRegister = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The bean is set before super.onCreate, so afterViews can read it.
        bean = SignupBean_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lookups need the view from onCreateView, which is why the notification is sent here
        // and not in onCreate.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SignupDetailsFragment_.FragmentBuilder_ builder() {
        return new SignupDetailsFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Object> T getBean(Class<T> beanClass) {
        // Gives null for any class that was never put.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T extends Object> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup gives null if the id is missing from the layout.
        etFirstName = ((EditText) hasViews.internalFindViewById(R.id.etFirstName));
        etLastName = ((EditText) hasViews.internalFindViewById(R.id.etLastName));
        tvSelectCountry = ((Spinner) hasViews.internalFindViewById(R.id.tvSelectCountry));
        tvTerms = ((TextView) hasViews.internalFindViewById(R.id.tvTerms));
        btnRegister = ((Button) hasViews.internalFindViewById(R.id.btnRegister));
        View view_cbTerms = hasViews.internalFindViewById(R.id.cbTerms);
        // Handlers are attached only when the view exists, so a missing button simply does
        // nothing.
        if (btnRegister!= null) {
            btnRegister.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignupDetailsFragment_.this.confirm();
                }

            }
            );
        }
        if (view_cbTerms!= null) {
            view_cbTerms.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The cast requires cbTerms to be a CheckBox; the terms method reads its
                    // checked state.
                    SignupDetailsFragment_.this.terms(((CheckBox) view));
                }

            }
            );
        }
        // Runs last because afterViews uses tvTerms and tvSelectCountry, which must already be
        // bound.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SignupDetailsFragment_.FragmentBuilder_, SignupDetailsFragment>
    {


        @Override
        public SignupDetailsFragment build() {
            // Builds this subclass so the binding above takes place; args collected by the builder
            // become the fragment arguments.
            SignupDetailsFragment_ fragment_ = new SignupDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
