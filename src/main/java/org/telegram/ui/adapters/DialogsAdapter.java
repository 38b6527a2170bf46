/*
 * Feeds a RecyclerView with one list of dialogs chosen by an integer mode, plus a trailing
 * unclickable row while MessagesController reports that more dialogs remain to load. Every count,
 * view-type and bind call fetches the list again through getDialogsForMode, so rows follow the
 * controller's current lists rather than a stored copy. getItemCount records its result in
 * itemCount, which hasCountChanged compares with a fresh count, and setSelectedId drives the
 * highlight on tablets in mode 0.
 */
package org.telegram.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.support.widget.RecyclerView;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Cells.PushDialogCell;
import org.telegram.ui.Cells.SecurityDialogCell;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.FolderDialogs;
import org.telegram.ui.tools.tabs.HiddenDialogs;

    public class DialogsAdapter extends RecyclerListView.SelectionAdapter {
        private Context context;
        /**
         * Read only when binding in mode 0 on a tablet.
         */
        private long selectedId;
        /**
         * Last count computed by getItemCount, footer row included; the early return for an empty
         * list that is still loading leaves it unchanged.
         */
        private int itemCount;
        /**
         * Picks the source list in getDialogsForMode; 0 and 5 both read dialogsGroups, 1 and 2
         * both build a FolderDialogs list, and values with no branch leave the list null.
         */
        private int mode;

        public DialogsAdapter(Context context, int mode) {
            this.context = context;
            this.mode = mode;
        }

        private ArrayList<TLRPC.TL_dialog> getDialogsForMode() {
            ArrayList<TLRPC.TL_dialog> dialogs = null;
            if (mode == 0) {
                dialogs = MessagesController.getInstance().dialogsGroups;
            } else if (mode == 1) {
                // A new FolderDialogs is built on each call, so in these modes every count, type
                // and bind rebuilds the list.
                dialogs = new FolderDialogs().getDialogs();
            } else if (mode == 2) {
                dialogs = new FolderDialogs().getDialogs();
            } else if (mode == 3) {
                dialogs = MessagesController.getInstance().dialogsAll;
            } else if (mode == 4) {
                dialogs = MessagesController.getInstance().dialogsUsers;
            } else if (mode == 5) {
                dialogs = MessagesController.getInstance().dialogsGroups;
            } else if (mode == 6) {
                dialogs = MessagesController.getInstance().dialogsMegaGroups;
            } else if (mode == 7) {
                dialogs = MessagesController.getInstance().dialogsChannels;
            } else if (mode == 8) {
                dialogs = MessagesController.getInstance().dialogsBots;
            } else if (mode == 9) {
                dialogs = MessagesController.getInstance().dialogsFavs;
            } else if (mode == 10) {
                dialogs = MessagesController.getInstance().dialogsPosh;
            } else if (mode == 12) {
                // The full dialogs list goes through HiddenDialogs.filter on each call.
                dialogs = HiddenDialogs.filter(MessagesController.getInstance().dialogs, true);

            }
            return dialogs;
        }

        public TLRPC.TL_dialog getDialog(int position) {
            ArrayList<TLRPC.TL_dialog> dialogs = getDialogsForMode();
            // Returns null for the footer position and anything outside the list, e.g. with 20
            // dialogs position 20 yields null.
            return position >= 0 && position < dialogs.size() ? dialogs.get(position) : null;
        }

        public void setSelectedId(long id) {
            selectedId = id;
        }

        public boolean hasCountChanged() {
            // Java reads itemCount before getItemCount() overwrites it, so the left test compares
            // old and new counts, while the right test sees the new value; e.g. old 5 and new 6 is
            // true, and a new count of 1 is always true.
            return itemCount != getItemCount() || itemCount == 1;
        }

        // One extra row while more dialogs can still be loaded
        @Override
        public int getItemCount() {
            int count = getDialogsForMode().size();
            // During loading with no dialogs yet, not even the footer row is shown.
            if (count == 0 && MessagesController.getInstance().loadingDialogs) {
                return 0;
            }
            // Example: 20 dialogs with the end not reached gives 21 rows, and position 20 is the
            // footer.
            if (!MessagesController.getInstance().dialogsEndReached) count++;
            itemCount = count;
            return count;
        }

        @Override
        public int getItemViewType(int i) {
            // Only the position just past the last dialog, the footer, gets type 1.
            return i == getDialogsForMode().size() ? 1 : 0;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            return holder.getItemViewType() != 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            switch (holder.getItemViewType()) {
                case 0: {
                    PushDialogCell pushCell = (PushDialogCell) holder.itemView;
                    // With 20 dialogs plus footer, row 19 keeps its separator because the last
                    // counted row is the footer; once the end is reached the count is 20 and row
                    // 19 loses it.
                    pushCell.useSeparator = (i != getItemCount() - 1);
                    TLRPC.TL_dialog dialog = getDialog(i);
                    if (mode == 0) {
                        // Outside mode 0 on a tablet the selected state is not touched here.
                        if (AndroidUtilities.isTablet()) {
                            pushCell.setDialogSelected(dialog.id == selectedId);
                        }
                    }
                    // The footer (type 1) has no case in this switch, so it is never bound.
                    pushCell.setDialog(dialog, i, mode);
                    break;
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            switch (viewType) {
                case 0:
                    view = new PushDialogCell(context);
                    break;
                case 1:
                    // The footer gets the same cell class as a dialog row but stays unbound.
                    view = new PushDialogCell(context);
                    break;
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            View view = holder.itemView;
            // Cells that are not SecurityDialogCell instances are ignored.
            if (view instanceof SecurityDialogCell) {
                SecurityDialogCell cell = (SecurityDialogCell) view;
                cell.checkCurrentDialogIndex();
            }
        }
    }
