/*
 * Robolectric tests over the shared MessagesController and the dialogs it holds for the test
 * account. They check the sorted and per-kind lists, HiddenDialogs.filter, DialogFolderFilter over
 * categories written into CategoryChatStore, and the extra loading row of DialogsAdapter. The
 * tests change the singleton's lists and flags, the hidden set and the category store, which the
 * other tests also read.
 */
package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.adapters.DialogsAdapter;
import org.telegram.ui.tools.DialogFolderFilter;
import org.telegram.ui.tools.cat.CategoryChatStore;
import org.telegram.ui.tools.cat.chatobject;
import org.telegram.ui.tools.tabs.HiddenDialogs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The category lists, the hidden and folder filters and the loading row, on the stand-in account. */
@RunWith(RobolectricTestRunner.class)
public class MessagesControllerTest {

    /**
     * JUnit builds a new test object per method, but getInstance hands each one the same
     * controller.
     */
    private final MessagesController controller = MessagesController.getInstance();

    /**
     * Reduces dialogs to their ids in order, so each assertion checks both membership and order.
     */
    private static List<Long> ids(ArrayList<TLRPC.TL_dialog> dialogs) {
        List<Long> ids = new ArrayList<>();
        for (TLRPC.TL_dialog dialog : dialogs) {
            ids.add(dialog.id);
        }
        return ids;
    }

    /**
     * Opens the store, adds one row and closes it. Filing the same dialog twice adds a second row
     * rather than replacing the first.
     */
    private static void file(int dialogId, int code) {
        CategoryChatStore store = new CategoryChatStore(RuntimeEnvironment.getApplication());
        store.open();
        chatobject chat = new chatobject();
        chat.setDialog_id(dialogId);
        chat.setCatCode(code);
        store.addChat(chat);
        store.close();
    }

    @Test
    public void dialogsArePinnedFirstThenNewestAndSplitByKind() {
        // dialogs has all seven dialogs, and dialogsAll has the same order minus 103. That dialog
        // appears only in dialogsHiddenOnly. Each per-kind list keeps the main order.
        assertEquals(Arrays.asList(101L, -202L, 102L, -200L, 104L, -201L, 103L), ids(controller.dialogs));
        assertEquals(Arrays.asList(101L, -202L, 102L, -200L, 104L, -201L), ids(controller.dialogsAll));
        assertEquals(Arrays.asList(101L, 102L, 103L), ids(controller.dialogsUsers));
        assertEquals(Arrays.asList(104L), ids(controller.dialogsBots));
        assertEquals(Arrays.asList(-200L), ids(controller.dialogsGroups));
        assertEquals(Arrays.asList(-201L), ids(controller.dialogsMegaGroups));
        assertEquals(Arrays.asList(-202L), ids(controller.dialogsChannels));
        assertEquals(Arrays.asList(-202L, 102L), ids(controller.dialogsFavs));
        assertEquals(Arrays.asList(103L), ids(controller.dialogsHiddenOnly));
    }

    @Test
    public void hiddenFilterSplitsAListBothWays() {
        // 103 is already hidden for this account, so after adding -200 the hidden side holds two
        // dialogs, in the order of dialogs, not the order they were hidden in.
        HiddenDialogs.getInstance().add(-200);
        assertEquals(Arrays.asList(-200L, 103L), ids(HiddenDialogs.filter(controller.dialogs, true)));
        // The two results split all seven dialogs, 2 + 5, and neither result changes the order.
        assertEquals(Arrays.asList(101L, -202L, 102L, 104L, -201L), ids(HiddenDialogs.filter(controller.dialogs, false)));
    }

    @Test
    public void folderFilterKeepsOnlyTheLastCategoryOfEachDialogInListOrder() {
        // 103 is filed under 1 and then under 2. Only its last filing counts, so folder 1 holds
        // just 101, and folder 2 lists -200 before 103 by list order, not filing order.
        file(103, 1);
        file(101, 1);
        file(-200, 2);
        file(103, 2);
        DialogFolderFilter.filterDialogsByFolder(1);
        assertEquals(Arrays.asList(101L), ids(DialogFolderFilter.filteredDialogs));
        DialogFolderFilter.filterDialogsByFolder(2);
        assertEquals(Arrays.asList(-200L, 103L), ids(DialogFolderFilter.filteredDialogs));
        // After sortDialogs, dialogsPosh holds each filed dialog once in main-list order: 101,
        // -200, 103.
        controller.sortDialogs();
        assertEquals(Arrays.asList(101L, -200L, 103L), ids(controller.dialogsPosh));
    }

    @Test
    public void listsAddALoadingRowUntilTheEndIsReachedAndNoneWhileFirstLoading() {
        // For type 8 the count follows dialogsBots: its one bot gives 1 while the end of the
        // dialogs has been reached.
        DialogsAdapter adapter = new DialogsAdapter(RuntimeEnvironment.getApplication(), 8);
        assertEquals(1, adapter.getItemCount());
        controller.dialogsEndReached = false;
        // With more dialogs to load, a row is added after the bot, and getDialog(1) returns null
        // for it.
        assertEquals(2, adapter.getItemCount());
        assertNull(adapter.getDialog(1));
        controller.dialogsBots.clear();
        // An empty list while the first load runs gives 0, with no loading row.
        controller.loadingDialogs = true;
        assertEquals(0, adapter.getItemCount());
    }
}
