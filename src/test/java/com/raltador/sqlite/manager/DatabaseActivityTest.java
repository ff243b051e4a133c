/*
 * Tests the database screen, which lists a file's tables and views and offers open, detail and
 * delete on each. Each test builds a real SQLite file with makeDatabase and starts the activity on
 * its path through the PathInfo extra. It then drives the row menu with the choose and press
 * helpers of SQLiteManagerTest and checks the file through count on its own read-only connection.
 */
package com.raltador.sqlite.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.TableItem;

@RunWith(RobolectricTestRunner.class)
public class DatabaseActivityTest {

	/**
	 * Positions of the actions in the context menu that a row tap opens; choose passes them to
	 * clickOnItem.
	 */
	private static final int OPEN = 0;
	private static final int DETAIL = 1;
	private static final int DELETE = 2;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A file with an AUTOINCREMENT table whose last column is a blob, a view and a table without _id (one column capitalised). */
	static String makeDatabase(File file) {
		// Opening through Android's SQLiteDatabase adds the android_metadata table, and the
		// AUTOINCREMENT column makes SQLite add sqlite_sequence, so the file lists five entries,
		// not three.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.execSQL("CREATE TABLE notes (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL, count INTEGER NOT NULL, picture BLOB)");
		db.execSQL("CREATE TABLE tags (name VARCHAR(20), Weight INTEGER NOT NULL)");
		db.execSQL("CREATE VIEW titles AS SELECT title FROM notes");
		db.execSQL("INSERT INTO tags VALUES ('red', 1)");
		// Rows get _id 1 to 100 in order, so row index i holds note(i+1); the table tests rely on
		// these ids.
		for (int i = 1; i <= 100; i++) {
			db.execSQL("INSERT INTO notes (title, count, picture) VALUES (?, ?, x'00ff')", new Object[] {"note" + i, i});
		}
		db.close();
		return file.getPath();
	}

	/**
	 * Counts the rows that match the where clause, with a null where counting all; the connection
	 * is closed in finally even when the query throws.
	 */
	static long count(String path, String table, String where, String... args) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		try {
			return DatabaseUtils.queryNumEntries(db, table, where, args);
		} finally {
			db.close();
		}
	}

	private DatabaseActivity open(String path) {
		// setup runs create, start and resume, so the list is filled before the test reads it.
		return Robolectric.buildActivity(DatabaseActivity.class, new Intent().putExtra("PathInfo", path)).setup().get();
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((TableItem) adapter.getItem(i)).getName());
		}
		return names;
	}

	@Test
	public void listsTheTablesAndViewsByName() throws Exception {
		ListView list = (ListView) open(makeDatabase(tmp.newFile("a.db"))).findViewById(R.id.tablesList);

		// The expected order is alphabetical and includes the view.
		assertEquals(Arrays.asList("android_metadata", "notes", "sqlite_sequence", "tags", "titles"), names(list));
	}

	@Test
	public void aFileThatCannotBeOpenedGivesTheToast() {
		// The missing folder does not exist, so no file can be created there and opening fails.
		DatabaseActivity activity = open(new File(tmp.getRoot(), "missing/none.db").getPath());

		assertEquals(activity.getString(R.string.failed_to_open_database), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void detailShowsTheTableItsSqlPathFileAndPackage() throws Exception {
		// The package name is read from the /data/data/<package>/databases shape of the path, so
		// this test writes under the real /data; made records whether /data existed, to decide
		// what the cleanup may delete.
		File data = new File("/data");
		boolean made = !data.exists();
		File folder = new File("/data/data/com.example.notes/databases");
		folder.mkdirs();
		try {
			String path = makeDatabase(new File(folder, "notes.db"));
			DatabaseActivity activity = open(path);

			// Index 1 is notes in the alphabetical list.
			SQLiteManagerTest.choose((ListView) activity.findViewById(R.id.tablesList), 1, DETAIL);

			String detail = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
			// The detail shows the SQL in lower case, while the open test shows that the TableSQL
			// extra keeps the stored case.
			assertEquals("Table name: notes\n\n"
					+ "SQL: create table notes (_id integer primary key autoincrement, title text not null, count integer not null, picture blob)\n\n"
					+ "Path: " + path + "\n\n"
					+ "Database name: notes.db\n\n"
					+ "Package name: com.example.notes\n", detail);
		} finally {
			// Deletes all of /data only when the test created it, otherwise only the package
			// folder; reverse path order visits children before their parents, so each folder is
			// empty when its turn comes.
			try (var files = Files.walk((made ? data : folder.getParentFile()).toPath())) {
				files.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
			}
		}
	}

	@Test
	public void deleteDropsTheTableAfterTheConfirmation() throws Exception {
		String path = makeDatabase(tmp.newFile("a.db"));
		DatabaseActivity activity = open(path);
		ListView list = (ListView) activity.findViewById(R.id.tablesList);

		// Confirming must drop the table from the file and the list and raise the success toast.
		SQLiteManagerTest.choose(list, names(list).indexOf("tags"), DELETE);
		SQLiteManagerTest.press(DialogInterface.BUTTON_POSITIVE);

		assertEquals(0, count(path, "sqlite_master", "name=?", "tags"));
		assertEquals(Arrays.asList("android_metadata", "notes", "sqlite_sequence", "titles"), names(list));
		assertEquals(activity.getString(R.string.successfully_delete_the_table), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSequenceAndMetadataTablesAreNotDropped() throws Exception {
		String path = makeDatabase(tmp.newFile("a.db"));
		DatabaseActivity activity = open(path);
		ListView list = (ListView) activity.findViewById(R.id.tablesList);

		for (String table : new String[] {"sqlite_sequence", "android_metadata"}) {
			// Clears the previous round's toast so the assertion below sees only this round's
			// refusal.
			ShadowToast.reset();
			SQLiteManagerTest.choose(list, names(list).indexOf(table), DELETE);
			SQLiteManagerTest.press(DialogInterface.BUTTON_POSITIVE);

			assertEquals(activity.getString(R.string.this_table_can_not_be_deleted), ShadowToast.getTextOfLatestToast());
			// Even a confirmed delete leaves the table in sqlite_master and in the list.
			assertEquals(1, count(path, "sqlite_master", "name=?", table));
			assertTrue(names(list).contains(table));
		}
	}

	@Test
	public void openStartsTheTableScreenWithTheTable() throws Exception {
		String path = makeDatabase(tmp.newFile("a.db"));
		DatabaseActivity activity = open(path);

		SQLiteManagerTest.choose((ListView) activity.findViewById(R.id.tablesList), 1, OPEN);

		Intent started = shadowOf(activity).getNextStartedActivity();
		// Opening passes on the table's name, its CREATE statement as stored and the same file
		// path.
		assertEquals(TableActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("notes", started.getStringExtra("TableName"));
		assertTrue(started.getStringExtra("TableSQL").startsWith("CREATE TABLE notes (_id INTEGER PRIMARY KEY AUTOINCREMENT"));
		assertEquals(path, started.getStringExtra("PathInfo"));
	}
}
