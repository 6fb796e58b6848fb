/*
 * A grid layout manager that may raise the column count so each column's width comes near a
 * reference width for the device. setSpanCount records the requested count in a field, and
 * attaching to a RecyclerView recomputes the actual count from that field. When the view has no
 * width yet, a one-shot global layout listener repeats the computation after layout. Detaching
 * clears the weak reference, and after that the computation returns the requested count unchanged.
 */
package com.mivorio.dev883054.app1026179;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
  /**
   * The reference is weak so the manager does not keep the RecyclerView alive.
   */
  protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);
  /**
   * The count last set from outside. The adapted count goes straight to the superclass.
   */
  protected int spanCount;

  public ColumnGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
  }

  protected final int computeSpanCount(int spanCount) {
    RecyclerView recyclerView = this.recyclerViewRef.get();

    if (recyclerView == null)
      return spanCount;

    final int widthPixels = recyclerView.getWidth();
    if (widthPixels == 0) {
      // Not laid out yet; recompute once the layout is known.
      ViewTreeObserver ob = recyclerView.getViewTreeObserver();
      ob.addOnGlobalLayoutListener(new SpanUpdateListener(recyclerView));
    } else {
      final Context context = recyclerView.getContext();
      if (DisplayUtils.shouldAdaptColumns(context)) {
        // This tries the requested count and up to eight more, keeps the one whose column width is
        // closest to the target, and stops once the gap grows. For example, reference 360 and
        // count 2 give a target of 180; at width 800, counts 2 to 6 give gaps 220, 86, 20, 20 and
        // 47, so 4 is returned.
        final int targetColumnWidth = DisplayUtils.getReferenceWidth(context) / spanCount;
        int bestSpans = spanCount;
        int bestDelta = Integer.MAX_VALUE;
        int lastDelta = bestDelta;
        for (int i = 0; i < 9; i++) {
          int testSpans = spanCount + i;
          int actualColumnWidth = widthPixels / testSpans;
          int delta = Math.abs(actualColumnWidth - targetColumnWidth);
          if (delta < bestDelta) {
            bestSpans = testSpans;
            bestDelta = delta;
          } else if (delta > lastDelta) {
            // stop
            return bestSpans;
          }
          lastDelta = delta;
        }
        return bestSpans;
      }
    }

    return spanCount;
  }

  protected final class SpanUpdateListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private RecyclerView recyclerView;

    public SpanUpdateListener(RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onGlobalLayout() {
      // The listener removes itself first so it runs only once, using the older method name below
      // Jelly Bean.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      } else {
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
      ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(spanCount));
    }
  }


  @Override
  public void onAttachedToWindow(RecyclerView view) {
    super.onAttachedToWindow(view);
    recyclerViewRef = new WeakReference<RecyclerView>(view);
    // The search starts from the count last set from outside, so the result is never below it
    // and does not grow on each attach.
    super.setSpanCount(computeSpanCount(spanCount));
  }

  @Override
  public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
    super.onDetachedFromWindow(view, recycler);
    recyclerViewRef = new WeakReference<RecyclerView>(null);
  }

  @Override
  public void setSpanCount(int spanCount) {
    super.setSpanCount(spanCount);
    this.spanCount = spanCount;
  }
}
