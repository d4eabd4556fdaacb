// Small replacement of CarouselView (a swipeable pager of views), written for this project.
package com.synnapps.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Shows pageCount pages in a ViewPager; the view listener builds each page when it is needed.
 */
public class CarouselView extends FrameLayout {

    private final ViewPager pager;
    private int pageCount;
    private ViewListener viewListener;

    /**
     * Unlike the CarouselView library, this stub reads none of its own XML attributes, such as the
     * slide interval or indicator settings. It also adds no page indicator and no automatic
     * sliding, so the attributes only reach FrameLayout.
     */
    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return viewListener == null ? 0 : pageCount;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = viewListener.setViewForPosition(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        pager.getAdapter().notifyDataSetChanged();
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
        pager.getAdapter().notifyDataSetChanged();
    }
}
