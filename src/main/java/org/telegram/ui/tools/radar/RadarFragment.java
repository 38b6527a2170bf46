/*
 * Finds nearby users through a location backend, lists them, and opens a chat when a row is
 * tapped. createView builds the list and then shows either a search dialog or, until a terms flag
 * is stored in preferences, a terms dialog. Accepting the terms records the user's sex, registers
 * them through checkUserStatus and sendUserInfo, and opens showRadarDialog. Each search dialog
 * writes the shared sex and distance fields. Its confirm button creates waitDialog and then calls
 * loadNearby or loadNearbyAllSex, whose Retrofit callbacks fill radarUsers, set the adapter and
 * dismiss waitDialog.
 */
package org.telegram.ui.tools.radar;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.telegraph.tele.R;

import java.util.ArrayList;
import java.util.List;

import org.telegram.api.BackendApi;
import org.telegram.api.Radar;
import org.telegram.api.RecyclerItemListener;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/**
 * The search filter lives in two fields that all dialogs share: distance, from the seek bar, and
 * sex, where 1 or 2 picks the sex-filtered request and 3 picks the unfiltered one. createView
 * copies parentLayout into actionBarLayout, and presentFragment relies on that copy.
 */
public class RadarFragment extends BaseFragment {

    private static ArrayList<BaseFragment> openFragments = new ArrayList<>();
    /**
     * Created in createView and handed to recyclerView, which shows result rows as a single linear
     * list.
     */
    LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Created visible in createView; the load callbacks set it to GONE when a search finishes.
     */
    private ProgressBar progressBar;
    /**
     * Overlay holding the no-results texts; it is added hidden and consumes touches while visible.
     */
    private LinearLayout emptyView;
    /**
     * Copy of parentLayout taken in createView; null until then.
     */
    private ActionBarLayout actionBarLayout;
    /**
     * Set to null in onFragmentDestroy.
     */
    private RadarCallback callback;
    /**
     * Search radius sent to both load methods; it starts at 5 and becomes the seek bar's integer
     * progress once the user moves the bar.
     */
    private float distance=5;
    /**
     * Search filter code: 1 and 2 come from the male and female buttons, and 3 means no filter and
     * routes a search to loadNearbyAllSex. In showTermsDialog the same field holds the user's own
     * sex, and 3 there means nothing has been chosen yet.
     */
    private int sex=3;
    /**
     * A new instance is created by each confirm click. The load methods and their callbacks
     * dismiss whatever instance the field holds when they run.
     */
    private Dialog waitDialog;
    /**
     * Latest non-empty search result. The adapter displays it, and the row tap handler indexes it
     * by adapter position, so it must stay the same list the adapter was built from.
     */
    public List<Radar> radarUsers;
    /**
     * Rebuilt from radarUsers each time a load returns results.
     */
    RadarAdapter adapter;

