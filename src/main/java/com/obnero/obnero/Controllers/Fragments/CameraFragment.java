/*
 * Camera screen that identifies a whisky either from a barcode decoded by the scanner view or from
 * a still frame of the label sent to WhiskyService, then opens a result list or a no-result
 * screen. Both paths share the mScanCompleted flag: it is cleared when a scan starts and set again
 * in each callback, so only one lookup runs at a time. A label photo is taken from the current
 * preview frame, decoded into a Bitmap through JPEG, rotated and shown as a frozen placeholder
 * while the search runs. The help overlays step from label instructions to barcode instructions
 * and back to the normal controls.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.zxing.Result;
import com.obnero.obnero.Controllers.Activities.MenuActivity;
import com.obnero.obnero.Controllers.Fragments.Interfaces.CameraItem;
import com.obnero.obnero.Controllers.Fragments.ViewModels.ScanResultBean;
import com.obnero.obnero.Controllers.Views.CustomZxingScannerView;
import com.obnero.obnero.Data.API.Responses.WhiskySearchLabelResponse;
import com.obnero.obnero.Data.API.Responses.WhiskySearchResponse;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.Data.Services.WhiskyService;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Implements ZXingScannerView.ResultHandler so decoded barcodes arrive in handleResult while the
 * fragment is registered with the scanner view, between onResume and onPause.
 */
public class CameraFragment extends BaseFragment implements CameraItem, ZXingScannerView.ResultHandler{

    /**
     * Service for the barcode and label lookups and for the help-shown state; the subclass sets it
     * in init_ before any view callback runs.
     */
    WhiskyService mWhiskyService;
    /**
     * Shared bean that receives a non-empty result list; the list screen is built with only the
     * storage id, so the found whiskies travel through this bean.
     */
    ScanResultBean scanResult;

    /**
     * Wanted torch state, applied again on every onResume because the camera is restarted there.
     */
    private boolean mFlash;
    /**
     * Scan guard, true when no lookup is running. takePhoto and handleResult start work only when
     * it is true and clear it at once, and each lookup callback sets it back, so a barcode lookup
     * and a label search never overlap.
     */
    private boolean mScanCompleted;
    /**
     * Storage id from the last label search that returned a non-empty one; it is kept across
     * scans, and barcode results pass on whatever value is held, null until a label search sets
     * it.
     */
    private String mStorageId;

    ImageView ivOverlay;
    ImageView ivPlaceholder;
    ImageView ivFlash;
    TextView tvHelp;
    ConstraintLayout clOverlayBarcode;
    ConstraintLayout clOverlayLabel;
    /**
     * Camera preview and barcode decoder; bound in onViewChanged and nulled in onDestroyView, so
     * it is usable only while the view exists.
     */
    protected CustomZxingScannerView mScannerView;

    /**
     * Runs once the views are bound. Opening the guard here readies the first scan; the help
     * overlay is shown only while WhiskyService reports the instructions as not yet seen.
     */
    protected void afterViews() {
        resetView();
        mFlash=false;
        mScanCompleted=true;
        if(getActivity()!=null)((MenuActivity)getActivity()).setAnalyticsScreenName("Scanner");

        if(!WhiskyService.isInstructionShown())showHelp();
    }

    /**
     * First help step: hides the normal controls and shows the label instructions; labelDone and
     * barcodeDone move on from here.
     */
    public void showHelp(){
        if(ivFlash!=null)ivFlash.setVisibility(View.GONE);
        if(ivOverlay!=null)ivOverlay.setVisibility(View.GONE);
        if(tvHelp!=null)tvHelp.setVisibility(View.GONE);
        if(clOverlayLabel!=null)clOverlayLabel.setVisibility(View.VISIBLE);
    }

    protected void help(){
        showHelp();
    }

    /**
     * Second help step, from the label overlay's OK button: swaps the label instructions for the
     * barcode instructions.
     */
    protected void labelDone(){
        if(clOverlayLabel!=null)clOverlayLabel.setVisibility(View.GONE);
        if(clOverlayBarcode!=null)clOverlayBarcode.setVisibility(View.VISIBLE);
    }

