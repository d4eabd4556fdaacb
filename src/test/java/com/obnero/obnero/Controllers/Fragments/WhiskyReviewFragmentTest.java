/*
 * Tests WhiskyReviewFragment, reached from the whisky detail through clRateThisWhisky. After each
 * send, completeScreen() finds the confirmation activity the menu started and reads its texts;
 * screen() then waits for the detail to come back, where the test checks the user's rating or the
 * saved note. Whisky 3 has no rating from alice yet, while whisky 12 already holds her rated note.
 */
package com.obnero.obnero.Controllers.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obnero.obnero.R;

import org.junit.Test;

/** Rate or review a whisky, and edit one's own review. */
public class WhiskyReviewFragmentTest extends WhiskyHost {

    /**
     * The review screen opens from the detail's rate row; screen() waits until it is on top.
     */
    private WhiskyReviewFragment review(WhiskyDetailFragment detail) {
        tap(detail, R.id.clRateThisWhisky);
        return screen(WhiskyReviewFragment.class);
    }

    @Test
    public void aReviewWithTextIsSavedAsANote() {
        WhiskyReviewFragment review = review(detail("alice", "whisky123", 3));
        review.sbOverallRating.setProgress(88);
        review.etMain.setText("Briny, bold and sweet.");
        tap(review, R.id.tvSend);
        assertTrue(completeScreen(menu).contains(menu.getString(R.string.review_done)));

        // Back on the detail, my rating shows, and the note is among the whisky's notes.
        WhiskyDetailFragment detail = screen(WhiskyDetailFragment.class);
        // The detail updates the user's rating after it returns, so the test waits for "88
        // points".
        await(() -> detail.tvMyratingValue.getText().toString().equals("88 points"));
        tap(detail, R.id.tvShowMore);
        WhiskyNotesFragment notes = screen(WhiskyNotesFragment.class);
        assertEquals("Briny, bold and sweet.", text(row(notes.rvNotes, 0), R.id.tvMessage));
    }

    @Test
    public void aScoreAloneIsRatedOnlyBelow95() {
        // Without a text, 95 is refused as an empty review; 94 goes in as a plain rating.
        WhiskyReviewFragment review = review(detail("alice", "whisky123", 3));
        review.sbOverallRating.setProgress(95);
        tap(review, R.id.tvSend);
        // Without text, a score of 95 is refused with the review_required message.
        assertTrue(messageDialog().contains(menu.getString(R.string.review_required)));

        // The same fragment is used again: the refusal leaves the review screen open with its
        // score.
        review.sbOverallRating.setProgress(94);
        tap(review, R.id.tvSend);
        assertTrue(completeScreen(menu).contains(menu.getString(R.string.review_done)));
        WhiskyDetailFragment detail = screen(WhiskyDetailFragment.class);
        await(() -> detail.tvMyratingValue.getText().toString().equals("94 points"));
    }

    @Test
    public void editingLoadsMyNoteAndSavesItAgain() {
        WhiskyDetailFragment detail = detail("alice", "whisky123", 12);
        // The detail switches its label to edit_my_rating once it knows her rating; the test waits
        // for that before opening the form.
        await(() -> detail.tvRateText.getText().toString().equals(menu.getString(R.string.edit_my_rating)));
        WhiskyReviewFragment review = review(detail);
        // The form loads her note after opening, so the test waits for text in etMain.
        await(() -> review.etMain.getText().length() > 0);
        assertEquals(menu.getString(R.string.edit_rating), review.tvheader.getText().toString());
        assertEquals("Oily, a bit of brine and sweet malt.", review.etMain.getText().toString());
        assertEquals("87", review.tvOverallRatingNumber.getText().toString());

        review.etMain.setText("Oily and briny.");
        tap(review, R.id.tvSend);
        assertTrue(completeScreen(menu).contains(menu.getString(R.string.review_done)));
        tap(screen(WhiskyDetailFragment.class), R.id.tvShowMore);
        WhiskyNotesFragment notes = screen(WhiskyNotesFragment.class);
        // One note after saving means the edit replaced her note rather than adding a second.
        assertEquals(1, notes.rvNotes.getAdapter().getItemCount());
        assertEquals("Oily and briny.", text(row(notes.rvNotes, 0), R.id.tvMessage));
    }
}
