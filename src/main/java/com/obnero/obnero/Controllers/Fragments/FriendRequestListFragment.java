/*
 * Shows the user's pending friend requests in a vertical list and lets them accept or deny each
 * one, or open the sender's profile. Dependencies and views are set from outside before the hooks
 * run: afterInject creates the adapter, and afterviews binds it to the list and wires row clicks
 * before loading. loadData fetches the requests and turns the activity's loading indicator on and
 * off around the call. It then passes the result to showFriendRequests. respondToRequest sends the
 * answer and, on success, reloads the whole list.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Controllers.Activities.MenuActivity;
import com.obnero.obnero.Controllers.Adapters.FriendRequestListAdapter;
import com.obnero.obnero.Controllers.Fragments.Interfaces.ProfileItem;
import com.obnero.obnero.Data.API.Requests.FriendRequestResponseRequest;
import com.obnero.obnero.Data.API.Responses.PendingFriendRequestsResponse;
import com.obnero.obnero.Data.Models.User;
import com.obnero.obnero.Data.Services.UserService;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.util.ArrayList;
import java.util.List;

public class FriendRequestListFragment extends BaseFragment implements ProfileItem {

    /**
     * Replaced, not appended to, by each successful load.
     */
    private List<User> mFriendRequests = new ArrayList<>();
    /**
     * Assigned from outside before afterInject runs; the two views below are assigned before
     * afterviews.
     */
    UserService mUserService;

    RecyclerView rvFriendRequests;
    ConstraintLayout clNoResults;

    private FriendRequestListAdapter mFriendRequestListAdapter;

    /**
     * Runs once per fragment instance, before afterviews, so the adapter already exists when the
     * list is bound.
     */
    protected void afterInject(){
        mFriendRequestListAdapter = new FriendRequestListAdapter();
    }

    protected void afterviews() {
        resetView();

        if (getActivity() != null) {
            ((MenuActivity) getActivity()).setAnalyticsScreenName("My Friend Requests");
        }

        rvFriendRequests.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        mFriendRequestListAdapter.bindToRecyclerView(rvFriendRequests);

        // A row's child views are told apart by id: the accept and deny icons send an answer, and
        // the clBlock area opens the sender's profile.
        mFriendRequestListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            User entity = (User) adapter.getItem(position);

            switch (view.getId()) {
                case R.id.ivAccept:
                    respondToRequest(true, entity.getId());
                    break;
                case R.id.ivDeny:
                    respondToRequest(false, entity.getId());
                    break;
                case R.id.clBlock:
                    if (entity != null) {
                        // Replacing content_area and adding to the back stack lets back return
                        // here, which recreates this view and reloads the list.
                        getParentFragmentManager()
                                .beginTransaction()
                                .replace(R.id.content_area, UserProfileFragment_.builder().user(entity).build())
                                .addToBackStack(null)
                                .commit();
                    }
                    break;
            }
        });

        loadData();
    }

    private void loadData() {
        // toggleLoading flips the indicator's state, so it is called only when the indicator is
        // off; otherwise it would hide an indicator that another call had shown.
        if (getActivity() != null && !((MenuActivity) getActivity()).isLoading) {
            ((MenuActivity) getActivity()).toggleLoading();
        }

        mUserService.getPendingFriendRequests(new FetchObjectListener<PendingFriendRequestsResponse>() {
            @Override
            public void done(PendingFriendRequestsResponse response) {
                // The mirror check hides the indicator only if it is still showing.
                if (getActivity() != null && ((MenuActivity) getActivity()).isLoading) {
                    ((MenuActivity) getActivity()).toggleLoading();
                }
                // The data may be null or empty; showFriendRequests then shows the empty state.
                mFriendRequests = response.getData();
                showFriendRequests(mFriendRequests);
            }

            @Override
            public void error(String errorMessage) {
                if (getActivity() != null && ((MenuActivity) getActivity()).isLoading) {
                    ((MenuActivity) getActivity()).toggleLoading();
                }
            }
        });
    }

    /**
     * Sends the action "accept" or "deny" for friendId. A success reloads the list so it reflects
     * the server's current pending set, and a failure shows the server's message.
     */
    private void respondToRequest(boolean isAccept, int friendId){
        FriendRequestResponseRequest request = new FriendRequestResponseRequest();
        request.setFriend_id(friendId);
        if(isAccept){
            request.setAction("accept");
        } else {
            request.setAction("deny");
        }

        mUserService.respondToFriendRequest(request, new FetchObjectListener<PendingFriendRequestsResponse>() {
            @Override
            public void done(PendingFriendRequestsResponse response) {
                loadData();
            }

            @Override
            public void error(String errorMessage) {
                // The fragment is no longer attached, so requireActivity would throw.
                if(getActivity() == null){
                    return;
                }
                ((MenuActivity)(requireActivity())).showSimpleDialog(getString(R.string.failed), errorMessage);
            }
        });
    }

    void back() {
        requireActivity().onBackPressed();
    }

    protected void showFriendRequests(List<User> friendRequests) {
        // Skips updates for a fragment that has been detached, for example when the response
        // arrives after the user has left.
        if (isVisible() || isAdded()) {
            // With 3 users the no-results panel is hidden and the adapter shows all 3; with null
            // or 0 users the adapter is cleared and the panel is shown.
            if (friendRequests != null && friendRequests.size() > 0) {
                if (clNoResults != null) {
                    clNoResults.setVisibility(View.GONE);
                }
                mFriendRequestListAdapter.replaceData(friendRequests);
            } else {
                mFriendRequestListAdapter.replaceData(new ArrayList<>());
                if (clNoResults != null) {
                    clNoResults.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
