/*
 * Builds the whisky detail screen on top of its parent fragment class. It reads the fragment
 * arguments, looks up the service and helper instances, inflates the layout, binds the views and
 * click handlers, and then hands control to the parent's afterInject and afterviews hooks. The
 * lifecycle runs in this order: onCreate (argument injection and service lookup), onCreateView
 * (inflate), onViewCreated (notify, which runs onViewChanged), and onDestroyView (drop the bound
 * view fields). The display methods are overridden so that each call is posted through
 * UiThreadExecutor and the parent's body runs on the UI thread. A nested builder packs id, whisky
 * and whiskyActivity into the argument Bundle that onCreate reads back.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Data.API.Responses.WhiskyLastRatingResponse;
import com.obnero.obnero.Data.Models.Rating;
import com.obnero.obnero.Data.Models.Shoplink;
import com.obnero.obnero.Data.Models.User;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.Data.Models.WhiskyActivity;
import com.obnero.obnero.Data.Services.RatingService_;
import com.obnero.obnero.Data.Services.ShoplinkService_;
import com.obnero.obnero.Data.Services.UserService_;
import com.obnero.obnero.Data.Services.WhiskyService_;
import com.obnero.obnero.Data.Services.WishlistService_;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.CurrencyHelper_;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that the app instantiates in place of WhiskyDetailFragment. It implements HasViews so
 * view lookups go through its own root view, OnViewChangedListener so it is told when that view
 * exists, and BeanHolder so beans can be stored per class.
 */
