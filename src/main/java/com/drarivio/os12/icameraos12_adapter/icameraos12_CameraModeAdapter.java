/*
 * Lists the camera mode labels held in icameraos12_Common.CAMERA_MODE as tappable text rows. The
 * adapter keeps the RecyclerView it is attached to, so a tap can scroll that row into view before
 * its index goes to the onClickCameraMode listener. The holder also has two helpers that recolor
 * its label for the selected and unselected states.
 */
package com.drarivio.os12.icameraos12_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarivio.os12.R;
import com.drarivio.os12.icameraos12_common.icameraos12_Common;

public class icameraos12_CameraModeAdapter extends RecyclerView.Adapter<icameraos12_CameraModeAdapter.ViewHolder> {
    private Context context;
    /**
     * Set only in onAttachedToRecyclerView. The click handler below relies on it, so rows are
     * expected to be tapped only after the adapter is attached.
     */
    private RecyclerView recyclerView;
    private onClickCameraMode listener;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public icameraos12_CameraModeAdapter(Context context, onClickCameraMode listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cam_mode, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String s = icameraos12_Common.CAMERA_MODE[position];
        holder.tvModeName.setText(s);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scroll comes first, then the listener gets the same position, which is also
                // the index into CAMERA_MODE.
                recyclerView.smoothScrollToPosition(position);
                listener.selectMode(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the array length, so rows and labels stay one to one.
        return icameraos12_Common.CAMERA_MODE.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvModeName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvModeName = itemView.findViewById(R.id.tvModeName);
        }

        public void setColorTextSelected() {
            tvModeName.setTextColor(context.getResources().getColor(R.color.color_text_mode_selected));
        }

        public void setColorTextUnSelected() {
            tvModeName.setTextColor(context.getResources().getColor(R.color.color_text_mode_un_select));
        }

    }

    public interface onClickCameraMode{
        void selectMode(int position);
    }
}
