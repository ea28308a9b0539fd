/*
 * Supplies a fixed list of 28 sticker thumbnails to a RecyclerView and reports taps through the
 * StickerClickListener given at construction. Each bind turns the position into a drawable name,
 * resolves it through ResourceUtils, loads it with Picasso and attaches a click handler that
 * forwards the resolved id to the listener.
 */
package co.garvolio.squid.app.article.tweak;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.garvolio.squid.R;
import co.garvolio.squid.utils.ResourceUtils;

import com.squareup.picasso.Picasso;

class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    private Context context;
    private StickerClickListener stickerClickListener;

    StickerAdapter(Context context, StickerClickListener listener) {
        this.context = context;
        stickerClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
        // Drawable names count from 1, so position 0 binds "sticker1_thumbnail" and position 27,
        // the last of the 28, binds "sticker28_thumbnail".
        int stickerNumberIndex = position + 1;
        final int stickerThumb = ResourceUtils.getDrawableId("sticker" + stickerNumberIndex + "_thumbnail");
        final int stickerId = ResourceUtils.getDrawableId("sticker" + stickerNumberIndex + "_thumbnail");
        Picasso.get().load(stickerThumb).into(holder.imageView);
        // The handler is set on every bind because a recycled holder would otherwise keep the
        // handler, and the id, of its previous position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerClickListener.onStickerClicked(stickerId);
            }
        });
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_sticker, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return 28;
    }

    /**
     * Looks up the ImageView once per inflated row so that binds reuse it.
     */
    class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        StickerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.rv_item_sticker_iv);
        }
    }
}
