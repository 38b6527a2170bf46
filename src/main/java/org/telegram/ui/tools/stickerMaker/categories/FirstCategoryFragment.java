/*
 * Shows a two-column grid of images for the first sticker category, fetched from the images
 * backend. onCreateView inflates the layout and recolors the status bar. onActivityCreated then
 * looks up the grid and progress bar inside that root view, so onCreateView must have run first,
 * and it starts loadImages. loadImages sends an asynchronous request and, on success, puts the
 * returned list into an ImageGridAdapter on the grid.
 */
package org.telegram.ui.tools.stickerMaker.categories;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.telegraph.tele.R;

import java.util.ArrayList;

import org.telegram.api.BackendApi;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.BuildVars;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.tools.stickerMaker.ImageGridAdapter;
import org.telegram.ui.tools.stickerMaker.struct.ImageObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FirstCategoryFragment extends Fragment {

    private View rootView;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    /**
     * Builds a new Retrofit client with a Gson converter on every call, so the response body is
     * parsed straight into a list of ImageObject; cat is handed to getImagesCat1 unchanged.
     */
    private void loadImages(String cat){
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BuildVars.IMAGES_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();

        BackendApi backendApi = retrofit.create(BackendApi.class);

        Call< ArrayList<ImageObject> > imagesCall = backendApi.getImagesCat1(cat);

        // enqueue returns at once. On Android, Retrofit delivers these callbacks on the main
        // thread, so the views can be changed directly inside them.
        imagesCall.enqueue(new Callback<ArrayList<ImageObject>>() {
            @Override public void onResponse(Call< ArrayList<ImageObject> > call, Response<ArrayList<ImageObject>> response) {

                // A response that arrives but is not successful, such as an HTTP error status,
                // falls through and leaves the grid with no adapter.
                if (response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);

                    Log.i("MyResponse", String.valueOf(response.body()));

                    ArrayList<ImageObject> imageUrlList = response.body();
                    // The third argument matches this fragment's getImagesCat1 request.
                    ImageGridAdapter adapter = new ImageGridAdapter(imageUrlList,"",1);
                    recyclerView.setAdapter(adapter);

                }
            }

            // Network and parsing errors end up here; only the progress bar is hidden and no
            // adapter is set.
            @Override public void onFailure(Call< ArrayList<ImageObject> > call, Throwable t) {

                Log.i("MyResponse",t.toString());
                progressBar.setVisibility(View.GONE);

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        recyclerView = rootView.findViewById(R.id.showFirstCategoryRecyclerView);
        progressBar = rootView.findViewById(R.id.progressBar1);

        // Two images per row.
        final GridLayoutManager layoutManager = new GridLayoutManager(ApplicationLoader.applicationContext,2);
        recyclerView.setLayoutManager(layoutManager);
        // The try covers only exceptions raised while the request is built and queued; anything
        // thrown later inside the callbacks happens outside this block.
        try {
            progressBar.setVisibility(View.GONE);
            loadImages("1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_first, container, false);
        // set status bar color
        Window window = getActivity().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Clearing the translucent flag and enabling system bar background drawing first is what
        // lets setStatusBarColor take effect.
        window.setStatusBarColor(Theme.getColor("actionBarDefault"));
        return rootView;
    }
}
