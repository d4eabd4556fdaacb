/*
 * ZXing scanner view that also records each camera preview frame along with its format, width and
 * height, exposing them through plain getters. The size and format are read from the camera
 * parameters on every frame. Before the first frame arrives, the data is null and the numbers are
 * zero.
 */
package com.obnero.obnero.Controllers.Views;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class CustomZxingScannerView extends ZXingScannerView
{



    private byte[] mImageData;
    private int previewFormat;
    private int width;
    private int height;

    public CustomZxingScannerView(Context context) {
        super(context);
    }

    public  CustomZxingScannerView(Context context, AttributeSet attrs){
        super(context, attrs);
    }


    @Override
    public void onPreviewFrame(byte[] data, Camera camera)
    {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        // Read before the parent handles the frame, so the format and size match the frame stored
        // below.
        previewFormat = parameters.getPreviewFormat();
        width = size.width;
        height = size.height;
        super.onPreviewFrame(data, camera);
        // Kept by reference after the parent has processed the frame; no copy is made here, so
        // getImageData returns the array the camera passed in.
        mImageData = data;

    }

    public byte[] getImageData()
    {
        return mImageData;
    }
    public int getPreviewFormat()
    {
        return previewFormat;
    }
    public int getPreviewWidth()
    {
        return width;
    }
    public int getPreviewHeight()
    {
        return height;
    }


    @Override
    public synchronized Rect getFramingRectInPreview(int previewWidth, int previewHeight) {
        return super.getFramingRectInPreview(previewWidth, previewHeight);
    }

}
