/*
 * Tests the start screen, which asks for root, searches for database files through its shell, and
 * opens or deletes them from its list. Before each test it waits for the shell's first output.
 * Tests then either press the real dialogs and wait with await, or feed a made-up shell transcript
 * to write through hand to reach the failure paths. Background results arrive as messages on the
 * main looper, so every wait idles it. choose and press are also used by the other screen tests.
 */
package com.raltador.sqlite.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.DatabaseEntry;
import unnamed.Terminal;

/** The root shell jobs, run on the device stand-in of stubs/ through the app's own shell. */
@RunWith(RobolectricTestRunner.class)
public class SQLiteManagerTest {

	/**
	 * Context menu positions on this screen, where delete comes second.
	 */
	private static final int OPEN = 0;
	private static final int DELETE = 1;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ActivityController<SQLiteManager> controller;
	private SQLiteManager manager;
	private ListView list;

	@Before
	public void startAndWaitForThePrompt() throws InterruptedException {
		controller = Robolectric.buildActivity(SQLiteManager.class).setup();
		manager = controller.get();
		list = (ListView) manager.findViewById(R.id.sqliteList);
		// the shell's first prompt, which a user sees before pressing OK
		for (int i = 0; i < 400 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(25);
		}
		// The loop above gives up after 400 steps of 25 ms, ten seconds in all; this extra 200 ms
		// lets the rest of the output arrive before idle runs what was posted.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void stop() {
		controller.destroy();
	}

	static boolean await(BooleanSupplier done) throws InterruptedException {
		// Polls up to 1200 times at 50 ms, one minute in all, idling the main looper each time so
		// posted results land; it returns the last check so that a timeout fails the caller's
		// assertTrue.
		for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return done.getAsBoolean();
	}

	private void hand(String output) {
		// The bytes go in through write as if the shell had printed them, encoded in the
		// platform's default charset.
		byte[] bytes = output.getBytes();
		manager.write(bytes, 0, bytes.length);
	}

	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling runs the work that the click handler posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String string(int id) {
		return manager.getString(id);
	}

	private ListAdapter grantAndFind() throws InterruptedException {
		press(DialogInterface.BUTTON_POSITIVE);
		// The list gets its adapter from the search, so this waits for the results.
		assertTrue(await(() -> list.getAdapter() != null));
		return list.getAdapter();
	}

