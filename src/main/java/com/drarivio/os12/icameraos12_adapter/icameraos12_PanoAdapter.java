/*
 * Displays in-memory bitmaps, one ImageView row per bitmap, in list order. The list starts empty.
 * Update takes the caller's list by reference and redraws every row, so later changes to that list
 * appear only after the adapter is notified again.
 */
package com.drarivio.os12.icameraos12_adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarivio.os12.R;

import java.util.ArrayList;

public class icameraos12_PanoAdapter extends RecyclerView.Adapter<icameraos12_PanoAdapter.ViewHolder> {


    private Context context;
    private ArrayList<Bitmap> bitmaps;

    public icameraos12_PanoAdapter(Context context) {
        this.context = context;
        bitmaps = new ArrayList<>();
    }

    public void update(ArrayList<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pano, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Binding only hands the stored bitmap to the view; nothing is decoded or scaled here.
        holder.itemPano.setImageBitmap(bitmaps.get(position));
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView itemPano;

        public ViewHolder(View itemView) {
            super(itemView);
            itemPano = itemView.findViewById(R.id.itemPano);
        }
    }
}
