/*
 * Tests the table screen, whose TableView draws a table's rows, opens a context menu on a tap and
 * edits records through dialogs. Each test makes the notes and tags database and opens one table
 * with the three extras the database screen sends. It then taps rows with real touch events and
 * checks the file through count. TableView's rows, selected row and column maps are read directly.
 */
package com.raltador.sqlite.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.InputType;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.TableRow;

@RunWith(RobolectricTestRunner.class)
public class TableActivityTest {

	/**
	 * Positions of the items in the row context menu.
	 */
	private static final int ADD = 0;
	private static final int EDIT = 1;
	private static final int DEL = 2;
	private static final int CLEAR = 3;
	private static final int CANCEL = 4;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String path;
	private ActivityController<TableActivity> controller;
	private TableActivity activity;
	private TableView view;

	@Before
	public void makeTheDatabaseAfterTheSplash() throws Exception {
		// Runs the splash and its one-second delay first, so the display values it records are set
		// as in the app.
		Robolectric.setupActivity(Splash.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		path = DatabaseActivityTest.makeDatabase(tmp.newFile("a.db"));
	}

	private void open(String table) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		// Passes the CREATE statement as SQLite stored it, as the database screen does.
		String sql = DatabaseUtils.stringForQuery(db, "SELECT sql FROM sqlite_master WHERE name=?", new String[] {table});
		db.close();
		// Each call builds a new activity and view, so a second open replaces both.
		controller = Robolectric.buildActivity(TableActivity.class, new Intent().putExtra("TableName", table)
				.putExtra("TableSQL", sql).putExtra("PathInfo", path)).setup();
		activity = controller.get();
		view = TableActivity.getTableView(activity);
	}

	private List rows() {
		return TableView.getRows(view);
	}

	private TableRow row(int index) {
		return (TableRow) rows().get(index);
	}

	private void touch(int action, float y) {
		// x stays at 10, both times are 0 and no meta state is set.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
	}

	/** Taps the middle of the row, at no scroll, then the item of the context menu that shows. */
	private void choose(int rowIndex, int item) {
		// The middle of the row in content coordinates, which match the screen only while the view
		// is unscrolled.
		float y = row(rowIndex).getTop() + row(rowIndex).getHeight() / 2;
		touch(MotionEvent.ACTION_DOWN, y);
		touch(MotionEvent.ACTION_UP, y);
		// A down and an up at one point make a tap, which opens the context menu.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private EditText field(int column) {
		// The record dialog's fields use the column index as id: for notes, 1 is title and 2 is
		// count.
		LinearLayout fields = (LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.id_recordlayout);
		return (EditText) fields.findViewById(column);
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private long count(String table, String where, String... args) {
		return DatabaseActivityTest.count(path, table, where, args);
	}

	@Test
	public void showsEveryRecordWithTheBlobPlaceholderAndDraws() {
		open("notes");

		assertEquals(100, rows().size());
		// Row 1 holds _id 2; the blob column shows the placeholder string, not its bytes.
		assertArrayEquals(new String[] {"2", "note2", "2", activity.getString(R.string.binary_array)}, row(1).getValues());
		// Drawing into a 320 by 470 bitmap only checks that painting does not throw.
		view.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void aTapSelectsTheRowUnderItAfterADragHasScrolled() {
		open("notes");
		view.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));

		// The first tap, at no scroll, fixes y at the middle of row 2.
		choose(2, CANCEL);
		assertSame(row(2), TableView.getSelectedRow(view));

		float y = row(2).getTop() + row(2).getHeight() / 2;
		// Dragging from 300 to 100 moves the content up 200, so a later tap at screen y lands on
		// content y + 200, which the selected row must span.
		touch(MotionEvent.ACTION_DOWN, 300);
		touch(MotionEvent.ACTION_MOVE, 200);
		touch(MotionEvent.ACTION_MOVE, 100);
		touch(MotionEvent.ACTION_UP, 100);
		choose(2, CANCEL);
		TableRow under = TableView.getSelectedRow(view);
		assertTrue(under.getTop() <= y + 200 && y + 200 <= under.getTop() + under.getHeight());
	}