public final class WhiskyDetailFragment_
    extends WhiskyDetailFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the builder, which writes them, and injectFragmentArguments_, which
     * reads them; renaming one side alone would silently drop that argument.
     */
    public final static String ID_ARG = "id";
    public final static String WHISKY_ARG = "whisky";
    public final static String WHISKY_ACTIVITY_ARG = "whiskyActivity";
    /**
     * Root view returned from onCreateView. It is null before the view is created and after
     * onDestroyView, and internalFindViewById depends on that.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance. onCreate makes it the current notifier only while init_
     * runs, so the listener registration inside init_ attaches to this fragment's notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class, with one object per class; a second putBean for the same class
     * replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier and keeps the one that was current, because
        // registerOnViewChangedListener in init_ registers with whatever notifier is current at
        // that moment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the arguments, services and afterInject work are all in
        // place by the time the parent's onCreate body runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back so that later registrations elsewhere do not land on this
        // fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no root view exists yet or any more. onViewChanged then stores null
        // fields and skips attaching listeners instead of failing.
        return ((T)((contentView_ == null)?null:contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets the parent supply its own view first, and only inflates fragment_whisky_detail when
        // the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_whisky_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references stops the fragment from holding on to a destroyed view
        // hierarchy. onViewChanged fills them again the next time a view is created.
        contentView_ = null;
        tvWhiskyName = null;
        tvVotesCount = null;
        tvOverallRatingNumber = null;
        tvAverageValueNumber = null;
        tvAge = null;
        tvPercentage = null;
        tvVolume = null;
        tvInCollection = null;
        tvInWhishlist = null;
        tvShowReviews = null;
        tvRatingPoints = null;
        tvRatingDate = null;
        tvShoplinkCount = null;
        tvShoplinkPrice = null;
        tvRatingName = null;
        tvShoplinksEmpty = null;
        ivBottle = null;
        civRatingUser = null;
        llInfo = null;
        rvShoplinks = null;
        llMyRating = null;
        tvMyratingValue = null;
        tvRatedThisWhiskyLabel = null;
        tvPointLabel = null;
        tvLowestPrice = null;
        llShowMore = null;
        civMyRating = null;
        tvMyRatingName = null;
        tvMyRatedThisWhiskyLabel = null;
        tvMyRatingPoints = null;
        tvMyPointLabel = null;
        tvMyRatingDate = null;
        tvRateText = null;
        ivStar = null;
        clEditMyReview = null;
        tvCreateAccount = null;
        cvAccountNotice = null;
    }

    private void init_(Bundle savedInstanceState) {
        // The listener is registered here, but it only fires once onViewCreated calls
        // notifyViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are copied into fields before the services are created and before afterInject,
        // so that code can already read id, whisky and whiskyActivity.
        injectFragmentArguments_();
        // Each service comes from getInstance_ with the host activity and this fragment. Because
        // getActivity() is used, init_ needs the fragment to be attached, which is true in
        // onCreate.
        mWhiskyService = WhiskyService_.getInstance_(getActivity(), this);
        mCurrencyHelper = CurrencyHelper_.getInstance_(getActivity());
        mWishlistService = WishlistService_.getInstance_(getActivity(), this);
        mRatingService = RatingService_.getInstance_(getActivity(), this);
        mShoplinkService = ShoplinkService_.getInstance_(getActivity(), this);
        mUserService = UserService_.getInstance_(getActivity(), this);
        // Parent hook that runs after every service and helper field above has been assigned.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds views and calls afterviews. It comes after
        // super.onViewCreated so the parent's own setup runs first.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for making the fragment with arguments. For example, builder().id(5).build()
     * gives an instance whose onCreate sets id to 5.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean of that class has been stored.
        return ((T) beans_ .get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through internalFindViewById on the notifying HasViews, here this
        // fragment, so any field whose id is missing from the layout ends up null.
        tvWhiskyName = ((TextView) hasViews.internalFindViewById(R.id.tvWhiskyName));
        tvVotesCount = ((TextView) hasViews.internalFindViewById(R.id.tvVotesCount));
        tvOverallRatingNumber = ((TextView) hasViews.internalFindViewById(R.id.tvOverallRatingNumber));
        tvAverageValueNumber = ((TextView) hasViews.internalFindViewById(R.id.tvAverageValueNumber));
        tvAge = ((TextView) hasViews.internalFindViewById(R.id.tvAge));
        tvPercentage = ((TextView) hasViews.internalFindViewById(R.id.tvPercentage));
        tvVolume = ((TextView) hasViews.internalFindViewById(R.id.tvVolume));
        tvInCollection = ((TextView) hasViews.internalFindViewById(R.id.tvInCollection));
        tvInWhishlist = ((TextView) hasViews.internalFindViewById(R.id.tvInWhishlist));
        tvShowReviews = ((TextView) hasViews.internalFindViewById(R.id.tvShowReviews));
        tvRatingPoints = ((TextView) hasViews.internalFindViewById(R.id.tvRatingPoints));
        tvRatingDate = ((TextView) hasViews.internalFindViewById(R.id.tvRatingDate));
        tvShoplinkCount = ((TextView) hasViews.internalFindViewById(R.id.tvShoplinkCount));
        tvShoplinkPrice = ((TextView) hasViews.internalFindViewById(R.id.tvShoplinkPrice));
        tvRatingName = ((TextView) hasViews.internalFindViewById(R.id.tvRatingName));
        tvShoplinksEmpty = ((TextView) hasViews.internalFindViewById(R.id.tvShoplinksEmpty));
        ivBottle = ((ImageView) hasViews.internalFindViewById(R.id.ivBottle));
        civRatingUser = ((CircleImageView) hasViews.internalFindViewById(R.id.civRatingUser));
        llInfo = ((LinearLayout) hasViews.internalFindViewById(R.id.llInfo));
        rvShoplinks = ((RecyclerView) hasViews.internalFindViewById(R.id.rvShoplinks));
        llMyRating = ((LinearLayout) hasViews.internalFindViewById(R.id.llMyRating));
        tvMyratingValue = ((TextView) hasViews.internalFindViewById(R.id.tvMyratingValue));
        tvRatedThisWhiskyLabel = ((TextView) hasViews.internalFindViewById(R.id.tvRatedThisWhiskyLabel));
        tvPointLabel = ((TextView) hasViews.internalFindViewById(R.id.tvPointLabel));
        tvLowestPrice = ((TextView) hasViews.internalFindViewById(R.id.tvLowestPrice));
        llShowMore = ((LinearLayout) hasViews.internalFindViewById(R.id.llShowMore));
        civMyRating = ((CircleImageView) hasViews.internalFindViewById(R.id.civMyRating));
        tvMyRatingName = ((TextView) hasViews.internalFindViewById(R.id.tvMyRatingName));
        tvMyRatedThisWhiskyLabel = ((TextView) hasViews.internalFindViewById(R.id.tvMyRatedThisWhiskyLabel));
        tvMyRatingPoints = ((TextView) hasViews.internalFindViewById(R.id.tvMyRatingPoints));
        tvMyPointLabel = ((TextView) hasViews.internalFindViewById(R.id.tvMyPointLabel));
        tvMyRatingDate = ((TextView) hasViews.internalFindViewById(R.id.tvMyRatingDate));
        tvRateText = ((TextView) hasViews.internalFindViewById(R.id.tvRateText));
        ivStar = ((ImageView) hasViews.internalFindViewById(R.id.ivStar));
        clEditMyReview = ((ConstraintLayout) hasViews.internalFindViewById(R.id.clEditMyReview));
        tvCreateAccount = ((TextView) hasViews.internalFindViewById(R.id.tvCreateAccount));
        cvAccountNotice = ((CardView) hasViews.internalFindViewById(R.id.cvAccountNotice));
        // These views only need click listeners, so they are held in locals rather than fields and
        // are not touched by onDestroyView.
        View view_ivCollection = hasViews.internalFindViewById(R.id.ivCollection);
        View view_tvAddCollection = hasViews.internalFindViewById(R.id.tvAddCollection);
        View view_ivHeart = hasViews.internalFindViewById(R.id.ivHeart);
        View view_tvAddWhislist = hasViews.internalFindViewById(R.id.tvAddWhislist);
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        View view_clRateThisWhisky = hasViews.internalFindViewById(R.id.clRateThisWhisky);
        View view_ivEditReview = hasViews.internalFindViewById(R.id.ivEditReview);
        View view_tvShowMore = hasViews.internalFindViewById(R.id.tvShowMore);
        View view_llUserReview = hasViews.internalFindViewById(R.id.llUserReview);
        View view_tvAddShoplink = hasViews.internalFindViewById(R.id.tvAddShoplink);
        View view_tvSuggestEdit = hasViews.internalFindViewById(R.id.tvSuggestEdit);
        View view_btnCreateAccount = hasViews.internalFindViewById(R.id.btnCreateAccount);
        // Every listener is attached only if its view was found, so a layout without one of these
        // ids just loses that action.
        if (view_ivCollection!= null) {
            view_ivCollection.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    WhiskyDetailFragment_ .this.addToCollection();
                }

            }
            );
        }
        // The icon and the text label both trigger the same action, giving the collection entry
        // two tap targets; the wishlist pair below follows the same pattern.
        if (view_tvAddCollection!= null) {
            view_tvAddCollection.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    WhiskyDetailFragment_ .this.addToCollection();
                }

            }
            );
        }
        if (view_ivHeart!= null) {
            view_ivHeart.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    WhiskyDetailFragment_ .this.addToWishlist();
                }

            }
            );
        }
        if (view_tvAddWhislist!= null) {
            view_tvAddWhislist.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    WhiskyDetailFragment_ .this.addToWishlist();
                }

            }
            );
        }
        if (view_ivBack!= null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    WhiskyDetailFragment_ .this.back();
                }

            }
            );
        }
        if (view_clRateThisWhisky!= null) {
            view_clRateThisWhisky.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    WhiskyDetailFragment_ .this.rateWhisky();
                }

            }
            );
        }
        if (view_ivEditReview!= null) {
            view_ivEditReview.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    WhiskyDetailFragment_ .this.editReview();
                }

            }
            );
        }
        // tvShowMore and llUserReview both open showMoreReviews, while tvShowReviews below calls a
        // different method, showAllReviews.
        if (view_tvShowMore!= null) {
            view_tvShowMore.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    WhiskyDetailFragment_ .this.showMoreReviews();
                }

            }
            );
        }
        if (view_llUserReview!= null) {
            view_llUserReview.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    WhiskyDetailFragment_ .this.showMoreReviews();
                }

            }
            );
        }
        // Uses the bound field rather than a local lookup, and the same goes for ivBottle and
        // civRatingUser further down.
        if (tvShowReviews!= null) {
            tvShowReviews.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    WhiskyDetailFragment_ .this.showAllReviews();
                }

            }
            );
        }
        if (view_tvAddShoplink!= null) {
            view_tvAddShoplink.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    WhiskyDetailFragment_ .this.addShoplink();
                }

            }
            );
        }
        if (view_tvSuggestEdit!= null) {
            view_tvSuggestEdit.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    WhiskyDetailFragment_ .this.suggestEdit();
                }

            }
            );
        }
        if (ivBottle!= null) {
            ivBottle.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    WhiskyDetailFragment_ .this.showBigWhiskyImage();
                }

            }
            );
        }
        if (civRatingUser!= null) {
            civRatingUser.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    WhiskyDetailFragment_ .this.openUserPage();
                }

            }
            );
        }
        if (view_btnCreateAccount!= null) {
            view_btnCreateAccount.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    WhiskyDetailFragment_ .this.createAccount();
                }

            }
            );
        }
        // Called last, after every field is bound and every listener is attached, so the parent's
        // afterviews can rely on both.
        afterviews();
    }

    private void injectFragmentArguments_() {
        // With no arguments Bundle, all three fields keep whatever values they already had.
        Bundle args = getArguments();
        if (args!= null) {
            // Each key is checked on its own, so a fragment built with only whisky keeps its
            // previous id value and whiskyActivity reference.
            if (args.containsKey(ID_ARG)) {
                id = args.getInt(ID_ARG);
            }
            if (args.containsKey(WHISKY_ARG)) {
                // The cast relies on the builder having stored a Whisky under this key; a
                // different Parcelable type would throw ClassCastException here.
                whisky = ((Whisky) args.getParcelable(WHISKY_ARG));
            }
            if (args.containsKey(WHISKY_ACTIVITY_ARG)) {
                whiskyActivity = ((WhiskyActivity) args.getParcelable(WHISKY_ACTIVITY_ARG));
            }
        }
    }

    @Override
    public void callDone(final String title, final String message) {
        // The parent's body is posted through UiThreadExecutor with no delay. This lets background
        // service callbacks call these methods and still touch views on the UI thread. The other
        // display overrides below use the same wrapper.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The qualified super call reaches the parent's implementation; calling callDone
                // directly here would re-enter this override and post again without end.
                WhiskyDetailFragment_.super.callDone(title, message);
            }
        }
        , 0);
    }

    @Override
    protected void showWhisky(final Whisky whisky) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The whisky argument is final so the Runnable can capture it. It still refers to
                // the same object when the posted task runs later.
                WhiskyDetailFragment_.super.showWhisky(whisky);
            }
        }
        , 0);
    }

    @Override
    protected void showWhiskyActivity(final WhiskyActivity whisky) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WhiskyDetailFragment_.super.showWhiskyActivity(whisky);
            }
        }
        , 0);
    }

    @Override
    protected void showReviewCount(final int amount) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WhiskyDetailFragment_.super.showReviewCount(amount);
            }
        }
        , 0);
    }

    @Override
    protected void showRatingUser(final WhiskyLastRatingResponse object) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WhiskyDetailFragment_.super.showRatingUser(object);
            }
        }
        , 0);
    }

    @Override
    protected void showMyRating(final Rating rating, final User user) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WhiskyDetailFragment_.super.showMyRating(rating, user);
            }
        }
        , 0);
    }

    @Override
    protected void showShoplinks(final List<Shoplink> shoplinks) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WhiskyDetailFragment_.super.showShoplinks(shoplinks);
            }
        }
        , 0);
    }

    @Override
    protected void addInfoLine(final String key, final String value) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WhiskyDetailFragment_.super.addInfoLine(key, value);
            }
        }
        , 0);
    }

    @Override
    void setText(final TextView view, final String text) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WhiskyDetailFragment_.super.setText(view, text);
            }
        }
        , 0);
    }

    /**
     * Collects fragment arguments in the Bundle args that the FragmentBuilder base class provides.
     * Each setter returns this so that calls can be chained before build.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, WhiskyDetailFragment>
    {


        @Override
        public WhiskyDetailFragment build() {
            // build returns the parent type, but the instance is always this subclass, so the
            // overridden lifecycle and UI-thread wrappers apply.
            WhiskyDetailFragment_ fragment_ = new WhiskyDetailFragment_();
            // The Bundle is attached before the fragment is added, so the values are available
            // when onCreate reads them.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stored under ID_ARG as an int. Calling it twice keeps only the last value, since the
         * Bundle key is overwritten.
         */
        public WhiskyDetailFragment_.FragmentBuilder_ id(int id) {
            args.putInt(ID_ARG, id);
            return this;
        }

        /**
         * Stored as a Parcelable under WHISKY_ARG. Passing null puts the key with a null value, so
         * onCreate would then assign null to the whisky field.
         */
        public WhiskyDetailFragment_.FragmentBuilder_ whisky(Whisky whisky) {
            args.putParcelable(WHISKY_ARG, whisky);
            return this;
        }

        public WhiskyDetailFragment_.FragmentBuilder_ whiskyActivity(WhiskyActivity whiskyActivity) {
            args.putParcelable(WHISKY_ACTIVITY_ARG, whiskyActivity);
            return this;
        }

    }

}
