/*
 * Stand-in for the messaging network's servers (not part of this app): signs in the account of
 * stubs/resources/account.json and hands its users, chats and dialogs to UserConfig and
 * MessagesController, as a sign-in and the first load of dialogs would.
 */
package org.telegram.tgnet;

import android.content.Context;

import com.google.gson.Gson;

import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.tools.tabs.FavoriteDialogs;
import org.telegram.ui.tools.tabs.HiddenDialogs;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class AccountStandIn {

    private static class Account {
        int self;
        ArrayList<TLRPC.User> users;
        ArrayList<TLRPC.Chat> chats;
        ArrayList<TLRPC.TL_dialog> dialogs;
        ArrayList<Long> favorites;
        ArrayList<Long> hidden;
    }

    /** Signs the account in on the first start (with its favourites and hidden dialogs), then loads its dialogs. */
    public static void signInAndLoad(Context context) {
        Account account = new Gson().fromJson(new InputStreamReader(
                AccountStandIn.class.getResourceAsStream("/account.json"), StandardCharsets.UTF_8), Account.class);
        if (!UserConfig.isClientActivated()) {
            for (TLRPC.User user : account.users) {
                if (user.id == account.self) {
                    UserConfig.setCurrentUser(user);
                }
            }
            for (Long id : account.favorites) {
                FavoriteDialogs.getInstance().add(id);
            }
            for (Long id : account.hidden) {
                HiddenDialogs.getInstance().add(id);
            }
        }
        MessagesController.getInstance().processLoadedDialogs(account.users, account.chats, account.dialogs);
    }
}
