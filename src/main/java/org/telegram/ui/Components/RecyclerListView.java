/*
 * Runs a vertical RecyclerView whose rows report taps and long presses to optional listeners, but
 * only for rows the adapter marks as enabled. Click handlers are attached to each child as it is
 * attached to the window. On every tap, enabledPosition resolves the row's current adapter
 * position and asks the SelectionAdapter kept by setAdapter whether the row may respond.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import org.telegram.messenger.support.widget.RecyclerView;

/** A vertical list whose rows report taps and long presses when their adapter enables them. */
public class RecyclerListView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemClick(View view, int position);
    }

    public static abstract class SelectionAdapter extends RecyclerView.Adapter {
        public abstract boolean isEnabled(ViewHolder holder);
    }

    public static class Holder extends ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    private SelectionAdapter selectionAdapter;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public RecyclerListView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View child) {
                // Handlers are set again each time a child attaches, so a recycled view always
                // carries these handlers and never stale ones.
                child.setOnClickListener(v -> {
                    // The position is looked up at tap time rather than bind time, so a row that
                    // has moved reports where it is now.
                    int position = enabledPosition(v);
                    if (position >= 0 && onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                });
                child.setOnLongClickListener(v -> {
                    int position = enabledPosition(v);
                    // Returning false for disabled rows or when no listener is set leaves the long
                    // press unconsumed.
                    return position >= 0 && onItemLongClickListener != null && onItemLongClickListener.onItemClick(v, position);
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
            }
        });
    }

    /**
     * Returns -1 when the holder has no adapter position (for example a row being removed), when
     * the adapter is not a SelectionAdapter, or when isEnabled rejects the row; otherwise it
     * returns the adapter position.
     */
    private int enabledPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        int position = holder.getAdapterPosition();
        if (position == NO_POSITION || selectionAdapter == null || !selectionAdapter.isEnabled(holder)) {
            return -1;
        }
        return position;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // An adapter that is not a SelectionAdapter leaves this null, and then no row reports taps
        // or long presses.
        selectionAdapter = adapter instanceof SelectionAdapter ? (SelectionAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }
}
