/*
 * Puts a RecyclerView-style holder API on top of ListView's BaseAdapter. getCount forwards to
 * getItemCount. getView asks onCreateViewHolder for a holder only when the recycled view carries
 * none, then binds it with onBindViewHolder. The holder rides in the row view's tag, which is how
 * a recycled row finds it again.
 */
package org.telegram.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.telegram.messenger.support.widget.RecyclerView;
import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;

/**
 * A ListView adapter. Subclasses either answer ListView directly (getCount, getView) or give
 * rows through getItemCount, onCreateViewHolder and onBindViewHolder, as for the venues and
 * icon addresses in places and iconUrls.
 */
public class BaseListAdapter extends BaseAdapter {

    public ArrayList<TLRPC.TL_messageMediaVenue> places = new ArrayList<>();
    public ArrayList<String> iconUrls = new ArrayList<>();

    public int getItemCount() {
        return 0;
    }

    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        return true;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id follows the position, not the row's data, when the
        // data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A missing convertView, or one without a holder tag, falls through to creating a new
        // holder.
        RecyclerView.ViewHolder holder = convertView != null ? (RecyclerView.ViewHolder) convertView.getTag() : null;
        if (holder == null) {
            holder = onCreateViewHolder(parent, getItemViewType(position));
            // Tagging the new row lets a later getView that gets this view as convertView reuse
            // its holder.
            holder.itemView.setTag(holder);
        }
        onBindViewHolder(holder, position);
        return holder.itemView;
    }
}
