package com.obnero.obnero.Controllers.Fragments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.AppHost;
import com.obnero.obnero.Controllers.Activities.CompleteActivity_;
import com.obnero.obnero.Controllers.Activities.MenuActivity_;
import com.obnero.obnero.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The steps that the whisky screens' tests (J21-J27) share: open a whisky, tap, read a row. */
public abstract class WhiskyHost extends AppHost {

    /** A dialog's positive button. */
    protected static final int YES = DialogInterface.BUTTON_POSITIVE;

    protected MenuActivity_ menu;

    /** Logs in and opens the app from a notification about the whisky, which shows its detail. */
    protected WhiskyDetailFragment detail(String user, String password, int whiskyId) {
        loginAs(user, password);
        menu = follow(launch("whisky_id", String.valueOf(whiskyId)));
        WhiskyDetailFragment detail = screen(WhiskyDetailFragment.class);
        await(() -> detail.tvWhiskyName.getText().length() > 0);
        return detail;
    }

    /** The fragment on top of the menu's content area, once it is of this type. */
    protected <F> F screen(Class<F> type) {
        return await(() -> {
            Fragment shown = menu.getSupportFragmentManager().findFragmentById(R.id.content_area);
            return type.isInstance(shown) && shown.getView() != null ? type.cast(shown) : null;
        });
    }

    /** Taps the view with this id on the fragment's screen. */
    protected static void tap(Fragment fragment, int id) {
        fragment.requireView().findViewById(id).performClick();
        settle();
    }

    /** The row at the position, laid out as on a phone screen. */
    protected static View row(RecyclerView list, int position) {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the view with this id in the view. */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The alert dialog shown last, once it is showing. */
    protected static AlertDialog alert() {
        return await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                ? ShadowAlertDialog.getLatestAlertDialog() : null);
    }

    /** Presses a button of the alert dialog shown last. */
    protected static void press(int which) {
        alert().getButton(which).performClick();
        settle();
    }

    /** Picks an item of the alert dialog's list shown last. */
    protected static void pick(int position) {
        shadowOf(alert()).clickOnItem(position);
        settle();
    }

    /** Picks the item of the alert dialog's list that starts with this text. */
    protected static void pick(String item) {
        List<CharSequence> items = Arrays.asList(shadowOf(alert()).getItems());
        int position = 0;
        while (!items.get(position).toString().startsWith(item)) {
            position++;
        }
        pick(position);
    }

    /** The texts of the app's own message dialog (BaseActivity.showSimpleDialog), once shown. */
    protected static List<String> messageDialog() {
        return await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null
                ? visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()) : null);
    }

    /** The next intent with which the activity starts one of this type (others it started are passed over). */
    protected static Intent started(Activity from, Class<?> type) {
        return await(() -> {
            Intent started = shadowOf(from).getNextStartedActivity();
            return started != null && started.getComponent() != null
                    && started.getComponent().getClassName().equals(type.getName()) ? started : null;
        });
    }

    /** The texts of the confirmation screen (CompleteActivity) that the activity opens next. */
    protected static List<String> completeScreen(Activity from) {
        Intent next = started(from, CompleteActivity_.class);
        Activity complete = Robolectric.buildActivity(CompleteActivity_.class, next).setup().get();
        return visibleTexts(complete.getWindow().getDecorView());
    }
}
