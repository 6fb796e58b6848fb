/*
 * Sizes an ImageView so it keeps its drawable's proportions inside the space it is given. The
 * constructor reads a flag mask, an optional ancestor id and two ratios from XML attributes.
 * onMeasure turns the parent's size limits, minus padding, into a box and may shrink that box to a
 * fraction of the chosen ancestor. It then replaces one or both measure specs with exact sizes
 * taken from the drawable's intrinsic size before passing them to ImageView.
 */
package com.mivorio.dev883054.app1026179;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
  private final int targetViewId;
  private final double heightRatio;
  private final double widthRatio;
  private final boolean useHeightRatio, useWidthRatio;

  public AspectRatioImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AspectRatioImageView(Context context, AttributeSet attrs,
                              int defStyle) {
    super(context, attrs, defStyle);

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
    // Bits 0x01 and 0x02 choose the width and height modes, and a value of 3 sets both. The target
    // id defaults to -1 and the ratios to 1.0, and either default turns the ancestor limit off.
    int flags = a.getInt(R.styleable.AspectRatioImageView_flags, 0);
    useWidthRatio = (flags & 0x01) == 0x01;
    useHeightRatio = (flags & 0x02) == 0x02;
    targetViewId = a.getResourceId(R.styleable.AspectRatioImageView_targetViewId, -1);
    widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
    heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
    a.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int mw = widthMeasureSpec;
    int mh = heightMeasureSpec;
    int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
    int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);
    int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
    int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);

    int padW = getPaddingLeft() + getPaddingRight();
    int padH = getPaddingTop() + getPaddingBottom();
    double box_w = specWidthSize - padW;
    double box_h = specHeightSize - padH;

    // Limit the available box by a fraction of the target ancestor's size.
    if (targetViewId != -1
            && (widthRatio != 1.0d || heightRatio != 1.0d)) {
      View v = getParent() instanceof View ? (View) getParent() : null;
      while (v != null) {
        if (v.getId() == targetViewId) {
          ViewGroup.LayoutParams lp = v.getLayoutParams();
          if (lp != null) {
            // A positive layout width is a fixed size; otherwise the ancestor's last measured size
            // is used. For example, width 1000, widthRatio 0.5 and padding 20 give a limit of 480,
            // applied only if it is positive and smaller than the box.
            double w = ((lp.width > 0) ? lp.width : v.getMeasuredWidth()) * widthRatio - padW;
            double h = ((lp.height > 0) ? lp.height : v.getMeasuredHeight()) * heightRatio - padH;
            if (w > 0 && box_w > w)
              box_w = w;
            if (h > 0 && box_h > h)
              box_h = h;
          }
          break;
        }
        // The root's parent is not a View, so the search ends there.
        v = v.getParent() instanceof View ? (View) v.getParent() : null;
      }
    }

    Drawable d = getDrawable();
    if (d != null) {
      if (useWidthRatio && useHeightRatio) {
        double md_w = d.getIntrinsicWidth();
        double md_h = d.getIntrinsicHeight();
        if (md_w > 0 && md_h > 0) {
          // The smaller scale is used so the drawable fits on both axes: a 300x200 box with a
          // 100x100 drawable gives scales 3 and 2, so both sides become 200 plus padding. The 0.5
          // rounds to the nearest pixel.
          double w = Math.abs(box_w / md_w);
          double h = Math.abs(box_h / md_h);
          w = Math.min(w, h);

          mw = MeasureSpec.makeMeasureSpec((int) (w * md_w + 0.5d) + padW, MeasureSpec.EXACTLY);
          mh = MeasureSpec.makeMeasureSpec((int) (w * md_h + 0.5d) + padH, MeasureSpec.EXACTLY);
        }
      } else if (useWidthRatio) {
        double md_w = d.getIntrinsicWidth();
        double md_h = d.getIntrinsicHeight();
        if (md_w > 0) {
          // Height follows the box width: a box width of 300 and a 200x100 drawable give 150.5,
          // truncated to 150, plus vertical padding. The width spec stays as the parent gave it.
          double h = box_w * md_h / md_w;
          h += 0.5d;
          mh = MeasureSpec.makeMeasureSpec((int) (h) + padH, MeasureSpec.EXACTLY);
        }
      } else if (useHeightRatio) {
        double md_w = d.getIntrinsicWidth();
        double md_h = d.getIntrinsicHeight();
        if (md_h > 0) {
          double w = box_h * md_w / md_h;
          w += 0.5d;
          mw = MeasureSpec.makeMeasureSpec((int) (w) + padW, MeasureSpec.EXACTLY);
        }
      }
    }

    // With no drawable, no flags or a non-positive intrinsic size, the parent's specs pass through
    // unchanged.
    super.onMeasure(mw, mh);
  }
}
