/*
 * One pager page. newInstance packs the path, title, caption and caption state into arguments and
 * hands over the shared ImageCache. onCreateView builds the page from those arguments and fetches
 * the photo through the cache. setCaptionsVisible updates both the saved state and the live view.
 * The caption view is only held while the fragment's view exists.
 */
package com.mivorio.dev883054.app1026179;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the full-size photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
  private static final String ARG_PATH = "path";
  private static final String ARG_TITLE = "title";
  private static final String ARG_CAPTION = "caption";
  private static final String ARG_CAPTION_STATE = "captionState";

  /**
   * Set only by newInstance and not kept in the arguments, so a recreated fragment starts with it
   * null.
   */
  private ImageCache imageCache;
  /**
   * Null whenever the fragment has no view; setCaptionsVisible checks for that.
   */
  private TextView captionView;

  public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                boolean captionState, ImageCache imageCache) {
    PhotoViewerFragment fragment = new PhotoViewerFragment();
    Bundle args = new Bundle();
    args.putString(ARG_PATH, path);
    args.putString(ARG_TITLE, title);
    args.putString(ARG_CAPTION, caption);
    args.putBoolean(ARG_CAPTION_STATE, captionState);
    fragment.setArguments(args);
    // A plain field rather than an argument, since the Bundle holds only the strings and the flag.
    fragment.imageCache = imageCache;
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Bundle args = getArguments();
    View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
    ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
    captionView = view.findViewById(R.id.photo_caption);
    captionView.setText(args.getString(ARG_CAPTION));
    // GONE rather than INVISIBLE, so a hidden caption takes no space.
    captionView.setVisibility(args.getBoolean(ARG_CAPTION_STATE) ? View.VISIBLE : View.GONE);

    // A page restored by the pager after recreation has no cache handed in: it takes the shared one.
    if (imageCache == null)
      imageCache = ImageCache.getInstance(inflater.getContext());
    String path = args.getString(ARG_PATH);
    ImageView photo = view.findViewById(R.id.photo);
    // The tag names the path the view waits for. ImageLoadTask sets the image only while the tag
    // still equals it.
    photo.setTag(path);
    // On a miss this starts the task and returns null, and the image arrives later.
    BitmapDrawable cached = imageCache.getBitmap(path, new ImageLoadTask(photo, path));
    if (cached != null) {
      photo.setImageDrawable(cached);
      // On a hit the tag is cleared at once, the same state a finished task leaves.
      photo.setTag(null);
    }
    // Long-pressing the page opens the screen's context menu.
    registerForContextMenu(view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropped with the view, so setCaptionsVisible only records the state while there is no view.
    captionView = null;
  }

  /**
   * Shows or hides the caption. The state is kept for a view created later.
   */
  public void setCaptionsVisible(boolean show, boolean animate) {
    // Written before the null check, so a page whose view is built later still shows the latest
    // state.
    getArguments().putBoolean(ARG_CAPTION_STATE, show);
    if (captionView == null)
      return;
    captionView.setVisibility(show ? View.VISIBLE : View.GONE);
    if (animate) {
      AlphaAnimation fade = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
      // A 200 ms fade in or out.
      fade.setDuration(200);
      captionView.startAnimation(fade);
    }
  }
}
