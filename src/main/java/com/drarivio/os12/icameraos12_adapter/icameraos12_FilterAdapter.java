/*
 * Shows a row of filter thumbnails, one per MagicFilterType in the array given at construction,
 * with a name and color from FilterTypeHelper. The adapter tracks a single selected index, and
 * binding shows the highlight overlay only on that row. A tap on another row moves the selection,
 * rebinds the old and new rows, and reports the new filter type to the listener. That listener is
 * registered through setOnFilterChangeListener and must be set before such a tap.
 */
package com.drarivio.os12.icameraos12_adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarivio.os12.R;
import com.drarivio.os12.icameraos12_helper.FilterTypeHelper;
import com.makeramen.roundedimageview.RoundedImageView;
import com.seu.magicfilter.filter.helper.MagicFilterType;

public class icameraos12_FilterAdapter extends RecyclerView.Adapter<icameraos12_FilterAdapter.FilterHolder> {

    private Context context;
    private MagicFilterType[] filters;

    private onFilterChangeListener onFilterChangeListener;
    /**
     * Starts at 0, so the first filter is drawn as selected until the user picks another.
     */
    private int selectedPosition = 0;

    public icameraos12_FilterAdapter(Context context, MagicFilterType[] filters) {
        this.filters = filters;
        this.context = context;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holder views are found here because FilterHolder's constructor leaves them null.
        View itemView = LayoutInflater.from(context).inflate(R.layout.fter_item_lout, parent, false);
        FilterHolder filterHolder = new FilterHolder(itemView);
        filterHolder.thumbImage = itemView.findViewById(R.id.filter_thumb_image);
        filterHolder.filterName = itemView.findViewById(R.id.filter_thumb_name);
        filterHolder.filterRoot = itemView.findViewById(R.id.filter_root);
        filterHolder.thumbSelected = itemView.findViewById(R.id.filter_thumb_selected);
        filterHolder.thumbSelectedBg = itemView.findViewById(R.id.filter_thumb_selected_bg);
        filterHolder.bgText = itemView.findViewById(R.id.bg_text);
        return filterHolder;
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, final int position) {

        Glide.with(context)
                .load(Uri.parse("file:///android_asset/filter-thumb/" + FilterTypeHelper.FilterType2Thumb(filters[position]) + ".png"))
                .into(holder.thumbImage);
        holder.filterName.setText(FilterTypeHelper.FilterType2Name(filters[position]));
        holder.bgText.setBackgroundColor(context.getResources().getColor(FilterTypeHelper.FilterType2Color(filters[position])));

        // The overlay is tinted with the same color as the name strip, at 70% opacity. The else
        // branch hides it so a recycled holder does not keep an earlier highlight.
        if (position == selectedPosition) {
            holder.thumbSelected.setVisibility(View.VISIBLE);
            holder.thumbSelectedBg.setBackgroundColor(context.getResources().getColor(FilterTypeHelper.FilterType2Color(filters[position])));
            holder.thumbSelectedBg.setAlpha(0.7f);
        } else {
            holder.thumbSelected.setVisibility(View.GONE);
        }
        holder.filterRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected does nothing. Otherwise both the old
                // and new rows are notified, so the old highlight is removed and the new one
                // drawn, and only then is the listener told.
                if (selectedPosition != position) {
                    int lastSelectedPosition = selectedPosition;
                    selectedPosition = position;
                    notifyItemChanged(lastSelectedPosition);
                    notifyItemChanged(position);
                    onFilterChangeListener.onFilterChanged(filters[position]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {return filters == null ? 0 : filters.length;}

    public void setOnFilterChangeListener(onFilterChangeListener onFilterChangeListener) {
        this.onFilterChangeListener = onFilterChangeListener;
    }

    public interface onFilterChangeListener {
        void onFilterChanged(MagicFilterType filterType);
    }

    class FilterHolder extends RecyclerView.ViewHolder {

        ImageView thumbImage;
        TextView filterName;
        FrameLayout filterRoot;
        FrameLayout thumbSelected;
        RoundedImageView thumbSelectedBg;
        RoundedImageView bgText;


        public FilterHolder(View itemView) {
            super(itemView);
        }
    }
}
