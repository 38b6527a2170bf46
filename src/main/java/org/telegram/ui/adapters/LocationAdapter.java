/*
 * Lists venues from the places list as LocationCell rows, each paired with the icon URL at the
 * same index in iconUrls. getVenue gives bounds-checked access by row, and every row is clickable.
 */
package org.telegram.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;

import org.telegram.messenger.support.widget.RecyclerView;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Cells.LocationCell;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.tools.stickerMaker.ImageGridAdapter;

    public class LocationAdapter extends BaseListAdapter {

        private Context context;
        /**
         * Created on the first onCreateViewHolder call and shared by every cell after that.
         */
        private ImageLoader imageLoader;

        public LocationAdapter(Context context) {
            this.context = context;
        }

        public TLRPC.TL_messageMediaVenue getVenue(int i) {
            // Returns null for an index outside places.
            return i >= 0 && i < places.size() ? places.get(i) : null;
        }

        @Override
        public int getItemCount() {
            return places.size();
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            return true;
        }

        /**
         * places and iconUrls must have matching indices; the last argument is false only on the
         * final row, e.g. with 3 places rows 0 and 1 get true and row 2 gets false.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            ((LocationCell) holder.itemView).setLocation(places.get(i), iconUrls.get(i), i != places.size() - 1);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (imageLoader == null) {
                imageLoader = ImageGridAdapter.createImageLoader(context);
            }
            return new RecyclerListView.Holder(new LocationCell(context, imageLoader));
        }
    }
