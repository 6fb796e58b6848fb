/*
 * Robolectric tests for how AspectRatioImageView measures itself. view() builds the view from
 * attributes and a 200x100 drawable, and measure() reports the measured size as a string. The
 * first test covers each flag value. The second caps the box by an ancestor found through
 * targetViewId, then shows the box uncapped once no ancestor in the window has that id.
 */
package com.mivorio.dev883054.app1026179;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ShapeDrawable;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {
  private final Application app = RuntimeEnvironment.getApplication();

  /** A view with the given attributes showing a 200x100 drawable. */
  private AspectRatioImageView view(String flags, String... more) {
    org.robolectric.android.AttributeSetBuilder attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.flags, flags);
    // The varargs come in pairs: an attribute resource id as a decimal string, then its value.
    for (int i = 0; i < more.length; i += 2)
      attrs.addAttribute(Integer.parseInt(more[i]), more[i + 1]);
    AspectRatioImageView view = new AspectRatioImageView(app, attrs.build());
    ShapeDrawable drawable = new ShapeDrawable();
    drawable.setIntrinsicWidth(200);
    drawable.setIntrinsicHeight(100);
    view.setImageDrawable(drawable);
    return view;
  }

  /**
   * Returns "WxH", so one string assertion checks both sides.
   */
  private static String measure(AspectRatioImageView view, int widthMode, int width, int heightMode, int height) {
    view.measure(MeasureSpec.makeMeasureSpec(width, widthMode), MeasureSpec.makeMeasureSpec(height, heightMode));
    return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
  }

  @Test
  public void sizesFromTheDrawablesRatio() {
    int exactly = MeasureSpec.EXACTLY, atMost = MeasureSpec.AT_MOST;
    // Bit 1: the height follows the width. Bit 2: the width follows the height. Both: fit inside.
    assertEquals("300x150", measure(view("1"), exactly, 300, atMost, 1000));
    // An exact height of 300 gives a width of 600.
    assertEquals("600x300", measure(view("2"), atMost, 1000, exactly, 300));
    // Both limits are 300, and the 2:1 shape fits at 300x150.
    assertEquals("300x150", measure(view("3"), atMost, 300, atMost, 300));
    // The height limit of 100 wins, so the box is 200x100.
    assertEquals("200x100", measure(view("3"), atMost, 1000, atMost, 100));
  }

  @Test
  public void capsTheBoxByTheTargetAncestor() {
    // Ratios of 0.5 take half the ancestor's size on each axis.
    AspectRatioImageView view = view("3", String.valueOf(R.attr.targetViewId), "@id/pager",
            String.valueOf(R.attr.widthRatio), "0.5", String.valueOf(R.attr.heightRatio), "0.5");
    FrameLayout ancestor = new FrameLayout(app);
    ancestor.setId(R.id.pager);
    ancestor.setLayoutParams(new FrameLayout.LayoutParams(400, 400));
    ancestor.addView(view);
    // The 400x400 ancestor at half size leaves a 200x200 box.
    assertEquals("200x100", measure(view, MeasureSpec.AT_MOST, 1000, MeasureSpec.AT_MOST, 1000));

    // In a window where no ancestor has the id, the box stays uncapped.
    ancestor.setId(R.id.photo);
    Robolectric.buildActivity(Activity.class).setup().get().setContentView(ancestor);
    // Uncapped, the width limit of 400 gives 400x200.
    assertEquals("400x200", measure(view, MeasureSpec.AT_MOST, 400, MeasureSpec.AT_MOST, 1000));
  }
}
