/*
 * Shows a list of Ramadan day entries in a RecyclerView, one row per entry with its date, sehr and
 * iftar text, and highlights the entry flagged as today. The layout manager asks getItemCount for
 * the size, builds rows through onCreateViewHolder, then fills them in onBindViewHolder. The
 * holder looks up its three text views once, so binding only sets text and background.
 */
package com.elberel.islamicapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class RamzanAdapter extends RecyclerView.Adapter<RamzanAdapter.MyViewHolder> {

    private ArrayList<Ramadan> mDataset;

    Context context;

    RamzanAdapter(ArrayList<Ramadan> ramadan, Context context) {

        this.context=context;

        // The list is kept by reference and read at bind time, so the adapter shows whatever the
        // list holds when a row is bound.
        this.mDataset = ramadan;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ramzan_calendar, parent, false);

        return new MyViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.txtdate.setText(mDataset.get(position).getDate());
        holder.txtsehr.setText(mDataset.get(position).getSehr());
        holder.txtiftar.setText(mDataset.get(position).getIftar());

        // Both branches set the background because recycled rows keep the color from their last
        // binding; without the else branch, a row once used for today would stay highlighted at
        // other positions.
        if (mDataset.get(position).getToday()){
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        }
        else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.app_bg_color));

        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtdate, txtsehr, txtiftar;

        MyViewHolder(View v) {
            super(v);

            txtdate = v.findViewById(R.id.iddate);
            txtsehr = v.findViewById(R.id.idsehr);
            txtiftar = v.findViewById(R.id.idiftar);

        }

    }


}
