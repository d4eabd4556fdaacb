/*
 * Exercises the main menu's bottom navigation: which fragment fills content_area for each tab, how
 * back walks the history, the camera button's permission flow, and the exit prompt. startMenu,
 * tab, shown, tap, alert and press come from AppHost. selectedTab reads the bar back by finding
 * the one item whose label has the accent colour. Tab indices run from 0 to 4, and 2 is the camera
 * tab.
 */
package com.obnero.obnero.Controllers.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obnero.obnero.AppHost;
import com.obnero.obnero.Controllers.Fragments.ActivityFragment;
import com.obnero.obnero.Controllers.Fragments.CameraFragment;
import com.obnero.obnero.Controllers.Fragments.FriendListFragment;
import com.obnero.obnero.Controllers.Fragments.ProfileFragment;
import com.obnero.obnero.Controllers.Fragments.TopListFragment;
import com.obnero.obnero.Controllers.Fragments.WhiskySearchListFragment;
import com.obnero.obnero.R;

import org.junit.Test;

/** The menu's tabs, back navigation, camera button and exit dialog. */
public class MenuActivityTest extends AppHost {

    @Test
    public void tabsSwitchScreensAndBackSelectsTheTabOfTheScreenShown() {
        MenuActivity_ menu = startMenu("alice", "whisky123");
        tab(menu, 1);
        assertTrue(shown(menu, R.id.content_area) instanceof WhiskySearchListFragment);
        tab(menu, 3);
        assertTrue(shown(menu, R.id.content_area) instanceof TopListFragment);
        tab(menu, 4);
        assertTrue(shown(menu, R.id.content_area) instanceof ProfileFragment);
        assertEquals(4, selectedTab(menu));
        // The camera tab is reached through the camera button only.
        tab(menu, 2);
        assertTrue(shown(menu, R.id.content_area) instanceof ProfileFragment);

        // Back pops the history and highlights the tab of the screen now shown: from Profile (4)
        // to Top lists (3), then to search (1), then to the feed (0).
        menu.onBackPressed();
        assertTrue(shown(menu, R.id.content_area) instanceof TopListFragment);
        assertEquals(3, selectedTab(menu));
        menu.onBackPressed();
        assertEquals(1, selectedTab(menu));
        menu.onBackPressed();
        assertTrue(shown(menu, R.id.content_area) instanceof ActivityFragment);
        assertEquals(0, selectedTab(menu));

        // The friends list belongs to the Profile tab, so Top lists leaves it.
        tab(menu, 4);
        // The friends list opens from the profile and keeps tab 4 selected.
        tap(shown(menu, R.id.content_area), R.id.clFriends);
        assertTrue(shown(menu, R.id.content_area) instanceof FriendListFragment);
        assertEquals(4, selectedTab(menu));
        tab(menu, 3);
        assertTrue(shown(menu, R.id.content_area) instanceof TopListFragment);
    }

    @Test
    public void cameraButtonAsksForThePermissionAndOpensTheScanner() {
        MenuActivity_ menu = startMenu(null, null);
        ViewGroup clMain = menu.findViewById(R.id.clMain);
        // The camera button is the last child of clMain.
        clMain.getChildAt(clMain.getChildCount() - 1).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(menu).getLastRequestedPermission().requestedPermissions[0]);
        // Without the permission, the tap only requests it and the content does not change.
        assertFalse(shown(menu, R.id.content_area) instanceof CameraFragment);

        // Once the permission is granted, the same tap shows the camera and selects tab 2.
        shadowOf(menu).grantPermissions(Manifest.permission.CAMERA);
        clMain.getChildAt(clMain.getChildCount() - 1).performClick();
        assertTrue(shown(menu, R.id.content_area) instanceof CameraFragment);
        assertEquals(2, selectedTab(menu));
    }

    @Test
    public void backOnTheFirstScreenAsksBeforeLeaving() {
        MenuActivity_ menu = startMenu(null, null);
        menu.onBackPressed();
        assertEquals(menu.getString(R.string.exit_app), shadowOf(alert()).getTitle().toString());
        // Declining the exit prompt leaves the menu on the feed.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shown(menu, R.id.content_area) instanceof ActivityFragment);
        // The feed is added over the old one again; its root hides and shields the one beneath.
        View feed = shown(menu, R.id.content_area).requireView();
        assertTrue(feed.isClickable() && feed.getBackground() != null);
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        // Confirming leaves content_area empty and finishes the activity.
        press(YES);
        assertNull(shown(menu, R.id.content_area));
        assertTrue(menu.isFinishing());
    }

    /** The tab drawn in the accent colour. */
    private static int selectedTab(MenuActivity_ menu) {
        ViewGroup bar = menu.getBottomNavigation();
        // The colour of R.color.white is taken as the highlight colour that marks the selected
        // tab.
        int accent = ContextCompat.getColor(menu, R.color.white);
        int selected = -1;
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Each item's second child is its label. assertEquals(-1, selected) fails if a second
            // label matches, so at most one tab is highlighted, and -1 is returned when none is.
            if (((TextView) ((ViewGroup) bar.getChildAt(i)).getChildAt(1)).getCurrentTextColor() == accent) {
                assertEquals(-1, selected);
                selected = i;
            }
        }
        return selected;
    }
}
