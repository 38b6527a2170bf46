/*
 * Fills a RecyclerView with NetworkImageView cells 160 dp high, each loading prefix plus its
 * ImageObject's image field. One ImageLoader is made lazily when the first view holder is created
 * and is then shared by all cells. The loader keeps a 20-entry in-memory cache keyed by URL. A
 * null list yields no cells.
 */
package org.telegram.ui.tools.stickerMaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.tools.stickerMaker.struct.ImageObject;

import java.util.ArrayList;

/** A category's images in a grid: each cell loads prefix + its image's address with Volley. */
public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<ImageObject> images;
    private final String prefix;
    private final int category; // the category the list is of (1 to 3)
    private ImageLoader imageLoader;

    public ImageGridAdapter(ArrayList<ImageObject> images, String prefix, int category) {
        this.images = images;
        this.prefix = prefix;
        this.category = category;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Created here, not in the constructor, because a Context is first available from the
        // parent view.
        if (imageLoader == null) {
            imageLoader = createImageLoader(parent.getContext());
        }
        NetworkImageView imageView = new NetworkImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Cells are MATCH_PARENT wide, so each fills its grid span, and the fixed height keeps
        // rows even before images arrive.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtilities.dp(160)));
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    /** Loads images over the app's own request queue, keeping the last few in memory. */
    public static ImageLoader createImageLoader(Context context) {
        // With the default sizeOf, LruCache counts entries, not bytes, so it holds the 20 most
        // recent bitmaps whatever their size.
        final LruCache<String, Bitmap> cache = new LruCache<>(20);
        // Each call makes a new Volley request queue with its own threads. The application context
        // keeps that queue from holding an activity.
        return new ImageLoader(Volley.newRequestQueue(context.getApplicationContext()), new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((NetworkImageView) holder.itemView).setImageUrl(prefix + images.get(position).image, imageLoader);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return images == null ? 0 : images.size();
    }
}
