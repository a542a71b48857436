/*
 * Lists saved videos and keeps at most one selected row, with -1 meaning none. A row tap calls
 * setSelectedPosition, which rebinds the old and new rows. onBindViewHolder then shows the open
 * and delete buttons only on the selected row, and those buttons pass the video's path and
 * position to the listener.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brineno.photoanimation.R;

import java.util.ArrayList;

/**
 * Rows of saved videos. A tap selects a row; only the selected row shows its open and delete buttons.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    public interface OnVideoActionListener {
        void onOpenVideo(String path, int position);

        void onDeleteVideo(String path, int position);
    }

    private final Context context;
    private final OnVideoActionListener listener;
    private ArrayList<VideoItem> videos;
    private int selectedPosition = -1;

    public VideoAdapter(Context context, ArrayList<VideoItem> videos, OnVideoActionListener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    public void setVideos(ArrayList<VideoItem> videos) {
        this.videos = videos;
        // The old index would point into the new list, so the selection is dropped.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Rebinds only the rows that change: a full reload would report a scroll and clear the selection. */
    public void setSelectedPosition(int selectedPosition) {
        // Order matters here: the old row is notified before the field changes. For example,
        // moving from 2 to 5 rebinds row 2 with hidden buttons and row 5 with shown ones.
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = selectedPosition;
        notifyItemChanged(selectedPosition);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(videos.get(position).getName());
        // GONE rather than INVISIBLE, so unselected rows take no space for the buttons.
        int visibility = position == selectedPosition ? View.VISIBLE : View.GONE;
        holder.open.setVisibility(visibility);
        holder.delete.setVisibility(visibility);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final View open, delete;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvName);
            open = itemView.findViewById(R.id.btnOpen);
            delete = itemView.findViewById(R.id.btnDelete);
            itemView.setOnClickListener(v -> setSelectedPosition(getAdapterPosition()));
            // The path and position are read at click time from the current list, so they stay
            // correct after setVideos replaces it.
            open.setOnClickListener(v -> listener.onOpenVideo(videos.get(getAdapterPosition()).getPath(), getAdapterPosition()));
            delete.setOnClickListener(v -> listener.onDeleteVideo(videos.get(getAdapterPosition()).getPath(), getAdapterPosition()));
        }
    }
}
