/*
 * Common base holding the RestHelper and Context that subclasses assign during setup, plus a
 * helper that warms Glide's cache for image URLs.
 */
package com.obnero.obnero.Data.Services;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.obnero.obnero.Data.API.RestHelper;

import java.util.ArrayList;

abstract class BaseService {

    protected RestHelper mRest;
    protected Context mContext;

    public RestHelper getRest() {
        return mRest;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Each download is submitted and not awaited; an empty list does nothing.
     */
    protected void preloadImages(ArrayList<String> imageUrls) {
        for (String url : imageUrls) {
            Glide.with(mContext)
                    .downloadOnly()
                    .load(url)
                    .submit();
        }
    }
}
