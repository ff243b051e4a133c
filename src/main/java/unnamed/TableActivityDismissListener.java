/*
 * Click listener for a dialog that keeps a TableActivity reference but takes no action in onClick.
 */
package unnamed;

import android.content.DialogInterface;

import com.raltador.sqlite.manager.TableActivity;

public class TableActivityDismissListener implements DialogInterface.OnClickListener {
    final TableActivity activity;

    public TableActivityDismissListener(TableActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }


}
