/*
 * Keeps process-wide static screen dimensions and the app's private SharedPreferences file named
 * AndSQLiteDB. init must run with an Activity before these are read; until then both sizes are 0
 * and preferences is null. init also clears resetFlag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class DisplayInfo {
    private static int width;
    private static int height;
    public static SharedPreferences preferences;
    public static boolean resetFlag = false;

    public static int getWidth() {
        return width;
    }

    public static void init(Activity activity) {
        resetFlag = false;
        width = activity.getWindowManager().getDefaultDisplay().getWidth();
        height = activity.getWindowManager().getDefaultDisplay().getHeight();
        preferences = activity.getSharedPreferences("AndSQLiteDB", Context.MODE_PRIVATE);
    }

    public static int getHeight() {
        return height;
    }


}
