// Small replacement of BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity, written for this project.
package com.chad.library.adapter.base.entity;

/**
 * An item of a list with several row kinds; the type picks the row layout.
 */
public interface MultiItemEntity {
    int getItemType();
}
