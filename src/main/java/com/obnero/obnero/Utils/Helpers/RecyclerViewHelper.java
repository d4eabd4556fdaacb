/*
 * Static shortcut that attaches any BaseAdapter subclass to a RecyclerView through the adapter's
 * own bindToRecyclerView.
 */
package com.obnero.obnero.Utils.Helpers;

import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Controllers.Adapters.BaseAdapter;

public class RecyclerViewHelper {

    public static <T extends BaseAdapter> void bindRecyclerView(RecyclerView recyclerView, T adapter) {
        adapter.bindToRecyclerView(recyclerView);
    }
}
