/*
 * Runs the album's contextual action bar. It inflates the selection menu and sends delete and
 * share taps to static methods of ViewFiles. When the bar closes, it clears the adapter's
 * selection and tells ViewFiles the bar is gone.
 */
package com.midevex.photogridcollagemaker;

import android.content.Context;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import java.util.List;

/**
 * The album's contextual action bar while images are selected: delete or share them.
 */
public class ActionModeCallback implements ActionMode.Callback {

    FileListAdapter adapter;

    public ActionModeCallback(Context context, FileListAdapter adapter, List<Object> items, boolean isListView) {
        this.adapter = adapter;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_selection, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed on this call, so nothing is
        // redrawn.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                ViewFiles.deleteRows();
                return true;
            case R.id.action_share:
                ViewFiles.getSelectedFileToSend();
                return true;
        }
        // Any other item is reported as unhandled.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Runs however the bar ends, after a delete, a share or a dismiss, so every selection
        // border is cleared in each case.
        adapter.removeSelection();
        ViewFiles.setNullToActionMode();
    }
}
