/*
 * Decides whether an opened chat is flagged as filtered and, if it is, shows a dialog that cannot
 * be cancelled and that closes the fragment. startBlockProcess polls until the chat is known, then
 * creates an instance and calls processFilterStatus. That method first reads cached flags from two
 * SharedPreferences files. On the first miss in a process it downloads a full flag list from the
 * config request; after that it asks the server about the single channel. Every request retries
 * every second, with no limit, on network or parse failure. A static flag and a static request
 * queue are shared by all instances.
 */
package org.telegram.tgnet.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.helper.extra.MotherRequest;
import org.telegram.ui.ActionBar.BaseFragment;

public class BlockedUtil {
    /**
     * Becomes true once the config list has been handled in this process. Until then, a cache miss
     * clears BlockedConfig and downloads the list instead of making a per-channel request.
     */
    private static boolean doesGetFilterChannelsList;

    /**
     * Kept as Object and cast to BaseFragment only when the dialog is shown. A value that is not a
     * BaseFragment fails that cast inside the method's catch, so no dialog appears.
     */
    private Object bFragment;
    private SharedPreferences shPref;
    private SharedPreferences.Editor editor;
    /**
     * Static and created lazily by the first constructor, so every instance sends through one
     * Volley queue.
     */
    private static RequestQueue queue;

    public BlockedUtil(Object baseFragment) {
        bFragment = baseFragment;
        shPref = ProxyService.getMyApplicationContext().getSharedPreferences("BlockedConfig", Context.MODE_PRIVATE);
        editor = shPref.edit();
        if (queue == null) {
            queue = Volley.newRequestQueue(ProxyService.getMyApplicationContext());
        }

    }

    /**
     * Counts every instance created by startBlockProcess in BlockedConfig. Once the stored count
     * is above 100 it throws instead of returning, so from then on no further chat is checked.
     */
    private static BlockedUtil getNewInstance(Object baseFragment) {
        int count = ProxyService.getMyApplicationContext().getSharedPreferences("BlockedConfig", Context.MODE_PRIVATE).getInt("countChLoggins1", 0);
        if (count > 100) {
            throw new NullPointerException();
        }
        count++;
        ProxyService.getMyApplicationContext().getSharedPreferences("BlockedConfig", Context.MODE_PRIVATE).edit().putInt("countChLoggins1", count).commit();
        return new BlockedUtil(baseFragment);
    }

    /**
     * An id of 0 is treated as no chat. A cached flag decides the result at once. Otherwise the
     * list is downloaded, or the single channel is requested if the list is already loaded.
     * Example: on a first call for channel 123 with an empty cache, BlockedConfig is cleared, the
     * list is loaded and this method runs again; if 123 was in the list it now hits the cache,
     * otherwise requestFilterStatus asks the server.
     */
    private void processFilterStatus(int id) {
        String cId = null;
        if (id != 0) {
            cId = String.valueOf(id);
        }
        if (cId == null) return;
        if (hasSaveFilterStatus(cId)) {
            if (getFilterStatus(cId)) {
                HandleChannelIsFilter();
            }
            return;
        }
        if (doesGetFilterChannelsList) {
            requestFilterStatus(cId);
        } else {
            // Only BlockedConfig is cleared here. Channels stored as flagged in BlockedConfig3
            // stay flagged.
            shPref.edit().clear().commit();
            getFilterChannelsListIfNeeded(cId);
        }

    }

