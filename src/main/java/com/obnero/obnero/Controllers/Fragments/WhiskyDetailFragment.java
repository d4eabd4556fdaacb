/*
 * Shows the detail screen for one whisky, chosen by the id argument. Any cached Whisky or
 * WhiskyActivity set on the fragment is drawn first. Four service calls then fill in the whisky
 * itself, the latest rating by another user, the shop links and the review total, each through its
 * own show method. Click and menu handlers check for internet, then often for login, before they
 * replace the content_area container with another fragment on the back stack. The fields whisky,
 * editRating, mWhiskyFullName, isUserLoggedIn and mRatingUser carry state from these show methods
 * to the handlers.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Annotation;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.orhanobut.hawk.Hawk;
import com.obnero.obnero.Controllers.Activities.CompleteActivity_;
import com.obnero.obnero.Controllers.Activities.MenuActivity;
import com.obnero.obnero.Controllers.Activities.OnBoardingActivity_;
import com.obnero.obnero.Controllers.Adapters.ShoplinkAdapter;
import com.obnero.obnero.Controllers.Widgets.InfoLine;
import com.obnero.obnero.Controllers.Widgets.InfoLine_;
import com.obnero.obnero.Data.API.Responses.WhiskyLastRatingResponse;
import com.obnero.obnero.Data.API.Responses.WhiskyNotesResponse;
import com.obnero.obnero.Data.API.Responses.WhiskySearchResponse;
import com.obnero.obnero.Data.Models.Rating;
import com.obnero.obnero.Data.Models.Shoplink;
import com.obnero.obnero.Data.Models.User;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.Data.Models.WhiskyActivity;
import com.obnero.obnero.Data.Services.ApiService;
import com.obnero.obnero.Data.Services.RatingService;
import com.obnero.obnero.Data.Services.ShoplinkService;
import com.obnero.obnero.Data.Services.UserService;
import com.obnero.obnero.Data.Services.WhiskyService;
import com.obnero.obnero.Data.Services.WishlistService;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.CurrencyHelper;
import com.obnero.obnero.Utils.Helpers.GlideApp;
import com.obnero.obnero.Utils.Helpers.SpanFormatter;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

@EFragment(R.layout.fragment_whisky_detail)
@OptionsMenu(R.menu.menu_whisky_detail)
public class WhiskyDetailFragment extends BaseFragment {
    /**
     * Whisky id read from the fragment arguments. Every fetch and every child fragment opened here
     * uses it, and afterviews replaces it when it is zero or negative.
     */
    @FragmentArg
    int id;
    /**
     * Filled by view injection once the layout is inflated. Only some uses below null-check these
     * views, so removing one from the layout can crash the show methods that use it without a
     * check.
     */
    @ViewById
    TextView tvVotesCount, tvWhiskyName, tvAverageValueNumber, tvOverallRatingNumber, tvVolume, tvAge, tvPercentage, tvInCollection, tvInWhishlist, tvRatedThisWhiskyLabel,
            tvMyRatingName, tvMyRatingPoints, tvMyRatingDate, tvRatingName, tvRatingPoints, tvRatingDate, tvMyratingValue,
            tvMyRatedThisWhiskyLabel, tvPointLabel, tvMyPointLabel, tvRateText,
            tvShowReviews, tvShoplinksEmpty, tvShoplinkCount, tvShoplinkPrice, tvLowestPrice, tvCreateAccount;
    @ViewById
    ImageView ivBottle, ivStar;
    @ViewById
    RecyclerView rvShoplinks;
    @ViewById
    LinearLayout llInfo, llMyRating;
    @ViewById
    CircleImageView civRatingUser, civMyRating;
    @Bean
    RatingService mRatingService;
    @Bean
    ShoplinkService mShoplinkService;
    @Bean
    WhiskyService mWhiskyService;
    @Bean
    WishlistService mWishlistService;
    @Bean
    UserService mUserService;
    @Bean
    CurrencyHelper mCurrencyHelper;
    @ViewById
    ConstraintLayout clEditMyReview;
    @ViewById
    CardView cvAccountNotice;
    @ViewById
    LinearLayout llShowMore;
    /**
     * Created in afterInject and bound to rvShoplinks in afterviews. showShoplinks replaces its
     * data with either the whole list or only its first element.
     */
    private ShoplinkAdapter mShoplinkAdapter;
    /**
     * Full name used in the add-to-collection and add-to-wishlist confirmation messages. It stays
     * empty until showWhisky or showWhiskyActivity finds a name.
     */
    private String mWhiskyFullName = "";
    /**
     * Snapshot of the login state, taken in afterviews and refreshed in onReload. All the action
     * handlers read this flag, but the own-rating block in showWhisky queries ApiService directly.
     */
    private boolean isUserLoggedIn = false;
    /**
     * Author of the latest rating, set by showRatingUser. openUserPage does nothing while it is
     * null.
     */
    private User mRatingUser;
    /**
     * True only after showWhisky has found a positive own rating and tvRateText exists. While
     * true, rateWhisky sends the user to editReview instead of opening a new review.
     */
    private boolean editRating = false;
    /**
     * When this is set before the views exist, afterviews draws it at once, before any fetch has
     * returned.
     */
    WhiskyActivity whiskyActivity;
    /**
     * Last whisky shown. The fetch result replaces it, and the rating, review and image handlers
     * do nothing while it is null.
     */
    Whisky whisky;


    /**
     * Runs after bean injection and before afterviews, so mCurrencyHelper is available here and
     * the adapter exists by the time afterviews binds it.
     */
    @AfterInject
    protected void afterInject() {
        mShoplinkAdapter = new ShoplinkAdapter(mCurrencyHelper);
    }

    @AfterViews
    protected void afterviews() {
        resetView();
        // Cleared on every view creation so an earlier edit mode does not carry over. Only
        // showWhisky turns it back on.
        editRating = false;

        // The cast assumes the host activity is a MenuActivity, as do all the other casts in this
        // class.
        if (getActivity() != null) {
            ((MenuActivity) getActivity()).setAnalyticsScreenName("Whisky Detail");
        }

        isUserLoggedIn = ApiService.isUserLoggedIn();

        // A missing or non-positive argument is replaced by a fixed id, so every request below
        // gets a positive id.
        if (id <= 0) {
            id = 4257;
        }

        // Cached objects are drawn before any request returns, so the screen has content while
        // loading. Each fetch result later overwrites the matching fields.
        if (whisky != null) {
            showWhisky(whisky);
        }

        if (whiskyActivity != null) {
            showWhiskyActivity(whiskyActivity);
        }

        mShoplinkAdapter.bindToRecyclerView(rvShoplinks);
        // Only taps on the price view of a row open the shop link. Taps on other child views are
        // ignored.
        mShoplinkAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            if (view.getId() == R.id.tvPrice) {
                String url = ((Shoplink) baseQuickAdapter.getItem(position)).getUrl();
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }

                Intent internetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // If no installed app can open the link, the exception is swallowed and the tap
                // has no effect.
                try {
                    startActivity(internetIntent);
                } catch (ActivityNotFoundException ignore) {
                }
            }
        });

        mWhiskyService.getWhiskySingle(id, new FetchObjectListener<Whisky>() {
            @Override
            public void done(Whisky mWhisky) {
                // The response can arrive after the fragment has been detached, so a null context
                // ends the callback before any view or resource is touched.
                if (getContext() == null) {
                    return;
                }

                // A null result keeps the cached whisky, if any, as the one used by the handlers.
                if (mWhisky != null) {
                    whisky = mWhisky;

                    showWhisky(mWhisky);
                }
            }

            @Override
            public void error(String message) {
                if (getContext() == null) {
                    return;
                }

                // On failure the cached whisky is shown again. If it is null, showWhisky only
                // stops the loading indicator.
                showWhisky(whisky);

                // The server message is compared exactly. Only that string selects the rate-limit
                // text, and any other or null message gets the generic error text.
                if (message != null && message.equals("Too Many Attempts.")) {
                    callDone(getString(R.string.failed), getString(R.string.too_many_attempts));
                } else {
                    callDone(getString(R.string.failed), getString(R.string.unknown_error));
                }
            }
        });

        // Failures are ignored here, so the latest-rating section keeps its layout defaults when
        // the request fails.
        mRatingService.getLastRating(id, new FetchObjectListener<WhiskyLastRatingResponse>() {
            @Override
            public void done(WhiskyLastRatingResponse mResponse) {
                showRatingUser(mResponse);
            }

            @Override
            public void error(String message) {
            }
        });

        // Failures are ignored, which leaves the shop link section unchanged.
        mShoplinkService.getWhiskyShoplinks(id, new FetchObjectListener<List<Shoplink>>() {
            @Override
            public void done(List<Shoplink> linkResponse) {
                showShoplinks(linkResponse);
            }

            @Override
            public void error(String message) {
            }
        });

        // Only the total count of this response is read, to label the show-all-reviews text.
        mWhiskyService.getWhiskyReviews(id, 1, 1, new FetchObjectListener<WhiskyNotesResponse>() {
            @Override
            public void done(WhiskyNotesResponse mResponse) {
                if (mResponse != null) {
                    showReviewCount(mResponse.getTotal());
                }
            }

            @Override
            public void error(String message) {
            }
        });
    }

    /**
     * Opens the profile of the user who left the latest rating, but only once showRatingUser has
     * stored that user.
     */
    @Click(R.id.llRatingUser)
    protected void openUserPage() {
        if (mRatingUser != null) {
            // Replacing the content_area container and adding the transaction to the back stack
            // lets Back return to this screen. Every navigation handler in this class follows this
            // pattern.
            FragmentManager fm = getParentFragmentManager();
            UserProfileFragment fragment = UserProfileFragment_.builder().user(mRatingUser).build();
            fm.beginTransaction().replace(R.id.content_area, fragment).addToBackStack(null).commit();
        }
    }

    @Click(R.id.tvCreateAccount)
    protected void createAccount() {
        // Starts onboarding and finishes the host activity, so Back does not lead to this screen
        // again.
        OnBoardingActivity_.intent(this).start();
        requireActivity().finish();
    }

    @Click(R.id.llAddToCollection)
    public void addToCollection() {
        // The checks run in order: internet first, then login, and only then the confirmation
        // dialog. With no connection, the host shows its no-internet message.
        if (isInternetAvailable()) {
            if (isUserLoggedIn) {
                new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme)
                        .setTitle(getString(R.string.add_to_collection))
                        .setMessage(getString(R.string.add_to_collection_confirm, mWhiskyFullName))
                        .setIcon(R.drawable.icon_collection)
                        .setPositiveButton(R.string.yes, (dialog, whichButton) -> {
                            // Only a Yes in the dialog opens the collection form for this id.
                            FragmentManager fm = getParentFragmentManager();
                            AddToCollectionFragment fragment = AddToCollectionFragment_.builder().id(id).build();
                            fm.beginTransaction().replace(R.id.content_area, fragment).addToBackStack(null).commit();
                        })
                        .setNegativeButton(R.string.no, null).show();
            } else {
                // Logged-out users get a dialog whose login button starts onboarding. Unlike
                // createAccount, the host activity is not finished here.
                new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme)
                        .setTitle(getString(R.string.please_login))
                        .setMessage(getString(R.string.not_logged_in))
                        .setPositiveButton(R.string.go_to_login, (dialog, whichButton) -> OnBoardingActivity_.intent(getActivity()).start())
                        .setNegativeButton(R.string.cancel, null).show();
            }
        } else {
            ((MenuActivity) requireActivity()).showNoInternet();
        }
    }

    @Click(R.id.llAddToWishlist)
    public void addToWishlist() {
        if (isInternetAvailable()) {
            // On Yes, the whisky is added directly through the wishlist service, with no extra
            // screen in between.
            if (isUserLoggedIn) {
                new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme)
                        .setTitle(getString(R.string.add_to_wishlist))
                        .setMessage(getString(R.string.add_to_wishlist_confirm, mWhiskyFullName))
                        .setIcon(R.drawable.icon_heart)
                        .setPositiveButton(R.string.yes, (dialog, whichButton) -> mWishlistService.addToWishlist(id, new FetchObjectListener<WhiskySearchResponse>() {
                            @Override
                            public void done(WhiskySearchResponse mResponse) {
                                // The callback can arrive after the fragment has detached.
                                // Returning early avoids getString on a detached fragment.
                                if (getActivity() == null) {
                                    return;
                                }

                                callDone(getString(R.string.succes), getString(R.string.add_to_wishlist_succes));
                            }

                            @Override
                            public void error(String message) {
                                if (getActivity() == null) {
                                    return;
                                }

                                callDone(getString(R.string.failed), getString(R.string.add_to_wishlist_failed));
                            }
                        })).setNegativeButton(R.string.no, null).show();
            } else {
                new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme)
                        .setTitle(getString(R.string.please_login))
                        .setMessage(getString(R.string.not_logged_in))
                        .setPositiveButton(R.string.go_to_login, (dialog, whichButton) -> OnBoardingActivity_.intent(getActivity()).start())
                        .setNegativeButton(R.string.cancel, null).show();
            }
        } else {
            ((MenuActivity) requireActivity()).showNoInternet();
        }
    }

    /**
     * The result screen is chosen by comparing the title with the failed string. A failure shows a
     * simple dialog in the host, and any other title starts CompleteActivity with both texts.
     */
    public void callDone(String title, String message) {
        if (getContext() == null) {
            return;
        }

        if (title.equals(getString(R.string.failed))) {
            ((MenuActivity) requireActivity()).showSimpleDialog(title, message);
        } else {
            CompleteActivity_.intent(getActivity()).title(title).message(message).start();
        }
    }

    @OptionsItem(android.R.id.home)
    public void back() {
        requireActivity().onBackPressed();
    }

    @Click(R.id.llRatingInput)
    public void rateWhisky() {
        if (isInternetAvailable()) {
            if (isUserLoggedIn) {
                // Nothing happens until a whisky has been shown, because the review screen needs
                // its title.
                if (whisky != null) {
                    if (editRating) {
                        editReview();
                    } else {
                        // A missing full title becomes an empty name rather than null.
                        String name = (whisky.getFullTitle() != null) ? whisky.getFullTitle() : "";
                        FragmentManager fm = getParentFragmentManager();
                        WhiskyReviewFragment fragment = WhiskyReviewFragment_.builder().id(id).name(name).build();
                        fm.beginTransaction().replace(R.id.content_area, fragment).addToBackStack(null).commit();
                    }
                }
            } else {
                new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme)
                        .setTitle(getString(R.string.please_login))
                        .setMessage(getString(R.string.not_logged_in))
                        .setPositiveButton(R.string.go_to_login, (dialog, whichButton) -> OnBoardingActivity_.intent(getActivity()).start())
                        .setNegativeButton(R.string.cancel, null).show();
            }
        } else {
            ((MenuActivity) requireActivity()).showNoInternet();
        }
    }

    @Click(R.id.ivEdit)
    protected void editReview() {
        if (isInternetAvailable()) {
            if (isUserLoggedIn) {
                if (whisky != null) {
                    String name = (whisky.getFullTitle() != null) ? whisky.getFullTitle() : "";
                    FragmentManager fm = getParentFragmentManager();
                    // Unlike rateWhisky, this passes the user's existing rating from the loaded
                    // whisky to the review screen.
                    WhiskyReviewFragment fragment = WhiskyReviewFragment_.builder().id(id).name(name).userRating(whisky.getUserrating()).build();
                    fm.beginTransaction().replace(R.id.content_area, fragment).addToBackStack(null).commit();
                }
            } else {
                new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme)
                        .setTitle(getString(R.string.please_login))
                        .setMessage(getString(R.string.not_logged_in))
                        .setPositiveButton(R.string.go_to_login, (dialog, whichButton) -> OnBoardingActivity_.intent(getActivity()).start())
                        .setNegativeButton(R.string.cancel, null).show();
            }
        } else {
            ((MenuActivity) requireActivity()).showNoInternet();
        }
    }

    @Click(R.id.llShowMore)
    public void showMoreReviews() {
        // Opening the reviews needs a connection and a loaded whisky, but no login.
        if (isInternetAvailable()) {
            if (whisky != null) {
                FragmentManager fm = getParentFragmentManager();
                String name = (whisky.getFullTitle() != null) ? whisky.getFullTitle() : "";
                WhiskyNotesFragment fragment = WhiskyNotesFragment_.builder().whiskyId(id).whiskyName(name).build();
                fm.beginTransaction().replace(R.id.content_area, fragment).addToBackStack(null).commit();
            }
        } else {
            ((MenuActivity) requireActivity()).showNoInternet();
        }
    }

    @Click(R.id.tvShowAllReviews)
    public void showAllReviews() {
        // Same checks as showMoreReviews, but this opens WhiskyReviewsFragment instead of
        // WhiskyNotesFragment.
        if (isInternetAvailable()) {
            if (whisky != null) {
                FragmentManager fm = getParentFragmentManager();
                String name = (whisky.getFullTitle() != null) ? whisky.getFullTitle() : "";
                WhiskyReviewsFragment fragment = WhiskyReviewsFragment_.builder().whiskyId(id).whiskyName(name).build();
                fm.beginTransaction().replace(R.id.content_area, fragment).addToBackStack(null).commit();
            }
        } else {
            ((MenuActivity) requireActivity()).showNoInternet();
        }
    }

    @Click(R.id.llAddShoplink)
    public void addShoplink() {
        if (isInternetAvailable()) {
            // Adding a shop link needs login. The new fragment gets only the whisky id.
            if (isUserLoggedIn) {
                FragmentManager fm = getParentFragmentManager();
                AddShoplinkFragment fragment = AddShoplinkFragment_.builder().id(id).build();
                fm.beginTransaction().replace(R.id.content_area, fragment).addToBackStack(null).commit();
            } else {
                new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme)
                        .setTitle(getString(R.string.please_login))
                        .setMessage(getString(R.string.not_logged_in))
                        .setPositiveButton(R.string.go_to_login, (dialog, whichButton) -> OnBoardingActivity_.intent(getActivity()).start())
                        .setNegativeButton(R.string.cancel, null).show();
            }
        } else {
            ((MenuActivity) requireActivity()).showNoInternet();
        }
    }

    @OptionsItem(R.id.suggestEdit)
    public void suggestEdit() {
        if (isInternetAvailable()) {
            // Suggesting an edit opens the add-whisky form with this id, and it needs login.
            if (isUserLoggedIn) {
                FragmentManager fm = getParentFragmentManager();
                WhiskyAddFragment fragment = WhiskyAddFragment_.builder().id(id).build();
                fm.beginTransaction().replace(R.id.content_area, fragment).addToBackStack(null).commit();
            } else {
                new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme)
                        .setTitle(getString(R.string.please_login))
                        .setMessage(getString(R.string.not_logged_in))
                        .setPositiveButton(R.string.go_to_login, (dialog, whichButton) -> OnBoardingActivity_.intent(getActivity()).start())
                        .setNegativeButton(R.string.cancel, null).show();
            }
        } else {
            ((MenuActivity) requireActivity()).showNoInternet();
        }
    }

    @Click(R.id.ivBottle)
    public void showBigWhiskyImage() {
        // The big image needs both a host activity and a loaded whisky. Otherwise the tap does
        // nothing.
        if (getActivity() != null) {
            if (whisky != null) {
                ((MenuActivity) getActivity()).showBigImage(whisky);
            }
        }
    }

    /**
     * Fills the screen from a full Whisky. Most fields are written only when their value passes a
     * check, so a value that fails the check leaves the text from an earlier call in place.
     */
    protected void showWhisky(Whisky mWhisky) {
        // Returns only when the fragment is neither visible nor added. An added but hidden
        // fragment is still filled.
        if (!isVisible() && !isAdded()) {
            return;
        }

        // stopLoading only switches the indicator off, so calling this twice (cached whisky, then
        // the fetched one) cannot switch it back on.
        if (getActivity() != null) {
            ((MenuActivity) getActivity()).stopLoading();
        }

        // A null whisky reaches this point only to stop the loading indicator above.
        if (mWhisky != null) {
            if (mWhisky.getPhoto() != null) {
                if (mWhisky.getPhoto().getNormal() != null) {
                    GlideApp.with(requireContext())
                            .load(mWhisky.getPhoto().getNormal())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .fallback(R.drawable.bottle_placeholder)
                            .error(R.drawable.bottle_placeholder)
                            .into(ivBottle);
                }
            }

            if (mWhisky.getFullTitle() != null) {
                mWhiskyFullName = mWhisky.getFullTitle();
                tvWhiskyName.setText(mWhiskyFullName);
            }

            // A vote count of zero leaves the label unchanged. A count of 12 becomes "12" followed
            // by a space and the vote_count text.
            if (mWhisky.getVotes() > 0) {
                tvVotesCount.setText(String.valueOf(mWhisky.getVotes()) + " " + getString(R.string.vote_count));
            }

            if (mWhisky.getRating() != null) {
                tvOverallRatingNumber.setText(mWhisky.getRating());
            }

            // Zero is shown for age and bottle size. Only negative values are skipped.
            if (mWhisky.getAge() > -1) {
                tvAge.setText(String.valueOf(mWhisky.getAge()));
            }

            if (mWhisky.getBottle_size() > -1) {
                tvVolume.setText(String.valueOf(mWhisky.getBottle_size()));
            }

            // The strength string is shown only when it has at least two characters. A value
            // starting with "0" is shown as "0". One trailing zero of the decimals is dropped, so
            // "43.30" becomes "43.3" and "40" stays "40".
            if (mWhisky.getStrength() != null) {
                // A one-character strength, for example "5", fails this length check and leaves
                // tvPercentage unchanged.
                if (mWhisky.getStrength().length() > 1) {
                    if (!mWhisky.getStrength().startsWith("0")) {
                        if (mWhisky.getStrength().endsWith("0") && mWhisky.getStrength().contains(".")) {
                            tvPercentage.setText(mWhisky.getStrength().substring(0, mWhisky.getStrength().length() - 1));
                        } else {
                            tvPercentage.setText(mWhisky.getStrength());
                        }
                    } else {
                        tvPercentage.setText("0");
                    }
                }
            }

            if (mWhisky.getValue() != null) {
                // The conversion answers through a callback, so the text is set through the
                // null-safe setText helper instead of directly.
                mCurrencyHelper.getConvertedValueString(mWhisky.getValue().getPrice(), priceWithCurrency -> setText(tvAverageValueNumber, priceWithCurrency));
            }

            if (llInfo != null) {
                // Clears the earlier info lines first, so drawing a cached whisky and then the
                // fetched one does not list every line twice.
                llInfo.removeAllViews();
            }

            // Info lines appear in the order of these calls. Null or empty strings and
            // non-positive numbers are skipped.
            if (mWhisky.getId() > 0) {
                addInfoLine(getString(R.string.id), String.valueOf(mWhisky.getId()));
            }
            if (mWhisky.getType() != null && !mWhisky.getType().equals("")) {
                addInfoLine(getString(R.string.type), mWhisky.getType());
            }

            if (mWhisky.getBrand() != null && mWhisky.getBrand().getBrandname() != null && !mWhisky.getBrand().getBrandname().equals("")) {
                addInfoLine(getString(R.string.brandname), mWhisky.getBrand().getBrandname());
            }

            if (mWhisky.getBottler_serie() != null && !mWhisky.getBottler_serie().equals("")) {
                addInfoLine(getString(R.string.serie), mWhisky.getBottler_serie());
            }
            if (mWhisky.getBottler() != null && !mWhisky.getBottler().equals("")) {
                addInfoLine(getString(R.string.bottler), mWhisky.getBottler());
            }

            if (mWhisky.getVintage() != null && !mWhisky.getVintage().equals("")) {
                addInfoLine(getString(R.string.vintage_year), mWhisky.getVintage());
            }
            if (mWhisky.getBottle_date() != null && !mWhisky.getBottle_date().equals("")) {
                addInfoLine(getString(R.string.bottle_date_year), mWhisky.getBottle_date());
            }

            if (mWhisky.getCask_type() != null && !mWhisky.getCask_type().equals("")) {
                addInfoLine(getString(R.string.cask_type), mWhisky.getCask_type());
            }
            if (mWhisky.getCask_number() != null && !mWhisky.getCask_number().equals("")) {
                addInfoLine(getString(R.string.cask_number), mWhisky.getCask_number());
            }

            if (mWhisky.getBottle_count() > 0) {
                addInfoLine(getString(R.string.number_of_bottles), String.valueOf(mWhisky.getBottle_count()));
            }

            if (mWhisky.getDistrict() != null && !mWhisky.getDistrict().equals("")) {
                addInfoLine(getString(R.string.district), mWhisky.getDistrict());
            }
            if (mWhisky.getRegion() != null && !mWhisky.getRegion().equals("")) {
                addInfoLine(getString(R.string.region), mWhisky.getRegion());
            }


            // Zero counts leave the layout's text as it is.
            if (mWhisky.getCollection_count() > 0) {
                tvInCollection.setText(String.valueOf(mWhisky.getCollection_count()));
            }
            if (mWhisky.getWishlist_count() > 0) {
                tvInWhishlist.setText(String.valueOf(mWhisky.getWishlist_count()));
            }

            // The own-rating block needs a user rating, a live login check and a rating above
            // zero. If any of these fails, the block is hidden.
            if (mWhisky.getUserrating() != null && ApiService.isUserLoggedIn()) {
                if (mWhisky.getUserrating().getRating() > 0) {
                    if (llMyRating != null) {
                        llMyRating.setVisibility(View.VISIBLE);
                    }
                    tvMyratingValue.setText(getString(R.string.my_rating_points, String.valueOf(mWhisky.getUserrating().getRating())));
                    // The avatar and name come from the cached user through a callback, so they
                    // may appear after the points text.
                    mUserService.getCachedUser(user -> showMyRating(mWhisky.getUserrating(), user));
                    // Edit mode is switched on only when tvRateText exists, so a layout without it
                    // keeps rateWhisky opening a new review.
                    if (tvRateText != null) {
                        tvRateText.setText(getString(R.string.edit_my_rating));
                        ivStar.setImageResource(R.drawable.icon_edit);
                        editRating = true;
                    }
                } else {
                    if (llMyRating != null) {
                        llMyRating.setVisibility(View.GONE);
                    }
                }
            } else {
                if (llMyRating != null) {
                    llMyRating.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fills the screen from a WhiskyActivity. Unlike showWhisky, it does not clear llInfo, does
     * not stop the loading indicator, skips only null strings rather than empty ones, and leaves
     * the own-rating block alone.
     */
    protected void showWhiskyActivity(WhiskyActivity mWhisky) {
        if (!isVisible() && !isAdded()) {
            return;
        }

        if (mWhisky != null) {
            if (mWhisky.getPhoto() != null) {
                if (mWhisky.getPhoto().getNormal() != null) {
                    GlideApp.with(requireContext())
                            .load(mWhisky.getPhoto().getNormal())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .fallback(R.drawable.bottle_placeholder)
                            .error(R.drawable.bottle_placeholder)
                            .into(ivBottle);
                }
            }

            // Sets the name only when a brand object exists. The block below then sets the same
            // text whenever both the brand name and the name are present.
            if (mWhisky.getBrand() != null) {
                if (mWhisky.getBrandname() != null) {
                    if (mWhisky.getName() != null) {
                        mWhiskyFullName = mWhisky.getBrandname() + " " + mWhisky.getName();
                        tvWhiskyName.setText(mWhiskyFullName);
                    }
                }
            }

            if (mWhisky.getBrandname() != null && mWhisky.getName() != null) {
                // The name is built as brand name, a space, then name. Brand "A" and name "B" give
                // "A B".
                mWhiskyFullName = mWhisky.getBrandname() + " " + mWhisky.getName();
                tvWhiskyName.setText(mWhiskyFullName);
            }

            if (mWhisky.getVotes() > 0) {
                tvVotesCount.setText(String.valueOf(mWhisky.getVotes()) + " " + getString(R.string.vote_count));
            }

            if (mWhisky.getRating() != null) {
                tvOverallRatingNumber.setText(String.valueOf(mWhisky.getRating()));
            }

            if (mWhisky.getAge() > -1) {
                tvAge.setText(String.valueOf(mWhisky.getAge()));
            }

            if (mWhisky.getBottle_size() > -1) {
                tvVolume.setText(String.valueOf(mWhisky.getBottle_size()));
            }

            // Strength here is numeric. Any value not above zero is shown as "0".
            if (mWhisky.getStrength() > 0.0) {
                tvPercentage.setText(String.valueOf(mWhisky.getStrength()));
            } else {
                tvPercentage.setText("0");
            }

            if (mWhisky.getValue() != null) {
                mCurrencyHelper.getConvertedValueString(mWhisky.getValue().getPrice(), priceWithCurrency -> setText(tvAverageValueNumber, priceWithCurrency));
            }

            if (mWhisky.getWhisky_type() != null) {
                // Unlike showWhisky, empty strings still produce an info line here.
                addInfoLine(getString(R.string.type), mWhisky.getWhisky_type());
            }
            if (mWhisky.getBrand() != null && mWhisky.getBrandname() != null) {
                addInfoLine(getString(R.string.brandname), mWhisky.getBrandname());
            }

            if (mWhisky.getBottle_date() != null) {
                addInfoLine(getString(R.string.bottle_date_year), mWhisky.getBottle_date());
            }
            if (mWhisky.getBottler_serie() != null) {
                addInfoLine(getString(R.string.serie), mWhisky.getBottler_serie());
            }
            if (mWhisky.getVintage() != null) {
                addInfoLine(getString(R.string.vintage_year), mWhisky.getVintage());
            }

            if (mWhisky.getCask_type() != null) {
                addInfoLine(getString(R.string.cask_type), mWhisky.getCask_type());
            }
            if (mWhisky.getCask_number() != null) {
                addInfoLine(getString(R.string.cask_number), mWhisky.getCask_number());
            }
            if (mWhisky.getBottle_count() > 0) {
                addInfoLine(getString(R.string.number_of_bottles), String.valueOf(mWhisky.getBottle_count()));
            }
            if (mWhisky.getDistrict() != null) {
                addInfoLine(getString(R.string.district), mWhisky.getDistrict());
            }
            if (mWhisky.getRegion() != null) {
                addInfoLine(getString(R.string.region), mWhisky.getRegion());
            }
            if (mWhisky.getCollection_count() > 0) {
                tvInCollection.setText(String.valueOf(mWhisky.getCollection_count()));
            }
            if (mWhisky.getWishlist_count() > 0) {
                tvInWhishlist.setText(String.valueOf(mWhisky.getWishlist_count()));
            }
        }
    }

    /**
     * Fills the show-all-reviews label with the total count, for example 7 fills the label's
     * placeholder with "7".
     */
    protected void showReviewCount(int reviewCount) {
        if (tvShowReviews != null) {
            tvShowReviews.setText(getString(R.string.show_all_reviews_count, String.valueOf(reviewCount)));
        }
    }

    /**
     * Fills the latest-rating block from the response. mResponse is dereferenced without a null
     * check.
     */
    protected void showRatingUser(WhiskyLastRatingResponse mResponse) {
        if (!isVisible() && !isAdded()) {
            return;
        }

        if (mResponse.getUser() != null) {
            mRatingUser = mResponse.getUser();

            if (mResponse.getUser().getAvatar() != null) {
                if (mResponse.getUser().getAvatar().getNormal() != null) {
                    // Avatar URLs containing "default" are not loaded, so the image set in the
                    // layout stays in place.
                    if (!mResponse.getUser().getAvatar().getNormal().contains("default")) {
                        GlideApp.with(requireContext())
                                .load(mResponse.getUser().getAvatar().getNormal())
                                .fallback(R.drawable.no_user)
                                .error(R.drawable.no_user)
                                .dontAnimate()
                                .into(civRatingUser);
                    }
                }
            }

            if (mResponse.getUser().getUsername() != null) {
                tvRatingName.setText(mResponse.getUser().getUsername());
                // Each text view gets a white background as soon as it receives real text.
                tvRatingName.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white));
            }
        }

        if (mResponse.getRatings() != null) {
            if (!mResponse.getRatings().isEmpty()) {
                // Only the first rating in the list is shown. An empty list or a null first entry
                // leaves the labels unchanged.
                if (mResponse.getRatings().get(0) != null) {
                    tvRatedThisWhiskyLabel.setText(getString(R.string.rated_this_whisky));
                    tvRatedThisWhiskyLabel.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white));
                    tvPointLabel.setText(getString(R.string.points));
                    tvPointLabel.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white));


                    if (mResponse.getRatings().get(0).getRating() > 0) {
                        tvRatingPoints.setText(String.valueOf(mResponse.getRatings().get(0).getRating()));
                        tvRatingPoints.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white));
                    }
                    if (mResponse.getRatings().get(0).getCreated_at() != null) {
                        // The displayed date is getUpdated_at, but it is written only when
                        // getCreated_at is non-null.
                        tvRatingDate.setText(mResponse.getRatings().get(0).getUpdated_at());
                        tvRatingDate.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white));
                    }
                }
            }
        }
    }

    /**
     * Called from the cached-user callback, which can run after detach, hence the context check.
     * mUser is dereferenced without a null check.
     */
    protected void showMyRating(Rating myRating, User mUser) {
        if (getContext() == null) {
            return;
        }

        if (mUser.getAvatar() != null) {
            if (mUser.getAvatar().getNormal() != null) {
                if (!mUser.getAvatar().getNormal().contains("default")) {
                    GlideApp.with(getContext())
                            .load(mUser.getAvatar().getNormal())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .fallback(R.drawable.no_user)
                            .error(R.drawable.no_user)
                            .dontAnimate()
                            .into(civMyRating);
                }
            }
        }

        if (mUser.getUsername() != null) {
            tvMyRatingName.setText(mUser.getUsername());
            tvMyRatingName.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        }

        if (myRating != null) {
            tvMyRatedThisWhiskyLabel.setText(getString(R.string.rated_this_whisky));
            tvMyRatedThisWhiskyLabel.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white));

            tvMyPointLabel.setText(getString(R.string.points));
            tvMyPointLabel.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white));

            if (myRating.getRating() > 0) {
                tvMyRatingPoints.setText(String.valueOf(myRating.getRating()));
                tvMyRatingPoints.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white));
            }
            if (myRating.getCreated_at() != null) {
                tvMyRatingDate.setText(myRating.getUpdated_at());
                tvMyRatingDate.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white));
            }

            // The edit control is visible only when an own rating was passed in.
            clEditMyReview.setVisibility(View.VISIBLE);
        } else {
            clEditMyReview.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the shop link section. The guard matches the other show methods.
     */
    protected void showShoplinks(List<Shoplink> linkResponse) {
        if (!isVisible() && !isAdded()) {
            return;
        }

        if (linkResponse != null && !linkResponse.isEmpty()) {
            if (tvLowestPrice != null) {
                tvLowestPrice.setText(getString(R.string.shoplink_lowest_price));
            }

            if (tvShoplinksEmpty != null) {
                tvShoplinksEmpty.setVisibility(View.GONE);
            }

            // Starting value for the minimum search. If no price is below it, no price text is
            // set. Prices 12.50 and 9.99 leave lowestPrice at 9.99.
            double lowestPrice = 999999999.99;

            for (Shoplink shoplink : linkResponse) {
                // Double.compare gives a strict less-than, so on equal prices the first one found
                // is kept.
                if (Double.compare(shoplink.getPrice().getPrice(), lowestPrice) < 0) {
                    lowestPrice = shoplink.getPrice().getPrice();
                }
            }

            tvShoplinkCount.setText(String.valueOf(linkResponse.size()));

            // Checked against the same starting value, so the price label is only written when a
            // lower price was found.
            if (lowestPrice != 999999999.99) {
                mCurrencyHelper.getConvertedValueString(lowestPrice, priceWithCurrency -> setText(tvShoplinkPrice, priceWithCurrency));
            }

            // Applies when the stored login-mode flag is false or missing and there is more than
            // one link. With four links, the plural text is chosen for 3, and the list shows only
            // the first link.
            if (!Hawk.get(ApiService.ClientCredentials.LOGIN_MODE, false) && linkResponse.size() > 1) {
                // Create account notice
                SpannableString str = SpannableString.valueOf(getResources().getQuantityText(R.plurals.shoplink_hint_create_account, linkResponse.size() - 1));
                // Each Annotation span in the resource text is recoloured red, keeping its
                // original start and end.
                for (Annotation span : str.getSpans(0, str.length(), Annotation.class)) {
                    int spanStart = str.getSpanStart(span);
                    int spanEnd = str.getSpanEnd(span);
                    str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.create_account_red, requireContext().getTheme())), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // SpanFormatter fills the count into the placeholder while keeping the coloured
                // spans. The count excludes the one visible link.
                tvCreateAccount.setText(SpanFormatter.format(str, linkResponse.size() - 1));

                // The notice is only ever made visible here. Later calls in the other branch do
                // not hide it again.
                cvAccountNotice.setVisibility(View.VISIBLE);

                // Load the first shoplink only
                mShoplinkAdapter.replaceData(linkResponse.subList(0, 1));
            } else {
                if (linkResponse.size() > 0) {
                    // Every link is listed when the notice does not apply.
                    mShoplinkAdapter.replaceData(linkResponse);
                }
            }
        } else {
            // An empty or null list only shows the empty text. Earlier adapter data and count
            // labels stay as they were.
            if (tvShoplinksEmpty != null) {
                tvShoplinksEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds an InfoLine view and appends it to llInfo, so lines keep their call order. The same
     * visibility guard applies, and llInfo is used without a null check.
     */
    protected void addInfoLine(String title, String info) {
        if (!isVisible() && !isAdded()) {
            return;
        }

        InfoLine mInfoline = InfoLine_.build(getContext());
        mInfoline.setLabel(title);
        mInfoline.setValue(info);
        llInfo.addView(mInfoline);
    }

    @Override
    public void onReload() {
        super.onReload();

        // Only the login flag is refreshed. No data is fetched again and the visible sections are
        // not redrawn.
        isUserLoggedIn = ApiService.isUserLoggedIn();
    }

    /**
     * Null-safe text setter, used by the asynchronous currency callbacks in case the view is
     * missing.
     */
    void setText(TextView tv, String text) {
        if (tv != null) {
            tv.setText(text);
        }
    }
}
