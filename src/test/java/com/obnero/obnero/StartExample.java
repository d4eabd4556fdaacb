package com.obnero.obnero;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;

/**
 * Starts the app the way a device does and prints the screen that it reaches, with its visible
 * texts. Not a test: run it with
 * mvn -q test -Dtest=StartExample [-Dstart=user] [-Duser=alice -Dpassword=whisky123] [-Dwhisky_id=1 | -Dfriend_id=4]
 * -Dstart=first (the default) is a first run; -Dstart=user starts logged in as the given user.
 */
public class StartExample extends AppHost {

    @Test
    public void start() {
        if ("user".equals(System.getProperty("start"))) {
            loginAs(System.getProperty("user", "alice"), System.getProperty("password", "whisky123"));
        }
        String key = System.getProperty("whisky_id") != null ? "whisky_id" : System.getProperty("friend_id") != null ? "friend_id" : null;
        Activity screen = follow(launch(key, key == null ? null : System.getProperty(key)));
        settle();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        if (screen instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    System.out.println("Fragment: " + fragment.getClass().getSimpleName());
                }
            }
        }
        for (String text : visibleTexts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
