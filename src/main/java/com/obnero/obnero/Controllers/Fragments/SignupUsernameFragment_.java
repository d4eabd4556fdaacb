/*
 * Subclass of SignupUsernameFragment that supplies its dependency and views at fixed lifecycle
 * points. During onCreate it installs its own OnViewChangedNotifier, registers itself as a
 * listener and fetches the SignupBean_ instance. Once the view exists, onViewCreated fires that
 * notifier, so onViewChanged looks up etUsername, wires the confirm button and then runs
 * afterViews. The content view is kept in contentView_, so view lookups return null before the
 * view is created and after it is destroyed; FragmentBuilder_ creates instances carrying an
 * argument bundle.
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

public final class SignupUsernameFragment_ extends SignupUsernameFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration in
        // init_ binds to this fragment's notifier; the previous notifier is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null while no view exists, that is before onCreateView or after onDestroyView; the
        // unchecked cast means a wrong target type fails only where the caller uses the result.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The parent gets the first chance to supply a view; fragment_signup_username is inflated
        // only when it returns null, with attachToRoot false because the fragment manager adds the
        // view itself.
        contentView_ = super.onCreateView(inflater, container, bundle);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_signup_username, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping both view references keeps no destroyed views alive while the fragment instance
        // itself lives on, for example on the back stack.
        contentView_ = null;
        etUsername = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so bean is already set when the parent's onCreate executes.
        bean = SignupBean_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dispatches to onViewChanged with this fragment as the view source; contentView_ is
        // already set by onCreateView, so lookups find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Keyed by class: putBean with an existing key replaces the earlier value, and getBean returns
     * null for a class never stored.
     */
    private Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();

    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // etUsername becomes null if the layout lacks that id, and the click listener is attached
        // only when btnConfirm exists.
        etUsername = ((EditText) hasViews.internalFindViewById(R.id.etUsername));
        View view_btnConfirm = hasViews.internalFindViewById(R.id.btnConfirm);
        if (view_btnConfirm!= null) {
            view_btnConfirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    confirm();
                }

            }
            );
        }
        // afterViews runs last, after etUsername and the confirm listener are in place.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SignupUsernameFragment>
    {


        @Override
        public SignupUsernameFragment build() {
            // The builder's collected arguments are attached before returning, so they travel with
            // the fragment through recreation.
            SignupUsernameFragment_ fragment_ = new SignupUsernameFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
