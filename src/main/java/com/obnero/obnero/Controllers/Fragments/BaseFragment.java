/*
 * Base for fragments hosted in MenuActivity, offering its loading indicator, a menu tag, a reload
 * hook run when the fragment becomes visible, and a connectivity check. Each loader helper does
 * nothing without an attached activity.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obnero.obnero.Controllers.Activities.MenuActivity;

public abstract class BaseFragment extends Fragment {


    public BaseFragment() {
    }

    /**
     * The activity must be a MenuActivity, or the cast throws; toggling happens only while
     * isLoading is set, so an already hidden loader is left alone.
     */
    public void resetView() {
        if (getActivity() != null) {
            if (((MenuActivity) getActivity()).isLoading) {
                ((MenuActivity) getActivity()).toggleLoading();
            }
        }
    }

    int menuTag;

    public BaseFragment(int menuTag) {
        this.menuTag = menuTag;
    }

    public int getMenuTag() {
        return menuTag;
    }

    public void setMenuTag(int menuTag) {
        this.menuTag = menuTag;
    }

    public void onReload() {
    }

    public void startLoader() {
        if (getActivity() != null) {
            // Toggles only while isLoading is clear, the counterpart of stopLoader.
            if (((MenuActivity) getActivity()).isLoading == false) {
                ((MenuActivity) getActivity()).toggleLoading();
            }
        }
    }

    public void stopLoader() {
        if (getActivity() != null) {
            if (((MenuActivity) getActivity()).isLoading == true) {
                ((MenuActivity) getActivity()).toggleLoading();
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // onReload does nothing here, so only subclasses that override it refresh each time they
        // are shown.
        if (isVisibleToUser) {
            onReload();
        }
    }

    // Without an attached activity, the connection is assumed to be available
    public boolean isInternetAvailable() {
        FragmentActivity activity = getActivity();
        boolean internet = true;
        if (activity != null) {
            ConnectivityManager cm =
                    (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A missing active network counts as offline, as does one that exists but is not
            // connected.
            internet = activeNetwork != null && activeNetwork.isConnected();
        }

        return internet;
    }
}
