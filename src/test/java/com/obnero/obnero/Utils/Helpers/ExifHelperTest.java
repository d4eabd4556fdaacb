/*
 * Checks ExifHelper.compressAndRotate, which takes a ContentResolver and a file Uri and returns
 * JPEG bytes or null. A 40 by 30 JPEG written with ImageIO and tagged ROTATE_90 must come back as
 * a JPEG 30 wide and 40 high. A path that cannot be opened and a text file must both give null.
 */
package com.obnero.obnero.Utils.Helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** The picked avatar is turned upright by its EXIF rotation and sent as a JPEG. */
@RunWith(RobolectricTestRunner.class)
public class ExifHelperTest {

    @Test
    public void rotatedPhotoComesBackUprightAsJpeg() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        photo.deleteOnExit();
        // This creates an image 40 wide and 30 high. ExifInterface then writes the orientation tag
        // into the file.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        byte[] jpeg = ExifHelper.compressAndRotate(resolver(), Uri.fromFile(photo));
        // A JPEG begins with the bytes 0xFF 0xD8, so the second byte identifies the format.
        assertEquals(0xD8, jpeg[1] & 0xFF);
        Bitmap upright = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // A 90 degree turn swaps the sides, so 40 by 30 becomes 30 wide and 40 high.
        assertEquals(30, upright.getWidth());
        assertEquals(40, upright.getHeight());
    }

    @Test
    public void unreadablePhotoGivesNull() {
        // The path cannot be opened, so the helper must return null instead of throwing.
        assertNull(ExifHelper.compressAndRotate(resolver(), Uri.fromFile(new File("/nonexistent/photo.jpg"))));
    }

    /** A file that is no image decodes to nothing, as on a device. */
    @Test
    public void aFileThatIsNoImageGivesNull() throws Exception {
        // Robolectric's BitmapFactory would otherwise accept any bytes. With invalid data
        // disallowed, the text bytes decode to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File text = File.createTempFile("notes", ".txt");
        text.deleteOnExit();
        Files.write(text.toPath(), "tasting notes".getBytes());
        assertNull(ExifHelper.compressAndRotate(resolver(), Uri.fromFile(text)));
    }

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }
}
