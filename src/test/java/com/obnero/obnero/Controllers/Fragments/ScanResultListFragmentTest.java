/*
 * Builds on the camera test helpers to reach the scan result list from a barcode. The first test
 * takes a label photo that finds nothing, goes back and scans, so that a result row can report a
 * wrong match; it then opens a whisky and returns to check that the report footer is not doubled.
 * The second test scans without any photo and expects the report tap to show no dialog.
 */
package com.obnero.obnero.Controllers.Fragments;

import static com.obnero.obnero.Controllers.Fragments.CameraFragmentTest.menuWithCamera;
import static com.obnero.obnero.Controllers.Fragments.CameraFragmentTest.photo;
import static com.obnero.obnero.Controllers.Fragments.CameraFragmentTest.pressCamera;
import static com.obnero.obnero.Controllers.Fragments.CameraFragmentTest.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.AppHost;
import com.obnero.obnero.Controllers.Activities.MenuActivity_;
import com.obnero.obnero.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The scan result list. */
public class ScanResultListFragmentTest extends AppHost {

    @Test
    public void reportsAWrongMatchOfThePhotoAndOpensAWhisky() throws Exception {
        MenuActivity_ menu = menuWithCamera("alice", "whisky123");
        pressCamera(menu);
        // The label photo finds nothing; its storage id stays with the camera for the next result.
        photo(menu);
        // Back from the no-result screen returns to the camera for the barcode scan.
        menu.onBackPressed();
        settle();
        BaseFragment list = scan(menu, "5001000010018");
        settle();
        // The list is laid out so row views exist for the taps; position 0 is a whisky and
        // position 1 the report footer.
        RecyclerView rv = layOut(list.getView().findViewById(R.id.rvWhiskies));
        assertEquals(2, rv.getAdapter().getItemCount());

        row(rv, 1).findViewById(R.id.tvReport).performClick();
        assertEquals(List.of("Success", "Thank you, the wrong match has been reported."), messageDialog());
        assertEquals(View.GONE, list.getView().findViewById(R.id.clNoMatch).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.ivCross).performClick();

        row(rv, 0).performClick();
        assertTrue(shown(menu, R.id.content_area) instanceof WhiskyDetailFragment);

        // Back on the list, the report footer is there once.
        menu.onBackPressed();
        RecyclerView again = shown(menu, R.id.content_area).getView().findViewById(R.id.rvWhiskies);
        // One child in the footer row shows its content was not added again when the list came
        // back.
        assertEquals(1, ((ViewGroup) row(again, 1)).getChildCount());
    }

    @Test
    public void withoutALabelPhotoThereIsNothingToReport() throws Exception {
        MenuActivity_ menu = menuWithCamera("alice", "whisky123");
        pressCamera(menu);
        row(scan(menu, "5001000010018").getView().findViewById(R.id.rvWhiskies), 1).findViewById(R.id.tvReport).performClick();
        settle();
        // No dialog appears, since no label photo was stored to report against.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
