/*
 * Profile screen for the User held in the user field. The field must be set before the view is
 * created, because afterviews passes it straight to showUser, which reads its properties without a
 * null check. showUser fills the username, check-ins, points, country flag, gender and avatar,
 * skipping any view that is null. It runs again on onReload. The click handlers open the
 * collection, wishlist or friends screens for this user's id, and logout tears down the session
 * before moving to onboarding.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.haipq.android.flagkit.FlagImageView;
import com.obnero.obnero.Controllers.Activities.MenuActivity;
import com.obnero.obnero.Controllers.Activities.OnBoardingActivity_;
import com.obnero.obnero.Data.Models.User;
import com.obnero.obnero.Data.Services.AuthService;
import com.obnero.obnero.Data.Services.LocalizationService;
import com.obnero.obnero.Data.Services.Notifications.NotificationService;
import com.obnero.obnero.Data.Services.UserService;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.GlideApp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import de.hdodenhof.circleimageview.CircleImageView;

@EFragment(R.layout.fragment_user_profile)
public class UserProfileFragment extends BaseFragment {

    @Bean
    AuthService mAuthService;

    @Bean
    NotificationService mNotificationService;

    @Bean
    UserService mUserService;

    @Bean
    LocalizationService mLocalizationService;

    @ViewById(R.id.tvUsername)
    TextView tvUsername;

    @ViewById(R.id.tvCheckIn)
    TextView tvCheckIn;

    @ViewById(R.id.tvPoints)
    TextView tvPoints;

    @ViewById(R.id.civProfileImage)
    CircleImageView civProfileImage;

    @ViewById(R.id.ivCountry)
    FlagImageView ivCountry;

    @ViewById(R.id.tvGender)
    TextView tvGender;

    /*
     * Data
     */

    User user;

    @AfterViews
    protected void afterviews() {

        resetView();

        if (getActivity() != null)
            ((MenuActivity) getActivity()).setAnalyticsScreenName("Profile");

        // Clips the flag image to its view's outline.
        ivCountry.setClipToOutline(true);

        showUser(user);

    }

    public void showUser(User user) {

        // An empty username leaves the existing text; a null username would throw on equals.
        if (!user.getUsername().equals("")) {
            if (tvUsername != null) {
                tvUsername.setText(user.getUsername());
            }
        }

        // The localized label is concatenated directly with the number, so any space between them
        // must come from the string resource.
        String checkIns = getString(R.string.check_ins) + user.getCheckins();

        if (tvCheckIn != null) {
            tvCheckIn.setText(checkIns);
        }

        String points = getString(R.string.user_points) + user.getPoints();

        if (tvPoints != null) {
            tvPoints.setText(points);
        }

        // The flag is set only when a country exists and its code is non-empty.
        if (user.getCountry() != null) {
            if (!user.getCountry().getCode().equals("")) {
                if (ivCountry != null) {
                    ivCountry.setCountryCode(user.getCountry().getCode());
                }
            }
        }

        if (user.getGender() != null) {
            // Only "m" and "v" are mapped; any other value leaves tvGender unchanged.
            if (user.getGender().equals("m")) {
                if (tvGender != null) {
                    tvGender.setText(getString(R.string.gender_male));
                }
            } else if (user.getGender().equals("v")) {
                if (tvGender != null) {
                    tvGender.setText(getString(R.string.gender_female));
                }
            }
        }

        if (civProfileImage != null) {

            // Shows the no_user placeholder first; it stays unless a normal avatar URL exists that
            // does not contain "default".
            GlideApp.with(requireContext()).load(R.drawable.no_user).fallback(R.drawable.no_user).error(R.drawable.no_user).into(civProfileImage);

            if (user.getAvatar() != null) {

                if (user.getAvatar().getNormal() != null) {

                    if (!user.getAvatar().getNormal().contains("default")) {
                        // The avatar load replaces the placeholder request, and it falls back to
                        // no_user on a null URL or a load error.
                        GlideApp.with(requireContext()).load(user.getAvatar().getNormal()).fallback(R.drawable.no_user).error(R.drawable.no_user).into(civProfileImage);
                    }

                }

            }

        }

    }

    /**
     * Despite the name, this opens the collection of whichever user is shown, passing that user's
     * id as friendId.
     */
    @Click(R.id.tvMyCollection)
    void showMyCollection() {

        final FragmentManager fragmentManager = getParentFragmentManager();

        final MyCollectionFragment myCollectionFragment = MyCollectionFragment_
                .builder()
                .friendId(user.getId())
                .build();

        // replace fragment
        fragmentManager
                .beginTransaction()
                .replace(R.id.content_area, myCollectionFragment)
                .addToBackStack(null)
                .commit();

    }

    @Click(R.id.tvMyWishList)
    void showMyWishlist() {

        final FragmentManager fragmentManager = getParentFragmentManager();

        final MyWishlistFragment myWishlistFragment = MyWishlistFragment_
                .builder()
                .friendId(user.getId())
                .build();

        // replace fragment
        fragmentManager
                .beginTransaction()
                .replace(R.id.content_area, myWishlistFragment)
                .addToBackStack(null)
                .commit();

    }

    @Click(R.id.tvMyFriends)
    void showFriends() {

        // Unlike the collection and wishlist buttons, the friends screen first checks network
        // access.
        if (isInternetAvailable()) {

            final FragmentManager fragmentManager = getParentFragmentManager();

            final FriendListFragment friendListFragment = FriendListFragment_
                    .builder()
                    .userId(user.getId())
                    .build();

            // replace fragment
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.content_area, friendListFragment)
                    .addToBackStack(null)
                    .commit();

        } else {
            ((MenuActivity) requireActivity()).showNoInternet();
        }

    }

    @Click({R.id.tvBack})
    public void back() {
        requireActivity().onBackPressed();
    }

    /*
     * Show Notifications
     */
    @UiThread
    public void callDone(String status, String message) {

        // Drops the dialog if the fragment is no longer attached.
        if (getContext() == null) return;

        ((MenuActivity) requireActivity()).showSimpleDialog(status, message);

    }

    /*
     * Logout
     */
    @Click(R.id.tvLogout)
    void logout() {

        new android.app.AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme)
                .setTitle(getString(R.string.logout_message))
                .setIcon(R.drawable.icon_exit)
                .setPositiveButton(R.string.yes, (dialog, which) -> {

                    // Teardown order: notifications unregistered, then app logout, then Google
                    // sign-out; the activity is finished and onboarding started only after
                    // sign-out completes.
                    mNotificationService.unregister();

                    mAuthService.logout();

                    GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(requireActivity().getApplicationContext(), GoogleSignInOptions.DEFAULT_SIGN_IN);

                    // Runs on completion whether or not Google sign-out succeeded, since the task
                    // result is not checked.
                    googleSignInClient.signOut().addOnCompleteListener(task -> {

                        requireActivity().finish();

                        OnBoardingActivity_.intent(requireActivity()).start();

                    });

                })
                .setNegativeButton(R.string.no, null)
                .show();

    }

    @UiThread
    public void goToLogin() {
        // Opens onboarding from the current activity without finishing it, unlike logout.
        OnBoardingActivity_.intent(getActivity()).start();
    }

    @Override
    public void onReload() {
        super.onReload();
        // Re-renders the same user object held in the field; no fresh data is fetched here.
        showUser(user);
    }

}
