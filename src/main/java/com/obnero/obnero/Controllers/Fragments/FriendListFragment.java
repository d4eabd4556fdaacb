/*
 * Shows a searchable two-column grid of a user's friends loaded through UserService. Tapping an
 * item's clBlock child opens that user's profile. afterInject creates the adapter; afterviews then
 * binds it, turns on the activity's loading indicator, requests the friend list for userId and
 * hooks the search box to filter that list locally. mFriends holds the last full response, so
 * searches filter it without new requests. showFriends is where this file swaps adapter data and
 * shows or hides the no-results panel.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Controllers.Activities.MenuActivity;
import com.obnero.obnero.Controllers.Adapters.FriendListAdapter;
import com.obnero.obnero.Controllers.Fragments.Interfaces.ProfileItem;
import com.obnero.obnero.Data.API.Responses.PendingFriendRequestsResponse;
import com.obnero.obnero.Data.Models.User;
import com.obnero.obnero.Data.Services.UserService;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.util.ArrayList;
import java.util.List;

public class FriendListFragment extends BaseFragment implements ProfileItem {
    RecyclerView rvFriends;
    EditText etSearch;
    ConstraintLayout clNoResults;
    UserService mUserService;

    /**
     * 0 means no user id was passed in the arguments.
     */
    int userId = 0;

    /**
     * Full, unfiltered friend list from the last successful response; the search filter always
     * starts from it.
     */
    private List<User> mFriends = new ArrayList<>();
    private FriendListAdapter mFriendListAdapter;

    /**
     * The adapter exists before any view does, so afterviews can bind it at once.
     */
    protected void afterInject() {
        mFriendListAdapter = new FriendListAdapter();
    }

    protected void afterviews() {
        resetView();
        if (getActivity() != null) {
            ((MenuActivity) getActivity()).setAnalyticsScreenName("My Friends");
        }

        rvFriends.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        // Adapter is bound before data arrives; showFriends later only replaces its data.
        mFriendListAdapter.bindToRecyclerView(rvFriends);

        // Fall back to the signed-in user's id when none was passed in
        if (this.userId == 0) {
            mUserService.getCachedUser(user -> {
                if (user != null) this.userId = user.getId();
            });
        }

        // The guard calls toggleLoading only while isLoading is unset, and both callbacks below
        // call it again only while isLoading is set.
        if (getActivity() != null && !((MenuActivity) getActivity()).isLoading) {
            ((MenuActivity) getActivity()).toggleLoading();
        }

        mFriendListAdapter.setOnItemChildClickListener(( adapter,  view,  position) -> {
            if (view.getId() == R.id.clBlock) {
                User user = (User) adapter.getItem(position);
                FragmentManager fragmentManager = getParentFragmentManager();
                UserProfileFragment fragment = UserProfileFragment_.builder().user(user).build();
                fragmentManager.beginTransaction().replace(R.id.content_area, fragment).addToBackStack(null).commit();
            }

        });

        // The request uses userId as it stands at this point.
        mUserService.getFriends(this.userId, new FetchObjectListener<PendingFriendRequestsResponse>() {
            @Override
            public void done(PendingFriendRequestsResponse response) {
                if (getActivity() != null && ((MenuActivity) getActivity()).isLoading) {
                    ((MenuActivity) getActivity()).toggleLoading();
                }
                // A null getData is allowed: showFriends treats it like an empty list and shows
                // the no-results panel.
                FriendListFragment.this.mFriends = response.getData();
                showFriends(mFriends);
            }

            @Override
            public void error(String message) {
                // On error the list keeps its previous contents; only the loading state is
                // touched.
                if (getActivity() != null && ((MenuActivity) getActivity()).isLoading) {
                    ((MenuActivity) getActivity()).toggleLoading();
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matching is a case-sensitive substring test on the username, so "ann" keeps
                // "joanna" but not "Anna"; an empty box shows all of mFriends again.
                List<User> filteredCollection = new ArrayList<>();

                if (s.length() != 0) {
                    for (User user : mFriends) {
                        if (user.getUsername().contains(s)) {
                            filteredCollection.add(user);
                        }
                    }
                } else {
                    filteredCollection = mFriends;
                }

                showFriends(filteredCollection);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A profile opens only for a non-null item; replacing content_area with a back-stack entry
        // lets back return to this list.
        mFriendListAdapter.setOnItemChildClickListener(( adapter,  view,  position) -> {
                    FragmentManager fragmentManager = getParentFragmentManager();
                    User user = (User) adapter.getItem(position);

                    if (view.getId() == R.id.clBlock) {
                        if (user != null) {
                            UserProfileFragment fragment = UserProfileFragment_.builder().user(user).build();
                            fragmentManager.beginTransaction().replace(R.id.content_area, fragment).addToBackStack(null).commit();
                        }
                    }
        });
    }

    /**
     * Leaves through the activity's back handling, which also pops any back-stack entry.
     */
    void back() {
        requireActivity().onBackPressed();

    }

    protected void showFriends(List<User> friends) {
        // Returns early only when the fragment is neither visible nor added; either one alone lets
        // the update through.
        if (!isVisible() && !isAdded()) {
            return;
        }

        // A null or empty list clears the adapter with a new empty list and shows clNoResults; the
        // null checks cover calls made after onDestroyView nulled the panel.
        if (friends != null && friends.size() > 0) {
            if (clNoResults != null) {
                clNoResults.setVisibility(View.GONE);
            }
            mFriendListAdapter.replaceData(friends);
        } else {
            mFriendListAdapter.replaceData(new ArrayList<>());
            if (clNoResults != null) {
                clNoResults.setVisibility(View.VISIBLE);
            }
        }
    }

}
