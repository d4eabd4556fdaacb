/*
 * Subclass of UserProfileFragment that supplies its services, user argument and views through the
 * AndroidAnnotations runtime. onCreate installs this fragment's notifier around init_. init_
 * registers the fragment as a listener, reads the user argument and looks up the four services.
 * onCreateView inflates the layout unless the superclass already returned a view. onViewCreated
 * then fires onViewChanged, which binds the views, attaches click handlers and calls afterviews
 * last, while onDestroyView drops the view references and callDone is moved onto the UI thread.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.haipq.android.flagkit.FlagImageView;
import com.obnero.obnero.Data.Models.User;
import com.obnero.obnero.Data.Services.AuthService_;
import com.obnero.obnero.Data.Services.LocalizationService_;
import com.obnero.obnero.Data.Services.Notifications.NotificationService_;
import com.obnero.obnero.Data.Services.UserService_;
import com.obnero.obnero.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserProfileFragment_
        extends UserProfileFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Bundle key that the builder writes the user under and injectFragmentArguments_ reads it back
     * from, so both sides must use this same string.
     */
    public final static String USER_ARG = "user";

    /**
     * Per-instance notifier that collects this fragment as a listener during onCreate and fires it
     * once for each view creation in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view of the current view lifecycle; it is null before onCreateView and after
     * onDestroyView, and while it is null internalFindViewById returns null.
     */
    private View contentView_;
    /**
     * Backing map for BeanHolder, keyed by class, so a second putBean for the same class replaces
     * the first bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is the current one only while init_ and super.onCreate run, so the
        // registration in init_ lands on it; the previous notifier is restored afterwards for
        // later registrations.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the services and the user argument are already set
        // when the superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        } else {
            return (T) view.findViewById(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass takes precedence; otherwise fragment_user_profile is
        // inflated without attaching it to the container, leaving attachment to the fragment
        // manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_user_profile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The references are cleared after the superclass teardown, so a fragment kept without its
        // view holds no destroyed views.
        super.onDestroyView();
        contentView_ = null;
        tvUsername = null;
        tvCheckIn = null;
        tvPoints = null;
        civProfileImage = null;
        ivCountry = null;
        tvGender = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registration must happen inside onCreate, while this fragment's notifier is the
        // installed one.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The services are looked up through getActivity(), so the fragment must already be
        // attached when onCreate runs.
        mAuthService = AuthService_.getInstance_(getActivity());
        mNotificationService = NotificationService_.getInstance_(getActivity(), this);
        mUserService = UserService_.getInstance_(getActivity(), this);
        mLocalizationService = LocalizationService_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after super.onViewCreated, when contentView_ is already set, so the
        // lookups succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UserProfileFragment_.FragmentBuilder_ builder() {
        return new UserProfileFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast; returns null when no bean was stored for the class.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout leaves its field null, because findViewById returns null
        // for it.
        tvUsername = ((TextView) hasViews.internalFindViewById(R.id.tvUsername));
        tvCheckIn = ((TextView) hasViews.internalFindViewById(R.id.tvCheckIn));
        tvPoints = ((TextView) hasViews.internalFindViewById(R.id.tvPoints));
        civProfileImage = ((CircleImageView) hasViews.internalFindViewById(R.id.civProfileImage));
        ivCountry = ((FlagImageView) hasViews.internalFindViewById(R.id.ivCountry));
        tvGender = ((TextView) hasViews.internalFindViewById(R.id.tvGender));
        final View view_clCollection = hasViews.internalFindViewById(R.id.clCollection);
        final View view_clWishlist = hasViews.internalFindViewById(R.id.clWishlist);
        final View view_clFriends = hasViews.internalFindViewById(R.id.clFriends);
        final View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        final View view_clLogout = hasViews.internalFindViewById(R.id.clLogout);
        final View view_tvLogin = hasViews.internalFindViewById(R.id.tvLogin);
        // Each listener is attached only if its view exists, and a tap delegates to the matching
        // superclass method.
        if (view_clCollection != null) {
            view_clCollection.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UserProfileFragment_.this.showMyCollection();
                }
            });
        }
        if (view_clWishlist != null) {
            view_clWishlist.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UserProfileFragment_.this.showMyWishlist();
                }
            });
        }
        if (view_clFriends != null) {
            view_clFriends.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UserProfileFragment_.this.showFriends();
                }
            });
        }
        if (view_ivBack != null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UserProfileFragment_.this.back();
                }
            });
        }
        if (view_clLogout != null) {
            view_clLogout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UserProfileFragment_.this.logout();
                }
            });
        }
        if (view_tvLogin != null) {
            view_tvLogin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UserProfileFragment_.this.goToLogin();
                }
            });
        }
        // afterviews runs last, after every field and handler is in place, so it can rely on them.
        afterviews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Without the key, user keeps its current value; a present key holding null sets user
            // to null.
            if (args_.containsKey(USER_ARG)) {
                user = ((User) args_.getParcelable(USER_ARG));
            }
        }
    }

    @Override
    public void callDone(final String type, final String message) {
        // Runs the superclass callDone on the UI thread, with no delay and an empty id, so it can
        // update views whichever thread delivered the call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserProfileFragment_.super.callDone(type, message);
            }
        }, 0);
    }

    /**
     * Builder typed to return the base class, but build always creates this subclass so the wiring
     * above runs.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<UserProfileFragment_.FragmentBuilder_, UserProfileFragment> {


        @Override
        public UserProfileFragment build() {
            UserProfileFragment_ fragment_ = new UserProfileFragment_();
            // The arguments collected on the builder become the fragment's arguments and are read
            // back in init_.
            fragment_.setArguments(args);
            return fragment_;
        }

        public UserProfileFragment_.FragmentBuilder_ user(User user) {
            // Stored as a Parcelable, which the cast in injectFragmentArguments_ reverses.
            args.putParcelable(USER_ARG, user);
            return this;
        }
    }
}
