/*
 * Binds a list of Radar results to TextDetailSettingsCell rows, one row per entry, reading the
 * list the caller passed in.
 */
package org.telegram.ui.tools.radar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.telegram.api.Radar;
import org.telegram.ui.Cells.TextDetailSettingsCell;

import java.util.List;

/** The users a radar search found: a row each, the name over the username. */
public class RadarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<Radar> radars;

    public RadarAdapter(Context context, List<Radar> radars) {
        this.context = context;
        // Stored by reference, so changes the caller makes to the list show after a notify call.
        this.radars = radars;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextDetailSettingsCell cell = new TextDetailSettingsCell(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Radar radar = radars.get(position);
        // A null or empty username shows an empty value; otherwise the @ prefix is added, so alice
        // becomes @alice. The last argument is true for every row but the last.
        String username = radar.getUsername();
        ((TextDetailSettingsCell) holder.itemView).setTextAndValue(radar.getName(),
                username == null || username.isEmpty() ? "" : "@" + username, position != radars.size() - 1);
    }

    @Override
    public int getItemCount() {
        return radars.size();
    }
}
