/*
 * Tests how DatabaseEntry splits a path: which paths count as inside an app's data folder and
 * which parts come out null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DatabaseEntryTest {

	@Test
	public void onlyAPathBelowAPackageFolderIsInTheDataDir() {
		assertTrue(new DatabaseEntry("/data/data/com.example.notes/databases/notes.db").isInDataDir());

		DatabaseEntry packageFolder = new DatabaseEntry("/data/data/com.example.notes");
		assertEquals("com.example.notes", packageFolder.getPackageName());
		// The package folder itself is not inside the data dir; only paths below it are.
		assertFalse(packageFolder.isInDataDir());

		DatabaseEntry elsewhere = new DatabaseEntry("/sdcard/notes.db");
		assertNull(elsewhere.getPackageName());
		assertFalse(elsewhere.isInDataDir());
	}

	@Test
	public void aPathWithoutAFolderHasNoFileNameOrFolder() {
		DatabaseEntry entry = new DatabaseEntry("notes.db");

		// Even the file name is null when the path has no separator.
		assertNull(entry.getFileName());
		assertNull(entry.getDirectory());
	}
}
