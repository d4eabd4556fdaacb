/*
 * Base for the list adapters that lets an adapter already bound to one RecyclerView be bound to
 * another. It does this by clearing the stored view through reflection before calling the parent's
 * bind.
 */
package com.obnero.obnero.Controllers.Adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obnero.obnero.Utils.Helpers.ReflectionUtil;

import java.lang.reflect.Field;
import java.util.List;

public abstract class BaseAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    public BaseAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public BaseAdapter(List<T> data) {
        super(data);
    }

    public BaseAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void bindToRecyclerView(RecyclerView recyclerView) {
        if (getRecyclerView() == null) {
            super.bindToRecyclerView(recyclerView);
        } else {
            // Clear the previously bound RecyclerView so the adapter can be bound again
            try {
                // The field is found by its name, so a missing field ends in the
                // NoSuchFieldException branch.
                Field field = ReflectionUtil.getInheritedDeclaredField(this.getClass(), "mRecyclerView", RecyclerView.Adapter.class);
                field.setAccessible(true);
                field.set(this, null);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            // If clearing failed and a view is still reported, the new RecyclerView is not bound
            // and the adapter stays with the old one.
            if (getRecyclerView() == null) {
                super.bindToRecyclerView(recyclerView);
            }
        }

    }
}
