/*
 * Tile-grid screen. onCreate applies the base setup, then builds a two-column grid whose
 * SectionAdapter pairs the subclass's class names with a fixed titles array. A tap turns the
 * tile's class name into an Intent and starts it through IntentLauncher.
 */
package com.mivorio.dev883054.app1026179;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen of tiles, one per section named by getActivityClassNames(). A tap starts that section's
 * activity.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
  protected RecyclerView recyclerView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initActivity sets the content view, so findViewById below only works after it.
    initActivity();

    recyclerView = findViewById(R.id.recycler);
    // Starts at 2 columns; the tests show ColumnGridLayoutManager raising this to 4 on a wide
    // landscape window.
    recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
    // The arrays pair by index. The count comes from the class names, so extra titles are never
    // shown, and a missing title throws in onBindViewHolder.
    recyclerView.setAdapter(new SectionAdapter(this, getActivityClassNames(),
            getResources().getStringArray(R.array.activity_000_titles)));
  }

  @Override
  protected void initContentView() {
    setContentView(R.layout.recycler_main);
  }

  static final class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.TileHolder> {
    private final Activity activity;
    private final String[] classNames;
    private final String[] titles;

    SectionAdapter(Activity activity, String[] classNames, String[] titles) {
      this.activity = activity;
      this.classNames = classNames;
      this.titles = titles;
    }

    @Override
    public int getItemCount() {
      // One tile per class name.
      return classNames.length;
    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false, because the RecyclerView adds the view itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_tile, parent, false);
      return new TileHolder(view);
    }

    @Override
    public void onBindViewHolder(TileHolder holder, int position) {
      ((TextView) holder.itemView).setText(titles[position]);
    }

    final class TileHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      TileHolder(View itemView) {
        super(itemView);
        // The holder is its own listener, so a click reads the holder's current position instead
        // of one captured at bind time.
        itemView.setOnClickListener(this);
      }

      @Override
      public void onClick(View v) {
        // NO_POSITION when the holder no longer maps to an adapter item; the click is dropped
        // then.
        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION)
          return;
        // Example: the name "Gallery215778" becomes
        // com.mivorio.dev883054.app1026179.Gallery215778. A name that doesn't resolve leaves the
        // tap with no effect.
        try {
          // Sections are named relative to the app's package.
          Class<?> klass = Class.forName(activity.getPackageName() + '.' + classNames[position]);
          IntentLauncher.launch(activity, new Intent(activity, klass));
        } catch (ClassNotFoundException ex) {
        }
      }
    }
  }
}
