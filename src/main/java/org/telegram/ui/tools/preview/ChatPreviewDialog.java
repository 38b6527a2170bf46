/*
 * Shows a full-screen preview of one chat inside a dialog. A nested ActionBarLayout hosts a
 * ChatActivity for the user or chat whose id arrives in the arguments, with a title row on top and
 * an action row at the bottom. The action buttons toggle favorite and hidden membership, open
 * mute, category, clear-history and delete-or-leave confirmations, and pin or unpin the dialog.
 * Each writes through the shared MessagesController, the store singletons and NotificationCenter.
 * Positive ids name users and negative ids name chats, negated for chat lookups. A static flag on
 * DialogFolderFilter is raised while the preview is built and lowered on close and in onDestroy.
 */
package org.telegram.ui.tools.preview;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telegraph.tele.R;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.ChatObject;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.NotificationsController;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBarLayout;
import android.app.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.DialogSettingsFragment;
import org.telegram.ui.tools.cat.category;
import org.telegram.ui.tools.cat.chatobject;
import org.telegram.ui.tools.cat.CategoryChatStore;
import org.telegram.ui.tools.cat.CategoryRepository;
import org.telegram.ui.tools.cat.NewCategoryFragment;
import org.telegram.ui.tools.DialogFolderFilter;
import org.telegram.ui.tools.tabs.FavoriteDialogs;
import org.telegram.ui.tools.tabs.HiddenDialogs;

/**
 * Must be built with a bundle through the bundle constructor before it is shown. onCreateView
 * reads the id from the fragment's arguments, and every action button works on the dialogId field
 * it stores there.
 */
@SuppressLint("ValidFragment")
public class ChatPreviewDialog extends DialogFragment {


    /**
     * Static, so every instance shares one list. onCreateView clears it before handing it to the
     * new ActionBarLayout, so the nested stack starts with only the preview ChatActivity.
     */
    private static ArrayList<BaseFragment> actionBarStack = new ArrayList<>();
    /**
     * Nested navigation host for the preview. The mute dialog's customize row and the category
     * picker's new-category button present their fragments on it, so both rely on onCreateView
     * having run.
     */
    ActionBarLayout actionBarLayout;
    /**
     * Set from the arguments in onCreateView: a user id when positive, the negated chat id
     * otherwise. Every action button passes this value on.
     */
    private int dialogId;
    /**
     * Cached favorite and hidden state behind the action icons. The favorite handler re-reads both
     * from the stores before acting, while the hidden handler trusts isHidden and flips it after
     * each toggle.
     */
    private boolean isFavorite, isHidden;
    /**
     * Kept so each row's click listener can dismiss the dialog it belongs to. It is assigned just
     * before show, so it is set before any row can be tapped.
     */
    private AlertDialog muteDialog;

    /**
     * Holds the same bundle that is also passed to setArguments. onCreateView reads through
     * getArguments, not through this field.
     */
    protected Bundle arguments;


    protected ArrayList<MessageObject> messages = new ArrayList<>();

    /** The system recreates the preview through this one, with the bundle kept as its arguments. */
    public ChatPreviewDialog() {
    }

    /**
     * The bundle is kept as the fragment's arguments and only read in onCreateView. It must carry
     * the dialog id as an int under "dialogid"; a missing key gives 0.
     */
    @SuppressLint("ValidFragment")
    public ChatPreviewDialog(Bundle bundle) {
        arguments = bundle;
        setArguments(bundle);
    }


