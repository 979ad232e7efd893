package info.androidx.memocalenf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Paths;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import info.androidx.memocalenf.util.UtilFile;

/**
 * Test support: starts the app as the launcher does and follows the intents its views start.
 */
public final class AppStart {
    private AppStart() {
    }

    public static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("info.androidx.memocalenf", MainActivity.class.getName());
    }

    /** MainActivity from the launcher: create, start, resume, visible. */
    public static ActivityController<MainActivity> startMain() {
        return start(launcherIntent());
    }

    /**
     * MainActivity started by intent. Unless the test has set it, the holiday feed is a closed port
     * of this machine, so that no test reaches the public feed.
     */
    public static ActivityController<MainActivity> start(Intent intent) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        if (!pref.contains(FuncApp.HOLIDAYURL_KEY)) {
            // Only set when absent, so a test that chose its own feed keeps it. commit, not apply,
            // so the value is stored before the activity reads it.
            pref.edit().putString(FuncApp.HOLIDAYURL_KEY, "http://127.0.0.1:1/").commit();
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Waits for the AsyncTasks started so far (they run one after another), then idles. */
    public static void drain() throws Exception {
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        // The serial executor runs tasks in order, so once this marker queued last has run, every
        // task queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        // Fails after 10 seconds rather than hanging the run.
        marker.get(10, TimeUnit.SECONDS);
        // Task results are posted to the main looper and only run here.
        idle();
    }

    /** Starts, as Android would, the activity that from started last; it must be of type cls. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checked before building, so a wrong target fails here with both class names.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /**
     * APPDIR is fixed when MainActivity is first loaded: each test's external storage is made that
     * same folder, emptied, so the app's paths and Environment's agree.
     */
    public static void freshAppDir() {
        // Removes what an earlier test left. APPDIR is then made again with all its parents.
        UtilFile.deleteDirectory(MainActivity.ZIPDIR);
        new File(MainActivity.APPDIR).mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(MainActivity.ZIPDIR));
    }

    /** The touch cell of the month grid showing day d. */
    public static TextView cell(Activity a, int d) {
        for (Integer[] row : MainActivity.mCellsId) {
            for (Integer id : row) {
                // Each id is a cell layout whose calcell view holds the day number. When two cells
                // show the same number, the first in row order wins.
                TextView tv = a.findViewById(id).findViewById(R.id.calcell);
                if (tv.getText().toString().equals(String.valueOf(d))) return tv;
            }
        }
        throw new AssertionError("no cell for day " + d);
    }

    /** A finger put down at (x0, y0) and lifted at (x1, y1): a tap, or a swipe of the grid. */
    public static void touch(View v, float x0, float y0, float x1, float y1) {
        // Down at time 0 and up at time 10 ms with no move events in between. Equal points make a
        // tap, different x a horizontal swipe.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    /** Selects day d of the month shown. */
    public static void tap(Activity a, int d) {
        // The same point down and up: a tap, not a swipe.
        touch(cell(a, d), 5, 5, 5, 5);
    }

    /** Picks item i of the main screen's menu list. */
    public static void menu(Activity a, int i) {
        a.findViewById(R.id.imageMenu).performClick();
        // i is the zero-based position in the menu dialog's list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
        idle();
    }

    /** Whether v, once laid out, lies whole inside its window's content area. */
    public static boolean shows(View v) {
        idle();
        View content = v.getRootView().findViewById(android.R.id.content);
        int[] at = new int[2], box = new int[2];
        v.getLocationInWindow(at);
        content.getLocationInWindow(box);
        // A view of zero width or height counts as not shown, even inside the box.
        return v.getWidth() > 0 && v.getHeight() > 0 && at[0] >= box[0] && at[1] >= box[1]
                && at[0] + v.getWidth() <= box[0] + content.getWidth() && at[1] + v.getHeight() <= box[1] + content.getHeight();
    }

    /** Runs what is queued on the main looper (dialog clicks, AsyncTask results). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
