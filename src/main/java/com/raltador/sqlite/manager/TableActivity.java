/*
 * Hosts a TableView for one table, built from the TableName, TableSQL and PathInfo extras that
 * DatabaseActivity.openTable sets, and routes menu choices to it. Add, edit and clear open the
 * view's own dialogs; delete first shows a confirmation dialog here, and the static getTableView
 * lets code outside the class reach the view. Touch events and orientation changes are forwarded
 * to the same view.
 */
package com.raltador.sqlite.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import unnamed.TableActivityConfirmListener;
import unnamed.TableActivityDismissListener;

public class TableActivity extends Activity {

    private TableView tableView;
    private String tableName;
    private String tableSql;
    private String pathInfo;

    private void clearRecords() {
        if(tableView != null) {
            tableView.showClearAllDialog();
        }
    }

    private void addRecord() {
        if(tableView != null) {
            tableView.showAddRecordDialog();
        }
    }

    private void editRecord() {
        if(tableView != null) {
            tableView.showEditRecordDialog();
        }
    }

    /**
     * Nothing is deleted here; what happens on OK is left to TableActivityConfirmListener.
     */
    private void showDeleteRecordDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(R.string.delete_table);
        alertBuilder.setMessage(R.string.do_you_really_want_to_clear_this_record);
        alertBuilder.setPositiveButton(R.string.ok,
            new TableActivityConfirmListener(this));
        alertBuilder.setNegativeButton(R.string.cancel,
            new TableActivityDismissListener(this));
        alertBuilder.show();
    }

    /**
     * Static so code outside the activity can reach the private view.
     */
    public static TableView getTableView(TableActivity tableactivity) {
        return tableactivity.tableView;
    }

    /**
     * Reloads the records with the new orientation value; both branches do the same, and an
     * orientation other than landscape or portrait reloads nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if(getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            if(tableView != null) {
                tableView.loadRecords(getResources().getConfiguration().orientation);
            }

        } else if(getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            if(tableView != null) {
                tableView.loadRecords(getResources().getConfiguration().orientation);
            }

        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Ids match onCreateContextMenu; 6 (cancel) has no case, and true is returned for every
        // id.
        switch(item.getItemId()) {
            case 8: {
                clearRecords();
                break;
            }
            case 3: {
                addRecord();
                break;
            }
            case 4: {
                editRecord();
                break;
            }
            case 5: {
                showDeleteRecordDialog();
                break;
            }
        }
      return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        tableName = i.getStringExtra("TableName");
        tableSql = i.getStringExtra("TableSQL");
        pathInfo = i.getStringExtra("PathInfo");

        // Extras missing from the intent arrive as null and are passed on as they are.
        tableView = new TableView(this, tableName, tableSql, pathInfo);
        setContentView(tableView);

        // Registering the view lets a long press open the context menu built below.
        registerForContextMenu(tableView);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle(R.string.context_menu);
        menu.add(0, 3, 0, R.string.add);
        menu.add(0, 4, 1, R.string.edit);
        menu.add(0, 5, 2, R.string.del);
        menu.add(0, 8, 3, R.string.clear);
        menu.add(0, 6, 4, R.string.cancel);
   }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Id 3 is shared with the context menu's add, so both lead to addRecord.
        menu.add(0, 3, 0, R.string.add);
       return true;
   }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case 3: {
                addRecord();
                break;
            }
        }
        return true;
   }

    /**
     * Forwards touches to the view; relies on onCreate having set tableView first.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return tableView.onTouchEvent(e);

    }
}
