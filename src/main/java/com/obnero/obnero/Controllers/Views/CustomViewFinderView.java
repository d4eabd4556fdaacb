/*
 * Barcode viewfinder that draws a primary-coloured border with stroke width 1 and sizes its
 * framing rectangle to the band between a top layout's bottom edge and a bottom layout's top edge.
 * The band is inset by a 10 dp margin on every side. The two-argument constructor leaves the top
 * edge at 0 and uses a transparent mask, while the three-argument constructor uses a dark red
 * mask. updateFramingRect lets the parent compute its rectangle, then overwrites it with this
 * band.
 */
package com.obnero.obnero.Controllers.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.obnero.obnero.R;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.core.ViewFinderView;

public class CustomViewFinderView  extends ViewFinderView  implements IViewFinder {

    private Rect mFramingRect;
    private Context mContext;
    private int mBottomLayoutTop;
    private int mTopLayoutBottom;
    public CustomViewFinderView(Context context, int bottomLayoutTop) {
        super(context);
        mContext = context;
        mBottomLayoutTop = bottomLayoutTop;


        setBorderColor(getResources().getColor(R.color.colorPrimary));
        setBorderStrokeWidth(1);
        setMaskColor(getResources().getColor(android.R.color.transparent));
        this.invalidate();
    }


    public CustomViewFinderView(Context context, int topLayoutBottom, int bottomLayoutTop) {
        super(context);
        mContext = context;
        mTopLayoutBottom = topLayoutBottom;
        mBottomLayoutTop = bottomLayoutTop;

        setBorderColor(getResources().getColor(R.color.colorPrimary));
        setBorderStrokeWidth(1);
        setMaskColor(getResources().getColor(android.R.color.holo_red_dark));
        this.invalidate();
    }


    @Override
    public void onDraw(Canvas canvas)
    {

        super.onDraw(canvas);

    }


    @Override
    public synchronized void updateFramingRect() {
        super.updateFramingRect();
        int topMarginInDp = 10;
        // Scales by densityDpi / 160; at 480 dpi, 10 dp becomes 30 px, and the cast truncates any
        // fraction.
        int marginPx = (int)convertDpToPixel(topMarginInDp, mContext);
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        int leftOffset = marginPx;
        int topOffset = marginPx + mTopLayoutBottom;
        // Reduces to mBottomLayoutTop minus mTopLayoutBottom minus both margins. For example,
        // height 1920, top 200, bottom 1600 and margin 30 give 1920 - 200 - 320 - 60 = 1340.
        int heightOffset = (height - mTopLayoutBottom - (height - mBottomLayoutTop)) - (marginPx *2);
        int widthOffset = width - (marginPx *2);

        mFramingRect = new Rect(leftOffset, topOffset, leftOffset + widthOffset, topOffset +heightOffset);

        Rect rect = super.getFramingRect();
        // Overwrites the bounds of the Rect the parent returns instead of replacing it;
        // mFramingRect keeps an equal but separate Rect.
        rect.set(leftOffset, topOffset, leftOffset + widthOffset, topOffset +heightOffset);

    }


    public static float convertDpToPixel(float dp, Context context){
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }



}
