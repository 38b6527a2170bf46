package org.telegram.ui.ActionBar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** A screen in an ActionBarLayout's stack: its action bar and the view createView makes. */
public class BaseFragment {

    protected View fragmentView;
    protected ActionBarLayout parentLayout;
    protected ActionBar actionBar;
    protected Bundle arguments;
    protected Dialog visibleDialog;
    private boolean finished;

    public BaseFragment() {
    }

    public BaseFragment(Bundle args) {
        arguments = args;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public View createView(Context context) {
        return null;
    }

    public boolean onFragmentCreate() {
        return true;
    }

    public void onFragmentDestroy() {
        finished = true;
        if (visibleDialog != null && visibleDialog.isShowing()) {
            visibleDialog.dismiss();
        }
        visibleDialog = null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Back pressed: true lets the layout close this screen. */
    public boolean onBackPressed() {
        return true;
    }

    public void onActivityResultFragment(int requestCode, int resultCode, Intent data) {
    }

    /** The bar and the content view, made on first need for the layout's activity. */
    View getOrCreateView(Context context) {
        if (fragmentView == null) {
            actionBar = new ActionBar(context);
            fragmentView = createView(context);
        }
        return fragmentView;
    }

    void clearViews() {
        fragmentView = null;
        actionBar = null;
    }

    void setParentLayout(ActionBarLayout layout) {
        parentLayout = layout;
    }

    public ActionBar getActionBar() {
        return actionBar;
    }

    public Activity getParentActivity() {
        return parentLayout != null ? parentLayout.parentActivity : null;
    }

    public void finishFragment() {
        if (finished || parentLayout == null) {
            return;
        }
        parentLayout.removeFragment(this);
    }

    /** Through the three-argument form, so a screen that overrides it presents its own way. */
    public boolean presentFragment(BaseFragment fragment) {
        return presentFragment(fragment, false, false);
    }

    public boolean presentFragment(BaseFragment fragment, boolean removeLast) {
        return parentLayout != null && parentLayout.presentFragment(fragment, removeLast);
    }

    public boolean presentFragment(BaseFragment fragment, boolean removeLast, boolean forceWithoutAnimation) {
        return parentLayout != null && parentLayout.presentFragment(fragment, removeLast, forceWithoutAnimation, true);
    }

    /** Shows dialog in place of the one shown before; onDialogDismiss follows its dismissal. */
    public Dialog showDialog(final Dialog dialog) {
        if (dialog == null || getParentActivity() == null || finished) {
            return null;
        }
        if (visibleDialog != null && visibleDialog.isShowing()) {
            visibleDialog.dismiss();
        }
        visibleDialog = dialog;
        dialog.setOnDismissListener(d -> {
            onDialogDismiss(dialog);
            if (visibleDialog == dialog) {
                visibleDialog = null;
            }
        });
        dialog.show();
        return dialog;
    }

    public void onDialogDismiss(Dialog dialog) {
    }
}
