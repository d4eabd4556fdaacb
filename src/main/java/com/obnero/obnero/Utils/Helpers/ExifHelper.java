package com.obnero.obnero.Utils.Helpers;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ExifHelper {


    /**
     * Returns the image as a JPEG at quality 80, turned upright by its EXIF rotation. Returns null
     * on an IOException or OutOfMemoryError, or when the file is no image that can be decoded.
     */
    public static byte[] compressAndRotate(ContentResolver contentResolver, Uri selectedImage) {
        try (InputStream manipulationImage = contentResolver.openInputStream(selectedImage)) {
            // Get orientation of image
            int degrees = new ExifInterface(manipulationImage).getRotationDegrees();

            // available() is only an estimate and may be 0, so the buffer starts at no less than
            // 8192 bytes.
            int estimatedBytes = Math.max(manipulationImage.available(), 8192);

            try (ByteArrayOutputStream baos = new ByteArrayOutputStream(estimatedBytes)) {

                // Get Bitmap of image to compress
                try (InputStream imageStream = contentResolver.openInputStream(selectedImage)){
                    Bitmap image = BitmapFactory.decodeStream(imageStream);
                    if (image == null) {
                        return null;
                    }
                    rotateImage(image, degrees)
                            .compress(Bitmap.CompressFormat.JPEG, 80, baos);
                }
                return baos.toByteArray();
            } catch (OutOfMemoryError outOfMemoryError) {
                return null;
            }
        } catch (IOException ioException) {
            return null;
        }
    }

    private static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // For 90 or 270 degrees the width and height of the result swap; filter=true smooths the
        // resampled pixels.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
