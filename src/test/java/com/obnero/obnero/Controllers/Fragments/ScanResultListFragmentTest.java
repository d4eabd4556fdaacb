package com.obnero.obnero.Controllers.Fragments;

import static com.obnero.obnero.Controllers.Fragments.CameraFragmentTest.menuWithCamera;
import static com.obnero.obnero.Controllers.Fragments.CameraFragmentTest.photo;
import static com.obnero.obnero.Controllers.Fragments.CameraFragmentTest.pressCamera;
import static com.obnero.obnero.Controllers.Fragments.CameraFragmentTest.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.AppHost;
import com.obnero.obnero.Controllers.Activities.MenuActivity_;
import com.obnero.obnero.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** J18: the scan result list. */
public class ScanResultListFragmentTest extends AppHost {

    static RecyclerView rows(BaseFragment list) {
        RecyclerView rv = list.getView().findViewById(R.id.rvWhiskies);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    @Test
    public void reportsAWrongMatchOfThePhotoAndOpensAWhisky() throws Exception {
        MenuActivity_ menu = menuWithCamera("alice", "whisky123");
        pressCamera(menu);
        // The label photo finds nothing; its storage id stays with the camera for the next result.
        photo(menu);
        menu.onBackPressed();
        settle();
        BaseFragment list = scan(menu, "5001000010018");
        settle();
        RecyclerView rv = rows(list);
        assertEquals(2, rv.getAdapter().getItemCount());

        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvReport).performClick();
        Dialog dialog = await(ShadowDialog::getLatestDialog);
        assertEquals(List.of("Success", "Thank you, the wrong match has been reported."), visibleTexts(dialog.getWindow().getDecorView()));
        assertEquals(View.GONE, list.getView().findViewById(R.id.clNoMatch).getVisibility());
        dialog.findViewById(R.id.ivCross).performClick();

        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(shown(menu, R.id.content_area) instanceof WhiskyDetailFragment);
    }

    @Test
    public void withoutALabelPhotoThereIsNothingToReport() throws Exception {
        MenuActivity_ menu = menuWithCamera("alice", "whisky123");
        pressCamera(menu);
        RecyclerView rv = rows(scan(menu, "5001000010018"));
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvReport).performClick();
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
