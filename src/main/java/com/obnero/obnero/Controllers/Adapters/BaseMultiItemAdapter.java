/*
 * Each row's view type is its item's getItemType, and each type is turned into a layout through
 * the table that addItemType fills, which onCreateDefViewHolder hands to createBaseViewHolder.
 */
package com.obnero.obnero.Controllers.Adapters;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A BaseAdapter with one row layout per item type; addItemType registers the layout of a type.
 */
public abstract class BaseMultiItemAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseAdapter<T, K> {

    /**
     * Keyed by item type, valued by layout resource id.
     */
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemAdapter(List<T> data) {
        super(data);
    }

    /**
     * Must run for a type before the first holder of that type is built; registering a type again
     * replaces its layout.
     */
    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getItem(position).getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // SparseIntArray.get returns 0 for a type that was never registered, so
        // createBaseViewHolder then gets 0 as the layout id.
        return createBaseViewHolder(parent, layouts.get(viewType));
    }
}
