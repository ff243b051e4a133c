/*
 * Reads edited values from the EditTexts of a dialog layout and writes them to the TableView's
 * selected row in the database, using the row's name as its _id. Column widths grow as each value
 * is read, before any database work, so they stay widened even if the update fails or matches no
 * row. A toast reports success or an exception; an update that changes zero rows shows no toast.
 */
package unnamed;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.raltador.sqlite.manager.R;
import com.raltador.sqlite.manager.TableView;

public class TableUpdateListener implements DialogInterface.OnClickListener {
    final TableView tableView;
    final LinearLayout layout;

    public TableUpdateListener(TableView tableView, LinearLayout layout) {
        this.tableView = tableView;
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ContentValues values;
        EditText editText;
        String name;
        SQLiteDatabase db = null;
        values = new ContentValues();
        // The new values go to a copy of the row, which the row takes only once the database has
        // been updated.
        String[] shown = TableView.getSelectedRow(tableView).getValues().clone();
        for (int i = 0; i < TableView.getColumnNames(tableView).length; i++) {
            name = TableView.getColumnNames(tableView)[i];
            // Only a column whose metadata entry exists and differs from true is required; a
            // missing entry counts as nullable.
            String nullable = (String) tableView.columnNullable.get(name);
            boolean isNullable = true;
            if (nullable != null)
                isNullable = "true".equals(nullable);
            // EditText ids equal column indexes. A column without an EditText, or of blob type,
            // keeps its shown value and is not written.
            editText = (EditText) layout.findViewById(i);
            if (editText != null) {
                String type = (String) tableView.columnTypes.get(name);
                if ("blob".equalsIgnoreCase(type)) {
                    // blob columns are skipped
                } else {
                    if ("text".equalsIgnoreCase(type)) {
                        editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    } else {
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    }
                    String value = editText.getText().toString();
                    if (!isNullable) {
                        if (value == null || "".equals(value)) {
                            Toast.makeText(tableView.getContext(), name + " " + tableView.getContext().getString(R.string.is_null), Toast.LENGTH_SHORT).show();
                            // Returning here leaves both the row and the database unchanged.
                            return;
                        }
                        // The width is the measured text plus 10; text measuring 72 gives 82,
                        // which replaces a stored width of 80.
                        float w = TableView.getPaint(tableView).measureText(value) + 10;
                        if (w > TableView.getColumnWidths(tableView)[i]) {
                            TableView.getColumnWidths(tableView)[i] = w;
                        }
                        shown[i] = value;
                        values.put(name, value);
                    } else {
                        // An empty optional field is left out, so that column keeps its stored
                        // value rather than becoming NULL.
                        if (value != null && !"".equals(value)) {
                            float w = TableView.getPaint(tableView).measureText(value) + 10;
                            if (w > TableView.getColumnWidths(tableView)[i]) {
                                TableView.getColumnWidths(tableView)[i] = w;
                            }
                            shown[i] = value;
                            values.put(name, value);
                        }
                    }
                }
            }
        }
        try {
            if (TableView.getDatabasePath(tableView) != null && TableView.getTableName(tableView) != null) {
                db = SQLiteDatabase.openDatabase(TableView.getDatabasePath(tableView), null, SQLiteDatabase.OPEN_READWRITE);
                // The selection is _id= followed by the row's name, so a null name gives _id=null,
                // which matches no row. If no field produced a value, update throws on the empty
                // ContentValues and the failure toast appears.
                int result = db.update(TableView.getTableName(tableView), values, "_id=" + TableView.getSelectedRow(tableView).getName(), null);
                if (result > 0) {
                    // Copying into the row's live array updates what the view shows without
                    // replacing the row object.
                    System.arraycopy(shown, 0, TableView.getSelectedRow(tableView).getValues(), 0, shown.length);
                    Toast.makeText(tableView.getContext(), R.string.successfully_update_this_records, Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            Log.e("edit", "edit", e);
            Toast.makeText(tableView.getContext(), R.string.failed_to_update_this_records, Toast.LENGTH_SHORT).show();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        // Redraws even after a failure so that any width changes made above are shown.
        tableView.invalidate();
    }


}
