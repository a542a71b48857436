/*
 * Shows asset thumbnails in a RecyclerView, one per path in the given list, and reports taps by
 * adapter position. Each ViewHolder wires its click listener once, when it is created, and the
 * adapter decodes the bitmap again on every bind.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brineno.photoanimation.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Effect thumbnails from assets; a tap reports the thumbnail's position.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.ViewHolder> {

    public interface OnEffectClickListener {
        void onEffectClick(int position);
    }

    private final Context context;
    private final OnEffectClickListener listener;
    private final ArrayList<String> thumbPaths;

    public EffectAdapter(Context context, OnEffectClickListener listener, ArrayList<String> thumbPaths) {
        this.context = context;
        this.listener = listener;
        this.thumbPaths = thumbPaths;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of the item_effect layout must be an ImageView, since it is cast directly and
        // becomes the holder's thumb.
        return new ViewHolder((ImageView) LayoutInflater.from(context).inflate(R.layout.item_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Decoding runs on the calling thread at each bind, and try-with-resources closes the
        // stream even if decoding fails.
        try (InputStream in = context.getAssets().open(thumbPaths.get(position))) {
            holder.thumb.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return thumbPaths.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;

        ViewHolder(ImageView thumb) {
            super(thumb);
            this.thumb = thumb;
            // The position is read at click time, so it stays correct after items move without a
            // rebind.
            thumb.setOnClickListener(v -> listener.onEffectClick(getAdapterPosition()));
        }
    }
}
