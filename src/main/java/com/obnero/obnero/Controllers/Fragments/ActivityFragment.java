/*
 * Shows an activity feed with two tabs, general and friends, in one RecyclerView. afterviews runs
 * once the views are bound: it reads login and connection state, sets up the list and its
 * child-click routing, and loads the current tab. loadGeneral and loadFriends switch tabs and
 * reload, while onReload rereads state and reloads. loadActivity picks the request from
 * mCurrentPage, hasInternet and isLoggedIn, and every path ends in showActivity, which stops the
 * loading overlay and either fills the list or shows the no-results panel. Errors appear as a
 * dialog in MenuActivity through callDone.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Controllers.Activities.MenuActivity;
import com.obnero.obnero.Controllers.Activities.OnBoardingActivity_;
import com.obnero.obnero.Controllers.Adapters.ActivityAdapter;
import com.obnero.obnero.Controllers.Fragments.Interfaces.ActivityItem;
import com.obnero.obnero.Data.API.Responses.ActivityResponse;
import com.obnero.obnero.Data.Models.Activity;
import com.obnero.obnero.Data.Models.User;
import com.obnero.obnero.Data.Services.ActivityService;
import com.obnero.obnero.Data.Services.UserService;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.RecyclerViewHelper;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityFragment extends BaseFragment implements ActivityItem {

    /**
     * Views and services are assigned by ActivityFragment_. The views are null before the view is
     * bound and after onDestroyView, which is why the code below checks them for null.
     */
    RecyclerView rvActivity;

    TextView tvGeneral;
    TextView tvFriends;

    ConstraintLayout clNoResults;
    ConstraintLayout clLogin;

    ActivityService mActivityService;

    UserService mUserService;

    /**
     * The last list shown. Each response replaces it, and it is reset to empty when the friends
     * tab is blocked or there is no connection.
     */
    private List<Activity> mActivityList = new ArrayList<>();

    private ActivityAdapter mActivityAdapter;

    /**
     * true means the general tab and false the friends tab.
     */
    private boolean mCurrentPage;

    /**
     * While false, loadActivity sends no request, and showActivity leaves the loading overlay
     * alone.
     */
    private boolean hasInternet = true;
    private boolean isLoggedIn = false;

    /**
     * Cached current user, filled asynchronously. Until it arrives, taps on usernames do nothing,
     * because the profile checks need a non-null user.
     */
    private User user;

    protected void afterInject() {
        // Created before the views exist so afterviews can bind it to the list.
        mActivityAdapter = new ActivityAdapter();
    }

    protected void afterviews() {
        resetView();

        // Check if logged in
        if(isLoggedIn = ActivityService.isUserLoggedIn()) {
            // The assignment in the condition above stores the login state in isLoggedIn for later
            // friends-tab loads and tests it in the same step.
            mUserService.getCachedUser(user -> {
                this.user = user;
            });
        }

        // While hasInternet is false, every load only shows an empty list, so the connection is
        // read again here, and onReload sets it back once the connection returns.
        hasInternet = true;
        if(!isInternetAvailable()) {
            ((MenuActivity) getActivity()).showNoInternet();

            hasInternet = false;
        }

        // Each new view starts on the general tab.
        mCurrentPage = true;

        rvActivity.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        RecyclerViewHelper.bindRecyclerView(rvActivity, mActivityAdapter);

        // Child clicks registered by the adapter arrive here with the tapped view and the row
        // position.
        mActivityAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {

            FragmentManager fragmentManager = getParentFragmentManager();

            Activity a = (Activity) baseQuickAdapter.getItem(i);

            switch (view.getId()) {
                case R.id.tvUsername:
                    // Opens the author's profile only for another user's activity. Tapping one's
                    // own name, or tapping before the cached user arrives, does nothing. The
                    // rating-user block below leads to the same profile.
                    if (a != null && a.getUser() != null && user != null && a.getUser_id() != user.getId()) {
                        UserProfileFragment profileFragment = UserProfileFragment_.builder().user(a.getUser()).build();
                        fragmentManager.beginTransaction()
                                .replace(R.id.content_area, profileFragment).addToBackStack(null).commit();
                    }
                    break;
                case R.id.clRatingUser:
                    if (a != null && a.getUser() != null && user != null && a.getUser_id() != user.getId()) {
                        UserProfileFragment profileFragment = UserProfileFragment_.builder().user(a.getUser()).build();
                        fragmentManager.beginTransaction()
                                .replace(R.id.content_area, profileFragment).addToBackStack(null).commit();
                    }
                    break;
                case R.id.clBlock:
                    if(a.getWhisky() != null) {
                        // The whisky detail gets both the whisky object and its id.
                        WhiskyDetailFragment whiskyDetailFragment = WhiskyDetailFragment_.builder().whiskyActivity(a.getWhisky()).id(a.getWhisky().getId()).build();
                        fragmentManager.beginTransaction()
                                .replace(R.id.content_area, whiskyDetailFragment).addToBackStack(null).commit();
                    }
                    break;
            }
        });

        loadActivity();
    }

    /**
     * startLoading turns the overlay on; showActivity turns it back off.
     */
    private void loadActivity() {
        // No connection gives an empty list. The general tab always sends a request. The friends
        // tab sends one only when logged in; otherwise it shows the login panel over an empty
        // list. For example, hasInternet true, mCurrentPage false and isLoggedIn false show
        // clLogin and the no-results panel.
        if(hasInternet) {
            if (mCurrentPage) {
                if(getActivity() != null)
                    ((MenuActivity) getActivity()).setAnalyticsScreenName("Activity Other");

                if(getActivity() != null)
                    ((MenuActivity) getActivity()).startLoading();

                if(clLogin != null)
                    clLogin.setVisibility(View.GONE);
                mActivityService.getActivityGeneral(new FetchObjectListener<ActivityResponse>() {
                    @Override
                    public void done(ActivityResponse pObject) {
                        // The response replaces mActivityList; showActivity then runs on the UI
                        // thread through the subclass override.
                        mActivityList = pObject.getEvents();
                        showActivity(mActivityList);
                    }

                    @Override
                    public void error(String message) {
                        // The list is emptied before the context check, so the overlay stops even
                        // when the fragment is detached. The check itself keeps getString from
                        // throwing once the fragment is detached.
                        showActivity(new ArrayList<>());

                        if(getContext() == null) {
                            return;
                        }

                        // The literal "Too Many Attempts" message is swapped for the localized
                        // too_many_attempts text. Any other message, including null, is shown as
                        // it is.
                        if (message != null && message.equals("Too Many Attempts"))
                            callDone(getString(R.string.failed), getString(R.string.too_many_attempts));
                        else
                            callDone(getString(R.string.failed), message);
                    }
                });
            } else {
                if(getActivity() != null) {
                    ((MenuActivity) getActivity()).setAnalyticsScreenName("Activity Friends");
                }

                if(isLoggedIn) {
                    if (clLogin != null)
                        clLogin.setVisibility(View.GONE);

                    if (getActivity() != null)
                        ((MenuActivity) getActivity()).startLoading();

                    mActivityService.getActivityFriends(new FetchObjectListener<ActivityResponse>() {
                        @Override
                        public void done(ActivityResponse pObject) {
                            mActivityList = pObject.getEvents();
                            showActivity(mActivityList);
                        }

                        @Override
                        public void error(String message) {
                            showActivity(new ArrayList<>());

                            if (getContext() == null)
                                return;

                            if (message != null && message.equals("Too Many Attempts"))
                                callDone(getString(R.string.failed), getString(R.string.too_many_attempts));
                            else
                                callDone(getString(R.string.failed), message);
                        }
                    });
                } else {
                    if (clLogin != null)
                        clLogin.setVisibility(View.VISIBLE);

                    showActivity(mActivityList = new ArrayList<>());
                }
            }
        } else {
            showActivity(mActivityList = new ArrayList<>());
        }
    }

    protected void showActivity(List<Activity> pActivityList) {
        // Returns only when the fragment is neither visible nor added, so responses arriving after
        // it has left touch no views.
        if (!(isVisible() || isAdded()))
            return;

        // With no connection startLoading was never called, so the overlay is not touched.
        if(hasInternet && getActivity() != null)
            ((MenuActivity) getActivity()).stopLoading();

        if (pActivityList != null && pActivityList.size() > 0) {
            if (clNoResults != null)
                clNoResults.setVisibility(View.GONE);

            // Scrolls to the top before the new data replaces the old.
            rvActivity.smoothScrollToPosition(0);
            mActivityAdapter.replaceData(pActivityList);
        } else {
            // A null or empty list shows the no-results panel over an emptied list.
            rvActivity.removeAllViews();
            mActivityAdapter.replaceData(new ArrayList<>());
            if (clNoResults != null)
                clNoResults.setVisibility(View.VISIBLE);
        }
    }

    public void callDone(String pTitle, String pMessage) {
        // Skipped when detached, because requireActivity would throw.
        if (this.getContext() == null) {
            return;
        }

        ((MenuActivity) requireActivity()).showSimpleDialog(pTitle, pMessage);
    }

    protected void stopLoading() {
        // Same guard as showActivity, so a detached fragment does not reach into its activity.
        if (!(isVisible() || isAdded()))
            return;

        if(getActivity() != null)
            ((MenuActivity) getActivity()).stopLoading();
    }

    public void loadFriends() {
        // Switches only when the other tab is active, so tapping the current tab does not reload.
        // Alpha 1.0 marks the active tab and 0.5 the inactive one.
        if(mCurrentPage) {
            mCurrentPage = false;

            tvFriends.setAlpha(1.0f);
            tvGeneral.setAlpha(0.5f);

            loadActivity();
        }
    }

    public void loadGeneral() {
        if(!mCurrentPage) {
            mCurrentPage = true;

            tvGeneral.setAlpha(1.0f);
            tvFriends.setAlpha(0.5f);

            loadActivity();
        }
    }

    public void goToLogin() {
        OnBoardingActivity_.intent(getActivity()).start();
    }

    @Override
    public void onReload() {
        super.onReload();

        // Login state and the connection are read again so the friends tab can load after the
        // user signs in, and the feeds once the connection returns.
        isLoggedIn = UserService.isUserLoggedIn();
        if(isLoggedIn) {
            mUserService.getCachedUser(user -> {
                this.user = user;
            });
        }
        // Only a restored connection is recorded here; a hasInternet value that is already true
        // stays true.
        if(isInternetAvailable()) {
            hasInternet = true;
        }

        loadActivity();
    }
}
