/*
 * Shows one thumbnail row per file path in a RecyclerView, loading each file through Glide into a
 * rounded image. A caller passes a new path list and a mode to update, which redraws every row. At
 * bind time the mode decides whether a row shows the video marker and which callback of the
 * listener a tap reaches. That callback gets the row position and its path.
 */
package com.drarivio.os12.icameraos12_adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drarivio.os12.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;

public class icameraos12_AlbumAdapter extends RecyclerView.Adapter<icameraos12_AlbumAdapter.ViewHolder> {

    private Context context;

    /**
     * Starts empty, so getItemCount returns 0 until update is first called. Update then keeps the
     * caller's list itself, not a copy.
     */
    private ArrayList<String> paths;
    private onClickListener listener;
    /**
     * 0 binds rows as images and 1 binds them as videos; see onBindViewHolder.
     */
    private int mode = 0;

    public icameraos12_AlbumAdapter(Context context, onClickListener listener) {
        this.context = context;
        this.listener = listener;
        paths = new ArrayList<>();
    }

    public void update(ArrayList<String> p, int mode) {
        paths = p;
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_an_bum, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final String path = paths.get(position);
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        // Glide decodes the local file as a bitmap cropped to fill the view. The same drawable
        // appears while it loads and when the file can't be decoded.
        Glide.with(context)
                .load(uri)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.background_khong_co_anh)
                .error(R.drawable.background_khong_co_anh)
                .into(holder.itemAlbum);
        // Both branches set the marker and the listener because holders are reused. For any mode
        // other than 0 or 1 neither is touched, so a recycled row keeps the marker and callback
        // from its previous binding.
        if (mode == 0) {
            holder.imgVideo.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.clickItemImage(position, path);
                }
            });
        } else if (mode == 1) {
            holder.imgVideo.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.clickItemVideo(position, path);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView itemAlbum;
        ImageView imgVideo;

        public ViewHolder(View itemView) {
            super(itemView);
            itemAlbum = itemView.findViewById(R.id.item_album);
            imgVideo = itemView.findViewById(R.id.imgVideo);
        }
    }

    public interface onClickListener {
        void clickItemImage(int i, String path);

        void clickItemVideo(int i, String path);
    }
}
