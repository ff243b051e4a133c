/*
 * Drives a root shell to find .db files across the device, list them, and then open or delete the
 * chosen one. onCreate starts a Terminal with this activity as its output sink and shows a dialog
 * asking for su; shell output reaching write is cut into blocks at prompt characters and each
 * block goes to handleOutput. handleOutput reads a block's first line as the echoed command and
 * reacts to su, find, chmod and rm results, often by sending the next command. selectedIndex,
 * selectedDb and toDelete carry state between a command and its later output, so they must be set
 * before that output arrives.
 */
package com.raltador.sqlite.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import unnamed.DataWriter;
import unnamed.DatabaseEntry;
import unnamed.DatabaseListAdapter;
import unnamed.RootShellListener;
import unnamed.SQLiteManagerCancelListener;
import unnamed.SQLiteManagerCloseListener;
import unnamed.SQLiteManagerDeleteListener;
import unnamed.SQLiteManagerExitListener;
import unnamed.SQLiteManagerFinishListener;
import unnamed.SQLiteManagerItemClickListener;
import unnamed.Terminal;

public class SQLiteManager extends Activity implements DataWriter {

	/**
	 * Bytes received since the last prompt character; replaced with a fresh stream whenever a
	 * block is consumed.
	 */
	private ByteArrayOutputStream mStdOut;
	/**
	 * Starts false, so onCreate always shows the su request; only handleOutput's su branch changes
	 * it.
	 */
	private boolean superUser = false;

	private List foundDatabases;
	private ListView listView;
	private DatabaseListAdapter adapter;
	private DatabaseEntry selectedDb;
	private ProgressDialog progressDialog;

	private Terminal shell;
	private int selectedIndex;
	/**
	 * The entry an rm was sent for, kept so the rm result can remove it from the list.
	 */
	private DatabaseEntry toDelete;

	/**
	 * Static accessors let code outside the class reach the private shell and index.
	 */
	public static Terminal getShell(SQLiteManager sqlitemanager) {
		return sqlitemanager.shell;
	}

	public static int setSelectedIndex(SQLiteManager sqlitemanager, int index) {
		sqlitemanager.selectedIndex = index;
		return index;
	}

	/**
	 * Only sends the command; the list changes later, when handleOutput sees the rm echo. Each
	 * command ends with a carriage return to submit the line.
	 */
	private void removeDatabase() {
		toDelete = (DatabaseEntry) adapter.getItem(selectedIndex);
		if (toDelete != null) {
			String file = toDelete.getPath();
			if (file != null) {
				shell.write("rm " + shellQuote(file) + "\r");
			}
		}
	}

	/**
	 * Wraps s in single quotes for the shell, turning each inner quote into '\'' so it closes,
	 * escapes and reopens the quoting. Example: it's.db becomes 'it'\''s.db'.
	 */
	private static String shellQuote(String s) {
		return "'" + s.replace("'", "'\\''") + "'";
	}

	private void showDeleteConfirmDialog() {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setTitle(R.string.delete_database);
		alertBuilder.setMessage(R.string.do_you_really_want_to_delete_the_database);
		alertBuilder.setPositiveButton(R.string.ok,
				new SQLiteManagerDeleteListener(this));
		alertBuilder.setNegativeButton(R.string.cancel,
				new SQLiteManagerCancelListener(this));
		alertBuilder.show();

	}

