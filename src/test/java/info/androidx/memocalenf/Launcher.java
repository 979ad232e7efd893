/*
 * Drives the app's launcher start end to end under Robolectric with native graphics and writes two
 * screenshots. A HolidayFeedServer is started and its url is stored in the default preferences
 * before the main activity is built. show saves the window's decor view as a PNG through
 * saveScreen and prints the texts that collect finds. This happens once for the opening month and
 * once after enough left swipes to reach January of next year. The feed is stopped at the end.
 */
package info.androidx.memocalenf;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import holidayfeed.HolidayFeedServer;

/**
 * Starts the app as Android would (MAIN/LAUNCHER intent to the launcher activity: create, start,
 * resume, visible), with the holiday feed stand-in serving, saves the screen to target/start.png
 * and prints the texts it shows; then swipes to January of next year and saves target/holidays.png,
 * where New Year's Day shows in the holiday colour.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        HolidayFeedServer feed = new HolidayFeedServer();
        // The url is committed before startMain, so the activity is created with the preference
        // already present.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(FuncApp.HOLIDAYURL_KEY, feed.url()).commit();
        Activity activity = AppStart.startMain().get();
        AppStart.drain();
        show(activity, "target/start.png");
        // There is one swipe per month from the current one through December, which lands on
        // January of next year. For example, starting in October (MONTH 9), i takes 9, 10 and 11:
        // three swipes.
        for (int i = Calendar.getInstance().get(Calendar.MONTH); i < 12; i++) {
            AppStart.touch(AppStart.cell(activity, 1), 200, 10, 20, 10); // swipe left: next month
        }
        AppStart.drain();
        show(activity, "target/holidays.png");
        feed.stop();
    }

    /**
     * Saves first, then walks the same view tree for its texts; the only check is that the PNG
     * file is not empty.
     */
    private static void show(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        File png = saveScreen(root, path);
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("Screen saved to " + png.getAbsolutePath() + "\nThe screen shows:" + texts);
        assertTrue(png.length() > 0);
    }

    static File saveScreen(View root, String path) throws Exception {
        // A view that has not been laid out reports a size of 0, so measuring falls back to 480 by
        // 800 pixels. EXACTLY forces whichever size is chosen.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() > 0 ? root.getWidth() : 480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight() > 0 ? root.getHeight() : 800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        // ARGB_8888 keeps the alpha channel. The quality of 100 passed to compress has no effect
        // on the lossless PNG format.
        Bitmap bitmap = Bitmap.createBitmap(root.getMeasuredWidth(), root.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is invisible or gone is skipped along with its whole subtree, so its texts
        // are never reported.
        if (view.getVisibility() != View.VISIBLE) return;
        // The top byte of the colour is its alpha. Text with a fully transparent colour, such as
        // 0x00FFFFFF, is left out, and so is empty text.
        if (view instanceof TextView && ((TextView) view).getCurrentTextColor() >>> 24 != 0
                && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        // Children are visited depth first in child order, so the printed texts follow the
        // layout's tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
