package org.telegram.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.telegram.messenger.BuildVars;
import org.telegram.stubs.BackendStandIn;
import org.telegram.ui.Cells.DrawerActionCell;
import org.telegram.ui.Cells.PushDialogCell;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Test helper: the app started as a user starts it, and what its screens show. */
public class StartedApp {

    /** The backend stand-in for tests that start none of their own: no request leaves this machine. */
    private static BackendStandIn backend;

    public final ActivityController<LaunchActivity> controller;
    public final LaunchActivity activity;

    public StartedApp() {
        if (backend == null && !BuildVars.PROXY_URL.startsWith("http://127.0.0.1")) {
            try {
                backend = BackendStandIn.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        activity = controller.get();
        settle();
    }

    public static void settle() {
        // Advances the main looper's clock by one second and runs the tasks that fall due in it,
        // so posted work and animations finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    /**
     * Depth-first and pre-order: a matching view is added before its children, and children in
     * index order, so the first element is the topmost match.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    public <T extends View> List<T> shown(Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    public static String text(View view) {
        List<TextView> texts = find(view, TextView.class);
        // Null when the view holds no TextView.
        return texts.isEmpty() ? null : texts.get(0).getText().toString();
    }

    public List<String> dialogNames() {
        List<String> names = new ArrayList<>();
        for (PushDialogCell cell : shown(PushDialogCell.class)) {
            names.add(cell.getName());
        }
        return names;
    }

    public PushDialogCell dialogRow(String name) {
        for (PushDialogCell cell : shown(PushDialogCell.class)) {
            if (name.equals(cell.getName())) {
                return cell;
            }
        }
        // Duplicate names resolve to the first row in tree order.
        throw new AssertionError("no dialog row " + name);
    }

    public void tapMenu(String title) {
        activity.openDrawer();
        settle();
        for (DrawerActionCell cell : shown(DrawerActionCell.class)) {
            // Matches the exact text of the first TextView in the cell, so a title with a count
            // such as "Favorites (3)" must be given in full.
            if (title.equals(text(cell))) {
                cell.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no drawer row " + title);
    }
}
