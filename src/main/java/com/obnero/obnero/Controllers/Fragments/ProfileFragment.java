/*
 * Shows the signed-in user's profile and settings, or a login prompt when no one is logged in.
 * After the views are bound, and again on reload, the login state picks one of two layouts, and
 * loadData fills the profile from a cached user, then a fresh one, plus the friend-request count
 * and the app version. The fields mCurrency, mLanguage and mConvert hold the current settings; the
 * convert switch, the currency dialog and the language dialog share them, so each change sends all
 * three. Buttons swap other screens into content_area. The avatar upload goes camera permission,
 * image picker, upload, local save, redraw. Errors go through callDone, which adds the settings
 * state.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.os.LocaleListCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.haipq.android.flagkit.FlagImageView;
import com.orhanobut.hawk.Hawk;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.obnero.obnero.Controllers.Activities.MenuActivity;
import com.obnero.obnero.Controllers.Activities.OnBoardingActivity_;
import com.obnero.obnero.Controllers.Fragments.Interfaces.ProfileItem;
import com.obnero.obnero.Data.API.Requests.SettingRequest;
import com.obnero.obnero.Data.API.Responses.PendingFriendRequestsResponse;
import com.obnero.obnero.Data.API.Responses.UpdateAvatarResponse;
import com.obnero.obnero.Data.API.Responses.UserResponse;
import com.obnero.obnero.Data.Database.ObneroDb;
import com.obnero.obnero.Data.Models.Currency;
import com.obnero.obnero.Data.Models.Language;
import com.obnero.obnero.Data.Models.Photo;
import com.obnero.obnero.Data.Models.User;
import com.obnero.obnero.Data.Services.ApiService;
import com.obnero.obnero.Data.Services.AuthService;
import com.obnero.obnero.Data.Services.LocalizationService;
import com.obnero.obnero.Data.Services.Notifications.NotificationService;
import com.obnero.obnero.Data.Services.UserService;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Constants;
import com.obnero.obnero.Utils.Helpers.ExifHelper;
import com.obnero.obnero.Utils.Helpers.GlideApp;
import com.obnero.obnero.Utils.Helpers.ImagePickerContract;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import timber.log.Timber;

@EFragment(R.layout.fragment_profile)
public class ProfileFragment extends BaseFragment implements ProfileItem {

    @ViewById(R.id.tv_username)
    TextView tvUsername;

    @ViewById(R.id.tv_gender)
    TextView tvGender;

    @ViewById(R.id.iv_country)
    FlagImageView ivCountry;

    @ViewById(R.id.tv_checkin)
    TextView tvCheckIn;

    @ViewById(R.id.tv_points)
    TextView tvPoints;

    @ViewById(R.id.tv_currency_value)
    TextView tvCurrencyValue;

    @ViewById(R.id.switch_convert)
    SwitchCompat scConvert;

    @ViewById(R.id.switch_show_paid)
    SwitchCompat scShowPrices;

    @ViewById(R.id.iv_language)
    FlagImageView ivLanguage;

    @ViewById(R.id.tv_friend_requests_count)
    TextView tvFriendRequestsCount;

    @ViewById(R.id.civ_profile_image)
    CircleImageView civProfileImage;

    @ViewById(R.id.cl_login)
    ConstraintLayout clLogin;

    @ViewById(R.id.nsv_profile)
    NestedScrollView nsvProfile;

    @ViewById(R.id.tv_version)
    TextView tvVersion;

    @Bean
    UserService mUserService;

    @Bean
    AuthService mAuthService;

    @Bean
    NotificationService mNotificationService;

    @Bean
    LocalizationService mLocalizationService;

    /**
     * Set from ApiService.isUserLoggedIn() in afterviews and onReload.
     */
    private boolean isLoggedIn = false;

    /**
     * Id of the last user passed to showUser and handed to FriendListFragment; stays 0 until a
     * user has been shown.
     */
    private int mUserId;

    /**
     * True until getCurrentUser succeeds; reported only in the callDone diagnostics.
     */
    private boolean userFromCache = true;

    /**
     * Current currency. It is null until a shown user carries one or the user picks one; the
     * convert switch sends nothing while it is null, and a language change sends currency id 0.
     */
    private Currency mCurrency;

    /**
     * Current language, set from the shown user or the language dialog; a currency change sends
     * language id 0 while it is null.
     */
    private Language mLanguage;

    /**
     * Convert-community-prices flag, sent along with every currency or language change.
     */
    private boolean mConvert;

    /**
     * Name of the last currency picked in the dialog; used only in the callDone text.
     */
    private String selectedCurr = "";

    /**
     * AndroidAnnotations calls this once the views are injected, so the view fields can be used
     * here.
     */
    @AfterViews
    protected void afterviews() {
        resetView();
        // The cast assumes the host activity is MenuActivity, as do the no-internet and dialog
        // calls below.
        if (getActivity() != null) {
            ((MenuActivity) getActivity()).setAnalyticsScreenName("Profile");
        }

        // Clipping to the outline makes the flag images follow the shape of their view background.
        ivCountry.setClipToOutline(true);
        ivLanguage.setClipToOutline(true);
        // The font comes from the resource cache, so repeated binds do not load it again.
        Typeface semiBold = ResourcesCompat.getCachedFont(requireContext(), R.font.opensans);
        scConvert.setSwitchTypeface(semiBold);

        // The same login branch is repeated in onReload; a change to one must be made in the
        // other.
        if (ApiService.isUserLoggedIn()) {
            isLoggedIn = true;
            if (nsvProfile != null)nsvProfile.setVisibility(View.VISIBLE);
            if (clLogin != null)clLogin.setVisibility(View.GONE);

            loadData();
        } else {
            if (nsvProfile != null)nsvProfile.setVisibility(View.GONE);
            if (clLogin != null)clLogin.setVisibility(View.VISIBLE);
            isLoggedIn = false;
        }
    }

    /**
     * Starts the cached and remote user fetches, then the friend-request count and the version
     * label. Both user callbacks render through showUser, so stored data can appear first and is
     * replaced when the server answers.
     */
    private void loadData() {
        mUserService.getCachedUser(user -> {
            // Set on every cache callback, even when no user is stored.
            userFromCache = true;
            if (user != null) {
                showUser(user);
            }
        });
        // A successful fetch replaces what is shown. showUser is @UiThread, so the flag below may
        // change before the view is updated.
        mUserService.getCurrentUser(new FetchObjectListener<User>() {
            @Override
            public void done(User user) {
                showUser(user);
                userFromCache = false;
            }

            @Override
            public void error(String message) {
                if (getContext() == null) return;
                // The server's rate-limit text is swapped for the localized string; any other
                // message is shown unchanged.
                if (message.equals("Too Many Attempts")) {
                    callDone(getString(R.string.failed), getString(R.string.too_many_attempts));
                } else {
                    callDone(getString(R.string.failed), message);
                }
            }
        });

        // The badge is only fetched when online; offline, it keeps whatever visibility it had.
        if (isInternetAvailable()) {
            mUserService.getPendingFriendRequests(new FetchObjectListener<PendingFriendRequestsResponse>() {
                @Override
                public void done(PendingFriendRequestsResponse response) {
                    // A null list leaves the badge untouched; a list's size goes to
                    // showFriendRequestCount, for example 3 entries give "3".
                    if (response.getData() != null)
                        showFriendRequestCount(response.getData().size());
                }

                @Override
                public void error(String message) {
                    if (getContext() == null) return;
                    if (message != null && message.equals("Too Many Attempts")) {
                        callDone(getString(R.string.failed), getString(R.string.too_many_attempts));
                    } else {
                        callDone(getString(R.string.failed), message);
                    }
                }
            });
        }

        // versionName is read for this app's own package; if NameNotFoundException is thrown, the
        // label keeps its layout text.
        try {
            PackageInfo packageInfo = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0);
            String version = packageInfo.versionName;
            tvVersion.setText(getString(R.string.app_version) + " " + version);

        } catch (PackageManager.NameNotFoundException e) {
            // version label stays empty
        }
    }

    @UiThread
    public void showUser(User user) {
        if (user != null) {
            mUserId = user.getId();
            if (getActivity() != null) {

                // An empty username leaves the previous text in place.
                if (!user.getUsername().equals("")) {
                    if (tvUsername != null) tvUsername.setText(user.getUsername());
                }

                // The label string is joined directly to the number, for example the check-ins
                // label followed by 12.
                String checkins = getString(R.string.check_ins) + user.getCheckins();
                if (tvCheckIn != null) tvCheckIn.setText(checkins);

                String points = getString(R.string.user_points) + user.getPoints();
                if (tvPoints != null) tvPoints.setText(points);

                // A missing country or an empty code leaves the flag as it was.
                if (user.getCountry() != null && !user.getCountry().getCode().equals("")) {
                    if (ivCountry != null) ivCountry.setCountryCode(user.getCountry().getCode());
                }

                // "m" gives the male string and "v" the female string; any other value leaves the
                // text unchanged.
                if (user.getGender() != null) {
                    if (user.getGender().equals("m")) {
                        if (tvGender != null) tvGender.setText(getString(R.string.gender_male));
                    } else if (user.getGender().equals("v")) {
                        if (tvGender != null) tvGender.setText(getString(R.string.gender_female));
                    }
                }

                // An avatar URL containing "default" is skipped, so the layout's image stays.
                // Glide shows no_user for a null model (fallback) or a failed load (error), and
                // DiskCacheStrategy.ALL caches both the original and the resized image.
                if (user.getAvatar() != null
                        && user.getAvatar().getNormal() != null
                        && !user.getAvatar().getNormal().contains("default")) {
                    if (civProfileImage != null)
                        GlideApp.with(requireContext())
                                .load(user.getAvatar().getNormal())
                                .fallback(R.drawable.no_user)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.drawable.no_user)
                                .into(civProfileImage);
                }

                // The language is kept even when its code is null, so settings requests still
                // carry its id.
                if (user.getLanguage() != null) {
                    mLanguage = user.getLanguage();
                    if (user.getLanguage().getCode() != null) {
                        String code;
                        // The flag view takes country codes, so "en" is drawn with the "gb" flag;
                        // other codes such as "nl" or "de" are passed as they are.
                        if (user.getLanguage().getCode().equals("en")) {
                            code = "gb";
                            if (ivLanguage != null) ivLanguage.setCountryCode(code);
                        } else {
                            code = user.getLanguage().getCode();
                            if (ivLanguage != null) ivLanguage.setCountryCode(code);
                        }
                    }
                }

                if (user.getCurrency() != null) {
                    mCurrency = user.getCurrency();
                    if (user.getCurrency().getSign() != null) {
                        // Html.fromHtml decodes an entity-encoded sign, for example "&euro;" into
                        // the euro symbol.
                        if (tvCurrencyValue != null) tvCurrencyValue.setText(Html.fromHtml(user.getCurrency().getSign()));
                    }
                }

                if (scConvert != null) {
                    // The switch is checked before the listener is attached, so the first bind
                    // does not send a settings request.
                    scConvert.setChecked(user.isConvert_community_prices());
                    mConvert = user.isConvert_community_prices();
                    scConvert.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        mConvert = isChecked;
                        // Uses the changeSettings overload without a SettingRequest. Success needs
                        // no UI work because the switch already shows the new state.
                        if (mCurrency != null) {
                            mLocalizationService.changeSettings( mCurrency, isChecked, mLanguage,
                                    new FetchObjectListener<UserResponse>() {
                                @Override
                                public void done(UserResponse response) {
                                }

                                @Override
                                public void error(String message) {
                                    if (getContext() == null) return;
                                    callDone(getString(R.string.failed), message);
                                }
                            });
                        }
                    });
                }

                if (scShowPrices != null) {
                    // Show-paid-prices is stored only on the device through Hawk, defaults to true
                    // and is never sent to the server.
                    Boolean showPaidPrices = Hawk.get(Constants.SHOW_PAID_PRICES, true);
                    scShowPrices.setChecked(showPaidPrices);
                    scShowPrices.setOnCheckedChangeListener((buttonView, isChecked) -> Hawk.put(Constants.SHOW_PAID_PRICES, isChecked));
                }
            }
        }
    }

    /**
     * Zero or below hides the badge with INVISIBLE, which keeps its space in the layout. 1 to 9
     * shows the digit; 10 or more shows "...", so 12 becomes "...".
     */
    @UiThread
    public void showFriendRequestCount(int count) {
        if (count > 0) {
            if (tvFriendRequestsCount != null) tvFriendRequestsCount.setVisibility(View.VISIBLE);
            if (count < 10) {
                if (tvFriendRequestsCount != null) {
                    tvFriendRequestsCount.setText(String.valueOf(count));
                }
            } else {
                if (tvFriendRequestsCount != null) {
                    tvFriendRequestsCount.setText("...");
                }
            }
        } else {
            if (tvFriendRequestsCount != null) tvFriendRequestsCount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Every navigation button replaces content_area in the parent fragment manager and adds the
     * change to the back stack, so Back returns here. Collection, wishlist and lists open offline;
     * friends, requests and add-bottle need internet.
     */
    @Click(R.id.btn_my_collection)
    void showMyCollection() {
        FragmentManager fm = getParentFragmentManager();
        MyCollectionFragment myCollectionFragment = MyCollectionFragment_.builder()
                .friendId(0)
                .build();
        fm.beginTransaction()
                .replace(R.id.content_area, myCollectionFragment)
                .addToBackStack(null)
                .commit();
    }

    @Click(R.id.btn_wishlist)
    void showMyWishlist() {
        FragmentManager fm = getParentFragmentManager();
        MyWishlistFragment myWishlistFragment = MyWishlistFragment_.builder()
                .friendId(0)
                .build();
        fm.beginTransaction()
                .replace(R.id.content_area, myWishlistFragment)
                .addToBackStack(null)
                .commit();
    }

    @Click(R.id.btn_lists)
    void showLists() {
        FragmentManager fm = getParentFragmentManager();
        CollectionListFragment fragment = CollectionListFragment_.builder().build();
        fm.beginTransaction()
                .replace(R.id.content_area, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Click(R.id.btn_friends)
    void showFriends() {
        // mUserId is still 0 here if no user has been shown yet.
        if (isInternetAvailable()) {
            FragmentManager fm = getParentFragmentManager();
            FriendListFragment myFriendListFragment = FriendListFragment_.builder()
                    .userId(mUserId)
                    .build();
            fm.beginTransaction()
                    .replace(R.id.content_area, myFriendListFragment)
                    .addToBackStack(null)
                    .commit();
        } else {
            ((MenuActivity) requireActivity()).showNoInternet();
        }
    }

    @Click(R.id.btn_friend_requests)
    void showRequests() {
        if (isInternetAvailable()) {
            FragmentManager fm = getParentFragmentManager();
            FriendRequestListFragment myFriendRequestListFragment = FriendRequestListFragment_.builder().build();
            fm.beginTransaction()
                    .replace(R.id.content_area, myFriendRequestListFragment)
                    .addToBackStack(null)
                    .commit();
        } else {
            ((MenuActivity) requireActivity()).showNoInternet();
        }
    }
    @Click(R.id.btn_add_whisky)
    void addBottle() {
        if (isInternetAvailable()) {
            FragmentManager fm = getParentFragmentManager();
            WhiskyAddFragment whiskyAddFragment = WhiskyAddFragment_.builder().build();
            fm.beginTransaction()
                    .replace(R.id.content_area, whiskyAddFragment)
                    .addToBackStack(null)
                    .commit();
        } else {
            ((MenuActivity) requireActivity()).showNoInternet();
        }

    }

    @Click(R.id.ll_privacy_policy)
    void showPrivacyPolicy() {
        // If no app can open the link, the ActivityNotFoundException is caught and nothing
        // happens.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-site.example/page/privacy")));
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * The currency list is fetched from the server each time the row is tapped, then shown by
     * setCurrencies.
     */
    @Click(R.id.ll_currency)
    void changeCurrency() {
        if (isInternetAvailable()) {
            mLocalizationService.getCurrencies(new FetchObjectListener<List<Currency>>() {
                @Override
                public void done(List<Currency> response) {
                    setCurrencies(response);
                }

                @Override
                public void error(String message) {
                    if (getContext() == null) return;
                    if (message.equals("Too Many Attempts")) {
                        callDone(getString(R.string.failed), getString(R.string.too_many_attempts));
                    } else {
                        callDone(getString(R.string.failed), message);
                    }
                }
            });
        } else {
            ((MenuActivity) requireActivity()).showNoInternet();
        }
    }

    /**
     * Builds one label per currency as name, a space and the decoded sign; concatenation turns the
     * Spanned into plain text. The dialog index maps directly to the list index, and a null list
     * shows no dialog.
     */
    @UiThread
    protected void setCurrencies(List<Currency> currencies) {
        if (getContext() == null) return;
        if (currencies != null) {
            String[] items = new String[currencies.size()];
            int i = 0;
            for (Currency supportedCurr : currencies) {
                items[i] = supportedCurr.getName() + " " + Html.fromHtml(supportedCurr.getSign());
                i++;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.currency));
            builder.setItems(items, (dialog, item) -> {
                // The picked currency is stored before the request, so the request below and later
                // ones carry it.
                mCurrency = currencies.get(item);
                selectedCurr = currencies.get(item).getName();

                // Currency, language and the convert flag are always sent together. A change to
                // one resends the current values of the other two; one not known is sent as 0.
                SettingRequest settingRequest = new SettingRequest(mCurrency.getId(), mLanguage == null ? 0 : mLanguage.getId(), mConvert);
                mLocalizationService.changeSettings(settingRequest, mCurrency, mConvert, mLanguage, new FetchObjectListener<UserResponse>() {
                    @Override
                    public void done(UserResponse response) {
                        // The sign label changes only after the server accepts the change.
                        setCurrencyValue(Html.fromHtml(currencies.get(item).getSign()));
                    }

                    @Override
                    public void error(String message) {
                        if (getContext() == null) return;
                        // The failure text includes the request's string form, so the sent ids
                        // appear in the dialog.
                        callDone(getString(R.string.failed), message + "\n" + settingRequest);
                    }
                });
            });
            builder.show();
        }
    }

    @UiThread
    protected void setCurrencyValue(Spanned signCurrency) {
        if (tvCurrencyValue != null) tvCurrencyValue.setText(signCurrency);
    }

    @Click(R.id.ll_language)
    void changeLanguage() {
        if (isInternetAvailable()) {
            // The dialog order must match the switch below: 0 is "en" with id 1, 1 is "nl" with id
            // 2, and 2 is "de" with id 3.
            String[] items = {getString(R.string.select_language_en), getString(R.string.select_language_nl), getString(R.string.select_language_de)};
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.select_language));
            builder.setItems(items, (dialog, item) -> {
                Language language = new Language();
                switch (item) {
                    case 0:
                        language.setId(1);
                        language.setCode("en");
                        language.setName("English");
                        break;
                    case 1:
                        language.setId(2);
                        language.setCode("nl");
                        language.setName("Dutch");
                        break;
                    case 2:
                        language.setId(3);
                        language.setCode("de");
                        language.setName("German");
                        break;
                }
                mLanguage = language;
                // Sends currency id 0 when no currency is known yet.
                SettingRequest settingRequest = new SettingRequest(mCurrency == null ? 0 : mCurrency.getId(), mLanguage.getId(), mConvert);

                mLocalizationService.changeSettings(settingRequest, mCurrency, mConvert, mLanguage, new FetchObjectListener<UserResponse>() {
                    @Override
                    public void done(UserResponse response) {
                        // The app-wide locale changes only after the server confirms.
                        // AppCompatDelegate.setApplicationLocales can recreate running activities,
                        // and the else branch covers "nl".
                        if (mLanguage.getCode().equals("en")) {
                            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("en"));
                            if (ivLanguage != null) ivLanguage.setCountryCode("gb");

                        } else if (mLanguage.getCode().equals("de")) {
                            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("de"));
                            if (ivLanguage != null) ivLanguage.setCountryCode(mLanguage.getCode());
                        } else {
                            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("nl"));
                            if (ivLanguage != null) ivLanguage.setCountryCode(mLanguage.getCode());
                        }
                    }

                    @Override
                    public void error(String message) {
                        if (getContext() == null) return;
                        callDone(getString(R.string.failed), message);
                    }
                });
            });
            builder.show();
        } else {
            ((MenuActivity) requireActivity()).showNoInternet();
        }
    }

    @Click(R.id.tv_upload_profile_image)
    public void uploadProfileImage() {
        // The camera permission is requested first; the cameraPermission callback opens the picker
        // only if it is granted, and a denial does nothing.
        cameraPermission.launch(Manifest.permission.CAMERA);
    }

    @Click(R.id.btn_login)
    public void goToLogin() {
        // Opens the onboarding screen, where login starts.
        OnBoardingActivity_.intent(getActivity()).start();
    }

    @Click(R.id.btn_logout)
    void logout() {
        // After confirmation, this unregisters notifications, clears the app session and logs out
        // of Facebook. The activity finishes and onboarding starts only once Google sign-out
        // completes.
        new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme)
                .setTitle(getString(R.string.logout_message))
                .setIcon(R.drawable.icon_exit)
                .setPositiveButton(R.string.yes, (dialog, whichButton) -> {
                    mNotificationService.unregister();
                    mAuthService.logout();
                    LoginManager.getInstance().logOut();

                    // The application context is used for the Google client.
                    final Context applicationContext = requireActivity().getApplicationContext();
                    GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(applicationContext, GoogleSignInOptions.DEFAULT_SIGN_IN);
                    mGoogleSignInClient.signOut().addOnCompleteListener(task -> {
                        requireActivity().finish();
                        OnBoardingActivity_.intent(requireActivity()).start();
                    });

                }).setNegativeButton(R.string.no, null).show();

    }

    @Click(R.id.btn_delete_account)
    void deleteAccount() {
        // The local logout steps run only after the server confirms the deletion; a failure is
        // only logged and the user stays signed in.
        new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme)
                .setTitle(getString(R.string.delete_account_message))
                .setIcon(R.drawable.icon_exit)
                .setPositiveButton(R.string.yes, (dialog, whichButton) -> mAuthService.deleteAccount(new FetchObjectListener<Boolean>() {
                                    @Override
                                    public void done(Boolean response) {
                                        LoginManager.getInstance().logOut();
                                        mNotificationService.unregister();
                                        mAuthService.logout();
                                        // The activity is captured once, so the sign-out callback
                                        // still has it if the fragment detaches in the meantime.
                                        final Activity activity = getActivity();
                                        if (activity != null) {
                                            final Context applicationContext = activity.getApplicationContext();
                                            GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(applicationContext, GoogleSignInOptions.DEFAULT_SIGN_IN);
                                            mGoogleSignInClient.signOut().addOnCompleteListener(task -> {
                                                activity.finish();
                                                OnBoardingActivity_.intent(activity).start();
                                            });
                                        }
                                    }

                                    @Override
                                    public void error(String message) {
                                        Timber.e(message);
                                    }
                                })
                ).setNegativeButton(R.string.no, null).show();

    }

    /**
     * Writes the new avatar into the stored User row in an async DBFlow transaction. The image is
     * redrawn right away without waiting for the write.
     */
    private void saveUser(UpdateAvatarResponse updateAvatarResponse) {
        final Photo avatar = updateAvatarResponse.getAvatar();
        FlowManager.getDatabase(ObneroDb.class)
                .beginTransactionAsync(databaseWrapper -> {
                    // querySingle takes the first User row; the local table is treated as holding
                    // the current user.
                    User dbUser = SQLite.select().from(User.class).querySingle();
                    dbUser.setAvatar(avatar);
                    FlowManager.getModelAdapter(User.class).save(dbUser, databaseWrapper);
                }).execute();
        updateUserAvatar(avatar);
    }

    /**
     * Launchers must be registered before the fragment starts, which is why both are created as
     * field initializers.
     */
    ActivityResultLauncher<Object> imageResult =
        registerForActivityResult(new ImagePickerContract(),
            uri -> {
                // A cancelled pick returns null and stops here.
                if (uri == null) return;
                // The picked image is read through the content resolver and uploaded as the byte
                // array ExifHelper returns.
                byte[] compressed = ExifHelper.compressAndRotate(requireContext().getContentResolver(), uri);
                mUserService.updateAvatar(compressed, new FetchObjectListener<UpdateAvatarResponse>() {
                    @Override
                    public void done(UpdateAvatarResponse updateAvatarResponse) {
                        // Only a response with an avatar is saved and drawn.
                        if (updateAvatarResponse != null && updateAvatarResponse.getAvatar() != null) {
                            saveUser(updateAvatarResponse);
                        }
                    }

                    @Override
                    public void error(String message) {
                        // Upload failures are only logged; the user sees no dialog.
                        Timber.d("Error updating image");
                    }
                });
            });

    ActivityResultLauncher<String> cameraPermission =
        registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                // The picker launches with no input, and its result goes to imageResult.
                if (isGranted) {
                    imageResult.launch(null);
                }
            });

    /**
     * Unlike showUser, this load sets no fallback or error image, and a detached fragment skips
     * it.
     */
    @UiThread
    protected void updateUserAvatar(Photo avatar) {
        final Context context = getContext();
        if (context != null) {
            GlideApp.with(context).load(avatar.getNormal())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(civProfileImage);
        }
    }

    // Shows the error together with the current settings state for diagnosis
    public void callDone(String title, String message) {
        // The dialog body lists the settings state, then the message. With nothing loaded, it
        // reads "user from cache: true", an empty selected currency, "mCurrency: empty",
        // "mLanguage: empty" and "mConvert: false".
        String debugMessage = "";
        String currencyName = "empty";
        if (mCurrency != null) {
            currencyName = mCurrency.getName();
        }
        String languageName = "empty";
        if (mLanguage != null) {
            languageName = mLanguage.getName();
        }

        debugMessage = "\n user from cache: " + userFromCache + "" +
                "\n selected currency: " + selectedCurr + "" +
                "\n mCurrency: " + currencyName + "" +
                "\n mLanguage: " + languageName + "" +
                "\n mConvert: " + mConvert + "" +
                "\n" + message + "";

        // The dialog is skipped if the fragment has no activity.
        if (getActivity() != null) {
            ((MenuActivity) getActivity()).showSimpleDialog(title, debugMessage);
        }
    }

    @Override
    public void onReload() {
        // The base reload runs first; then the same login check as in afterviews picks the layout
        // and reloads the data.
        super.onReload();

        if (ApiService.isUserLoggedIn()) {
            isLoggedIn = true;
            if (nsvProfile != null)nsvProfile.setVisibility(View.VISIBLE);
            if (clLogin != null)clLogin.setVisibility(View.GONE);

            loadData();
        } else {
            isLoggedIn = false;
            if (nsvProfile != null)nsvProfile.setVisibility(View.GONE);
            if (clLogin != null)clLogin.setVisibility(View.VISIBLE);

        }
    }
}
