package com.obnero.obnero.Controllers.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obnero.obnero.Controllers.Activities.OnBoardingActivity_;
import com.obnero.obnero.Data.Models.Activity;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The whisky detail, its shop links, big image and the guest's limits. */
public class WhiskyDetailFragmentTest extends WhiskyHost {

    @Test
    public void showsTheWhiskyItsLastRatingAndShopLinks() {
        WhiskyDetailFragment detail = detail("alice", "whisky123", 1);
        await(() -> detail.tvShowReviews.getText().toString().contains("4") && detail.tvRatingName.getText().length() > 0
                && detail.tvShoplinkPrice.getText().length() > 0);
        List<String> texts = visibleTexts(detail.requireView());
        assertEquals("Ardbeg 10 Year Old", detail.tvWhiskyName.getText().toString());
        assertTrue(texts.toString(), texts.containsAll(List.of("Brand", "Ardbeg", "Bottler", "Original Bottling", "Region", "Islay")));
        // The newest rating is dave's 80; the cheapest of the two links is shown on top.
        assertEquals("dave", detail.tvRatingName.getText().toString());
        assertEquals("80", detail.tvRatingPoints.getText().toString());
        assertEquals("2", detail.tvShoplinkCount.getText().toString());
        assertEquals("€\u00a042,75", detail.tvShoplinkPrice.getText().toString());
        assertEquals("Show all reviews (4)", detail.tvShowReviews.getText().toString());

        row(detail.rvShoplinks, 0).findViewById(R.id.tvPrice).performClick();
        Intent browser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://thedramshop.example/whisky/1", browser.getDataString());

        tap(detail, R.id.ivBottle);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.bottleLarge).getVisibility());
    }

    @Test
    public void pricesShowInTheUsersCurrencyAndNoAgeShowsNone() {
        // bob pays in pounds and left the community prices unconverted; the Uigeadail has no age.
        WhiskyDetailFragment detail = detail("bob", "peat4ever", 2);
        await(() -> detail.tvAverageValueNumber.getText().length() > 0);
        assertEquals("£59.50", detail.tvAverageValueNumber.getText().toString());
        assertEquals("", detail.tvAge.getText().toString());
    }

    @Test
    public void answersForTheFeedAndTheWhiskyBackToBackLeaveTheLoaderOff() {
        // From a notification the whisky lies over the feed; each switches the loader off on its answer.
        WhiskyDetailFragment detail = detail("alice", "whisky123", 1);
        ActivityFragment feed = (ActivityFragment) menu.getSupportFragmentManager().getFragments().get(0);
        menu.startLoading();
        settle();
        feed.showActivity(new ArrayList<>());
        detail.showWhisky(detail.whisky);
        settle();
        assertEquals(View.GONE, menu.findViewById(R.id.loader).getVisibility());
    }

    @Test
    public void guestSeesOneShopLinkAndMustLogInToAct() {
        menu = startMenu(null, null);
        ActivityFragment feed = screen(ActivityFragment.class);
        await(() -> feed.rvActivity.getAdapter().getItemCount() > 0);
        int position = 0;
        // The feed row of the Uigeadail, which three shops sell.
        while (((Activity) ((BaseQuickAdapter<?, ?>) feed.rvActivity.getAdapter()).getItem(position)).getWhisky().getId() != 2) {
            position++;
        }
        row(feed.rvActivity, position).findViewById(R.id.clBlock).performClick();
        WhiskyDetailFragment detail = screen(WhiskyDetailFragment.class);
        await(() -> detail.cvAccountNotice.getVisibility() == View.VISIBLE);
        assertEquals(1, detail.rvShoplinks.getAdapter().getItemCount());
        assertEquals("Create an account to see 2 more shops", detail.tvCreateAccount.getText().toString());

        tap(detail, R.id.tvAddWhislist);
        assertEquals(menu.getString(R.string.not_logged_in), shadowOf(alert()).getMessage().toString());
        press(YES);
        started(menu, OnBoardingActivity_.class);
    }

    @Test
    public void aRefusedFetchShowsTheTooManyAttemptsMessage() {
        // The server answers an unknown whisky without a body, which the service reports as too
        // many attempts.
        loginAs("alice", "whisky123");
        menu = follow(launch("whisky_id", "999"));
        assertTrue(messageDialog().contains(menu.getString(R.string.too_many_attempts)));
    }

    /** The detail's whisky, as the screens hand it on, keeps its distilleries through a parcel. */
    @Test
    public void aParceledWhiskyKeepsItsDistilleries() {
        WhiskyDetailFragment detail = detail("alice", "whisky123", 1);
        Whisky whisky = await(() -> detail.whisky);
        Parcel parcel = Parcel.obtain();
        whisky.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals("Ardbeg", Whisky.CREATOR.createFromParcel(parcel).getDistilleries().get(0).getName());
    }
}
