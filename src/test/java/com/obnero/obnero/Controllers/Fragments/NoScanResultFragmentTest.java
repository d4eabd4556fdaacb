/*
 * Drives the camera flow through the shared camera test helpers to the no-result screen that
 * follows a label photo, then checks its two actions. Notify-me answers with a dialog whose text
 * depends on whether a user is signed in. Manual search switches the content area to the search
 * fragment and marks its bottom tab.
 */
package com.obnero.obnero.Controllers.Fragments;

import static com.obnero.obnero.Controllers.Fragments.CameraFragmentTest.menuWithCamera;
import static com.obnero.obnero.Controllers.Fragments.CameraFragmentTest.photo;
import static com.obnero.obnero.Controllers.Fragments.CameraFragmentTest.pressCamera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obnero.obnero.AppHost;
import com.obnero.obnero.Controllers.Activities.MenuActivity_;
import com.obnero.obnero.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The no-result screen after a label photo. */
public class NoScanResultFragmentTest extends AppHost {

    @Test
    public void notifyMeSubscribesAndManualSearchOpensTheSearchTab() {
        MenuActivity_ menu = menuWithCamera("alice", "whisky123");
        pressCamera(menu);
        BaseFragment screen = photo(menu);
        tap(screen, R.id.tvNotifyMe);
        assertEquals(List.of("Success", "We will let you know when this whisky is added."), messageDialog());
        // The cross closes the success dialog so the next tap reaches the screen beneath it.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivCross).performClick();

        tap(screen, R.id.tvManualSearch);
        assertTrue(shown(menu, R.id.content_area) instanceof WhiskySearchListFragment);
        // The second bottom tab's label is that item's second child, and white text shows the
        // search tab is the selected one.
        TextView searchTab = (TextView) ((ViewGroup) menu.getBottomNavigation().getChildAt(1)).getChildAt(1);
        assertEquals(ContextCompat.getColor(menu, R.color.white), searchTab.getCurrentTextColor());
    }

    @Test
    public void aGuestIsToldThatNotifyingNeedsALogin() {
        MenuActivity_ menu = menuWithCamera(null, null);
        pressCamera(menu);
        tap(photo(menu), R.id.tvNotifyMe);
        assertEquals(List.of("Failed", "Log in with a user account to do this."), messageDialog());
    }
}