    /**
     * Last help step: records the instructions as seen, so afterViews skips the help next time,
     * then hides the overlays and brings back the flash, overlay and help controls.
     */
    public void barcodeDone(){
        mWhiskyService.instructionShown();
        if(clOverlayLabel!=null)ivOverlay.setVisibility(View.GONE);
        if(clOverlayBarcode!=null)clOverlayBarcode.setVisibility(View.GONE);
        if(ivFlash!=null)ivFlash.setVisibility(View.VISIBLE);
        if(ivOverlay!=null)ivOverlay.setVisibility(View.VISIBLE);
        if(tvHelp!=null)tvHelp.setVisibility(View.VISIBLE);
    }

    /**
     * Label search from the current preview frame. The guard keeps a second photo or a barcode
     * from starting while this runs.
     */
    public void takePhoto(){
        if(mScanCompleted) {
            mScanCompleted = false;
            // toggleLoading is called only when isLoading is true; both callbacks repeat the same
            // check.
            if(getActivity()!=null && ((MenuActivity) getActivity()).isLoading)((MenuActivity) getActivity()).toggleLoading();
            scannerReceived();
            // The torch is switched off before the frame is read, and mFlash follows so onResume
            // does not turn it back on.
            mFlash = false;
            mScannerView.setFlash(false);
            byte[] imageData = mScannerView.getImageData();
            int format = mScannerView.getPreviewFormat();
            int width = mScannerView.getPreviewWidth();
            int height = mScannerView.getPreviewHeight();
            // A null frame or an unknown format ends the photo here, and the else branch reopens
            // the guard.
            if (imageData != null && format != ImageFormat.UNKNOWN) {
                Bitmap bmp = convertYuvByteArrayToBitmap(imageData, format, width, height);


                Matrix matrix = new Matrix();
                // Turning by 90 degrees swaps width and height: a 640x480 frame becomes a 480x640
                // Bitmap.
                matrix.postRotate(90);

                Bitmap rotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                // The rotated frame stays over the preview as a still image until processReturn
                // hides it.
                if (ivPlaceholder != null) {
                    ivPlaceholder.setVisibility(View.VISIBLE);
                    ivPlaceholder.setImageBitmap(rotatedBitmap);
                }
                mWhiskyService.searchByLabel(rotatedBitmap, new FetchObjectListener<WhiskySearchLabelResponse>() {
                    @Override
                    public void done(WhiskySearchLabelResponse object) {
                        if(getActivity()!=null && ((MenuActivity) getActivity()).isLoading)((MenuActivity) getActivity()).toggleLoading();
                        // An empty or missing storage id leaves the previous mStorageId in place.
                        if (object.getStorage_id() != null && !object.getStorage_id().equals("")) {
                            mStorageId = object.getStorage_id();
                        }
                        scannerEnded();
                        // The guard is released and a screen opened; an answer without a result
                        // list opens the no-result screen, as an error does.
                        if (object.getResult() != null) {
                            mScanCompleted = true;
                            processReturn(new ArrayList<Whisky>(object.getResult()));
                        } else {
                            mScanCompleted = true;
                            processReturn(null);
                        }
                    }

                    @Override
                    public void error(String error) {
                        // Any failure opens the no-result screen after the guard is reopened and
                        // the overlay reset.
                        if(getActivity()!=null && ((MenuActivity) getActivity()).isLoading)((MenuActivity) getActivity()).toggleLoading();
                        mScanCompleted=true;
                        scannerEnded();
                        processReturn(null);
                    }
                });
            } else mScanCompleted = true;
        }
    }