    /**
     * Does no setup of its own; views and dialogs are built later in createView.
     */
    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();
        return true;
    }

    /**
     * Releases the callback reference when the fragment goes away.
     */
    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        callback=null;
    }


    /**
     * Multiplies by the kilometres in one mile and narrows the double product to float; for
     * example, 5 miles gives about 8.047 km.
     */
    public float milesToKm(float miles){
        return (float)(1.60934*miles);
    }

    /**
     * Registers the current user on the backend with position, first name, id, device id, the
     * given sex and username. Nothing is sent unless location is enabled and the username has at
     * least four characters. With location disabled, the location settings open instead. A
     * successful reply changes nothing on screen, while a failure hides progressBar and shows a
     * toast.
     */
    public void sendUserInfo(int sex) {
       // Each call builds a new Retrofit client on BuildVars.RADAR_URL, with Gson turning JSON
       // replies into Radar lists; the other request methods build theirs the same way.
       Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BuildVars.RADAR_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        BackendApi serverApi = retrofit.create(BackendApi.class);
        final TLRPC.User currentUser=UserConfig.getCurrentUser();
        final int id = currentUser.id;
        // A new RadarHelper is made for each call; it supplies the location check and the latitude
        // and longitude that the request reads.
        RadarHelper radarHelper=new RadarHelper(getParentActivity());
        if (radarHelper.isLocationEnabled()) {
            Log.i("MyLogUser",String.valueOf(currentUser.username));
            // A null username, or one of zero to three characters, skips registration with no
            // message; for example "abc" is skipped and "abcd" is sent.
            if (currentUser.username!=null && currentUser.username.length()>= 4) {
                Call<List<Radar>> call = serverApi.insertRadar(radarHelper.latitude, radarHelper.longitude, currentUser.first_name, id, radarHelper.getDeviceId(getParentActivity()),sex,currentUser.username);
                call.enqueue(new Callback<List<Radar>>() {
                    @Override
                    public void onResponse(Call<List<Radar>> call, Response<List<Radar>> response) {
                        // Replies outside the 2xx range fall through with nothing done.
                        if (response.isSuccessful()) {
                            List<Radar> radarList = response.body();
                            for (int i = 0; i < radarList.size(); i++) {

                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<List<Radar>> call, Throwable t) {
                        // Hides the list spinner and tells the user the request failed; the
                        // exception is only logged.
                        Log.i("MylOGRadar", t.toString());
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(ApplicationLoader.applicationContext, "\u062e\u0637\u0627 \u062f\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a !", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }else{
            // Location is off, so nothing is sent and the user is taken to the location settings.
            radarHelper.showLocationSettings();
        }
    }

    /**
     * Searches by position, distance and sex, then shows the result. Only the confirm buttons call
     * it, and each first creates waitDialog, which this method needs. A successful reply, a failed
     * request and disabled location each dismiss that dialog. A non-empty list replaces radarUsers
     * and the adapter, and an empty list shows a toast and leaves the previous rows in place.
     */
    public void loadNearby() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BuildVars.RADAR_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        BackendApi serverApi = retrofit.create(BackendApi.class);
        TLRPC.User currentUser=UserConfig.getCurrentUser();
        final int id=currentUser.id;
        RadarHelper radarHelper=new RadarHelper(getParentActivity());
        if (radarHelper.isLocationEnabled()) {
            // The sex value is sent as is; callers send sex 3 to loadNearbyAllSex instead, so here
            // it is 1 or 2.
            Call<List<Radar>> call = serverApi.getRadars(radarHelper.latitude, radarHelper.longitude,this.distance,this.sex);
            call.enqueue(new Callback<List<Radar>>() {
                @Override
                public void onResponse(Call<List<Radar>> call, Response<List<Radar>> response) {
                    if (response.isSuccessful()) {
                        List<Radar> radarList = response.body();

                        // For an empty list the loop below does not run, so the previous adapter
                        // and radarUsers stay on screen after the toast.
                        if (radarList.size()==0){
                            Toast.makeText(ApplicationLoader.applicationContext,"\u06a9\u0627\u0631\u0628\u0631\u06cc \u062f\u0631 \u0627\u06cc\u0646 \u0641\u0627\u0635\u0644\u0647 \u067e\u0628\u062f\u0627 \u0646\u0634\u062f!",Toast.LENGTH_SHORT).show();
                        }
                        Log.i("MylOGRadar",String.valueOf(radarList.size()));
                        // Each pass installs the same full list with a fresh adapter; for example,
                        // 3 results build 3 adapters and the last one stays.
                        for (int i = 0; i < radarList.size(); i++) {
                            if (response.body() != null) {
                                radarUsers = response.body();
                                // The adapter gets the parent activity as context and the whole
                                // reply list.
                                adapter = new RadarAdapter(getParentActivity(), radarUsers);
                                recyclerView.setAdapter(adapter);
                                progressBar.setVisibility(View.GONE);
                                waitDialog.dismiss();
                            }
                        }

                        // These run after the loop whether or not it ran, so an empty result also
                        // clears the spinner and the wait dialog; dismissing an already dismissed
                        // dialog has no further effect.
                        progressBar.setVisibility(View.GONE);
                        waitDialog.dismiss();

                    }
                }

                @Override
                public void onFailure(Call<List<Radar>> call, Throwable t) {
                    // A failed request clears the spinner and wait dialog and shows the same toast
                    // text as the empty-result case.
                    Log.i("Radar", t.toString());
                    progressBar.setVisibility(View.GONE);
                    waitDialog.dismiss();
                    Toast.makeText(ApplicationLoader.applicationContext, "\u06a9\u0627\u0631\u0628\u0631\u06cc \u062f\u0631 \u0627\u06cc\u0646 \u0641\u0627\u0635\u0644\u0647 \u067e\u0628\u062f\u0627 \u0646\u0634\u062f!", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            // The caller already showed the wait dialog, so it is closed before the location
            // settings open.
            waitDialog.dismiss();
            radarHelper.showLocationSettings();
        }
    }

    /**
     * Works like loadNearby, but the request carries no sex parameter; callers choose it when sex
     * is 3. After the loop only waitDialog is dismissed, so on success progressBar is hidden only
     * when at least one result came back.
     */
    public void loadNearbyAllSex() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BuildVars.RADAR_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        BackendApi serverApi = retrofit.create(BackendApi.class);
        TLRPC.User currentUser=UserConfig.getCurrentUser();
        final int id=currentUser.id;
        final  RadarHelper radarHelper=new RadarHelper(getParentActivity());
        if (radarHelper.isLocationEnabled()) {
            // Only position and distance are sent, so results are not filtered by sex.
            Call<List<Radar>> call = serverApi.getRadarsNoSex(radarHelper.latitude, radarHelper.longitude,this.distance);
            call.enqueue(new Callback<List<Radar>>() {
                @Override
                public void onResponse(Call<List<Radar>> call, Response<List<Radar>> response) {
                    if (response.isSuccessful()) {
                        List<Radar> radarList = response.body();

                        // As in loadNearby, an empty list skips the loop and leaves the previous
                        // rows showing.
                        if (radarList.size()==0){
                            Toast.makeText(ApplicationLoader.applicationContext,"\u06a9\u0627\u0631\u0628\u0631\u06cc \u062f\u0631 \u0627\u06cc\u0646 \u0641\u0627\u0635\u0644\u0647 \u067e\u0628\u062f\u0627 \u0646\u0634\u062f!",Toast.LENGTH_SHORT).show();
                        }
                        for (int i = 0; i < radarList.size(); i++) {
                            if (response.body() != null) {
                                radarUsers = response.body();
                                adapter = new RadarAdapter(getParentActivity(), radarUsers);
                                recyclerView.setAdapter(adapter);
                                progressBar.setVisibility(View.GONE);
                                waitDialog.dismiss();
                            }
                        }
                        // Runs after the loop, so an empty result still closes the wait dialog.
                        waitDialog.dismiss();


                    }
                }

                @Override
                public void onFailure(Call<List<Radar>> call, Throwable t) {
                    Log.i("MylOGRadar", t.toString());
                    // A failure clears the spinner and the wait dialog before the toast.
                    progressBar.setVisibility(View.GONE);
                    waitDialog.dismiss();
                    Toast.makeText(ApplicationLoader.applicationContext, "\u06a9\u0627\u0631\u0628\u0631\u06cc \u062f\u0631 \u0627\u06cc\u0646 \u0641\u0627\u0635\u0644\u0647 \u067e\u0628\u062f\u0627 \u0646\u0634\u062f!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Closes the wait dialog shown by the caller before sending the user to location
            // settings.
            waitDialog.dismiss();
            radarHelper.showLocationSettings();
        }
    }



    /**
     * Builds the screen and the first search dialog. It wires the back button and builds a
     * radar_activity dialog whose radio buttons and seek bar write sex and distance. That dialog
     * is shown only when the terms flag is set; otherwise showTermsDialog opens. It then adds the
     * result list, the search and settings menu items, the row tap handler and the hidden empty
     * view. Finally it asks for fine location permission and resets the press counter to "0".
     */
    @Override
    public View createView(Context context){
        // presentFragment depends on this copy; before this line actionBarLayout is null.
        actionBarLayout = parentLayout;
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        if (BuildVars.DEBUG_VERSION) {
            actionBar.setTitle(LocaleController.getString("Radar",R.string.Radar));
        } else {
            actionBar.setTitle(LocaleController.getString("Radar",R.string.Radar));
        }
        actionBar.setAllowOverlayTitle(true);
        // Any item id reported here closes the fragment; the menu items added below get click
        // listeners of their own.
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                finishFragment();
            }
        });

        // This dialog is built on every createView but shown only when the terms flag is set.
        final Dialog dialog = new Dialog(getParentActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.radar_activity);
        // The font is loaded from the app's assets and applied to every text view of this dialog
        // further down.
        Typeface typeface =Typeface.createFromAsset(getParentActivity().getAssets(),"fonts/IRANSansMobile.ttf");
        TextView title=(TextView)dialog.findViewById(R.id.text_title);
        title.setText(LocaleController.getString("Radar",R.string.Radar));

        TextView save=(TextView)dialog.findViewById(R.id.text_save);
        save.setText(LocaleController.getString("OKAgree",R.string.OKAgree));

        // dis and km keep the text their layout gives them here; only their font changes.
        TextView dis=(TextView)dialog.findViewById(R.id.text_distance);

        TextView sx=(TextView)dialog.findViewById(R.id.text_sex);
        sx.setText(LocaleController.getString("SexSelection",R.string.SexSelection));


        TextView km=(TextView)dialog.findViewById(R.id.text_kilomerts);

        // Declared final so the seek bar listener can write the current number into it.
        final TextView distanceNumber=(TextView)dialog.findViewById(R.id.number_kilomerts);

        final RelativeLayout relativeAccount = (RelativeLayout) dialog.findViewById(R.id.ly_01);
        // The header takes its color from the current theme key, so it follows theme changes made
        // before the dialog is built.
        relativeAccount.setBackgroundColor(Theme.getColor("player_button"));


        RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.rd);
        RadioButton rd0=(RadioButton) dialog.findViewById(R.id.radio0);
        rd0.setText(LocaleController.getString("male",R.string.male));
        RadioButton rd1=(RadioButton) dialog.findViewById(R.id.radio1);
        rd1.setText(LocaleController.getString("female",R.string.female));
        RadioButton rd2=(RadioButton) dialog.findViewById(R.id.radio2);
        rd2.setText(LocaleController.getString("NoMatter",R.string.NoMatter));

        // The listener below is attached only after this call, so sex is set here to the
        // preselected male button; a terms dialog shown instead sets its own.
        radioGroup.check(R.id.radio0);
        sex=1;

        // Maps the three buttons to filter codes 1, 2 and 3. Any other id leaves sex unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.radio0:
                        sex=1;
                        break;
                    case R.id.radio1:
                        sex=2;
                        break;
                    case R.id.radio2:
                        sex=3;
                        break;
                }
            }
        });
        SeekBar seekBar =(SeekBar)dialog.findViewById(R.id.seekbar);

        // The fields change while the bar is dragged, not on confirm, so closing the dialog
        // without confirming still keeps the new distance for the next search.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                distanceNumber.setText(String.valueOf(progress));
                // Progress is an int stored as a float, so the number shown in distanceNumber and
                // the value sent to the server are the same.
                distance=progress;
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });

        // Applies the asset font to each labelled view of the dialog.
        rd0.setTypeface(typeface);
        rd1.setTypeface(typeface);
        rd2.setTypeface(typeface);
        sx.setTypeface(typeface);
        save.setTypeface(typeface);
        dis.setTypeface(typeface);
        distanceNumber.setTypeface(typeface);
        km.setTypeface(typeface);
        title.setTypeface(typeface);

        RelativeLayout ly=(RelativeLayout) dialog.findViewById(R.id.ly_pass);
        // Confirm button: opens a wait dialog, counts the press, starts the search chosen by sex,
        // and closes this dialog.
        ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh wait dialog is made on each click; it stays open until a load method or
                // its callback dismisses it.
                waitDialog = new Dialog(getParentActivity());
                waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                waitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                waitDialog.setContentView(R.layout.radar_viewr);
                Typeface typeface=Typeface.createFromAsset(getParentActivity().getAssets(),"fonts/IRANSansMobile.ttf");
                TextView titleWait=(TextView)waitDialog.findViewById(R.id.text_distance);
                titleWait.setText(LocaleController.getString("PleaseWait",R.string.PleaseWait));

                // The radar animation with circles runs while the request is in flight.
                RadarView radaView=(RadarView)waitDialog.findViewById(R.id.radarView);
                radaView.startAnimation();
                radaView.setShowCircles(true);

                titleWait.setTypeface(typeface);
                waitDialog.show();

                // The counter is stored as a string, then parsed, incremented and written back; a
                // stored value that is not a number would make Integer.valueOf throw here.
                int count= Integer.valueOf(TappsellCounter.getCount())+1;

                TappsellCounter.setCount(String.valueOf(count));
                Log.i("TappsellCount", String.valueOf(count));
                // On the third press since the last reset the counter returns to "0", so 0 goes to
                // 1, then 2, then 3 and back to "0". Both branches choose the search the same way,
                // by sex.
                if (count==3){
                    TappsellCounter.setCount("0");
                    if (sex!=3){
                        loadNearby();

                    }else{
                        loadNearbyAllSex();
                    }

                }else{
                    if (sex!=3){
                        loadNearby();

                    }else{
                        loadNearbyAllSex();
                    }
                }

                // The search dialog closes right after the request starts; the reply is handled by
                // the load method's callback.
                dialog.dismiss();
            }
        });

        // the search dialog is shown only after the terms have been accepted once
        SharedPreferences preferences= ApplicationLoader.applicationContext.getSharedPreferences("SitoTg_sh", Context.MODE_PRIVATE);
        // The flag defaults to false, so on a fresh install the terms dialog opens first.
        boolean termsAccepted=preferences.getBoolean("RadarNoSearch",false);

        // Only one of the two dialogs is shown here.
        if (termsAccepted){
            dialog.show();

        }else {
            showTermsDialog();

        }
        // frameLayout becomes fragmentView; recyclerView and then emptyView are stacked inside it,
        // so emptyView sits on top.
        FrameLayout frameLayout=new FrameLayout(context);
        layoutManager = new LinearLayoutManager(context);
        fragmentView=frameLayout;

        //*************************recyclerview*************************************************
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(layoutManager);
        // The top padding is 5 raw pixels, not dp.
        recyclerView.setPadding(0, 5, 0, 0);
        frameLayout.addView(recyclerView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));


        // Both menu items go into the action bar created here.
        final ActionBarMenu menu = actionBar.createMenu();
        // Both items are added with id 5; each gets its own click listener below rather than being
        // told apart by id.
        final   ActionBarMenuItem item = menu.addItem(5, R.drawable.ic_search);
        ActionBarMenuItem settings=menu.addItem(5, R.drawable.ic_settings);
        // Opens RadarSettingsFragment through this class's presentFragment path.
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presentFragment(new RadarSettingsFragment());
            }
        });


        // Rebuilds the same search dialog as createView, but the confirm text is the plain OK
        // string and the distance label gets its text set. The terms check is repeated here, so
        // while the flag is false the terms dialog opens instead.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local dialog shadows the one built in createView; each tap on the search
                // item makes a new one.
                final Dialog dialog = new Dialog(getParentActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.radar_activity);
                Typeface typeface =Typeface.createFromAsset(getParentActivity().getAssets(),"fonts/IRANSansMobile.ttf");
                TextView title=(TextView)dialog.findViewById(R.id.text_title);
                title.setText(LocaleController.getString("Radar",R.string.Radar));

                TextView save=(TextView)dialog.findViewById(R.id.text_save);
                save.setText(LocaleController.getString("OK",R.string.OK));

                TextView dis=(TextView)dialog.findViewById(R.id.text_distance);
                dis.setText(LocaleController.getString("SetDistance",R.string.SetDistance));

                TextView sx=(TextView)dialog.findViewById(R.id.text_sex);
                sx.setText(LocaleController.getString("SexSelection",R.string.SexSelection));


                TextView km=(TextView)dialog.findViewById(R.id.text_kilomerts);

                final TextView distanceNumber=(TextView)dialog.findViewById(R.id.number_kilomerts);

                final RelativeLayout relativeAccount = (RelativeLayout) dialog.findViewById(R.id.ly_01);
                relativeAccount.setBackgroundColor(Theme.getColor("player_button"));


                // The button mapping below matches the createView dialog: radio0 is 1, radio1 is
                // 2, radio2 is 3.
                RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.rd);
                RadioButton rd0=(RadioButton) dialog.findViewById(R.id.radio0);
                rd0.setText(LocaleController.getString("male",R.string.male));
                RadioButton rd1=(RadioButton) dialog.findViewById(R.id.radio1);
                rd1.setText(LocaleController.getString("female",R.string.female));
                RadioButton rd2=(RadioButton) dialog.findViewById(R.id.radio2);
                rd2.setText(LocaleController.getString("NoMatter",R.string.NoMatter));

                // The preselection runs before the listener is attached, so sex is set here to
                // the preselected male button.
                radioGroup.check(R.id.radio0);
                sex=1;

                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId){
                            case R.id.radio0:
                                sex=1;
                                break;
                            case R.id.radio1:
                                sex=2;
                                break;
                            case R.id.radio2:
                                sex=3;
                                break;
                        }
                    }
                });
                SeekBar seekBar =(SeekBar)dialog.findViewById(R.id.seekbar);

                // As in createView, distance follows the bar while dragging.
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        distanceNumber.setText(String.valueOf(progress));
                        distance=progress;
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                rd0.setTypeface(typeface);
                rd1.setTypeface(typeface);
                rd2.setTypeface(typeface);
                sx.setTypeface(typeface);
                save.setTypeface(typeface);
                dis.setTypeface(typeface);
                distanceNumber.setTypeface(typeface);
                km.setTypeface(typeface);
                title.setTypeface(typeface);

                // Confirm follows the same steps as createView's dialog, except that the wait
                // title text is set after its font.
                RelativeLayout ly=(RelativeLayout) dialog.findViewById(R.id.ly_pass);
                ly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new wait dialog replaces the field for this search.
                        waitDialog = new Dialog(getParentActivity());
                        waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        waitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        waitDialog.setContentView(R.layout.radar_viewr);
                        Typeface typeface=Typeface.createFromAsset(getParentActivity().getAssets(),"fonts/IRANSansMobile.ttf");
                        TextView titleWait=(TextView)waitDialog.findViewById(R.id.text_distance);


                        RadarView radaView=(RadarView)waitDialog.findViewById(R.id.radarView);
                        radaView.startAnimation();
                        radaView.setShowCircles(true);

                        titleWait.setTypeface(typeface);
                        titleWait.setText(LocaleController.getString("PleaseWait",R.string.PleaseWait));

                        waitDialog.show();

                        // The same string counter as in createView; it is shared across all three
                        // search dialogs.
                        int count= Integer.valueOf(TappsellCounter.getCount())+1;

                        TappsellCounter.setCount(String.valueOf(count));
                                Log.i("TappsellCount", String.valueOf(count));
                        // Resets at 3; the search choice is the same in either branch.
                        if (count==3){
                            TappsellCounter.setCount("0");
                            if (sex!=3){
                                loadNearby();

                            }else{
                                loadNearbyAllSex();
                            }

                        }else{
                            if (sex!=3){
                                loadNearby();

                            }else{
                                loadNearbyAllSex();
                            }
                        }

                        // Closes only this local search dialog.
                        dialog.dismiss();
                    }
                });

                // Re-read on each tap, so accepting the terms during this session switches later
                // taps to the search dialog.
                SharedPreferences preferences=ApplicationLoader.applicationContext.getSharedPreferences("SitoTg_sh", Context.MODE_PRIVATE);
                boolean termsAccepted=preferences.getBoolean("RadarNoSearch",false);

                if (termsAccepted){
                    dialog.show();

                }else {
                    showTermsDialog();

                }




            }
        });
        // Rows exist only after a load has set radarUsers and the adapter, so the position indexes
        // that list. A row whose username is null or empty shows a toast, and any other row opens
        // that user by username with this fragment as the host.
        recyclerView.addOnItemTouchListener(new RecyclerItemListener(context, recyclerView, new RecyclerItemListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {

                    if (radarUsers.get(position).getUsername()==null || radarUsers.get(position).getUsername().length() <=0 ){
                        Toast.makeText(context,"\u0627\u06cc\u0646 \u0645\u062e\u0627\u0637\u0628 \u0642\u0627\u0628\u0644 \u062f\u0633\u062a\u0631\u0633\u06cc \u0646\u06cc\u0633\u062a !",Toast.LENGTH_SHORT).show();
                    }else{
                        MessagesController.openByUserName(radarUsers.get(position).getUsername(), RadarFragment.this, 1);

                    }



            }

            // Long presses do nothing.
            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // Hidden overlay for the no-results message, laid over the list.
        emptyView = new LinearLayout(context);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.setVisibility(View.GONE);
        emptyView.setGravity(Gravity.CENTER);
        frameLayout.addView(emptyView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
        // Returning true consumes every touch, so while the overlay is visible it blocks taps on
        // the list beneath it.
        emptyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        TextView textView = new TextView(context);
        // Grey 20dp centred heading of the empty view.
        textView.setText(LocaleController.getString("NoChats", R.string.NoChatsHelpFav));
        textView.setTextColor(0xff959595);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        emptyView.addView(textView, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT));

        TextView textView2 = new TextView(context);
        String help = LocaleController.getString("NoChatsHelp", R.string.NoChatsHelpFav2);
        // On large tablets the help text's line breaks become spaces so it flows as one paragraph;
        // phones and small tablets keep the breaks.
        if (AndroidUtilities.isTablet() && !AndroidUtilities.isSmallTablet()) {
            help = help.replace('\n', ' ');
        }
        textView2.setText(help);
        textView2.setTextColor(0xff959595);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textView2.setGravity(Gravity.CENTER);
        // Side and top padding are in dp, so they scale with screen density.
        textView2.setPadding(AndroidUtilities.dp(8), AndroidUtilities.dp(6), AndroidUtilities.dp(8), 0);
        textView2.setLineSpacing(AndroidUtilities.dp(2), 1.0f);
        emptyView.addView(textView2, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT));

        // Starts visible; load callbacks switch it to GONE.
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.VISIBLE);

        // The permission request is asynchronous and is made on every createView with request code
        // 1. The load methods check location through RadarHelper themselves.
        ActivityCompat.requestPermissions(getParentActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);

        // Press counting restarts from zero each time the view is created; this runs before any
        // confirm press, since those come from later user input.
        TappsellCounter.setCount("0");

        return fragmentView;
    }
    /**
     * Shows the terms dialog, where the radio group picks the user's own sex, not a search filter.
     * Here radio0 means nothing chosen (3), radio1 male (1) and radio2 female (2), a different
     * mapping from the search dialogs. Agreeing with no choice shows a toast and keeps the dialog
     * open. Agreeing with a choice stores the flag, registers the user, opens showRadarDialog and
     * sets sex to 1 for searching.
     */
    public void showTermsDialog(){
        final Dialog dg = new Dialog(getParentActivity());
        dg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dg.setCancelable(true);
        dg.setContentView(R.layout.radar_agree);
        // The same asset font as the search dialogs is applied to every label below.
        Typeface typeface =Typeface.createFromAsset(getParentActivity().getAssets(),"fonts/IRANSansMobile.ttf");
        TextView title=(TextView)dg.findViewById(R.id.text_title);
        title.setText(LocaleController.getString("TermsOfUse",R.string.TermsOfUse));

        TextView save=(TextView)dg.findViewById(R.id.text_save);
        save.setText(LocaleController.getString("OKAgree",R.string.OKAgree));

        TextView dis=(TextView)dg.findViewById(R.id.text_distance);
        // The distance text view of this layout carries the terms text.
        dis.setText(LocaleController.getString("TermsOfUseRadar",R.string.TermsOfUseRadar));

        TextView sx=(TextView)dg.findViewById(R.id.text_sex);
        sx.setText(LocaleController.getString("SexSelection",R.string.SexSelection));

        final RelativeLayout relativeAccount = (RelativeLayout) dg.findViewById(R.id.ly_01);
        relativeAccount.setBackgroundColor(Theme.getColor("player_button"));


        RadioGroup radioGroup = (RadioGroup) dg.findViewById(R.id.rd);
        RadioButton rd0=(RadioButton) dg.findViewById(R.id.radio0);
        rd0.setText(LocaleController.getString("NoSelected",R.string.NoSelected));
        RadioButton rd1=(RadioButton) dg.findViewById(R.id.radio1);
        rd1.setText(LocaleController.getString("male",R.string.male));
        RadioButton rd2=(RadioButton) dg.findViewById(R.id.radio2);
        rd2.setText(LocaleController.getString("female",R.string.female));

        // The listener is attached after this preselection, so sex is set here to 3, the
        // "NoSelected" button.
        radioGroup.check(R.id.radio0);
        sex=3;
        // Note the shifted mapping: the first button is 3, the second 1 and the third 2.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.radio0:
                        sex=3;
                        break;
                    case R.id.radio1:
                        sex=1;
                        break;
                    case R.id.radio2:
                        sex=2;
                        break;
                }
            }
        });

        save.setTypeface(typeface);
        dis.setTypeface(typeface);
        rd0.setTypeface(typeface);
        rd1.setTypeface(typeface);
        rd2.setTypeface(typeface);
        sx.setTypeface(typeface);
        title.setTypeface(typeface);

        RelativeLayout ly=(RelativeLayout) dg.findViewById(R.id.ly_pass);
        ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 3 here means the user picked nothing, so the dialog stays open until a sex is
                // chosen.
                if (sex==3){
                    Toast.makeText(ApplicationLoader.applicationContext,"\u0644\u0637\u0641\u0627 \u062c\u0646\u0633\u06cc\u062a \u062e\u0648\u062f\u062a\u0627\u0646 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f !",Toast.LENGTH_SHORT).show();
                }else{
                    // "RadarNoSearch" is set only here; RadarSettingsFragment clears it when the user
                    // leaves the radar. While it is true, createView and the search item skip the
                    // terms dialog.
                    SharedPreferences pr=ApplicationLoader.applicationContext.getSharedPreferences("SitoTg_sh", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit=pr.edit();
                    edit.putBoolean("RadarNoSearch",true);
                    // commit writes synchronously, so the flag is stored before the next dialog
                    // reads it.
                    edit.commit();

                    // checkUserStatus copies sex into userSex at this call, before sex is reset to
                    // 1 below, so registration uses the chosen value even though its reply arrives
                    // later.
                    checkUserStatus();

                    // showRadarDialog does not set sex itself; the assignment after it makes the
                    // new dialog start at 1, matching its preselected first button.
                    showRadarDialog();

                    sex=1;
                    dg.dismiss();
                }

            }
        });


        dg.show();
    }

    /**
     * Asks the backend whether the current user is registered and, when the status is
     * "not_available", calls sendUserInfo with the sex captured at call time. Failures are only
     * logged, so an unreachable backend leaves the user unregistered with no message.
     */
    public void checkUserStatus(){
        TLRPC.User currentUser=UserConfig.getCurrentUser();
        final int id=currentUser.id;
        // the sex chosen in the terms dialog, which sets the field to 1 before this reply comes
        final int userSex=sex;

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BuildVars.RADAR_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        BackendApi serverApi = retrofit.create(BackendApi.class);

        // The request carries only the user id.
        Call<List<Radar>> call = serverApi.isRadarChecked(id);
        call.enqueue(new Callback<List<Radar>>() {
            @Override
            public void onResponse(Call<List<Radar>> call, Response<List<Radar>> response) {
                if (response.isSuccessful()) {
                    List<Radar> radars=response.body();
                    String status = "";
                    // Only the last entry's name survives the loop; for example, names a and b
                    // give status "b", and an empty list leaves "" so nothing is sent.
                    for (int i = 0; i < response.body().size(); i++) {
                        status = radars.get(i).getName();
                    }
                    Log.i("MylOGRadar", status);
                    // the user is registered on the server only when it is not known yet
                    if (status.equals("not_available")){
                        sendUserInfo(userSex);
                    }


                }
            }

            @Override
            public void onFailure(Call<List<Radar>> call, Throwable t) {
                Log.i("MylOGRadar",t.toString());
            }
        });
    }

    /**
     * Builds the search dialog without setting any of its texts, so its labels and the wait title
     * keep whatever their layouts define. It checks radio0 without setting sex, relying on the
     * caller to set sex to 1. Its confirm button follows the same steps as the other two search
     * dialogs.
     */
    public void showRadarDialog(){
        final Dialog dialog = new Dialog(getParentActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.radar_activity);
        Typeface typeface =Typeface.createFromAsset(getParentActivity().getAssets(),"fonts/IRANSansMobile.ttf");
        TextView title=(TextView)dialog.findViewById(R.id.text_title);

        TextView save=(TextView)dialog.findViewById(R.id.text_save);

        TextView dis=(TextView)dialog.findViewById(R.id.text_distance);
        TextView sx=(TextView)dialog.findViewById(R.id.text_sex);
        TextView km=(TextView)dialog.findViewById(R.id.text_kilomerts);
        final TextView distanceNumber=(TextView)dialog.findViewById(R.id.number_kilomerts);

        final RelativeLayout relativeAccount = (RelativeLayout) dialog.findViewById(R.id.ly_01);
        relativeAccount.setBackgroundColor(Theme.getColor("player_button"));


        RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.rd);
        RadioButton rd0=(RadioButton) dialog.findViewById(R.id.radio0);
        RadioButton rd1=(RadioButton) dialog.findViewById(R.id.radio1);
        RadioButton rd2=(RadioButton) dialog.findViewById(R.id.radio2);

        // Checked before the listener is attached, so this preselection does not change sex.
        radioGroup.check(R.id.radio0);

        // Same mapping as the other search dialogs: 1, 2 and 3 for the three buttons.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.radio0:
                        sex=1;
                        break;
                    case R.id.radio1:
                        sex=2;
                        break;
                    case R.id.radio2:
                        sex=3;
                        break;
                }
            }
        });
        SeekBar seekBar =(SeekBar)dialog.findViewById(R.id.seekbar);

        // As elsewhere, distance follows the bar while dragging.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                distanceNumber.setText(String.valueOf(progress));
                distance=progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });

        rd0.setTypeface(typeface);
        rd1.setTypeface(typeface);
        rd2.setTypeface(typeface);
        sx.setTypeface(typeface);
        save.setTypeface(typeface);
        dis.setTypeface(typeface);
        distanceNumber.setTypeface(typeface);
        km.setTypeface(typeface);
        title.setTypeface(typeface);

        RelativeLayout ly=(RelativeLayout) dialog.findViewById(R.id.ly_pass);
        ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wait dialog created here is the one the load method started below dismisses.
                waitDialog = new Dialog(getParentActivity());
                waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                waitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                waitDialog.setContentView(R.layout.radar_viewr);
                Typeface typeface=Typeface.createFromAsset(getParentActivity().getAssets(),"fonts/IRANSansMobile.ttf");
                TextView titleWait=(TextView)waitDialog.findViewById(R.id.text_distance);


                RadarView radaView=(RadarView)waitDialog.findViewById(R.id.radarView);
                radaView.startAnimation();
                radaView.setShowCircles(true);

                titleWait.setTypeface(typeface);
                waitDialog.show();

                // Shares the string counter with the other two search dialogs.
                int count= Integer.valueOf(TappsellCounter.getCount())+1;

                TappsellCounter.setCount(String.valueOf(count));
                Log.i("TappsellCount", String.valueOf(count));

                // Resets at 3; the search is picked by sex the same way in both branches.
                if (count==3){
                    TappsellCounter.setCount("0");
                    if (sex!=3){
                        loadNearby();

                    }else{
                        loadNearbyAllSex();
                    }

                }else{
                    if (sex!=3){
                        loadNearby();

                    }else{
                        loadNearbyAllSex();
                    }
                }

                // The search dialog closes as soon as the request starts.
                dialog.dismiss();
            }
        });

        // Shown right away; the caller sets sex to 1 immediately after this returns.
        dialog.show();
    }

    /**
     * Sends every three-argument presentFragment call straight to the layout captured in
     * createView, with true as a fourth argument; it needs createView to have run first.
     */
    @Override
    public boolean presentFragment(BaseFragment fragment, boolean removeLast, boolean forceWithoutAnimation) {
        return actionBarLayout.presentFragment(fragment, removeLast, forceWithoutAnimation, true);
    }

    /**
     * Declares no methods; only the callback field uses this type.
     */
    public interface RadarCallback {

    }

    /**
     * Passes args to BaseFragment; this class does not read them.
     */
    public RadarFragment(Bundle args) {
        super(args);
    }
}
