// Small replacement of FlagKit's FlagImageView, written for this project: a plain colour per country code instead of a flag.
package com.haipq.android.flagkit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows one solid colour for each country code, the same colour for the same code.
 */
public class FlagImageView extends ImageView {

    public FlagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountryCode(String countryCode) {
        float hue = Math.floorMod(countryCode.toLowerCase().hashCode(), 360);
        setImageDrawable(new ColorDrawable(Color.HSVToColor(new float[]{hue, 0.6f, 0.8f})));
    }
}