	@Test
	public void aTableThatCannotBeQueriedShowsNoRecordsAndStillDraws() {
		// The file has no table named gone, so the query fails.
		activity = Robolectric.buildActivity(TableActivity.class, new Intent().putExtra("TableName", "gone")
				.putExtra("TableSQL", "CREATE TABLE gone (x)").putExtra("PathInfo", path)).setup().get();
		view = TableActivity.getTableView(activity);

		assertEquals(0, rows().size());
		view.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void anOrientationChangeReloadsTheRecords() {
		open("notes");
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		// Inserted outside the activity after it loaded, so only a reload shows 101 rows.
		db.execSQL("INSERT INTO notes (title, count) VALUES (?, 0)", new Object[] {"late"});
		db.close();

		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();

		assertEquals(101, rows().size());
	}

	@Test
	public void addFromTheOptionsMenuInsertsAndAppendsTheRecord() {
		open("notes");
		RoboMenu menu = new RoboMenu(activity);
		// Item 0 of the real options menu is add.
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.getItem(0));

		// One field per column, and notes has four.
		assertEquals(4, ((LinearLayout) field(1).getParent()).getChildCount());
		assertEquals(InputType.TYPE_CLASS_TEXT, field(1).getInputType());
		field(1).setText("gamma");
		field(2).setText("7");
		SQLiteManagerTest.press(DialogInterface.BUTTON_POSITIVE);

		assertEquals(1, count("notes", "_id=101 AND title=? AND count=7", "gamma"));
		// AUTOINCREMENT gives the new record _id 101, and it is appended as row index 100.
		assertArrayEquals(new String[] {"101", "gamma", "7", activity.getString(R.string.binary_array)}, row(100).getValues());
	}

	@Test
	public void addFromTheContextMenuRefusesAnEmptyNotNullField() {
		open("notes");

		choose(0, ADD);
		// Only count is filled, so the NOT NULL title stays empty and nothing is inserted.
		field(2).setText("5");
		SQLiteManagerTest.press(DialogInterface.BUTTON_POSITIVE);

		assertEquals("title " + activity.getString(R.string.is_null), toast());
		assertEquals(100, count("notes", null));
	}

	@Test
	public void editUpdatesTheSelectedRecordByIdButNotWithAnEmptyNotNullField() {
		open("notes");

		choose(1, EDIT);
		assertEquals("note2", field(1).getText().toString());
		field(1).setText("changed");
		SQLiteManagerTest.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, count("notes", "_id=2 AND title=?", "changed"));
		assertEquals(activity.getString(R.string.successfully_update_this_records), toast());

		// Clearing the title must be refused, which keeps the earlier change.
		choose(1, EDIT);
		field(1).setText("");
		SQLiteManagerTest.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("title " + activity.getString(R.string.is_null), toast());
		assertEquals(1, count("notes", "_id=2 AND title=?", "changed"));

		// Here title is valid but count is empty; the refusal names count, and row 1 keeps its old
		// title, so a refused edit changes nothing on screen.
		choose(1, EDIT);
		field(1).setText("other");
		field(2).setText("");
		SQLiteManagerTest.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("count " + activity.getString(R.string.is_null), toast());
		assertEquals("changed", row(1).getValue(1));
	}

	@Test
	public void delRemovesTheSelectedRecordAfterTheConfirmation() {
		open("notes");

		choose(0, DEL);
		SQLiteManagerTest.press(DialogInterface.BUTTON_POSITIVE);

		assertEquals(0, count("notes", "_id=1"));
		assertEquals(99, count("notes", null));
		// A row's name is its _id, so after _id 1 is deleted the first row is _id 2.
		assertEquals("2", row(0).getName());
	}

	@Test
	public void clearDeletesEveryRecordAfterTheConfirmation() {
		open("notes");

		// The tapped row does not matter; clear empties the whole table.
		choose(5, CLEAR);
		SQLiteManagerTest.press(DialogInterface.BUTTON_POSITIVE);

		assertEquals(0, count("notes", null));
		assertEquals(activity.getString(R.string.successfully_clear_all_the_records), toast());
	}

	@Test
	public void aTableWithoutIdRefusesAddDelAndClear() {
		open("tags");
		// Dialogs recorded while opening are dropped, so assertNull shows that add opened none.
		ShadowAlertDialog.reset();

		// The menu item is built by hand with id 3 and the add title, not taken from the real
		// menu.
		activity.onOptionsItemSelected(new RoboMenu(activity).add(0, 3, 0, R.string.add));
		assertEquals(activity.getString(R.string.this_table_is_used_to_manage_other_tables), toast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		choose(0, DEL);
		SQLiteManagerTest.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.can_not_deleted_this_record), toast());

		choose(0, CLEAR);
		SQLiteManagerTest.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.can_not_clear_all_the_records), toast());
		// The single tags row survives all three refusals.
		assertEquals(1, count("tags", null));
	}

	@Test
	public void theDefinitionGivesEachColumnItsTypeWithoutSizeAndItsNotNull() {
		open("notes");
		// Types are lower-cased and lose their sizes, so VARCHAR(20) gives varchar, while column
		// names keep their case, as Weight shows; nullable holds the strings true and false, and
		// _id counts as nullable because its definition has no NOT NULL.
		assertEquals(Map.of("_id", "integer", "title", "text", "count", "integer", "picture", "blob"), view.columnTypes);
		assertEquals(Map.of("_id", "true", "title", "false", "count", "false", "picture", "true"), view.columnNullable);

		open("tags");
		assertEquals(Map.of("name", "varchar", "Weight", "integer"), view.columnTypes);
		assertEquals(Map.of("name", "true", "Weight", "false"), view.columnNullable);
	}
}
