/*
 * Tests the whisky notes and reviews screens against the stub server's data, using WhiskyHost's
 * steps: detail() logs in and opens a whisky from a notification, a tap on the detail's tvShowMore
 * or tvShowReviews moves on, and screen() waits until that fragment is on top of the content area
 * and has a view. The checks cover translated notes and their originals, a row that has scrolled
 * away, the reader's language, editing one's own note and filtering reviews. The last test binds
 * the note, review and filter adapters directly, to check that a reused row carries nothing over.
 */
package com.obnero.obnero.Controllers.Fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obnero.obnero.Controllers.Adapters.FilterAdapter;
import com.obnero.obnero.Controllers.Adapters.WhiskyNoteAdapter;
import com.obnero.obnero.Controllers.Adapters.WhiskyReviewAdapter;
import com.obnero.obnero.Data.API.Responses.UserResponse;
import com.obnero.obnero.Data.Models.Filter;
import com.obnero.obnero.Data.Models.Language;
import com.obnero.obnero.Data.Models.Note;
import com.obnero.obnero.Data.Models.User;
import com.obnero.obnero.Data.Services.LocalizationService_;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.FilterHelper_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** A whisky's notes with translation and original, and its reviews with their filters. */
public class WhiskyNotesFragmentTest extends WhiskyHost {

    @Test
    public void aTranslatedNoteShowsItsOriginalAndBack() {
        // Whisky 1 as alice; the notes screen replaces the detail in the content area.
        tap(detail("alice", "whisky123", 1), R.id.tvShowMore);
        WhiskyNotesFragment notes = screen(WhiskyNotesFragment.class);
        // carla's note, written in German, comes first and in English, with her rating.
        View carla = row(notes.rvNotes, 0);
        assertEquals("carla", text(carla, R.id.tvName));
        assertEquals(" 86 POINTS", text(carla, R.id.tvPoints));
        assertEquals("Smoky but surprisingly gentle. Nice vanilla.", text(carla, R.id.tvMessage));
        // The label carries the original's language code, so a German note offers "Show original
        // (DE)".
        assertEquals("Show original (DE)", text(carla, R.id.tvTranslate));

        carla.findViewById(R.id.tvTranslate).performClick();
        // The original arrives later, so the test waits for German text rather than asserting
        // right after the click.
        await(() -> text(carla, R.id.tvMessage).startsWith("Rauchig"));
        assertEquals(menu.getString(R.string.show_translation), text(carla, R.id.tvTranslate));

        // No wait here: the translated text must be back as soon as the click returns.
        carla.findViewById(R.id.tvTranslate).performClick();
        assertEquals("Smoky but surprisingly gentle. Nice vanilla.", text(carla, R.id.tvMessage));
        assertEquals("Show original (DE)", text(carla, R.id.tvTranslate));
    }

