/*
 * Extends the support RecyclerView so screens can use their own Adapter type. setAdapter wraps
 * such an Adapter in a new support adapter that forwards creation, binding, counts, view types and
 * attach calls back to it; the Adapter remembers every wrapper it made and its
 * notifyDataSetChanged tells each one. A subclass overriding notifyDataSetChanged can thus act
 * before or instead of the refresh.
 */
package org.telegram.messenger.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The support library's RecyclerView, with an adapter type whose notifyDataSetChanged can be
 * overridden: an Adapter set here is handed to the list through a support adapter that asks it.
 * ViewHolder and LayoutParams are the support library's.
 */
public class RecyclerView extends android.support.v7.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        // Each call builds and registers another wrapper; null clears the list's adapter.
        setAdapter(adapter != null ? adapter.createSupportAdapter() : null);
    }

    public static abstract class Adapter {

        /**
         * Wrappers are only ever added, so an Adapter set several times, or on several lists,
         * refreshes every wrapper it was ever given.
         */
        private final ArrayList<android.support.v7.widget.RecyclerView.Adapter<ViewHolder>> supportAdapters = new ArrayList<>();

        public abstract int getItemCount();

        /**
         * One view type unless overridden.
         */
        public int getItemViewType(int position) {
            return 0;
        }

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        /**
         * Called through the wrapper when a row's view is attached; does nothing unless
         * overridden.
         */
        public void onViewAttachedToWindow(ViewHolder holder) {
        }

        public void notifyDataSetChanged() {
            for (android.support.v7.widget.RecyclerView.Adapter<ViewHolder> adapter : supportAdapters) {
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * ViewHolder here is the support library's, so subclasses create and bind support holders.
         */
        android.support.v7.widget.RecyclerView.Adapter<ViewHolder> createSupportAdapter() {
            android.support.v7.widget.RecyclerView.Adapter<ViewHolder> adapter = new android.support.v7.widget.RecyclerView.Adapter<ViewHolder>() {
                @Override
                public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return Adapter.this.onCreateViewHolder(parent, viewType);
                }

                @Override
                public void onBindViewHolder(ViewHolder holder, int position) {
                    Adapter.this.onBindViewHolder(holder, position);
                }

                @Override
                public int getItemCount() {
                    return Adapter.this.getItemCount();
                }

                @Override
                public int getItemViewType(int position) {
                    return Adapter.this.getItemViewType(position);
                }

                @Override
                public void onViewAttachedToWindow(ViewHolder holder) {
                    Adapter.this.onViewAttachedToWindow(holder);
                }
            };
            supportAdapters.add(adapter);
            return adapter;
        }
    }
}
