/*
 * Screen shown when a scan finds no matching bottle, with options to go back, subscribe to a
 * notification for storageId or switch to manual search. notifyMe sends the subscription through
 * WhiskyService and reports the outcome through callDone, which shows a dialog on MenuActivity
 * from the UI thread. Each callback returns early when the fragment no longer has a context.
 */
package com.obnero.obnero.Controllers.Fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obnero.obnero.Controllers.Activities.MenuActivity;
import com.obnero.obnero.Data.API.Requests.SubscribeRequest;
import com.obnero.obnero.Data.API.Responses.UserResponse;
import com.obnero.obnero.Data.Services.WhiskyService;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;

@EFragment(R.layout.fragment_whisky_scanner_no_result)
class NoScanResultFragment extends BaseFragment {
    /**
     * When null or empty, notifyMe sends nothing and shows no dialog.
     */
    @FragmentArg
    String storageId;

    @Bean
    WhiskyService mWhiskyService;

    @Click({R.id.tvBack, R.id.ivBack})
    void back() {
        requireActivity().onBackPressed();
    }

    @Click(R.id.tvNotifyMe)
    void notifyMe() {
        if (storageId != null && !storageId.equals("")) {
            mWhiskyService.subscribeToBottle(new SubscribeRequest(storageId), new FetchObjectListener<UserResponse>() {
                @Override
                public void done(UserResponse user) {
                    if (getContext() == null)
                        return;

                    callDone(getString(R.string.succes), getString(R.string.subscribed_to_notification));
                }

                @Override
                public void error(String e) {
                    if (getContext() == null)
                        return;

                    // This one error text is replaced by a localized message; any other error text
                    // is shown unchanged.
                    if (e.equals("Too Many Attempts")) {
                        callDone(getString(R.string.failed), getString(R.string.too_many_attempts));
                    } else {
                        callDone(getString(R.string.failed), e);
                    }
                }
            });
        }
    }

    @UiThread
    public void callDone(String title, String text) {
        // Checked again because the call may run later on the UI thread, after the fragment has
        // been detached.
        if (getContext() == null)
            return;

        ((MenuActivity) requireActivity()).showSimpleDialog(title, text);
    }

    @Click(R.id.tvManualSearch)
    void manualSearch() {
        // Selects the search tab (item 1) before the search screen replaces the content area and
        // joins the back stack.
        FragmentManager fragmentManager = getParentFragmentManager();

        ((MenuActivity) requireActivity()).getBottomNavigation().setCurrentItem(1, false);

        Fragment fragment = WhiskySearchListFragment_.builder().build();
        fragmentManager.beginTransaction().replace(R.id.content_area, fragment).addToBackStack(null).commit();
    }
}
