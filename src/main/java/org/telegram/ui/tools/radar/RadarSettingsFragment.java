/*
 * Builds a screen with a back arrow and one centred leave button. A tap sends a delete request for
 * the signed-in client's user id to the radar backend through Retrofit with Gson. On a successful
 * response it clears the RadarNoSearch key from the SitoTg_sh preferences and shows a short toast.
 * A failed call or a non-2xx response changes no preference and shows nothing.
 */
package org.telegram.ui.tools.radar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telegraph.tele.R;

import org.telegram.api.BackendApi;
import org.telegram.api.Radar;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.LayoutHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The radar's settings: takes the signed-in user off the radar. */
public class RadarSettingsFragment extends BaseFragment {

    @Override
    public View createView(final Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("Radar", R.string.Radar));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Only menu id -1 closes the fragment; any other id is ignored.
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        Button leave = new Button(context);
        leave.setText(LocaleController.getString("RadarLeave", R.string.RadarLeave));
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the context createView received, because the toast in the response
                // callback needs a context after this method has returned.
                leaveRadar(context);
            }
        });
        linearLayout.addView(leave, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        fragmentView = linearLayout;
        return fragmentView;
    }

    private void leaveRadar(final Context context) {
        // A new Retrofit instance and converter are built on every tap, using the base address in
        // BuildVars.RADAR_URL. Retrofit requires that address to end in a slash, otherwise build
        // throws.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BuildVars.RADAR_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // enqueue runs the request off the main thread, and on Android Retrofit delivers the
        // callback on the main thread, so the toast can be shown directly from the callback.
        retrofit.create(BackendApi.class).deleteRadarData(UserConfig.getClientUserId()).enqueue(new Callback<List<Radar>>() {
            @Override
            public void onResponse(Call<List<Radar>> call, Response<List<Radar>> response) {
                // isSuccessful is true only for 2xx codes, and the returned list is never read;
                // only the status matters.
                if (response.isSuccessful()) {
                    // Off the radar: the next opening asks the terms again and registers anew.
                    ApplicationLoader.applicationContext.getSharedPreferences("SitoTg_sh", Context.MODE_PRIVATE).edit().remove("RadarNoSearch").commit();
                    Toast.makeText(context, LocaleController.getString("RadarLeft", R.string.RadarLeft), Toast.LENGTH_SHORT).show();
                }
            }

            // Network or conversion failures land here and leave the preference and the screen as
            // they were.
            @Override
            public void onFailure(Call<List<Radar>> call, Throwable t) {
            }
        });
    }
}
