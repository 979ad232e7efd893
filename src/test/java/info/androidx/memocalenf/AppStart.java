package info.androidx.memocalenf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Paths;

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
        return Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup();
    }

    /** Starts, as Android would, the activity that from started last; it must be of type cls. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /**
     * APPDIR is fixed when MainActivity is first loaded: each test's external storage is made that
     * same folder, emptied, so the app's paths and Environment's agree.
     */
    public static void freshAppDir() {
        UtilFile.deleteDirectory(MainActivity.ZIPDIR);
        new File(MainActivity.APPDIR).mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(MainActivity.ZIPDIR));
    }

    /** Runs what is queued on the main looper (dialog clicks, AsyncTask results). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
