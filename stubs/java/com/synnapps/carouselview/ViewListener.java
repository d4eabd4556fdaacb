// Small replacement of CarouselView's ViewListener, written for this project.
package com.synnapps.carouselview;

import android.view.View;

/**
 * Builds the view of one carousel page.
 */
public interface ViewListener {
    View setViewForPosition(int position);
}
