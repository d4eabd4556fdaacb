/*
 * Tests adding a whisky to alice's collection from its detail screen, and editing an entry reached
 * from her profile. The entry helper asks the server, through CollectionService, for her
 * collection filtered by one whisky id and returns the first match. The form's status, price and
 * list are read back from the server to confirm what was saved. Editing also checks that unchanged
 * fields survive and that a comma decimal is accepted.
 */
package com.obnero.obnero.Controllers.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obnero.obnero.Data.API.Requests.MyCollectionPostRequest;
import com.obnero.obnero.Data.Models.Collection;
import com.obnero.obnero.Data.Services.CollectionService_;
import com.obnero.obnero.R;

import org.junit.Test;

import java.util.List;

/** Add a whisky to the collection, and edit an entry of my collection. */
public class AddToCollectionFragmentTest extends WhiskyHost {

    /** My collection entry of the whisky, as the server now holds it. */
    private Collection entry(int whiskyId) {
        MyCollectionPostRequest request = new MyCollectionPostRequest();
        request.setWhisky_id(whiskyId);
        List<Collection> entries = fetch(l -> CollectionService_.getInstance_(menu).getMyCollection(request, l));
        // get(0) throws if the whisky is not in the collection, which fails the test.
        return entries.get(0);
    }

    @Test
    public void addsTheWhiskyWithStatusPriceAndList() {
        WhiskyDetailFragment detail = detail("alice", "whisky123", 3);
        tap(detail, R.id.tvAddCollection);
        // Confirms the dialog shown before the add form opens.
        press(YES);
        AddToCollectionFragment form = screen(AddToCollectionFragment.class);
        tap(form, R.id.btnStatus);
        // The third status in the picker is "open".
        pick(2);
        assertEquals("open", form.btnStatus.getText().toString());
        form.etPaid.setText("64.50");
        tap(form, R.id.btnList);
        pick("Gifts");
        assertEquals("Gifts", form.btnList.getText().toString());
        // The list picker stays open after a choice and must be dismissed before Done is tapped.
        alert().dismiss();
        tap(form, R.id.tvDone);

        assertTrue(completeScreen(menu).contains(menu.getString(R.string.add_to_collection_succes)));
        Collection added = entry(3);
        assertEquals("open", added.getStatus());
        assertEquals("64.50", added.getPaid());
        assertEquals("Gifts", added.getLists().get(0).getName());
    }

    @Test
    public void editingAnEntryKeepsWhatIsNotChanged() {
        fromProfile("alice", "whisky123", R.id.clCollection);
        MyCollectionFragment collection = screen(MyCollectionFragment.class);
        // The Ardbeg 10 is open, bought for 52.50, on the Islay shelf.
        BaseQuickAdapter<?, ?> rows = await(() -> (BaseQuickAdapter<?, ?>) collection.rvWhiskies.getAdapter());
        await(() -> rows.getItemCount() > 0);
        int position = 0;
        // Walks the adapter until it reaches the entry of whisky id 1.
        while (((Collection) rows.getItem(position)).getWhisky().getId() != 1) {
            position++;
        }
        row(collection.rvWhiskies, position).performLongClick();
        // The first long-press option opens the entry in the edit form.
        pick(0);

        AddToCollectionFragment form = screen(AddToCollectionFragment.class);
        assertEquals(menu.getString(R.string.edit_collection), form.tvTitle.getText().toString());
        assertEquals("52.50", form.etPaid.getText().toString());
        assertEquals("Islay shelf", form.btnList.getText().toString());
        // Back from the new-list form, the entry's list is not added twice.
        tap(form, R.id.btnAddList);
        screen(AddCollectionListFragment.class);
        menu.onBackPressed();
        screen(AddToCollectionFragment.class);
        // A comma is the decimal separator in German and Dutch.
        form.etPaid.setText("48,90");
        tap(form, R.id.tvDone);

        screen(MyCollectionFragment.class);
        Collection edited = entry(1);
        // The server stores "48,90" as "48.90".
        assertEquals("48.90", edited.getPaid());
        assertEquals("open", edited.getStatus());
        // Exactly one list shows that the round trip to the new-list form did not add the entry's
        // list again.
        assertEquals(1, edited.getLists().size());
        assertEquals("Islay shelf", edited.getLists().get(0).getName());
    }
}
