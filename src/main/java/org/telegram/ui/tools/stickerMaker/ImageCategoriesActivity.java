/*
 * Shows the image_categories layout and wires three buttons, each of which swaps a new category
 * fragment into one container. The first category appears on a fresh start. The activity records
 * itself as ApplicationLoader.currentActivity both on create and on each resume.
 */
package org.telegram.ui.tools.stickerMaker;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.telegraph.tele.R;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.ui.tools.stickerMaker.categories.FirstCategoryFragment;
import org.telegram.ui.tools.stickerMaker.categories.SecondCategoryFragment;
import org.telegram.ui.tools.stickerMaker.categories.ThirdCategoryFragment;

/** The image categories: three tabs over one container that shows the chosen category's images. */
public class ImageCategoriesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationLoader.currentActivity = this;
        setContentView(R.layout.image_categories);
        findViewById(R.id.imageCategory1).setOnClickListener(v -> show(new FirstCategoryFragment()));
        findViewById(R.id.imageCategory2).setOnClickListener(v -> show(new SecondCategoryFragment()));
        findViewById(R.id.imageCategory3).setOnClickListener(v -> show(new ThirdCategoryFragment()));
        // After recreation the fragment manager restores the fragment that was shown, so adding
        // the first category again would replace the user's choice.
        if (savedInstanceState == null) {
            show(new FirstCategoryFragment());
        }
    }

    private void show(Fragment fragment) {
        // replace drops the shown fragment, and each tap builds a new one, so a category's scroll
        // state is lost. There is no back stack, so Back leaves the activity instead of returning
        // to the previous category.
        getFragmentManager().beginTransaction().replace(R.id.imageCategoryContainer, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApplicationLoader.currentActivity = this;
    }
}
