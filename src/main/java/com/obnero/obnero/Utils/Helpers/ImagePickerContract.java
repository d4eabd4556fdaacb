/*
 * Launches a chooser that offers camera apps, which write into a new file in the app's external
 * Pictures folder exposed through a FileProvider, and gallery pickers, then turns the result into
 * the chosen image's Uri. createIntent must run before parseResult, because it stores the camera
 * file's Uri in photoUri, which parseResult returns when the result carries no data. The input
 * object is ignored.
 */
package com.obnero.obnero.Utils.Helpers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.obnero.obnero.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ImagePickerContract extends ActivityResultContract<Object, Uri>
{
    /**
     * Replaced on each createIntent; null when no file could be created.
     */
    private Uri photoUri;

    public ImagePickerContract()
    {
        photoUri = null;
    }

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, Object input) {
        return openImageIntent(context);
    }

    @Override
    public Uri parseResult(int resultCode, @Nullable Intent intent) {
        // A cancelled or failed result yields null.
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }

        // Gallery picks return their Uri as data; camera apps that write to EXTRA_OUTPUT often
        // return no data, so the stored photoUri is used instead.
        if (intent != null && intent.getData() != null)
        {
            return intent.getData();
        }

        return photoUri;
    }

    private Intent openImageIntent(Context context) {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoUri = createPhotoTakenUri(context);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        Intent pickFromStorageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        List<Intent> intentList = new ArrayList<>();

        PackageManager packageManager = context.getPackageManager();

        // Camera entries are offered only when an output file exists, so the camera is never
        // started without a target.
        if (photoUri != null) {
            // Each resolving activity gets its own explicit intent, so it appears as a separate
            // chooser entry.
            for (ResolveInfo info : packageManager.queryIntentActivities(takePhotoIntent, 0)) {
                Intent intent = new Intent(takePhotoIntent);
                intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                intentList.add(intent);
            }
        }

        for (ResolveInfo info : packageManager.queryIntentActivities(pickFromStorageIntent, 0)) {
            Intent intent = new Intent(pickFromStorageIntent);
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            intentList.add(intent);
        }


        // The pick intent is the chooser's main target, and EXTRA_INITIAL_INTENTS adds the
        // explicit camera and gallery entries.
        Intent chooserIntent = Intent.createChooser(pickFromStorageIntent, context.getString(R.string.add_image));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Intent[0]));
        return chooserIntent;
    }

    private File createFile(Context context)
    {
        String timeStamp = new SimpleDateFormat("yyyyMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            // createTempFile appends random characters, so two captures in the same second still
            // get different files; on IOException the caller receives null.
            return File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException ioException) {
            return null;
        }
    }

    private Uri createPhotoTakenUri(Context context)
    {
        try {
            File file = createFile(context);
            if (file == null) {
                return null;
            }
            // The authority must match a FileProvider declared by the app; a file outside that
            // provider's configured paths makes getUriForFile throw IllegalArgumentException,
            // which is turned into null below.
            return FileProvider.getUriForFile(context, "com.obnero.obnero.provider", file);
        } catch (IllegalArgumentException argumentException) {
            return null;
        }
    }
}
