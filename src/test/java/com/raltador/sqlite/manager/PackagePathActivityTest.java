/*
 * Tests the screen that shows a database file's folder. The header names the package when the path
 * lies under /data/data, and otherwise shows the file name. The list holds the database files of
 * that folder. Each test starts the activity with the path in the PackagePathInfo extra.
 */
package com.raltador.sqlite.manager;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackagePathActivityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private PackagePathActivity open(String path) {
		return Robolectric.buildActivity(PackagePathActivity.class, new Intent().putExtra("PackagePathInfo", path)).setup().get();
	}

	private static String text(PackagePathActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void theHeaderShowsThePackageAndTheFolder() {
		PackagePathActivity activity = open("/data/data/com.example.notes/databases/notes.db");

		// The package is the folder right below /data/data, and the lower text is the file's
		// folder without a trailing separator.
		assertEquals("com.example.notes", text(activity, R.id.headerText));
		assertEquals("/data/data/com.example.notes/databases", text(activity, R.id.downText));
	}

	@Test
	public void outsideAPackageTheHeaderShowsTheFileName() {
		PackagePathActivity activity = open("/sdcard/backup/notes.db");

		assertEquals("notes.db", text(activity, R.id.headerText));
		assertEquals("/sdcard/backup", text(activity, R.id.downText));
	}

	@Test
	public void theListShowsTheDatabaseFilesOfTheFolder() throws Exception {
		tmp.newFile("notes.db");
		tmp.newFile("cache.db");
		tmp.newFile("notes.db-journal");

		PackagePathActivity activity = open(new File(tmp.getRoot(), "notes.db").getPath());

		ListAdapter adapter = ((ListView) activity.findViewById(R.id.packageDatabaseList)).getAdapter();
		// Of the three files, only the two whose names end in .db count; the journal file is left
		// out.
		assertEquals(2, adapter.getCount());
	}
}