    /**
     * Confirms and then removes the dialog for id. A positive id gets the delete-chat or
     * delete-and-exit text, and on OK it is removed with deleteDialog or deleteUserFromChat,
     * chosen by isChat. A bot peer is also blocked. Any other id gets one of four texts picked by
     * megagroup and creator, and OK removes the current user from chat -id.
     */
    private void showDeleteOrLeaveDialog(int id) {
        if (id > 0) {
            int lower_id = id;
            int high_id = id >> 32;

            final boolean isChat = (lower_id < 0) && (high_id != 1);

            TLRPC.User user = isChat || lower_id <= 0 || high_id == 1 ? null : MessagesController.getInstance().getUser(lower_id);
            final boolean isBot = user != null && user.bot;


            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(LocaleController.getString("AppName", R.string.AppName));

            if (isChat) {
                builder.setMessage(LocaleController.getString("AreYouSureDeleteAndExit", R.string.AreYouSureDeleteAndExit));
            } else {
                builder.setMessage(LocaleController.getString("AreYouSureDeleteThisChat", R.string.AreYouSureDeleteThisChat));
            }

            builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int dialog) {
                    if (isChat) {
                        TLRPC.Chat chat = MessagesController.getInstance().getChat(-id);
                        if (chat == null || !ChatObject.isNotInChat(chat)) {
                            MessagesController.getInstance().deleteUserFromChat(-id, MessagesController.getInstance().getUser(UserConfig.getClientUserId()), null);
                        } else {
                            MessagesController.getInstance().deleteDialog(id, 0);
                        }
                    } else {
                        MessagesController.getInstance().deleteDialog(id, 0);
                    }
                    // Blocking uses the same id as the deletion, so a bot is both removed from the
                    // list and blocked in one confirmation.
                    if (isBot) {
                        MessagesController.getInstance().blockUser(id);
                    }
                    // closeChats is posted only on tablets, with this dialog id as its argument.
                    if (AndroidUtilities.isTablet()) {
                        NotificationCenter.getInstance().postNotificationName(NotificationCenter.closeChats, id);
                    }
                }
            });
            builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);

            builder.create().show();
        } else {
            TLRPC.Chat currentChat = MessagesController.getInstance().getChat(-id);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(LocaleController.getString("AppName", R.string.AppName));

            // A chat that is not found falls through to the channel texts. In both pairs, creator
            // picks the delete text over the leave text. For example, a megagroup the user created
            // shows MegaDeleteAlert.
            if (currentChat != null && currentChat.megagroup) {
                if (!currentChat.creator) {
                    builder.setMessage(LocaleController.getString("MegaLeaveAlert", R.string.MegaLeaveAlert));
                } else {
                    builder.setMessage(LocaleController.getString("MegaDeleteAlert", R.string.MegaDeleteAlert));
                }
            } else {
                if (currentChat != null && currentChat.creator) {
                    builder.setMessage(LocaleController.getString("ChannelDeleteAlert", R.string.ChannelDeleteAlert));
                } else {
                    builder.setMessage(LocaleController.getString("ChannelLeaveAlert", R.string.ChannelLeaveAlert));
                }
            }

            builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int dialog) {
                    // Whatever text was shown, confirming removes the current user from chat -id.
                    // For example, id -500 targets chat 500.
                    MessagesController.getInstance().deleteUserFromChat(-id, UserConfig.getCurrentUser(), null);
                    if (AndroidUtilities.isTablet()) {
                        NotificationCenter.getInstance().postNotificationName(NotificationCenter.closeChats, id);
                    }
                }
            });
            builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
            builder.create().show();
        }
    }


    /**
     * Rows are built as TextViews with tinted icons, and each row's index is stored as its view
     * tag and decoded in the click listener. Row 0 unmutes, rows 1 and 2 mute for one hour or 48
     * hours, row 3 opens DialogSettingsFragment, and row 4 mutes with no end. Rows 0, 1, 2 and 4
     * save to the Notifications preferences and MessagesStorage, refresh the cached TL_dialog if
     * it is loaded, and sync the server.
     */
    public void showMuteDialog(int id) {
        int lower_id;
        if (id > 0) {
            lower_id = id;
        } else {
            lower_id = -id;
        }
        // For any nonzero id this yields id itself, so did keeps the sign convention: positive for
        // users, negative for chats.
        final long did = id != 0 ? (long) id : lower_id != 0 ? (long) lower_id : -id;
        // option and icon are parallel arrays. Index i in one must match index i in the other and
        // the which values handled below.
        String option[] = new String[]{LocaleController.getString("NotificationsTurnOn", R.string.NotificationsTurnOn), LocaleController.formatString("MuteFor", R.string.MuteFor, LocaleController.formatPluralString("Hours", 1)), LocaleController.formatString("MuteFor", R.string.MuteFor, LocaleController.formatPluralString("Days", 2)), LocaleController.getString("NotificationsCustomize", R.string.NotificationsCustomize), LocaleController.getString("NotificationsTurnOff", R.string.NotificationsTurnOff)};
        int icon[] = new int[]{R.drawable.notifications_s_on, R.drawable.notifications_s_1h, R.drawable.notifications_s_2d, R.drawable.notifications_s_custom, R.drawable.notifications_s_off};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < option.length; i++) {
            TextView textView = new TextView(getActivity());
            textView.setTextColor(Theme.getColor("dialogTextBlack"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textView.setLines(1);
            textView.setMaxLines(1);
            Drawable drawable = getActivity().getResources().getDrawable(icon[i]);
            drawable.setColorFilter(new PorterDuffColorFilter(Theme.getColor("dialogIcon"), PorterDuff.Mode.MULTIPLY));
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            // The tag is the boxed row index, read back as which in onClick.
            textView.setTag(i);
            textView.setBackgroundDrawable(Theme.getSelectorDrawable(false));
            textView.setPadding(AndroidUtilities.dp(24), 0, AndroidUtilities.dp(24), 0);
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            textView.setCompoundDrawablePadding(AndroidUtilities.dp(26));
            textView.setText(option[i]);
            linearLayout.addView(textView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 48, Gravity.TOP | Gravity.LEFT));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int which = (Integer) v.getTag();
                    // Unmute sets notify2 and the dialog flags to 0. A fresh TL_peerNotifySettings
                    // replaces any mute_until on the cached dialog.
                    if (which == 0) {
                        SharedPreferences preferences = AndroidUtilities.getUserPrefs("Notifications", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt("notify2_" + did, 0);
                        MessagesStorage.getInstance().setDialogFlags(did, 0);
                        editor.commit();
                        TLRPC.TL_dialog dialog = MessagesController.getInstance().dialogs_dict.get(did);
                        if (dialog != null) {
                            dialog.notify_settings = new TLRPC.TL_peerNotifySettings();
                        }
                        NotificationsController.updateServerNotificationsSettings(did);
                        muteDialog.dismiss();
                    } else if (which == 3) {
                        Bundle args = new Bundle();
                        args.putLong("dialog_id", did);
                        actionBarLayout.presentFragment(new DialogSettingsFragment(args));
                        muteDialog.dismiss();
                    } else {
                        // flags stays 1 for the indefinite mute, which stores no end time.
                        long flags = 1;
                        // Server clock in seconds. For example, at 1,000,000 one hour gives
                        // 1,003,600 and two days gives 1,172,800, while row 4 uses
                        // Integer.MAX_VALUE.
                        int currentTime = ConnectionsManager.getInstance().getCurrentTime();
                        if (which == 1) {
                            currentTime += 60 * 60;
                        } else if (which == 2) {
                            currentTime += 60 * 60 * 48;
                        } else if (which == 4) {
                            currentTime = Integer.MAX_VALUE;
                        }
                        SharedPreferences preferences = AndroidUtilities.getUserPrefs("Notifications", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        // notify2 2 marks the indefinite mute. notify2 3 marks a timed mute, which
                        // also needs notifyuntil.
                        if (which == 4) {
                            editor.putInt("notify2_" + did, 2);
                        } else {
                            editor.putInt("notify2_" + did, 3);
                            editor.putInt("notifyuntil_" + did, currentTime);
                            // mute-until time in the upper 32 bits, muted flag in the lowest bit
                            flags = ((long) currentTime << 32) | 1;
                        }
                        // Notifications already shown for the dialog are cleared before the mute
                        // is stored.
                        NotificationsController.getInstance().removeNotificationsForDialog(did);
                        MessagesStorage.getInstance().setDialogFlags(did, flags);
                        editor.commit();
                        TLRPC.TL_dialog dialog = MessagesController.getInstance().dialogs_dict.get(did);
                        if (dialog != null) {
                            dialog.notify_settings = new TLRPC.TL_peerNotifySettings();
                            dialog.notify_settings.mute_until = currentTime;
                        }
                        NotificationsController.updateServerNotificationsSettings(did);
                        muteDialog.dismiss();
                    }
                }
            });
        }
        builder.setTitle(LocaleController.getString("Notifications", R.string.Notifications));
        builder.setView(linearLayout);
        Log.i("IsHiddeni", "now is here");
        muteDialog = builder.create();
        muteDialog.show();
    }









    /**
     * Loads all categories and closes the repository before the dialog is shown. Names are listed
     * in the same order, so the tapped position indexes categories directly. Choosing one stores a
     * chatobject that links the dialog id to that category's code. With no categories, it offers
     * to present NewCategoryFragment instead. The dialog is not cancelable, so leaving without a
     * choice needs the Cancel button, whose listener does nothing.
     */
    public void showCategoryPicker(long dialogId,final Context context) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                context);
        builder.setTitle(context.getResources().getString(R.string.addToCategory));
        builder.setCancelable(false);
        builder.setIcon(R.drawable.ic_launcher);
        final CategoryRepository categoryRepository = new CategoryRepository(context);
        categoryRepository.open();
        final List<category> categories = categoryRepository.getCategories();
        categoryRepository.close();

        if (categories.size() > 0) {
            CharSequence cat[] = new CharSequence[categories.size()];
            for (int i = 0; i < categories.size(); i++) {
                cat[i] = categories.get(i).getName();
            }
            builder.setItems(cat, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, final int position) {

                    final CategoryChatStore categoryChatStore = new CategoryChatStore(context);
                    categoryChatStore.open();
                    chatobject chatobject = new chatobject();
                    // dialogId arrives as a long but the store takes an int. The only shown caller
                    // passes the int field dialogId, so the cast keeps the value.
                    chatobject.setDialog_id((int) dialogId);
                    chatobject.setCatCode(categories.get(position).getCode());
                    categoryChatStore.addChat(chatobject);
                    categoryChatStore.close();
                }
            });
        } else {

            // With an empty list there are no items, so a message and a create button take their
            // place.
            builder.setMessage(context.getResources().getString(R.string.noCategory));
            builder.setPositiveButton(context.getResources().getString(R.string.newCategory),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            actionBarLayout.presentFragment(new NewCategoryFragment());
                        }
                    });
        }
        builder.setNegativeButton(context.getResources().getString(R.string.Cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.create().show();

    }


    /**
     * The message is chosen from the field dialogId, while the deletion uses the id argument. The
     * only shown caller passes dialogId, so both agree. Users get one confirmation and
     * deleteDialog mode 1. Groups and channels get a megagroup or channel text and mode 2.
     */
    public void showClearHistoryDialog(final int id) {
        if (dialogId > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(LocaleController.getString("AppName", R.string.AppName));
            builder.setMessage(LocaleController.getString("AreYouSureClearHistory", R.string.AreYouSureClearHistory));
            builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int a) {
                    MessagesController.getInstance().deleteDialog(id, 1);
                }
            });
            builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
            builder.create().show();
        } else {
            TLRPC.Chat currentChat = MessagesController.getInstance().getChat(-dialogId);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(LocaleController.getString("AppName", R.string.AppName));
            if (currentChat != null && currentChat.megagroup) {
                builder.setMessage(LocaleController.getString("AreYouSureClearHistorySuper", R.string.AreYouSureClearHistorySuper));
            } else {
                builder.setMessage(LocaleController.getString("AreYouSureClearHistoryChannel", R.string.AreYouSureClearHistoryChannel));
            }
            builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int a) {
                    MessagesController.getInstance().deleteDialog(id, 2);
                }
            });
            builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
            builder.create().show();
        }
    }

    /**
     * Returns R.style.FullScreenDialog as the style DialogFragment uses when it creates the
     * dialog.
     */
    @Override
    public int getTheme() {
        return R.style.FullScreenDialog;
    }

    /**
     * Builds the whole preview. It reads the id, starts a nested ActionBarLayout showing
     * ChatActivity for that peer, and stacks a title row on top and the action row at the bottom.
     * It then sets each button's starting icon and click handler. It expects the user or chat, and
     * its TL_dialog, to be loaded in MessagesController, since fields of each are read directly.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        FrameLayout frameLayout = new FrameLayout(getActivity());
        dialogId = getArguments().getInt("dialogid", 0);
        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        // Clearing the shared static stack drops fragments from any earlier preview before init
        // reuses the list.
        actionBarStack.clear();
        // Raised while the preview is built. The close button and onDestroy lower it again.
        DialogFolderFilter.filterEnabled = true;
        // requestFeature has to run before the window gets content, which DialogFragment sets only
        // after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Bundle bundle = new Bundle();
        // ChatActivity gets the peer as user_id for users, or as chat_id with the sign removed.
        // For example, -42 becomes chat_id 42.
        if (dialogId > 0) {
            bundle.putInt("user_id", dialogId);
        } else {
            bundle.putInt("chat_id", -dialogId);
        }
        bundle.putBoolean("privew", true);

        actionBarLayout = new ActionBarLayout(getActivity());

        // init binds the layout to the shared stack before the first presentFragment.
        actionBarLayout.init(actionBarStack);

        actionBarLayout.setPadding(10,10,10,10);
        actionBarLayout.presentFragment(new ChatActivity(bundle));
        relativeLayout.addView(actionBarLayout,LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        frameLayout.addView(relativeLayout, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        frameLayout.setBackgroundResource(R.drawable.border_preview);

        // Using a layout resource for dialog
        View view = getActivity().getLayoutInflater().inflate(R.layout.row_action, null);
        final ImageView close = (ImageView) view.findViewById(R.id.close);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        // This fallback title stays only when the chat lookup returns null. For users it is always
        // replaced with first_name.
        String title = "chat preview";
        if(dialogId > 0){
            TLRPC.User user = MessagesController.getInstance().getUser(dialogId);
            title = user.first_name;
        }else{
            TLRPC.Chat chat = MessagesController.getInstance().getChat(-dialogId);
            if (chat!=null)
            title = chat.title;
        }
        LinearLayout linearLayout = new LinearLayout(getActivity());
        // The order of addView sets the drawing order. The action row goes at the bottom, then the
        // 51 dp title row at the top, both drawn over the chat layout added first.
        frameLayout.addView(linearLayout, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        frameLayout.addView(view, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 51, Gravity.TOP));
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Lowers the filter and finishes the preview ChatActivity through its static
                // handle before dismissing. onDestroy repeats both steps.
                DialogFolderFilter.filterEnabled = false;
                ChatActivity.activity_is.finishFragment();
                dismiss();
            }
        });
        textView.setText(title);

        View v = getActivity().getLayoutInflater().inflate(R.layout.row_preivew, null);
        v.setBackgroundColor(Color.parseColor("#8b8b8b"));
        view.setBackgroundColor(Color.parseColor("#8b8b8b"));
        linearLayout.addView(v, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 51, Gravity.CENTER));


        // Using a resource id for dialog
        final ImageView hidden = (ImageView) v.findViewById(R.id.hidden);
        final ImageView fav = (ImageView) v.findViewById(R.id.fav);
        final ImageView mute = (ImageView) v.findViewById(R.id.mute);
        final ImageView pin = (ImageView) v.findViewById(R.id.pin);
        final ImageView history = (ImageView) v.findViewById(R.id.history);
        final ImageView leave = (ImageView) v.findViewById(R.id.left);

        hidden.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY));
        fav.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY));
        mute.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY));
        pin.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY));
        history.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY));
        leave.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY));

        // Membership is keyed by user.id for users and by the negated chat id for chats, so both
        // checks use a signed id that matches dialogId.
        if (dialogId > 0) {
            TLRPC.User user = MessagesController.getInstance().getUser(dialogId);

            isFavorite = FavoriteDialogs.getInstance().contains(user.id);
            isHidden = HiddenDialogs.getInstance().contains(user.id);
            if (isFavorite) {
                fav.setImageResource(R.drawable.chats_heart_01);
            } else {
                fav.setImageResource(R.drawable.chats_herat_02);
            }
            if (isHidden) {
                hidden.setImageResource(R.drawable.chats_hidden_01);
            } else {
                hidden.setImageResource(R.drawable.chats_hidden);
            }
        } else {
            TLRPC.Chat currentChat = MessagesController.getInstance().getChat(-dialogId);
            isFavorite = FavoriteDialogs.getInstance().contains(-Long.valueOf(currentChat.id));
            isHidden = HiddenDialogs.getInstance().contains(-Long.valueOf(currentChat.id));
            if (isFavorite) {
                fav.setImageResource(R.drawable.chats_heart_01);
            } else {
                fav.setImageResource(R.drawable.chats_herat_02);
            }
            if (isHidden) {
                hidden.setImageResource(R.drawable.chats_hidden_01);
            } else {
                hidden.setImageResource(R.drawable.chats_hidden);
            }
        }

        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // State is re-read from the stores on every tap, so the toggle below acts on
                // current membership even if it changed since the preview opened. This also
                // refreshes isHidden and the hidden icon.
                if (dialogId > 0) {
                    TLRPC.User user = MessagesController.getInstance().getUser(dialogId);

                    isFavorite = FavoriteDialogs.getInstance().contains(user.id);
                    isHidden = HiddenDialogs.getInstance().contains(user.id);
                    if (isFavorite) {
                        fav.setImageResource(R.drawable.chats_heart_01);
                    } else {
                        fav.setImageResource(R.drawable.chats_herat_02);
                    }
                    if (isHidden) {
                        hidden.setImageResource(R.drawable.chats_hidden_01);
                    } else {
                        hidden.setImageResource(R.drawable.chats_hidden);
                    }
                } else {
                    TLRPC.Chat currentChat = MessagesController.getInstance().getChat(-dialogId);
                    isFavorite = FavoriteDialogs.getInstance().contains(-Long.valueOf(currentChat.id));
                    isHidden = HiddenDialogs.getInstance().contains(-Long.valueOf(currentChat.id));
                    if (isFavorite) {
                        fav.setImageResource(R.drawable.chats_heart_01);
                    } else {
                        fav.setImageResource(R.drawable.chats_herat_02);
                    }
                    if (isHidden) {
                        hidden.setImageResource(R.drawable.chats_hidden_01);
                    } else {
                        hidden.setImageResource(R.drawable.chats_hidden);
                    }
                }
                // The toggle updates FavoriteDialogs, the in-memory dialogsFavs list and the icon
                // together. It then posts refreshDialogActivity so listeners can rebuild.
                if (isFavorite) {
                    TLRPC.TL_dialog dialog = MessagesController.getInstance().dialogs_dict.get((long) dialogId);
                    FavoriteDialogs.getInstance().remove(dialogId);
                    MessagesController.getInstance().dialogsFavs.remove(dialog);
                    fav.setImageResource(R.drawable.chats_herat_02);
                    NotificationCenter.getInstance().postNotificationName(NotificationCenter.refreshDialogActivity);
                } else {
                    TLRPC.TL_dialog dialog = MessagesController.getInstance().dialogs_dict.get((long) dialogId);
                    FavoriteDialogs.getInstance().add(dialogId);
                    MessagesController.getInstance().dialogsFavs.add(dialog);
                    fav.setImageResource(R.drawable.chats_heart_01);
                    NotificationCenter.getInstance().postNotificationName(NotificationCenter.refreshDialogActivity);
                }


            }
        });

        // The category button opens the picker for this dialog, with the activity as context.
        final ImageView cat = (ImageView) v.findViewById(R.id.cat);


        cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCategoryPicker(dialogId, getActivity());
            }
        });
        cat.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY));
        hidden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unlike the favorite handler, this one does not re-read HiddenDialogs. It relies
                // on isHidden as set when the view was built, by earlier taps here, or by the last
                // favorite tap.
                TLRPC.TL_dialog dialog = MessagesController.getInstance().dialogs_dict.get((long) dialogId);
                boolean hideTabs = ApplicationLoader.applicationContext.getSharedPreferences("SitoTg_sh", Context.MODE_PRIVATE).getBoolean("hideTabs", false);

                if (isHidden) {
                    HiddenDialogs.getInstance().remove(dialogId);
                    MessagesController.getInstance().dialogsHiddenOnly.remove(dialog);
                    hidden.setImageResource(R.drawable.chats_hidden);
                    NotificationCenter.getInstance().postNotificationName(NotificationCenter.refreshDialogActivity);
                    isHidden = false;
                } else {
                    HiddenDialogs.getInstance().add(dialogId);
                    MessagesController.getInstance().dialogsHiddenOnly.add(dialog);
                    hidden.setImageResource(R.drawable.chats_hidden_01);
                    NotificationCenter.getInstance().postNotificationName(NotificationCenter.refreshDialogActivity);
                    isHidden = true;
                }
            }
        });
        mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMuteDialog(dialogId);
            }
        });





        // The starting pin icon follows the loaded dialog's pinned flag, showing the unpin icon
        // when the dialog is pinned.
        TLRPC.TL_dialog dialog = MessagesController.getInstance().getDialog(dialogId);
        if (dialog.pinned){
            pin.setImageResource(R.drawable.chats_unpin);
        }else{
            pin.setImageResource(R.drawable.chats_pin);
        }

        pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TLRPC.TL_dialog dialog = MessagesController.getInstance().getDialog(dialogId);
                // The old state is captured before pinDialog runs; the icon follows the state it
                // leaves. pinFromMe is posted only when pinning succeeds, never on unpin.
                boolean wasPinned = dialog.pinned;

                if (MessagesController.getInstance().pinDialog(dialogId, !dialog.pinned, null, 0) && !wasPinned) {
                    NotificationCenter.getInstance().postNotificationName(NotificationCenter.pinFromMe);
                }
                if (!dialog.pinned){
                    pin.setImageResource(R.drawable.chats_pin);
                }else{
                    pin.setImageResource(R.drawable.chats_unpin);
                }
            }
        });
        // Both the clear-history and leave buttons act on dialogId. Their dialogs change data only
        // when OK is pressed.
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                showClearHistoryDialog(dialogId);


            }
        });
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showDeleteOrLeaveDialog(dialogId);

            }
        });


        return frameLayout;
    }

    /**
     * Runs however the dialog goes away, so the nested ChatActivity is finished and the filter
     * lowered even when the close button was not used.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ChatActivity.activity_is.finishFragment();
        DialogFolderFilter.filterEnabled = false;
    }
}
