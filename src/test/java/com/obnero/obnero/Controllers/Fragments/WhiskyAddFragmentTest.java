/*
 * Drives the add-whisky form reached from the profile, and the same form opened from a whisky's
 * detail to suggest an edit. addForm opens the empty form, choosePhoto hands a generated JPEG back
 * through the picker result and waits for the form to hold its data, and complete types into an
 * auto-complete field and fires its item click as a tap would. Submissions end on the shared
 * completion screen, whose text carries the status returned for the whisky.
 */
package com.obnero.obnero.Controllers.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.obnero.obnero.Data.Models.Bottler;
import com.obnero.obnero.Data.Services.WhiskyService;
import com.obnero.obnero.Data.Services.WhiskyService_;
import com.obnero.obnero.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/** Add a whisky with its photo, or suggest an edit of one. */
public class WhiskyAddFragmentTest extends WhiskyHost {

    private WhiskyAddFragment addForm() {
        fromProfile("alice", "whisky123", R.id.clAddWhisky);
        return screen(WhiskyAddFragment.class);
    }

    /** Presses the bottle and hands back a small JPEG from the picker. */
    private void choosePhoto(WhiskyAddFragment form) throws Exception {
        // Writing into the app cache makes the URI handed back point at a real, decodable JPEG.
        File jpeg = new File(menu.getCacheDir(), "bottle.jpg");
        ImageIO.write(new BufferedImage(16, 24, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        shadowOf(menu.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(form, R.id.ivBottle);
        ShadowActivity.IntentForResult picker = await(() -> shadowOf(menu).getNextStartedActivityForResult());
        shadowOf(menu).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        // imageData is set after the result arrives, so Done is not tapped before the form holds
        // the photo.
        await(() -> form.imageData != null);
    }

    /** Picks the first suggestion for the typed text, as a tap on the drop-down does. */
    private static void complete(AutoCompleteTextView field, String text) {
        field.setText(text);
        // Waiting for exactly one suggestion makes item 0 the match for the typed text.
        await(() -> field.getAdapter().getCount() == 1);
        // The listener gets a ListView sharing the field's adapter so it can read item 0; the
        // field text is set to that item first, as a real pick leaves it.
        ListView dropDown = new ListView(field.getContext());
        dropDown.setAdapter(field.getAdapter());
        field.setText(field.getAdapter().getItem(0).toString());
        field.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        settle();
    }

    @Test
    public void addsANewWhiskyWithItsPhoto() throws Exception {
        WhiskyAddFragment form = addForm();
        // Types, bottlers and distilleries load separately; all must be in before filling the
        // form: six types and twelve distilleries.
        await(() -> form.mTypes.size() == 6 && form.mBottlers.size() > 0 && form.actvDistillery.getAdapter() != null);
        assertEquals(12, form.actvDistillery.getAdapter().getCount());
        form.etWhiskyName.setText("Cask Strength Batch 1");
        tap(form, R.id.btnType);
        pick(0);
        complete(form.actvBottler, "Signatory");
        // Picking a bottler loads its series, which the series button then offers.
        await(() -> !form.mBottlerSeries.isEmpty());
        tap(form, R.id.btnSerie);
        pick(0);
        assertEquals("Cask Strength Collection", form.btnSerie.getText().toString());
        choosePhoto(form);
        tap(form, R.id.tvDone);

        List<String> confirmation = completeScreen(menu);
        // The expected text embeds the returned status: accepted for a new whisky, pending for a
        // suggested edit.
        assertTrue(confirmation.toString(), confirmation.contains(menu.getString(R.string.bottle_add_succes, "accepted")));
    }

    @Test
    public void aNameAndAPhotoAreRequired() {
        WhiskyAddFragment form = addForm();
        tap(form, R.id.tvDone);
        // The empty name is refused on the field before the photo is checked.
        assertNotNull(form.etWhiskyName.getError());

        form.etWhiskyName.setText("Nameless");
        tap(form, R.id.tvDone);
        assertEquals(menu.getString(R.string.photo_required_message), shadowOf(alert()).getMessage().toString());
        assertEquals(form, screen(WhiskyAddFragment.class));
    }

    @Test
    public void anEditIsSentAsASuggestion() throws Exception {
        tap(detail("alice", "whisky123", 1), R.id.tvSuggestEdit);
        WhiskyAddFragment form = screen(WhiskyAddFragment.class);
        // The edit form is filled from whisky 1, so its name is awaited before changes are made.
        await(() -> form.etWhiskyName.getText().toString().equals("10 Year Old"));
        form.etCaskType.setText("First-fill Bourbon");
        choosePhoto(form);
        // A strength that is no number is refused on the form.
        form.etStrength.setText(".");
        tap(form, R.id.tvDone);
        assertNotNull(form.etStrength.getError());
        form.etStrength.setText("46");
        tap(form, R.id.tvDone);

        assertTrue(completeScreen(menu).contains(menu.getString(R.string.bottle_edit_succes, "pending")));
    }

    /** The form's service asked for the bottlers again hands each once. */
    @Test
    public void bottlersAskedAgainComeOnceEach() {
        loginAs("alice", "whisky123");
        WhiskyService whisky = WhiskyService_.getInstance_(RuntimeEnvironment.getApplication());
        // The explicit type argument lets fetch produce List<Bottler> when size() is called
        // straight on its result.
        int count = WhiskyAddFragmentTest.<List<Bottler>>fetch(whisky::getBottlers).size();
        List<Bottler> again = fetch(whisky::getBottlers);
        settle();
        assertEquals(count, again.size());
    }
}