	private int indexOf(File file) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (file.getPath().equals(((DatabaseEntry) list.getAdapter().getItem(i)).getPath())) {
				return i;
			}
		}
		// Rows are matched on the full path; -1 means the file is not listed.
		return -1;
	}

	private void choose(File file, int item) {
		choose(list, indexOf(file), item);
	}

	/** Taps the list's row, then the item of the context menu that shows. */
	static void choose(ListView list, int index, int item) {
		// setSelection brings the row into view and idle lays it out; a ListView keeps children
		// only for visible rows, so the child index counts from the first visible position, e.g.
		// index 30 with row 25 first is child 5.
		list.setSelection(index);
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(index - list.getFirstVisiblePosition());
		list.performItemClick(row, index, index);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent awaitStarted() throws InterruptedException {
		assertTrue(await(() -> shadowOf(manager).peekNextStartedActivity() != null));
		// peek only checks; get then removes the intent, so the next call waits for a new start.
		return shadowOf(manager).getNextStartedActivity();
	}

	@Test
	public void cancelOnTheRequestEndsTheScreen() {
		press(DialogInterface.BUTTON_NEGATIVE);

		assertTrue(manager.isFinishing());
	}

	@Test
	public void aShellLastGivenABlankLineStartsAgain() {
		// Passes if a shell whose last input was a lone carriage return can be closed and started
		// again without throwing.
		Terminal shell = SQLiteManager.getShell(manager);
		shell.write("\r");
		shell.close();

		shell.start();
	}

	@Test
	public void aRefusedSuShowsTheFailureWhoseCloseEndsTheScreen() {
		// The transcript holds the echoed command, su's refusal and the prompt.
		hand("su\r\nsu: not allowed to su\r\n# ");

		assertEquals(string(R.string.su_request_failure), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(manager.isFinishing());
	}

	/** Waits for the search's end too, so that no shell is still writing when its screen ends. */
	@Test
	public void okGrantsRootAndTheSearchListsTheDatabaseFiles() throws Exception {
		File first = tmp.newFile("first.db");
		File second = new File(tmp.newFolder("sub"), "second.db");
		second.createNewFile();

		ListAdapter adapter = grantAndFind();

		assertEquals(string(R.string.you_are_the_super_user), ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		assertTrue(indexOf(first) >= 0);
		View row = adapter.getView(indexOf(second), null, list);
		assertEquals("second.db", ((TextView) row.findViewById(R.id.appDatabaseName)).getText().toString());
		assertEquals(second.getPath(), ((TextView) row.findViewById(R.id.appDatabaseInfo)).getText().toString());
	}

	@Test
	public void anEmptyOrDeniedSearchShowsTheFailureWhoseCloseEndsTheScreen() {
		// No output between the echoed command and the prompt means nothing was found.
		hand("find / -name *.db\r\n# ");
		assertEquals(string(R.string.search_database_failure), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// Forgets the recorded dialogs so that the next assertion sees a new one, not the first
		// failure.
		ShadowAlertDialog.reset();
		hand("find / -name *.db\r\nfind: /root: permission denied\r\n# ");
		assertEquals(string(R.string.search_database_failure), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(manager.isFinishing());
	}

	@Test
	public void openMakesTheFolderAndTheFileWritableThenOpensIt() throws Exception {
		File folder = tmp.newFolder("data");
		File db = new File(folder, "open.db");
		db.createNewFile();
		grantAndFind();

		choose(db, OPEN);

		Intent opened = awaitStarted();
		assertEquals(DatabaseActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(db.getPath(), opened.getStringExtra("PathInfo"));
		// Both the folder and the file end up with read, write and execute rights for everyone,
		// 777 in octal.
		assertEquals("rwxrwxrwx", PosixFilePermissions.toString(Files.getPosixFilePermissions(folder.toPath())));
		assertEquals("rwxrwxrwx", PosixFilePermissions.toString(Files.getPosixFilePermissions(db.toPath())));
	}

	@Test
	public void deleteRemovesTheFileAndItsRowOnlyWhenConfirmed() throws Exception {
		File db = tmp.newFile("delete.db");
		grantAndFind();
		int rows = list.getAdapter().getCount();

		choose(db, DELETE);
		press(DialogInterface.BUTTON_NEGATIVE);
		// Gives a wrongly started delete time to run before the checks.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(db.exists());
		assertEquals(rows, list.getAdapter().getCount());

		choose(db, DELETE);
		press(DialogInterface.BUTTON_POSITIVE);

		assertTrue(await(() -> string(R.string.successfully_delete_the_database).equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(db.exists());
		assertEquals(-1, indexOf(db));
	}

	@Test
	public void aFailedRmGivesTheFailureToast() {
		// rm's error line between the command and the prompt must bring the failure toast.
		hand("rm '/data/x.db'\r\nrm: can't remove '/data/x.db': Permission denied\r\n# ");

		assertEquals(string(R.string.failed_to_delete_database), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void twoActionsInARowEachWorkOnTheFirstTap() throws Exception {
		File opened = tmp.newFile("one.db");
		File deleted = tmp.newFile("two.db");
		File openedAfter = tmp.newFile("three.db");
		grantAndFind();

		choose(opened, OPEN);
		assertEquals(opened.getPath(), awaitStarted().getStringExtra("PathInfo"));

		choose(deleted, DELETE);
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(await(() -> string(R.string.successfully_delete_the_database).equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(deleted.exists());
		assertEquals(-1, indexOf(deleted));
		// The delete started no activity.
		assertNull(shadowOf(manager).getNextStartedActivity());

		ShadowToast.reset();
		choose(openedAfter, OPEN);
		assertEquals(openedAfter.getPath(), awaitStarted().getStringExtra("PathInfo"));
		// No toast means the second open raised no failure.
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
