/*
 * ViewPager with a public field for the current page's view. The screen sets and clears that field
 * itself; the class adds no behaviour of its own.
 */
package com.mivorio.dev883054.app1026179;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo pager. The screen clears currentPageView when a new page is selected.
 */
public class PhotoViewPager extends ViewPager {
  public View currentPageView;

  public PhotoViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
