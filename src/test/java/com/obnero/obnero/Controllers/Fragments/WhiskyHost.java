package com.obnero.obnero.Controllers.Fragments;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.obnero.obnero.AppHost;
import com.obnero.obnero.Controllers.Activities.CompleteActivity_;
import com.obnero.obnero.Controllers.Activities.MenuActivity_;
import com.obnero.obnero.R;

import org.robolectric.Robolectric;

import java.util.List;

/** The steps that the whisky screens' tests share: open a whisky or the profile, wait for a screen, read the confirmation. */
public abstract class WhiskyHost extends AppHost {

    protected MenuActivity_ menu;

    /** Logs in and opens the app from a notification about the whisky, which shows its detail. */
    protected WhiskyDetailFragment detail(String user, String password, int whiskyId) {
        loginAs(user, password);
        menu = follow(launch("whisky_id", String.valueOf(whiskyId)));
        WhiskyDetailFragment detail = screen(WhiskyDetailFragment.class);
        await(() -> detail.tvWhiskyName.getText().length() > 0);
        return detail;
    }

    /** Logs in, opens the profile tab and taps the button with this id. */
    protected void fromProfile(String user, String password, int button) {
        menu = startMenu(user, password);
        profile(button);
    }

    /** Opens the profile tab and taps the button with this id. */
    protected void profile(int button) {
        tab(menu, 4);
        tap(screen(ProfileFragment.class), button);
    }

    /** The fragment on top of the menu's content area, once it is of this type. */
    protected <F> F screen(Class<F> type) {
        return await(() -> {
            Fragment shown = menu.getSupportFragmentManager().findFragmentById(R.id.content_area);
            return type.isInstance(shown) && shown.getView() != null ? type.cast(shown) : null;
        });
    }

    /** The texts of the confirmation screen (CompleteActivity) that the activity opens next. */
    protected static List<String> completeScreen(Activity from) {
        Intent next = started(from, CompleteActivity_.class);
        Activity complete = Robolectric.buildActivity(CompleteActivity_.class, next).setup().get();
        return visibleTexts(complete.getWindow().getDecorView());
    }
}
