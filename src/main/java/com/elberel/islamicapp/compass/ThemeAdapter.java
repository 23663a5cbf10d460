package com.elberel.islamicapp.compass;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.elberel.islamicapp.R;
import com.elberel.islamicapp.compass.listener.OnClicklistener;

/**
 * Shows one image per theme resource id. A tap stores the item's list position under "position" in
 * the IslamicSharedFile preferences, then calls the listener.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.MyViewHolder> {

  // Provide a reference to the views for each data item
  // Complex data items may need more than one view per item, and
  // you provide access to all the views for a data item in a view holder
  public static class MyViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivThemeView;

    public MyViewHolder(View v) {
      super(v);
      ivThemeView = v.findViewById(R.id.iv_theme);
    }
  }

  private static final String MY_PREFS_NAME = "IslamicSharedFile";
  SharedPreferences.Editor editor;

  private int[] mDataset;
  Context context;
  OnClicklistener onClicklistener;

  // Provide a suitable constructor (depends on the kind of dataset)
  public ThemeAdapter(Context context, int[] myDataset, OnClicklistener onClicklistener) {
    mDataset = myDataset;
    this.context = context;
    // A single editor is kept for the adapter's lifetime and reused on every tap.
    editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
    this.onClicklistener = onClicklistener;
  }

  // Create new views (invoked by the layout manager)
  @Override
  public ThemeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
    // create a new view
    View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_theme, parent, false);
    return new MyViewHolder(v);
  }

  // Replace the contents of a view (invoked by the layout manager)
  @Override
  public void onBindViewHolder(MyViewHolder holder, final int position) {
    // - get element from your dataset at this position
    // - replace the contents of the view with that element
    holder.ivThemeView.setImageResource(mDataset[position]);
    holder.ivThemeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The index into mDataset is stored, not the resource id, so reordering the array changes
        // which theme a saved index selects.
        editor.putInt("position", position);
        // apply writes to disk asynchronously, but in-memory reads of these preferences see the
        // new value at once.
        editor.apply();
        Toast.makeText(context, "Theme updated Successfully!", Toast.LENGTH_SHORT).show();
        onClicklistener.onClick();
      }
    });
  }

  // Return the size of your dataset (invoked by the layout manager)
  @Override
  public int getItemCount() {
    // The count is the array length, so an empty array gives an empty grid.
    return mDataset.length;
  }
}
