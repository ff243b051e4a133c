/*
 * Lists the tables and views of one SQLite file whose path arrives in the PathInfo extra, and lets
 * the user open, inspect or drop them from a context menu. onCreate wires the list and calls
 * refreshList, which reads sqlite_master into the shared tables list and hands it to the adapter.
 * Code outside the class sets selectedIndex through the static setter, and every menu action reads
 * the chosen TableItem from the adapter at that index. Dropping goes through a confirmation
 * dialog, and deleteSelectedTable exposes deleteTable to code outside the class; opening starts
 * TableActivity with the table's name, SQL and the file path.
 */
package com.raltador.sqlite.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import unnamed.DatabaseCancelListener;
import unnamed.DatabaseDeleteTableListener;
import unnamed.DatabaseDismissListener;
import unnamed.DatabaseEntry;
import unnamed.DatabaseItemClickListener;
import unnamed.TableItem;
import unnamed.TableListAdapter;

public class DatabaseActivity extends Activity {

	/**
	 * Rows read from sqlite_master; cleared and refilled on every refreshList call.
	 */
	private List tables;
	private TableListAdapter adapter;
	private String path;
	private ListView tableList;
	/**
	 * Adapter position of the row the menu acts on; set only through setSelectedIndex.
	 */
	private int selectedIndex;
	private DatabaseEntry dbInfo;

	private void showDeleteTableDialog() {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setTitle(R.string.delete_database);
		alertBuilder.setMessage(R.string.do_you_really_want_to_delete_the_database);
		alertBuilder.setPositiveButton(R.string.ok,
				new DatabaseDeleteTableListener(this));
		alertBuilder.setNegativeButton(R.string.cancel,
				new DatabaseDismissListener(this));
		alertBuilder.show();

	}

	/**
	 * Drops the table at selectedIndex from the database file and removes it from the adapter only
	 * if the SQL did not throw; any exception leaves the list unchanged and shows a failure toast.
	 * It opens its own read-write connection, closes it in finally, and returns false on every
	 * path.
	 */
	private boolean deleteTable() {
		TableItem table = (TableItem) adapter.getItem(selectedIndex);
		if (table != null) {
			// the sqlite_sequence and android_metadata tables can not be
			// deleted.
			if ("sqlite_sequence".equalsIgnoreCase(table.getName())
					|| "android_metadata".equalsIgnoreCase(table.getName())) {
				Toast.makeText(getBaseContext(),R.string.this_table_can_not_be_deleted,
						Toast.LENGTH_SHORT).show();
			} else {
				SQLiteDatabase db = null;
				try {
					db = SQLiteDatabase.openDatabase(path, null,
							SQLiteDatabase.OPEN_READWRITE);
					// quote the identifier so names with spaces or quotes work
					db.execSQL("DROP TABLE IF EXISTS \""
							+ table.getName().replace("\"", "\"\"") + "\"");
					// Reached only when DROP did not throw. Example: a table named my"t is sent as
					// DROP TABLE IF EXISTS "my""t", with the inner quote doubled.
					adapter.removeItem(table);
					Toast.makeText(getBaseContext(),R.string.successfully_delete_the_table,
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Toast.makeText(getBaseContext(),R.string.failed_to_delete_the_table,
							Toast.LENGTH_SHORT).show();
				} finally {
					if (db != null) {
						db.close();
					}
				}
			}
		}
		return false;
	}

	/**
	 * Builds a message of label and value sections, skipping any null or empty value, so a missing
	 * field leaves no blank heading. The SQL is lower-cased only in the local copy shown; the
	 * TableItem keeps its own text.
	 */
	private void showDetail() {
		TableItem table = (TableItem) adapter.getItem(selectedIndex);
		if (table != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.detail);
			StringBuilder buf = new StringBuilder();
			String name = table.getName();
			if (!isNullOrEmpty(name)) {
				buf.append(getString(R.string.table_name)).append(name)
						.append("\n\n");
			}

			String content = table.getSql();
			if (!isNullOrEmpty(content)) {
			    content = content.toLowerCase();
				buf.append(getString(R.string.sql)).append(content)
						.append("\n\n");
			}

			if (!isNullOrEmpty(path)) {
				buf.append(getString(R.string.path)).append(path)
						.append("\n\n");
			}

			// dbInfo was built from the same path in onCreate, so the file and package names shown
			// come from that entry, not from reading the database.
			String dbName = dbInfo.getFileName();
			if (!isNullOrEmpty(dbName)) {
				buf.append(getString(R.string.database_name)).append(dbName)
						.append("\n\n");
			}

			String packName = dbInfo.getPackageName();
			if (!isNullOrEmpty(packName)) {
				buf.append(getString(R.string.package_name)).append(packName)
						.append("\n");
			}

			builder.setMessage(buf.toString());
			builder.setNegativeButton(R.string.close, new DatabaseCancelListener(this));
			builder.show();
		}
	}