    /**
     * The low screen keeps bob's row out of view until the list is scrolled, so it can be scrolled
     * away again while its original is still loading.
     */
    @Test
    @Config(qualifiers = "h400dp")
    public void aRowScrolledAwayBeforeItsOriginalArrivesIsLeftAlone() {
        // carla reads German: bob's English note, below her own, is translated. On this low screen
        // her own note fills the list.
        tap(detail("carla", "dram2024", 1), R.id.tvShowMore);
        WhiskyNotesFragment notes = screen(WhiskyNotesFragment.class);
        // Both notes must be bound, and the layout settled, before row 0's text is taken as the
        // reference.
        await(() -> notes.rvNotes.getAdapter().getItemCount() == 2);
        settle();
        String ownText = text(notes.rvNotes.findViewHolderForAdapterPosition(0).itemView, R.id.tvMessage);
        // bob's row is scrolled in, its original asked for, and the row scrolled away again.
        notes.rvNotes.scrollBy(0, 100000);
        notes.rvNotes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvTranslate).performClick();
        notes.rvNotes.scrollBy(0, -100000);
        // The original has no mark of its own to wait for: the looper runs on for two seconds.
        long end = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > end);
        // Row 0 must still show carla's own text, so the late original was not written into
        // whatever view now shows row 0.
        assertEquals(ownText, text(notes.rvNotes.findViewHolderForAdapterPosition(0).itemView, R.id.tvMessage));
    }

    @Test
    public void aDutchReaderGetsTheNoteInDutch() {
        loginAs("alice", "whisky123");
        User alice = currentUser();
        // The test takes the language with id 2 as Dutch.
        Language dutch = new Language();
        dutch.setId(2);
        // Currency and price conversion are passed back unchanged from alice's user, so only the
        // language differs; fetch waits for the UserResponse.
        WhiskyNotesFragmentTest.<UserResponse>fetch(l -> LocalizationService_.getInstance_(RuntimeEnvironment.getApplication())
                .changeSettings(alice.getCurrency(), alice.isConvert_community_prices(), dutch, l));
        // detail() logs in again, so the note coming in Dutch shows that the setting carries over
        // to the new session.
        tap(detail("alice", "whisky123", 1), R.id.tvShowMore);
        View carla = row(screen(WhiskyNotesFragment.class).rvNotes, 0);
        assertEquals("Rokerig maar verrassend zacht. Mooie vanille.", text(carla, R.id.tvMessage));
    }

    @Test
    public void myRatedNoteOpensForEditing() {
        // Whisky 12 carries alice's own rated note, which comes first and shows the edit icon.
        tap(detail("alice", "whisky123", 12), R.id.tvShowMore);
        WhiskyNotesFragment notes = screen(WhiskyNotesFragment.class);
        View mine = row(notes.rvNotes, 0);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ivEdit).getVisibility());
        mine.findViewById(R.id.ivEdit).performClick();
        WhiskyReviewFragment review = screen(WhiskyReviewFragment.class);
        // The review form fills in after it opens, so the test waits for the note's text before
        // checking the score.
        await(() -> review.etMain.getText().toString().equals("Oily, a bit of brine and sweet malt."));
        assertEquals("87", review.tvOverallRatingNumber.getText().toString());
    }

    @Test
    public void reviewsAreFilteredByScoreAndFriends() {
        tap(detail("alice", "whisky123", 1), R.id.tvShowReviews);
        WhiskyReviewsFragment reviews = screen(WhiskyReviewsFragment.class);
        // Highest score first.
        await(() -> reviews.rvNotes.getAdapter().getItemCount() == 4);
        assertEquals("bob", text(row(reviews.rvNotes, 0), R.id.tvName));
        assertEquals(" 80 POINTS", text(row(reviews.rvNotes, 3), R.id.tvPoints));

        tap(reviews, R.id.tvFilter);
        FilterFragment filter = screen(FilterFragment.class);
        ((SeekBar) row(filter.rvFilters, 0).findViewById(R.id.sbSeekbar)).setProgress(85);
        ((Switch) row(filter.rvFilters, 1).findViewById(R.id.swSwitch)).setChecked(true);
        tap(filter, R.id.tvDone);

        // dave's 80 is too low, and alice is not her own friend.
        WhiskyReviewsFragment filtered = screen(WhiskyReviewsFragment.class);
        // screen() is called again because Done brings back a reviews screen; bob and carla
        // remain, still ordered by score.
        await(() -> filtered.rvNotes.getAdapter().getItemCount() == 2);
        assertEquals("bob", text(row(filtered.rvNotes, 0), R.id.tvName));
        assertEquals("carla", text(row(filtered.rvNotes, 1), R.id.tvName));
    }

    @Test
    public void aReusedNoteReviewOrFilterRowShowsNothingOfTheOneBefore() {
        // dated has a date and an avatar and undated has neither, so the row bound for undated
        // must clear both.
        Note dated = model(Note.class, "{'type':'note','updated_at':'2024-05-01','user':{'username':'bob','avatar':{'normal':'" + picture() + "'}}}");
        Note undated = model(Note.class, "{'type':'note','user':{'username':'carla'}}");
        // The note and review adapters share the same check.
        for (BaseQuickAdapter<Note, ?> adapter : List.of(new WhiskyNoteAdapter(), new WhiskyReviewAdapter())) {
            View row = reuse(list(adapter, dated, undated), R.id.civFriendImage, 1);
            assertEquals("", text(row, R.id.tvDate));
            // The no_user drawable is the placeholder when the user has no avatar.
            assertEquals(R.drawable.no_user, image(row, R.id.civFriendImage));
        }
        FilterAdapter filters = new FilterAdapter();
        // The filter adapter needs its helper before it can bind rows.
        filters.setmFilterHelper(FilterHelper_.getInstance_(RuntimeEnvironment.getApplication()));
        RecyclerView list = list(filters, new Filter("Score", 6), new Filter("Friends", 7), new Filter("Region", 2));
        // The Friends row, bound after the Score row, must hide the seek bar, and the Region row
        // must hide the switch.
        assertEquals(View.GONE, reuse(list, 1).findViewById(R.id.sbSeekbar).getVisibility());
        assertEquals(View.GONE, reuse(list, 2).findViewById(R.id.swSwitch).getVisibility());
    }
}
