package com.obnero.obnero.Controllers.Fragments;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The steps that the collection, lists, wishlist and friends tests share. */
public abstract class ProfileHost extends WhiskyHost {

    /** The texts of the list's rows, once it holds this many, laid out as on a phone screen. */
    protected static List<String> rows(RecyclerView list, int count) {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return visibleTexts(layOut(list));
    }
}
