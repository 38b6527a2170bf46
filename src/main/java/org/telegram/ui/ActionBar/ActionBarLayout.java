/*
 * Holds a list of BaseFragment screens and shows only the top one in a vertical container, with
 * its action bar above its content view. Init, presenting, removing and rebuilding all end in
 * showLastFragment. That method clears the container, builds the top fragment's views if needed
 * and calls its onResume. Presenting pauses the old top screen and can also destroy it; removing
 * destroys the given screen and shows the one under it when it was on top. The context must be an
 * Activity because it is cast and handed to the fragments.
 */
package org.telegram.ui.ActionBar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.telegram.ui.Components.LayoutHelper;

import java.util.ArrayList;

/** A stack of screens; the last one is shown, its action bar above its view. */
public class ActionBarLayout extends FrameLayout {

    /**
     * init assigns the caller's list by reference, so pushes and removals change that same list.
     */
    public ArrayList<BaseFragment> fragmentsStack;
    Activity parentActivity;
    private final LinearLayout containerView;

    public ActionBarLayout(Context context) {
        super(context);
        // A context that is not an Activity makes this cast throw ClassCastException.
        parentActivity = (Activity) context;
        containerView = new LinearLayout(context);
        containerView.setOrientation(LinearLayout.VERTICAL);
        addView(containerView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
    }

    /**
     * Must be called before anything else, because fragmentsStack is null until then.
     */
    public void init(ArrayList<BaseFragment> stack) {
        fragmentsStack = stack;
        for (BaseFragment fragment : fragmentsStack) {
            fragment.setParentLayout(this);
        }
        showLastFragment();
    }

    public BaseFragment getLastFragment() {
        // Returns null on an empty stack, which showLastFragment treats as nothing to show.
        return fragmentsStack.isEmpty() ? null : fragmentsStack.get(fragmentsStack.size() - 1);
    }

    private void showLastFragment() {
        // Clearing first detaches the previous screen's bar and view, so only one screen is
        // attached at a time.
        containerView.removeAllViews();
        BaseFragment fragment = getLastFragment();
        if (fragment == null) {
            return;
        }
        // Views are built only when the fragment has none yet, so a screen shown again reuses the
        // views it already has.
        View view = fragment.getOrCreateView(parentActivity);
        // A view can have only one parent, and addView throws IllegalStateException otherwise, so
        // both views are first removed from any earlier parent.
        detach(fragment.actionBar);
        detach(view);
        containerView.addView(fragment.actionBar, new LinearLayout.LayoutParams(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        if (view != null) {
            // Height 0 with weight 1 gives the content all the height left below the wrap-content
            // bar.
            containerView.addView(view, new LinearLayout.LayoutParams(LayoutHelper.MATCH_PARENT, 0, 1f));
        }
        // onResume runs on every show, including when a screen comes back to the top after the one
        // above it is removed.
        fragment.onResume();
    }

    private static void detach(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public boolean presentFragment(BaseFragment fragment) {
        return presentFragment(fragment, false, false, true);
    }

    public boolean presentFragment(BaseFragment fragment, boolean removeLast) {
        return presentFragment(fragment, removeLast, false, true);
    }

    public boolean presentFragment(BaseFragment fragment, boolean removeLast, boolean forceWithoutAnimation, boolean check) {
        // A null fragment, or one whose onFragmentCreate returns false, is never added; the stack
        // stays the same and the result is false.
        if (fragment == null || !fragment.onFragmentCreate()) {
            return false;
        }
        fragment.setParentLayout(this);
        BaseFragment last = getLastFragment();
        if (last != null) {
            // The old top is paused before the new one is resumed in showLastFragment. With
            // removeLast it is also destroyed and unlinked, so the new screen replaces it.
            last.onPause();
            if (removeLast) {
                fragmentsStack.remove(last);
                last.onFragmentDestroy();
                last.setParentLayout(null);
            }
        }
        fragmentsStack.add(fragment);
        showLastFragment();
        return true;
    }

    /** Takes fragment off the stack and shows the one under it when it was on top. */
    public void removeFragment(BaseFragment fragment) {
        // Checked before removal, because afterwards a different fragment is on top.
        boolean wasLast = fragment == getLastFragment();
        // A fragment that is not in the stack gets no lifecycle calls.
        if (!fragmentsStack.remove(fragment)) {
            return;
        }
        if (wasLast) {
            // Only the visible screen was resumed, so only it receives onPause.
            fragment.onPause();
        }
        fragment.onFragmentDestroy();
        fragment.setParentLayout(null);
        if (wasLast) {
            showLastFragment();
        }
    }

    /** Back: closes the top screen unless it is the only one. */
    public boolean onBackPressed() {
        BaseFragment last = getLastFragment();
        // With fewer than two screens the press is not handled and the result is false; the top
        // fragment can also refuse by returning false.
        if (last == null || fragmentsStack.size() < 2 || !last.onBackPressed()) {
            return false;
        }
        removeFragment(last);
        return true;
    }

    /** Makes every screen's views anew, e.g. after a setting they draw with changed. */
    public void rebuildAllFragmentViews(boolean last, boolean showLastAfter) {
        // Only drops the views. The top screen rebuilds them at once, and the others rebuild when
        // they are shown again.
        for (BaseFragment fragment : fragmentsStack) {
            fragment.clearViews();
        }
        showLastFragment();
    }
}
