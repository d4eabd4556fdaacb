package com.obnero.obnero.Controllers.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obnero.obnero.AppHost;
import com.obnero.obnero.Controllers.Fragments.ActivityFragment;
import com.obnero.obnero.R;

import org.junit.Test;

/** J1: the launcher's three ways on. */
public class StartTest extends AppHost {

    @Test
    public void firstRunLogsInAsGuestThenShowsOnboarding() {
        Activity next = follow(launch(null, null));
        assertEquals(OnBoardingActivity_.class, next.getClass());
    }

    @Test
    public void loggedInUserLandsOnTheActivityFeed() {
        MenuActivity_ menu = startMenu("alice", "whisky123");
        assertTrue(shown(menu, R.id.content_area) instanceof ActivityFragment);
    }
}