	public static void removeSelectedDatabase(SQLiteManager manager) {
		manager.removeDatabase();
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
	 * Empty output, or output containing lower-case permission denied or not found, counts as a
	 * failed search. Otherwise each line is a path; lines starting with find: are skipped, and an
	 * entry is added only if the list holds no equal entry yet.
	 */
	private void parseSearchResults(String output) {
		if (output == null || "".equals(output)) {
			showSearchFailureDialog();
		} else if (output.indexOf("permission denied") >= 0) {
			showSearchFailureDialog();
		} else if (output.indexOf("not found") >= 0) {
			showSearchFailureDialog();
		} else {
			this.foundDatabases.clear();
			StringTokenizer st = new StringTokenizer(output, "\n");
			while (st.hasMoreTokens()) {
				String fileName = st.nextToken();
				if (fileName != null) {
					fileName = fileName.trim();
					if (fileName.startsWith("find:")) {
						continue;
					}
					DatabaseEntry entry = new DatabaseEntry(fileName.trim());
					if (!foundDatabases.contains(entry)) {
						foundDatabases.add(entry);
					}
				}
			}
			// The progress dialog was created when the find command was sent, so it exists by the
			// time this output is parsed.
			progressDialog.dismiss();
			adapter.setItems(foundDatabases);
			listView.setAdapter(adapter);

		}
	}

	private void showSuRequestDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.su_request);
		builder.setMessage(R.string.su_request_content);
		builder.setPositiveButton(R.string.ok,
				new RootShellListener(this));
		builder.setNegativeButton(R.string.cancel,
				new SQLiteManagerExitListener(this));
		builder.show();
	}

	private void showSuFailureDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.su_request_failure);
		builder.setMessage(R.string.su_request_failure_content);
		builder.setNegativeButton(R.string.close,
				new SQLiteManagerCloseListener(this));
		builder.show();
	}

	private void showSearchFailureDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.search_database_failure);
		builder.setMessage(R.string.search_database_failure_content);
		builder.setNegativeButton(R.string.close,
				new SQLiteManagerFinishListener(this));
		builder.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sqlitelayout);
		listView = (ListView) findViewById(R.id.sqliteList);
		listView.setFastScrollEnabled(true);

		mStdOut = new ByteArrayOutputStream();
		shell = new Terminal();
		shell.setListener(this);
		shell.start();

		foundDatabases = new ArrayList();
		adapter = new DatabaseListAdapter(this);

		listView.setOnItemClickListener(new SQLiteManagerItemClickListener(this));
		registerForContextMenu(listView);

		if (!superUser) {
			showSuRequestDialog();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(R.string.context_menu);
		// Open (1) and delete (5) are handled in onContextItemSelected; cancel (6) has no case and
		// only closes the menu.
		menu.add(0, 1, 0, R.string.open);
		menu.add(0, 5, 2, R.string.del);
		menu.add(0, 6, 3, R.string.cancel);

	}

	/**
	 * Splits shell output into blocks: any '$' or '#' byte, wherever it appears, ends the current
	 * block. A non-empty block other than ls -l goes to handleOutput and the buffer restarts. An
	 * empty or ls -l block is dropped unless it equals the last command sent, in which case bytes
	 * keep accumulating so that command's output joins its echo.
	 */
	@Override
	public void write(byte[] buffer, int offset, int count) {
		for (int i = 0; i < count; i++) {
			byte b = buffer[i + offset];
			// a shell prompt character ends one block of output
			if (b == '$' || b == '#') {
				String str = mStdOut.toString().trim();
				if (!"".equals(str) && !"ls -l".equals(str)) {
					handleOutput(str);
					// a handled block is not handed on to the next one
					mStdOut = new ByteArrayOutputStream();
				} else if (!shell.getCommand().trim().equals(str)) {
					mStdOut = new ByteArrayOutputStream();
				}
			} else {
				mStdOut.write(b);
			}
		}

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// Open starts a chmod chain; DatabaseActivity is launched only when handleOutput sees
			// the file's chmod echo.
			chmodSelected();
			break;
		case 5:
			showDeleteConfirmDialog();
			break;
		}
		return true;
	}

	/**
	 * Stores selectedDb for handleOutput, then sends chmod for the entry's directory first; the
	 * file itself follows in handleOutput.
	 */
	private void chmodSelected() {
		selectedDb = (DatabaseEntry) adapter.getItem(selectedIndex);
		if (selectedDb != null) {
			shell.write("chmod 777 " + shellQuote(selectedDb.getDirectory()) + "\r");
		}
	}

	private void openDatabase() {
		if (selectedDb != null) {
			Intent i = new Intent();
			i.putExtra("PathInfo", selectedDb.getPath());
			i.setClass(this, DatabaseActivity.class);
			startActivityForResult(i, 1);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the Terminal started in onCreate.
		if (shell != null) {
			shell.close();
		}
	}

	/**
	 * The block's first line is taken as the echoed command (type) and the rest as its output.
	 * Example: su\nPermission denied gives type su and content Permission denied, so superUser
	 * becomes false and the failure dialog shows. Branch order matters: any type starting with su
	 * is handled before find, chmod and rm.
	 */
	private void handleOutput(String input) {
		Log.e("content", "content=" + input);
		if (input == null || "".equals(input)) {
			return;
		}
		int pos = input.indexOf("\n");
		String type, content;
		if (pos > 0) {
			type = input.substring(0, pos);
			content = input.substring(pos + 1);
		} else {
			type = input;
			content = "";
		}

		if (type != null && !"".equals(type)) {
			Log.e("Type", "type=" + type);
			Log.e("Type Content", "Type Content=" + content);

			content = content.trim();
			type = type.trim();

			// Empty content after su counts as success; only the listed error phrases count as
			// refusal.
			if (type.startsWith("su") || "su".equals(type)) {
				if (content != null && !"".equals(content)) {
					if (content.indexOf("not allowed to su") >= 0
							|| content.indexOf("permission denied") >= 0
							|| content.indexOf("not found") >= 0
							|| content.indexOf("Permission denied") >= 0) {
						superUser = false;
					} else {
						superUser = true;
						Toast.makeText(this, R.string.you_are_the_super_user,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					superUser = true;
					Toast.makeText(getBaseContext(),
							getString(R.string.you_are_the_super_user),
							Toast.LENGTH_SHORT).show();
				}
				// The progress dialog opened on success stays up until parseSearchResults or
				// showSearchFailureDialog dismisses it.
				if (superUser) {
					// Search the whole file system for database files
					shell.write("find / -name '*.db'" + "\r");
					progressDialog = new ProgressDialog(this);
					progressDialog
							.setMessage(getString(R.string.progress));
					progressDialog.show();
				} else {
					// Can't get super user root, so report the failure.
					showSuFailureDialog();
				}
			} else if ("find / -name '*.db'".equals(type)
					|| type.trim().startsWith("find")) {
				parseSearchResults(content);
			} else if (selectedDb != null && type.startsWith("chmod 777")) {
				// When the echo of the chmod sent by chmodSelected on getDirectory does not end in
				// .db', the file path is chmodded next; that echo ends in .db' and opens the
				// database. Example: chmod 777 '/d/app/databases' is followed by chmod 777
				// '/d/app/databases/a.db'.
				if (type.endsWith(".db'")) {
					openDatabase();
				} else {
					shell.write("chmod 777 " + shellQuote(selectedDb.getPath())
							+ "\r");
				}
			}
			// Result of an "rm databaseName" command
			else if (type.startsWith("rm")) {
				// Output with none of the error phrases, or no output at all, counts as success
				// and removes toDelete from the list.
				if (content != null && !"".equals(content)) {
					if (content.indexOf("Permission denied") >= 0
							|| content.indexOf("not found") >= 0
							|| content.indexOf("can't remove") >= 0) {
						Toast.makeText(this,
								R.string.failed_to_delete_database,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(this,
								R.string.successfully_delete_the_database,
								Toast.LENGTH_SHORT).show();
						if (toDelete != null) {
							adapter.removeItem(toDelete);
						}
					}
				} else {
					Toast.makeText(this,
							R.string.successfully_delete_the_database,
							Toast.LENGTH_SHORT).show();
					if (toDelete != null) {
						adapter.removeItem(toDelete);
					}
				}
			} else {
				if ("".equals(type)) {
					Toast.makeText(this, R.string.please_try_again,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
