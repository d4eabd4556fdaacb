/*
 * Tests alice's collection lists reached from her profile: creating one with a visibility, editing
 * its name and visibility, and deleting it, each checked both on the list screen and in the
 * server's collection_lists rows. A second test checks that a missing visibility or a name of 51
 * characters keeps the form open and creates no row. The position helper finds a list by name so
 * row taps hit the right entry.
 */
package com.obnero.obnero.Controllers.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obnero.obnero.Data.Models.CollectionList;
import com.obnero.obnero.R;

import org.junit.Test;

/** My collection lists, created with a visibility, edited and deleted. */
public class CollectionListFragmentTest extends ProfileHost {

    /** The position of the list with this name in the lists screen. */
    private static int position(CollectionListFragment lists, String name) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) lists.rvLists.getAdapter();
        int position = 0;
        // Linear search through the adapter by name.
        while (!name.equals(((CollectionList) adapter.getItem(position)).getName())) {
            position++;
        }
        return position;
    }

    @Test
    public void createEditAndDeleteAList() {
        fromProfile("alice", "whisky123", R.id.clLists);
        CollectionListFragment lists = screen(CollectionListFragment.class);
        // rows waits until the list shows three items and returns their texts.
        rows(lists.rvLists, 3);

        tap(lists, R.id.tvAdd);
        AddCollectionListFragment add = screen(AddCollectionListFragment.class);
        add.etName.setText("Peat");
        tap(add, R.id.btnType);
        pick(menu.getString(R.string.list_friends));
        tap(add, R.id.tvDone);
        lists = screen(CollectionListFragment.class);
        assertTrue(rows(lists.rvLists, 4).contains("Peat"));
        // The new list becomes server row 5, saved with the friends visibility.
        assertEquals("friends", server.row("collection_lists", 5).get("visibility").asText());

        // Edit opens the form filled in with the list's name and visibility.
        row(lists.rvLists, position(lists, "Gifts")).performClick();
        // The first option of the row's menu is edit.
        pick(0);
        AddCollectionListFragment edit = screen(AddCollectionListFragment.class);
        assertEquals("Gifts", edit.etName.getText().toString());
        assertEquals(menu.getString(R.string.list_friends), edit.btnType.getText().toString());
        edit.etName.setText("Presents");
        tap(edit, R.id.btnType);
        pick(menu.getString(R.string.list_private));
        tap(edit, R.id.tvDone);
        lists = screen(CollectionListFragment.class);
        assertTrue(rows(lists.rvLists, 4).contains("Presents"));
        // Gifts is server row 2, so its stored visibility shows the change.
        assertEquals("private", server.row("collection_lists", 2).get("visibility").asText());

        row(lists.rvLists, position(lists, "Presents")).performClick();
        pick(1);
        // The second option is delete, and YES confirms it; the row then disappears from both the
        // list and the server.
        press(YES);
        assertFalse(rows(lists.rvLists, 3).contains("Presents"));
        assertNull(server.row("collection_lists", 2));
    }

    @Test
    public void addWithoutVisibilityOrWithALongNameSendsNothing() {
        fromProfile("alice", "whisky123", R.id.clLists);
        tap(screen(CollectionListFragment.class), R.id.tvAdd);
        AddCollectionListFragment add = screen(AddCollectionListFragment.class);
        add.etName.setText("Peat");
        // Done with a name but no visibility chosen.
        tap(add, R.id.tvDone);

        // 51 characters, with the first visibility picked this time.
        add.etName.setText("P".repeat(51));
        tap(add, R.id.btnType);
        pick(0);
        tap(add, R.id.tvDone);
        settle();
        assertEquals(add, screen(AddCollectionListFragment.class));
        // The form is still shown and no fifth list exists on the server.
        assertNull(server.row("collection_lists", 5));
    }
}
