package com.obnero.obnero.Controllers.Fragments;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.R;

import java.util.List;

/** The steps that the collection, lists, wishlist and friends tests (J28-J33) share. */
public abstract class ProfileHost extends WhiskyHost {

    /** Logs in, opens the profile tab and taps the button with this id. */
    protected void fromProfile(String user, String password, int button) {
        menu = startMenu(user, password);
        profile(button);
    }

    /** Opens the profile tab and taps the button with this id. */
    protected void profile(int button) {
        ((ViewGroup) menu.findViewById(R.id.bottom_navigation)).getChildAt(4).performClick();
        tap(screen(ProfileFragment.class), button);
    }

    /** Types the text and presses the keyboard's search key. */
    protected static void search(EditText field, String text) {
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /** The texts of the list's rows, once it holds this many, laid out as on a phone screen. */
    protected static List<String> rows(RecyclerView list, int count) {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return visibleTexts(list);
    }
}