    /**
     * Looks up decoded barcode text; handleResult has already cleared the guard, so each callback
     * here reopens it.
     */
    void processBarcode(String barcode){
        scannerReceived();
        mWhiskyService.getByBarcode(barcode, new FetchObjectListener<WhiskySearchResponse>() {
            @Override
            public void done(WhiskySearchResponse object) {
                scannerEnded();
                if (object.getData() != null) {
                    mScanCompleted=true;
                    processReturn(new ArrayList<Whisky>(object.getData()));
                } else {
                    // No data list: the no-result screen opens, as on an error.
                    mScanCompleted=true;
                    processReturn(null);
                }
            }

            @Override
            public void error(String error) {
                mScanCompleted=true;
                scannerEnded();
                processReturn(null);
            }
        });
    }

    /**
     * Opens the screen for a lookup result: a non-empty list goes to the result list, null or
     * empty to the no-result screen, both carrying mStorageId. The placeholder is hidden before
     * the isAdded check, so it is cleared even for a detached fragment, which then returns without
     * touching the fragment manager.
     */
    void processReturn(ArrayList<Whisky> whiskies) {
        if(ivPlaceholder!=null)ivPlaceholder.setVisibility(View.GONE);
        if(!isAdded())return;
        BaseFragment fragment;
        if(whiskies!=null && !whiskies.isEmpty()){
            scanResult.foundWhiskies=whiskies;
            fragment= ScanResultListFragment_.builder().storageId(mStorageId).build();
        }else {
            fragment= NoScanResultFragment_.builder().storageId(mStorageId).build();
        }
        // Sends an empty result under the key inCameraFragment to listeners on the parent manager
        // before the screen is swapped.
        getParentFragmentManager().setFragmentResult("inCameraFragment", Bundle.EMPTY);
        // Replacing content_area and adding to the back stack lets Back return to the camera;
        // commitAllowingStateLoss lets the commit go through when a network callback arrives after
        // the state was saved.
        getParentFragmentManager()
                .beginTransaction()
                .replace(R.id.content_area, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Does nothing until ivFlash is bound, so the torch state and its icon change together.
     */
    void toggleFlash() {
        if(ivFlash!=null) {
            mFlash = !mFlash;
            mScannerView.setFlash(mFlash);
            if (mFlash) {
                ivFlash.setImageResource(R.drawable.flash_on);
            } else {
                ivFlash.setImageResource(R.drawable.flash_off);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler cleared by handleResult is registered again here, so scanning resumes when
        // the camera screen comes back.
        mScannerView.setFlash(mFlash);
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera(); // Start camera on resume
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.setResultHandler(null); // Unregister the scan result handler
        mScannerView.stopCamera(); // Stop camera on pause
    }

    /**
     * Switches the overlay to its ok image while a lookup runs; scannerEnded restores the plain
     * image.
     */
    void scannerReceived(){
        if(ivOverlay!=null)ivOverlay.setImageResource(R.drawable.scanner_overlay_barcode_ok);
    }

    void scannerEnded(){
        if(ivOverlay!=null)ivOverlay.setImageResource(R.drawable.scanner_overlay_barcode);
    }

    /**
     * Encodes the raw preview frame to JPEG at full quality over its whole area, then decodes the
     * JPEG into a Bitmap. The format must be one YuvImage accepts, NV21 or YUY2; null strides let
     * YuvImage derive them from the width.
     */
    public Bitmap convertYuvByteArrayToBitmap(byte[] data, int format, int width, int height) {
        YuvImage yuv_image = new YuvImage(data, format, width, height, null);
        Rect rect = new Rect(0, 0, width, height); // Rectangle defining area of
        // image to encode
        ByteArrayOutputStream output_stream = new ByteArrayOutputStream();
        yuv_image.compressToJpeg(rect, 100, output_stream); // Output stream
        // for image bytes
        byte[] byt = output_stream.toByteArray();

        Bitmap bitmap = BitmapFactory.decodeByteArray(byt, 0, byt.length);
        return bitmap;
    }

    @Override
    public void handleResult(Result rawResult) {
        if (mScanCompleted) {
            mScanCompleted=false;
            mScannerView.setResultHandler(null);
            processBarcode(rawResult.getText());
        }
    }
}