	/**
	 * The three extra keys must match the ones TableActivity.onCreate reads; the SQL passed is the
	 * text stored in sqlite_master for this table.
	 */
	private void openTable() {
		TableItem table = (TableItem) adapter.getItem(selectedIndex);
		if (table != null) {
			Intent i = new Intent();
			i.putExtra("TableName", table.getName());
			i.putExtra("TableSQL", table.getSql());
			i.putExtra("PathInfo", path);
			i.setClass(this, TableActivity.class);
			startActivityForResult(i, 3);
		}
	}

	private boolean isNullOrEmpty(String str) {
		return (str == null) || ("".equals(str));
	}

	/**
	 * Re-reads the schema on each call; clearing first keeps repeated calls from duplicating rows.
	 * Cursor and connection are both closed in finally whether or not the read fails, and a
	 * failure is logged and shown as a toast.
	 */
	private void refreshList() {
		SQLiteDatabase db = null;
		Cursor cur = null;
		try {
			tables.clear();
			db = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READWRITE);
			// With every column selected, sqlite_master yields type, name, tbl_name, rootpage and
			// sql in that order, which is why indexes 1 and 4 below are the name and the CREATE
			// text; ordering by name sorts the list alphabetically.
			cur = db.query("sqlite_master", null,
					"type in('table','view')", null, null, null, "name");
			// moveToFirst is false for an empty result, so a file with no tables leaves the list
			// empty but still sets the adapter below.
			if (cur != null && cur.moveToFirst()) {
				int count = cur.getCount();
				for (int i = 0; i < count; i++) {
					String tableName = cur.getString(1);
					String tableSql = cur.getString(4);
					TableItem itm = new TableItem(tableName, tableSql);
					tables.add(itm);
					cur.moveToNext();
				}
			}

			adapter.setItems(tables);
			tableList.setAdapter(adapter);
		} catch (Exception e) {
			Log.e("DatabaseActivity", "refreshList error", e);
			Toast.makeText(this, R.string.failed_to_open_database,
					Toast.LENGTH_SHORT).show();
		} finally {
			if (cur != null && !cur.isClosed()) {
				cur.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

	/**
	 * Static so code outside the activity can write the private index; returns the index it
	 * stored.
	 */
	public static int setSelectedIndex(DatabaseActivity databaseActivity,
			int index) {
		databaseActivity.selectedIndex = index;
		return index;
	}

	public static boolean deleteSelectedTable(DatabaseActivity databaseActivity) {
		return databaseActivity.deleteTable();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// When Horizontal, do nothing.
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// When Vertical, do nothing.
		}
	}

	/**
	 * Ids match those added in onCreateContextMenu; 6 (cancel) has no case, and true is returned
	 * for any id so the menu counts as handled.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1: {
			openTable();
			break;
		}
		case 9: {
			showDetail();
			break;
		}
		case 5: {
			showDeleteTableDialog();
			break;
		}
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.databaselayout);

		Intent i = getIntent();
		path = i.getStringExtra("PathInfo");

		// Without a PathInfo extra none of the list wiring happens and the layout stays empty.
		if (path != null) {
			dbInfo = new DatabaseEntry(path);
			adapter = new TableListAdapter(this);
			tableList = (ListView) findViewById(R.id.tablesList);
			tableList.setFastScrollEnabled(true);
			tableList.setOnItemClickListener(new DatabaseItemClickListener(this));
			registerForContextMenu(tableList);

			// The list must exist before refreshList, which clears it first.
			tables = new ArrayList();
			refreshList();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(R.string.context_menu);
		// The second argument is the id checked in onContextItemSelected; the third orders the
		// entries.
		menu.add(0, 1, 0, R.string.open);
		menu.add(0, 9, 1, R.string.detail);
		menu.add(0, 5, 2, R.string.del);// delete
		menu.add(0, 6, 3, R.string.cancel);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
