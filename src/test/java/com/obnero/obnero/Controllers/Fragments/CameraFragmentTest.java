/*
 * Tests the camera screen on a Robolectric device that has a back camera and granted camera
 * permission. pressCamera taps the round button the menu lays over its bar, and scan hands a
 * barcode straight to the scanner view's result handler. frame feeds a preview frame, and photo
 * uses that frame to take a label photo. Barcodes open the result list or the no-result screen,
 * the two help overlays show once in order and can be reopened, and the flash icon toggles. A
 * label photo is taken only once a frame exists.
 */
package com.obnero.obnero.Controllers.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.obnero.obnero.AppHost;
import com.obnero.obnero.Controllers.Activities.MenuActivity_;
import com.obnero.obnero.Controllers.Views.CustomZxingScannerView;
import com.obnero.obnero.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/** Barcode scan, help overlays and flash; label photo search. */
public class CameraFragmentTest extends AppHost {

    /** The menu of a device with a back camera whose use the user has allowed. */
    static MenuActivity_ menuWithCamera(String user, String password) {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers the camera with Robolectric before the menu starts, so the scanner finds a
        // back-facing camera.
        ShadowCamera.addCameraInfo(0, back);
        // Granting the permission up front means no permission prompt interrupts the camera
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return startMenu(user, password);
    }

    /** Presses the round camera button that the menu lays over the bar; returns the screen shown. */
    static BaseFragment pressCamera(MenuActivity_ menu) {
        ViewGroup clMain = menu.findViewById(R.id.clMain);
        // The camera button is assumed to be clMain's last child, the view laid over the bar.
        clMain.getChildAt(clMain.getChildCount() - 1).performClick();
        settle();
        return (BaseFragment) shown(menu, R.id.content_area);
    }

    /** Hands the code to the result handler that the screen registered with the scanner view. */
    static BaseFragment scan(MenuActivity_ menu, String code) throws Exception {
        Field handler = ZXingScannerView.class.getDeclaredField("mResultHandler");
        // The scanner keeps its handler in a private field, read by reflection so a scan can be
        // simulated without camera frames.
        handler.setAccessible(true);
        ((ZXingScannerView.ResultHandler) handler.get(menu.findViewById(R.id.zBarView)))
                .handleResult(new Result(code, null, null, BarcodeFormat.EAN_13));
        // Returns null while the camera screen is still shown, so await waits for the screen that
        // the scan opens.
        return await(() -> shown(menu, R.id.content_area) instanceof CameraFragment ? null : (BaseFragment) shown(menu, R.id.content_area));
    }

    /** Gives the scanner view a preview frame (NV21, 640x480) as the camera would. */
    static void frame(MenuActivity_ menu) {
        // NV21 holds a full-size luma plane plus half as much chroma: 640 × 480 × 3 / 2 = 460800
        // bytes.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        for (int i = 0; i < nv21.length; i++) {
            // The filler changes along the buffer, so the frame is not uniform; the byte cast
            // wraps large values.
            nv21[i] = (byte) (i * 7 / 640);
        }
        ((CustomZxingScannerView) menu.findViewById(R.id.zBarView)).onPreviewFrame(nv21, Camera.open());
    }

    /** Takes a label photo from the open camera screen; returns the screen that the search opens. */
    static BaseFragment photo(MenuActivity_ menu) {
        frame(menu);
        pressCamera(menu);
        // Polls the same way as scan for the screen that the photo search opens.
        return await(() -> shown(menu, R.id.content_area) instanceof CameraFragment ? null : (BaseFragment) shown(menu, R.id.content_area));
    }

    @Test
    public void barcodeOpensTheResultList() throws Exception {
        MenuActivity_ menu = menuWithCamera(null, null);
        assertTrue(pressCamera(menu) instanceof CameraFragment);
        // A barcode the test server knows, which must list the Ardbeg 10.
        BaseFragment result = scan(menu, "5001000010018");
        assertTrue(result instanceof ScanResultListFragment);
        settle();
        assertTrue(visibleTexts(result.getView()).contains("Ardbeg 10 Year Old"));
    }

    @Test
    public void unknownBarcodeOpensTheNoResultScreen() throws Exception {
        MenuActivity_ menu = menuWithCamera("alice", "whisky123");
        pressCamera(menu);
        BaseFragment result = scan(menu, "4000000000000");
        assertTrue(result instanceof NoScanResultFragment);
        // Without a label photo there is nothing to be notified about.
        tap(result, R.id.tvNotifyMe);
        // No dialog appears after tapping notify-me on a barcode-only miss.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void helpShowsOnceAndCanBeShownAgain() {
        MenuActivity_ menu = menuWithCamera("alice", "whisky123");
        pressCamera(menu);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.clOverlayLabel).getVisibility());
        menu.findViewById(R.id.tvOkLabel).performClick();
        settle();
        assertEquals(View.GONE, menu.findViewById(R.id.clOverlayLabel).getVisibility());
        // The label help comes first; dismissing it reveals the barcode help, then the flash icon.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.clOverlayBarcode).getVisibility());
        menu.findViewById(R.id.tvOkBarcode).performClick();
        settle();
        assertEquals(View.GONE, menu.findViewById(R.id.clOverlayBarcode).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ivFlash).getVisibility());

        menu.onBackPressed();
        assertTrue(pressCamera(menu) instanceof CameraFragment);
        // Reopening the camera does not show the help again until tvHelp is tapped.
        assertEquals(View.GONE, menu.findViewById(R.id.clOverlayLabel).getVisibility());
        menu.findViewById(R.id.tvHelp).performClick();
        settle();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.clOverlayLabel).getVisibility());
    }

    @Test
    public void flashToggles() {
        MenuActivity_ menu = menuWithCamera("alice", "whisky123");
        pressCamera(menu);
        ImageView ivFlash = menu.findViewById(R.id.ivFlash);
        ivFlash.performClick();
        // The drawable's source resource id tells which flash icon is set.
        assertEquals(R.drawable.flash_on, shadowOf(ivFlash.getDrawable()).getCreatedFromResId());
        ivFlash.performClick();
        assertEquals(R.drawable.flash_off, shadowOf(ivFlash.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void secondPressSearchesByTheLabelPhotoOnceThereIsAFrame() {
        MenuActivity_ menu = menuWithCamera("alice", "whisky123");
        pressCamera(menu);
        // No frame yet: the press takes no photo, and the camera stays ready for the next one.
        assertTrue(pressCamera(menu) instanceof CameraFragment);

        BaseFragment result = photo(menu);
        assertTrue(result instanceof NoScanResultFragment);
        // The no-result screen receives the stored photo's id as an argument.
        assertNotNull(result.getArguments().getString(NoScanResultFragment_.STORAGE_ID_ARG));
    }
}
