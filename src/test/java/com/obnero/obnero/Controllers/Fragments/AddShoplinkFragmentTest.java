/*
 * Covers the add-shop-link form opened from a whisky detail. The form helper opens it for a whisky
 * and waits for the currency button to show its first value, and choose goes through the shop
 * picker and back. Tests post a link and see the detail's shop-link count rise to 2. They check
 * that empty fields are refused in place and that leaving before the reply does not crash. They
 * also check that a failed currency load or a server validation error each show a message dialog.
 */
package com.obnero.obnero.Controllers.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obnero.obnero.R;

import org.junit.Test;

/** Add a shop link to a whisky. */
public class AddShoplinkFragmentTest extends WhiskyHost {

    private AddShoplinkFragment form(int whiskyId) {
        tap(detail("alice", "whisky123", whiskyId), R.id.tvAddShoplink);
        AddShoplinkFragment form = screen(AddShoplinkFragment.class);
        // The currency button reads "€" only once the currencies have loaded, so later taps see a
        // filled form.
        await(() -> form.btnCurrency.getText().toString().equals("€"));
        return form;
    }

    /** Chooses the shop in the shop picker and returns to the form. */
    private AddShoplinkFragment choose(AddShoplinkFragment form, String shop) {
        tap(form, R.id.btnShop);
        ChooseShopFragment shops = screen(ChooseShopFragment.class);
        int position = 0;
        // Scans the picker's adapter by position until the shop name matches.
        while (!shop.equals(shops.lvShops.getAdapter().getItem(position))) {
            position++;
        }
        // The item id passed equals the position, and no row view is needed for the click.
        shops.lvShops.performItemClick(null, position, position);
        AddShoplinkFragment back = screen(AddShoplinkFragment.class);
        // A fresh form instance is returned after the picker closes, so callers must use this one
        // and not the form passed in.
        await(() -> back.btnCurrency.getText().length() > 0);
        return back;
    }

    @Test
    public void postsALinkToAChosenShop() {
        AddShoplinkFragment back = choose(form(3), "Malt Cellar");
        assertEquals("Malt Cellar", back.btnShop.getText().toString());
        tap(back, R.id.btnCurrency);
        // The third currency in the picker is the pound.
        pick(2);
        assertEquals("£", back.btnCurrency.getText().toString());
        back.etPaid.setText("39.99");
        back.etUrl.setText("https://maltcellar.example/whisky/3");
        tap(back, R.id.tvDone);

        assertTrue(completeScreen(menu).contains(menu.getString(R.string.new_shoplink_success)));
        WhiskyDetailFragment detail = screen(WhiskyDetailFragment.class);
        // The detail's count updates asynchronously; it must reach 2 after the post.
        await(() -> detail.tvShoplinkCount.getText().toString().equals("2"));
    }

    @Test
    public void anEmptyPriceOrUrlIsRefused() {
        AddShoplinkFragment form = form(3);
        tap(form, R.id.tvDone);
        assertNotNull(form.etPaid.getError());
        assertNotNull(form.etUrl.getError());
        // Both fields carry errors and the same form stays on screen, so nothing was sent.
        assertEquals(form, screen(AddShoplinkFragment.class));
    }

    @Test
    public void leavingBeforeTheAnswerAndAMissingCurrencyDoNotCrash() {
        AddShoplinkFragment form = choose(form(3), "Malt Cellar");
        form.etPaid.setText("39.99");
        form.etUrl.setText("https://maltcellar.example/whisky/3");
        // The click is performed directly, and back is pressed at once, before the server answers.
        form.requireView().findViewById(R.id.tvDone).performClick();
        menu.onBackPressed();
        // The server row confirms the post still arrived after the screen was left.
        await(() -> server.row("shoplinks", 49) != null);
        WhiskyDetailFragment detail = screen(WhiskyDetailFragment.class);

        // The shop stays chosen, but the currencies cannot load.
        server.stop();
        tap(detail, R.id.tvAddShoplink);
        AddShoplinkFragment offline = screen(AddShoplinkFragment.class);
        offline.etPaid.setText("39.99");
        offline.etUrl.setText("https://maltcellar.example/whisky/3");
        tap(offline, R.id.tvDone);
        // With the server down the currencies cannot load, and Done shows the add-link error.
        assertTrue(messageDialog().contains(menu.getString(R.string.new_shoplink_error)));
    }

    @Test
    public void theServersRefusalIsShown() {
        AddShoplinkFragment form = choose(form(3), "Spirit House");
        form.etPaid.setText("39.99");
        // A value that is not a URL is sent, and the server's own message must appear.
        form.etUrl.setText("spirithouse");
        tap(form, R.id.tvDone);
        assertTrue(messageDialog().contains("The url must be a valid URL."));
    }
}
