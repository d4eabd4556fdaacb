/*
 * Inflates each activity and fragment under Robolectric and uses reflection to check that every
 * non-static View field declared in the app's own classes was filled. Plain activities are built
 * directly. The signup steps go into SignupActivity_'s container, and the other screens go into a
 * logged-in MenuActivity_'s content area, each by a back-stack replace followed by settle. The
 * filter screens need a current filter, so one is set through FilterHelper before they are shown.
 */
package com.obnero.obnero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obnero.obnero.Controllers.Activities.*;
import com.obnero.obnero.Controllers.Fragments.*;
import com.obnero.obnero.Data.Models.User;
import com.obnero.obnero.Utils.Helpers.FilterHelper;
import com.obnero.obnero.Utils.Helpers.FilterHelper_;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each activity and fragment inflates its layout and binds every view field of its screen. */
public class LayoutsTest extends AppHost {

    @Test
    public void activitiesAndSignupStepsBindTheirViews() {
        for (Class<? extends FragmentActivity> type : Arrays.asList(LoginActivity_.class, OnBoardingActivity_.class,
                CompleteActivity_.class, ForgotPasswordActivity_.class,
                PasswordResetActivity_.class, ChangePasswordActivity_.class)) {
            // setup takes each activity through create and resume before its fields are checked.
            assertBound(Robolectric.buildActivity(type).setup().get());
        }
        // The signup steps need a host that has fragmentContainerView, so they are shown one after
        // another inside a single SignupActivity_, each replacing the previous one.
        SignupActivity_ signup = Robolectric.buildActivity(SignupActivity_.class).setup().get();
        for (Fragment step : Arrays.asList(SignupEmailFragment_.builder().build(), SignupPasswordFragment_.builder().build(),
                SignupUsernameFragment_.builder().build(), SignupDetailsFragment_.builder().build())) {
            show(signup, R.id.fragmentContainerView, step);
        }
    }

    @Test
    public void menuFragmentsBindTheirViews() {
        // The menu is checked first, and then it hosts every listed screen in its content_area.
        MenuActivity_ menu = startMenu("alice", "whisky123");
        assertBound(menu);
        // A User with only an id of 2 and the name bob is what UserProfileFragment_ receives here.
        User bob = new User();
        bob.setId(2);
        bob.setUsername("bob");
        for (Fragment fragment : Arrays.asList(ActivityFragment_.builder().build(), WhiskySearchListFragment_.builder().build(),
                TopListFragment_.builder().build(), TopListGridFragment_.builder().id(1).title("t").description("d").build(),
                TopListListFragment_.builder().id(2).title("t").description("d").build(), ProfileFragment_.builder().build(),
                UserProfileFragment_.builder().user(bob).build(), WhiskyDetailFragment_.builder().id(5).build(),
                WhiskyReviewFragment_.builder().id(5).name("Lagavulin 16").build(),
                WhiskyNotesFragment_.builder().whiskyId(5).whiskyName("Lagavulin 16").build(),
                WhiskyReviewsFragment_.builder().whiskyId(5).whiskyName("Lagavulin 16").build(),
                AddToCollectionFragment_.builder().id(5).build(), AddShoplinkFragment_.builder().id(5).build(),
                ChooseShopFragment_.builder().build(), WhiskyAddFragment_.builder().build(), WhiskyAddFragment_.builder().id(5).build(),
                MyCollectionFragment_.builder().friendId(2).build(),
                MyWishlistFragment_.builder().build(), UserWishlistFragment_.builder().userId(2).build(),
                CollectionListFragment_.builder().build(), AddCollectionListFragment_.builder().build(),
                FriendListFragment_.builder().userId(1).build(), FriendRequestListFragment_.builder().build(),
                CameraFragment_.builder().build(), ScanResultListFragment_.builder().storageId("s").build(),
                NoScanResultFragment_.builder().storageId("s").build())) {
            show(menu, R.id.content_area, fragment);
        }
        // The collection's filter button opens the filters; a tap on a row makes one current for the sub-screens.
        Fragment collection = MyCollectionFragment_.builder().build();
        show(menu, R.id.content_area, collection);
        // Tapping tvFilter replaces the collection screen, and the fragment it opens is what
        // shown() returns for the check.
        tap(collection, R.id.tvFilter);
        assertBound(shown(menu, R.id.content_area));
        FilterHelper filters = FilterHelper_.getInstance_(menu);
        // The first of the helper's filters is made current before the filter sub-screens are
        // shown.
        filters.setCurrentFilter(filters.getFilters().get(0));
        for (Fragment fragment : Arrays.asList(FilterNumberFragment_.builder().build(),
                FilterListFragment_.builder().filterNameId(R.string.filter_distillery).build(), FilterDistilleryFragment_.builder().build())) {
            show(menu, R.id.content_area, fragment);
        }
    }

    /** Shows the fragment as the app does (back stack, replace), lets its loading run, and checks its views. */
    private static void show(FragmentActivity activity, int container, Fragment fragment) {
        // commit only schedules the transaction. settle lets it and the screen's loading run
        // before the checks.
        activity.getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(container, fragment).commit();
        settle();
        // A null view means the fragment created no view. The class name labels the failure.
        assertNotNull(fragment.getClass().getSimpleName(), fragment.getView());
        assertBound(fragment);
    }

    /** Every view field that the screen's classes declare has been bound (the `_` class casts to their types). */
    private static void assertBound(Object screen) {
        List<String> missing = new ArrayList<>();
        // Starts at the class that the `_` class extends and climbs while class names stay under
        // com.obnero. Only the app's own declared fields are checked, never those of the framework
        // base classes.
        for (Class<?> type = screen.getClass().getSuperclass(); type.getName().startsWith("com.obnero"); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Only instance fields of a View type count; static fields and fields of other
                // types are skipped.
                if (View.class.isAssignableFrom(field.getType()) && !Modifier.isStatic(field.getModifiers())) {
                    try {
                        // setAccessible lets private view fields be read.
                        field.setAccessible(true);
                        if (field.get(screen) == null) {
                            missing.add(field.getName());
                        }
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        // Comparing with an empty list reports all unbound field names in one failure, labelled
        // with the screen's class name.
        assertEquals(screen.getClass().getSimpleName(), new ArrayList<>(), missing);
    }
}