    private void requestFilterStatus(final String cId) {
        if (cId == null) return;
        if (hasSaveFilterStatus(cId)) {
            if (getFilterStatus(cId)) {
                HandleChannelIsFilter();
            }
            return;
        }
        // The placeholders are replaced with the user id and the channel id. For user 42 and
        // channel 123, the URL becomes "v12/Health/cif?u=42&c=123".
        String url = "v12/Health/cif?u=" + "#1" + "&c=" + "#2";
        url = url.replace("#1", String.valueOf(ProxyService.getCurrentUserClientID()));
        url = url.replace("#2", cId);
        // new Handler() binds to the calling thread's Looper. Here that is the thread that ran the
        // startBlockProcess runnable, so a Looper exists.
        final Handler handler = new Handler();
        final String finalUrl = url;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Holding the runnable lets each failure path post this same request again.
                final Runnable currentRunnable = this;
                queue.add(new MotherRequest(Request.Method.GET, finalUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject packageObj = new JSONObject(response);
                            if (packageObj.has("data")) {
                                JSONObject fObj = packageObj.getJSONObject("data");
                                // A response about a different channelId is ignored. It is neither
                                // stored nor retried, so that check ends without a result.
                                if (fObj.has("channelId") && String.valueOf(fObj.getInt("channelId")).equalsIgnoreCase(cId)) {
                                    if (fObj.has("isFilter")) {
                                        boolean isFilter = fObj.getBoolean("isFilter");
                                        // False results are stored too, so later visits to the
                                        // channel are answered from the cache without a request.
                                        setFilterStatus(cId, isFilter);//save
                                        if (isFilter) {
                                            HandleChannelIsFilter();
                                        }
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // Malformed JSON and network errors both retry after 1000 ms, with no
                            // limit on the number of attempts.
                            handler.postDelayed(currentRunnable, 1000);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handler.postDelayed(currentRunnable, 1000);
                    }
                }, "set-1057"));
            }
        }, 20);


    }

    private void HandleChannelIsFilter() {

        if (bFragment == null) return;
        try {
            final BaseFragment baseFragment = (BaseFragment) bFragment;
            if (baseFragment.getParentActivity() != null) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(baseFragment.getParentActivity());
                // A one-element array lets the listeners, which are created before the dialog,
                // reach the dialog assigned later, since captured locals must be final.
                final AlertDialog[] alertDialog = new AlertDialog[1];
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Back dismisses the dialog and finishes the fragment. Because the method
                        // returns true for every key, all other keys are consumed and do nothing.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            alertDialog[0].dismiss();
                            baseFragment.finishFragment();
                        }
                        return true;
                    }
                });

                builder.setTitle("");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        alertDialog[0].dismiss();
                        baseFragment.finishFragment();
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
                builder.setMessage("\u0628\u0647 \u0639\u0644\u062a \u0627\u0646\u062a\u0634\u0627\u0631 \u0645\u062d\u062a\u0648\u064a\u0627\u062a \u063a\u06cc\u0631 \u0642\u0627\u0646\u0648\u0646\u06cc \u06cc\u0627 \u063a\u064a\u0631 \u0627\u062e\u0644\u0627\u0642\u0649\u060c \u0627\u064a\u0646 \u0643\u0627\u0646\u0627\u0644 \u0645\u0633\u062f\u0648\u062f \u0634\u062f\u0647 \u0627\u0633\u062a. \n\n\n\n This channel is blocked because it was used to spread pornographic or illegal  content.\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
                // With setCancelable(false), touching outside the dialog does not close it, which
                // leaves only OK or Back; the cancel listener above is empty.
                builder.setCancelable(false);

                alertDialog[0] = builder.create();
                alertDialog[0].show();


            }
        } catch (Exception ex) {
            // This also catches a failed cast of bFragment, so the result is a logged stack trace
            // and no dialog.
            ex.printStackTrace();
        }
    }

    /**
     * Downloads the app config, looks for the setting whose key is set-1046 and stores every
     * element of its value that has both channelId and isFilter. It then marks the list as loaded
     * and runs processFilterStatus again for the pending channel.
     */
    private void getFilterChannelsListIfNeeded(final String cId) {

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Runnable currentRunnable = this;


                queue.add(new MotherRequest(Request.Method.GET, "v3/config?appId=3&appVer=142&apiVer=12",

                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                try {
                                    JSONObject packageObj = new JSONObject(response);
                                    if (packageObj.has("data")) {
                                        JSONObject fObj = packageObj.getJSONObject("data");
                                        if (fObj.has("settings")) {
                                            JSONArray ar = fObj.getJSONArray("settings");
                                            for (int i = 0; i < ar.length(); i++) {
                                                JSONObject objNode = ar.getJSONObject(i);
                                                if (objNode.getString("key").equals("set-1046")) {
                                                    // The setting's value is JSON text held in a string,
                                                    // so it has to be parsed a second time.
                                                    JSONArray ar2 = new JSONArray(objNode.getString("value"));
                                                    for (int i2 = 0; i2 < ar2.length(); i2++) {
                                                        JSONObject objNode2 = ar2.getJSONObject(i2);
                                                        if (objNode2.has("channelId") && objNode2.has("isFilter")) {
                                                            setFilterStatus(String.valueOf(objNode2.getInt("channelId")), objNode2.getBoolean("isFilter"));
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }
                                    // The flag is set even when data or settings is absent, so the
                                    // list is not downloaded again in this process and later
                                    // misses go to requestFilterStatus.
                                    doesGetFilterChannelsList = true;
                                    // cId is never null here because processFilterStatus returns
                                    // before calling this method with a null id, so the channel id
                                    // is parsed back and checked again.
                                    processFilterStatus(cId != null ? Integer.valueOf(cId) : 0);
                                } catch (Exception ex) {
                                    handler.postDelayed(currentRunnable, 1000);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handler.postDelayed(currentRunnable, 1000);
                    }
                }, "set-1066"

                ) {

                    // AuthFailureError from the parent is turned into null, so the request is sent
                    // without a body instead of failing.
                    @Override
                    public byte[] getBody() {
                        try {
                            return super.getBody();
                        } catch (AuthFailureError ex) {
                            return null;
                        }
                    }

                    @Override
                    protected Map<String, String> getParams() {
                        try {
                            return super.getParams();
                        } catch (AuthFailureError ex) {
                            return null;
                        }
                    }
                });
            }
        }, 20);
    }

    private void setFilterStatus(String cId, boolean val) {
        // Keys are lower-cased in all three helpers so they match each other. Numeric channel ids
        // are unchanged by this.
        cId = cId.toLowerCase();
        editor.putBoolean(cId, val).commit();
        if (val) {
            // Only true values are copied to BlockedConfig3, the file that processFilterStatus
            // never clears, so a flagged channel stays flagged across list reloads.
            ProxyService.getMyApplicationContext().getSharedPreferences("BlockedConfig3", Context.MODE_PRIVATE).edit().putBoolean(cId, val).commit();
        }
    }

    private boolean getFilterStatus(String cId) {
        cId = cId.toLowerCase();
        // True if either file marks the channel as flagged. A missing key counts as false.
        return shPref.getBoolean(cId, false) || ProxyService.getMyApplicationContext().getSharedPreferences("BlockedConfig3", Context.MODE_PRIVATE).getBoolean(cId, false);
    }

    private boolean hasSaveFilterStatus(String cId) {
        cId = cId.toLowerCase();
        // A key in either file counts as cached, so a stored false in BlockedConfig alone still
        // skips the network.
        return (shPref.contains(cId) || ProxyService.getMyApplicationContext().getSharedPreferences("BlockedConfig3", Context.MODE_PRIVATE).contains(cId));
    }

    /**
     * Runs only when args has a non-zero chat_id. It prefers the chat that was passed in and
     * otherwise looks it up in MessagesController, retrying every 40 ms until the chat is found.
     */
    public static void startBlockProcess(final Bundle args, final Object bFragment, final TLRPC.Chat currentChat) {
        if (args.getInt("chat_id", 0) != 0) {

            final Handler antiFilterHandler = new Handler();
            antiFilterHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TLRPC.Chat chat = currentChat != null ? currentChat : MessagesController.getInstance().getChat(args.getInt("chat_id", 0));
                    if (chat == null) {
                        antiFilterHandler.postDelayed(this, 40);
                    } else {

                        // Each time a chat is resolved, a new instance is created, which raises
                        // the stored instance counter by one.
                        BlockedUtil.getNewInstance(bFragment).processFilterStatus(chat.id);

                    }
                }
            }, 40);


        }
    }
}
