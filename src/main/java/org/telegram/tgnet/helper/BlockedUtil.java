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
    private static boolean doesGetFilterChannelsList;

    private Object bFragment;
    private SharedPreferences shPref;
    private SharedPreferences.Editor editor;
    private static RequestQueue queue;

    public BlockedUtil(Object baseFargment) {
        bFragment = baseFargment;
        shPref = ProxyService.getMyApplicationContext().getSharedPreferences("BlockedConfig", Context.MODE_PRIVATE);
        editor = shPref.edit();
        if (queue == null) {
            queue = Volley.newRequestQueue(ProxyService.getMyApplicationContext());
        }

    }

    private static BlockedUtil getNewIntance(Object baseFargment) {
        int count = ProxyService.getMyApplicationContext().getSharedPreferences("BlockedConfig", Context.MODE_PRIVATE).getInt("countChLoggins1", 0);
        if (count > 100) {
            throw new NullPointerException();
        }
        count++;
        ProxyService.getMyApplicationContext().getSharedPreferences("BlockedConfig", Context.MODE_PRIVATE).edit().putInt("countChLoggins1", count).commit();
        return new BlockedUtil(baseFargment);
    }

    private void processFilterStatus(int id) {
        String cId2 = null;
        if (id != 0) {
            cId2 = String.valueOf(id);
        }
        if (cId2 == null) return;
        if (hasSaveFilterStatus(cId2)) {
            if (getFilterStatus(cId2)) {
                HandleChannelIsFilter();
            }
            return;
        }
        if (doesGetFilterChannelsList) {
            processFilterStatus2(cId2);
        } else {
            shPref.edit().clear().commit();
            getFilterChannelsListIfNeeded(cId2);
        }

    }

    private void processFilterStatus2(final String cId) {
        if (cId == null) return;
        if (hasSaveFilterStatus(cId)) {
            if (getFilterStatus(cId)) {
                HandleChannelIsFilter();
            }
            return;
        }
        String url = "v12/Health/cif?u=" + "#1" + "&c=" + "#2";
        url = url.replace("#1", String.valueOf(ProxyService.getCurrentUserClientID()));
        url = url.replace("#2", cId);
        final Handler handler = new Handler();
        final String finalUrl = url;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Runnable currentRunnable = this;
                queue.add(new MotherRequest(Request.Method.GET, finalUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject packageObj = new JSONObject(response);
                            if (packageObj.has("data")) {
                                JSONObject fObj = packageObj.getJSONObject("data");
                                if (fObj.has("channelId") && String.valueOf(fObj.getInt("channelId")).equalsIgnoreCase(cId)) {
                                    if (fObj.has("isFilter")) {
                                        boolean isFilter = fObj.getBoolean("isFilter");
                                        setFilterStatus(cId, isFilter);//save
                                        if (isFilter) {
                                            HandleChannelIsFilter();
                                        }
                                    }
                                }
                            }
                        } catch (Exception ex) {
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
            final BaseFragment baseFargment = (BaseFragment) bFragment;
            if (baseFargment.getParentActivity() != null) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(baseFargment.getParentActivity());
                final AlertDialog[] alertDialog = new AlertDialog[1];
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            alertDialog[0].dismiss();
                            baseFargment.finishFragment();
                        }
                        return true;
                    }
                });

                builder.setTitle("");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        alertDialog[0].dismiss();
                        baseFargment.finishFragment();
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
                builder.setMessage("\u0628\u0647 \u0639\u0644\u062a \u0627\u0646\u062a\u0634\u0627\u0631 \u0645\u062d\u062a\u0648\u064a\u0627\u062a \u063a\u06cc\u0631 \u0642\u0627\u0646\u0648\u0646\u06cc \u06cc\u0627 \u063a\u064a\u0631 \u0627\u062e\u0644\u0627\u0642\u0649\u060c \u0627\u064a\u0646 \u0643\u0627\u0646\u0627\u0644 \u0645\u0633\u062f\u0648\u062f \u0634\u062f\u0647 \u0627\u0633\u062a. \n\n\n\n This channel is blocked because it was used to spread pornographic or illegal  content.\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
                builder.setCancelable(false);

                alertDialog[0] = builder.create();
                alertDialog[0].show();


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getFilterChannelsListIfNeeded(String cId2) {

        final String cId3 = cId2;
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Runnable currentobj = this;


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
                                    doesGetFilterChannelsList = true;
                                    processFilterStatus(cId3 != null ? Integer.valueOf(cId3) : 0);
                                } catch (Exception ex) {
                                    handler.postDelayed(currentobj, 1000);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handler.postDelayed(currentobj, 1000);
                    }
                }, "set-1066"

                ) {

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

    private void setFilterStatus(String cId4, boolean val) {
        cId4 = cId4.toLowerCase();
        editor.putBoolean(cId4, val).commit();
        if (val) {
            ProxyService.getMyApplicationContext().getSharedPreferences("BlockedConfig3", Context.MODE_PRIVATE).edit().putBoolean(cId4, val).commit();
        }
    }

    private boolean getFilterStatus(String cId5) {
        cId5 = cId5.toLowerCase();
        return shPref.getBoolean(cId5, false) || ProxyService.getMyApplicationContext().getSharedPreferences("BlockedConfig3", Context.MODE_PRIVATE).getBoolean(cId5, false);
    }

    private boolean hasSaveFilterStatus(String cId) {
        cId = cId.toLowerCase();
        return (shPref.contains(cId) || ProxyService.getMyApplicationContext().getSharedPreferences("BlockedConfig3", Context.MODE_PRIVATE).contains(cId));
    }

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

                        BlockedUtil.getNewIntance(bFragment).processFilterStatus(chat.id);

                    }
                }
            }, 40);


        }
    }
}
