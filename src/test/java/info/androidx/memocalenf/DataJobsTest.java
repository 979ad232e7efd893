/*
 * Drives the app's data jobs end to end: text export and import of every table with a card copy,
 * backups at start and stop with three restore choices, the backup agent carrying the stop backup
 * to a fresh install, sharing and reopening a network backup zip, and copying from the card.
 * Helpers seed rows straight into SQLite, dump tables in a comparable form, and find and press
 * dialogs. Before each test, setUp empties the app folder and makes AsyncTask work run inline.
 */
package info.androidx.memocalenf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.backup.BackupDataInputStream;
import android.app.backup.BackupDataOutput;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBackupDataOutput;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import info.androidx.library.util.UtilFileCmn;
import info.androidx.memocalenf.db.DatabaseOpenHelper;
import info.androidx.memocalenf.db.Memo;
import info.androidx.memocalenf.db.MemoDao;
import info.androidx.memocalenf.util.DataBackupAgent;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DataJobsTest.ShadowFileBackupHelperBase.class)
public class DataJobsTest {
    /**
     * Holds a tab, a newline, double quotes, a backslash, a percent escape and an apostrophe, so
     * the round trip through the exported text files is tested on characters that a line or field
     * format could break.
     */
    private static final String ODD = " a\tb\nc \"q\" d\\e %09 '";
    /**
     * These are the tables compared row for row after import; memodetail is checked by join counts
     * instead.
     */
    private static final String[] TABLES = {"memo", "osirase", "daymemo", "holiday", "note"};
    private final Context context = RuntimeEnvironment.getApplication();
    private final String appDir = MainActivity.APPDIR;

    /**
     * Robolectric's FileBackupHelperBase has no body for its native file copy: this gives it one,
     * so the agent's helpers really write and read their files.
     */
    @Implements(className = "android.app.backup.FileBackupHelperBase", isInAndroidSdk = false)
    public static class ShadowFileBackupHelperBase {
        /**
         * Writes one entity per existing file, keyed by keys[i] and holding the whole file, so the
         * entity count equals the number of files present; the agent test expects two.
         */
        @Implementation
        protected static void performBackup_checked(ParcelFileDescriptor oldState, BackupDataOutput data,
                ParcelFileDescriptor newState, String[] files, String[] keys) {
            try {
                for (int i = 0; i < files.length; i++) {
                    if (!new File(files[i]).exists()) continue;
                    byte[] b = Files.readAllBytes(Paths.get(files[i]));
                    data.writeEntityHeader(keys[i], b.length);
                    data.writeEntityData(b, b.length);
                }
            } catch (IOException e) {
                // The shadowed method declares no checked exception, so an IOException is rethrown
                // unchecked and fails the test.
                throw new UncheckedIOException(e);
            }
        }

        /**
         * On the restore side, reads exactly in.size() bytes of the entity and writes them to f,
         * replacing any earlier content.
         */
        @Implementation
        protected boolean writeFile(File f, BackupDataInputStream in) throws IOException {
            byte[] b = new byte[in.size()];
            new DataInputStream(in).readFully(b);
            // The agent test deletes the app folder before restoring, so the parent folder has to
            // be made again here.
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), b);
            return true;
        }
    }

    @Before
    public void setUp() {
        AppStart.freshAppDir();
        // With an inline executor, AsyncTask background work runs inside execute(). Results are
        // still posted to the main looper, which is why tests idle after starting a task.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private SQLiteDatabase db() {
        return new DatabaseOpenHelper(context).getWritableDatabase();
    }

    /** A row whose text columns all hold ODD, but for the given columns. */
    private long insert(String table, Object... cols) {
        SQLiteDatabase db = db();
        ContentValues v = new ContentValues();
        Cursor c = db.rawQuery("pragma table_info(" + table + ")", null);
        while (c.moveToNext()) if (c.getString(2).equalsIgnoreCase("text")) v.put(c.getString(1), c.getString(1) + ODD);
        c.close();
        for (int i = 0; i < cols.length; i += 2) {
            if (cols[i + 1] instanceof Long) v.put((String) cols[i], (Long) cols[i + 1]);
            else v.put((String) cols[i], (String) cols[i + 1]);
        }
        long id = db.insert(table, null, v);
        db.close();
        return id;
    }

    /** Every row of the table, _id and the export's keys left out, sorted. */
    private List<String> dump(String table) {
        // Each row becomes its values joined by '|', with a null column showing as the text null.
        // The id columns are left out so rows compare equal whatever ids the import assigns, and
        // sorting removes any dependence on row order.
        SQLiteDatabase db = db();
        Cursor c = db.rawQuery("select * from " + table, null);
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) {
                if (!c.getColumnName(i).matches("_id|backid|idosirase")) sb.append(c.getString(i)).append('|');
            }
            rows.add(sb.toString());
        }
        c.close();
        db.close();
        Collections.sort(rows);
        return rows;
    }

    private int memos() {
        return new MemoDao(context).list().size();
    }

    /**
     * Saves a memo through MemoDao, using the title as content and a fixed day, so the backup
     * tests can tell states apart by counting memos.
     */
    private void saveMemo(String title) {
        Memo m = new Memo();
        m.setTitle(title);
        m.setContent(title);
        m.setHiduke("2024-03-05");
        new MemoDao(context).save(m);
    }

    private static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The last shown dialog with this message (others, like the alarm permission one, may follow it). */
    private AlertDialog shown(int message) {
        // Keeps the last match rather than the first, and returns null when nothing matched, which
        // lets a test assert that an error dialog never showed.
        AlertDialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && context.getString(message).equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) last = (AlertDialog) d;
        }
        return last;
    }

    private static void press(AlertDialog d, int which) {
        // Idling after the click lets posted work, such as task results and the next dialog, run
        // before the test looks again.
        d.getButton(which).performClick();
        AppStart.idle();
    }

    @Test
    public void exportWritesTheFilesAndCardCopyAndImportGivesTheRowsBack() throws IOException {
        // Two days, each with an osirase row (sortno n), a memo pointing at it through idosirase,
        // two memodetail rows carrying the memo id in shopid, and one row in each of the other
        // tables.
        for (int n = 1; n <= 2; n++) {
            String day = "2024-03-0" + n;
            long os = insert("osirase", "hidukefrom", day, "hiduketo", "2024-12-31", "sortno", (long) n);
            long memo = insert("memo", "hiduke", day, "rhiduke", "", "idosirase", os);
            insert("memodetail", "shopid", memo, "name", "first" + n);
            insert("memodetail", "shopid", memo, "name", "second" + n);
            insert("daymemo", "hiduke", day);
            insert("holiday", "hiduke", day);
            insert("note", "hiduke", day, "rhiduke", "");
        }
        List<List<String>> before = new ArrayList<>();
        for (String t : TABLES) before.add(dump(t));
        // Making external_sd lets the export's card copy run; its files are checked below under
        // external_sd/memocalen.
        new File(MainActivity.ZIPDIR + "external_sd").mkdirs();

        MainActivity main = AppStart.startMain().get();
        // Menu item 3 opens the import and export choices; item 1 is picked, and then both that
        // dialog and the following one are confirmed.
        AppStart.menu(main, 3);
        AlertDialog impexp = alert();
        shadowOf(impexp).clickOnItem(1);
        press(impexp, AlertDialog.BUTTON_POSITIVE);
        press(alert(), AlertDialog.BUTTON_POSITIVE);
        for (String f : new String[] {"memo", "osirase", "daymemo", "holiday", "note"}) {
            assertTrue(f, new File(appDir + f + ".txt").exists());
            assertTrue(f, new File(MainActivity.ZIPDIR + "external_sd/memocalen/" + f + ".txt").exists());
        }
        assertEquals(context.getString(R.string.sdcopytoout), ShadowToast.getTextOfLatestToast());

        SQLiteDatabase db = db();
        // Every table is emptied, memodetail included, so the import has to recreate all rows and
        // the links between them.
        for (String t : TABLES) db.delete(t, null, null);
        db.delete("memodetail", null, null);
        db.close();
        for (int twice = 0; twice < 2; twice++) {   // a second import updates the same rows
            // FileReqTask runs directly: with the inline executor its work finishes inside
            // execute(), and idle() delivers its result.
            new FileReqTask(main).execute();
            AppStart.idle();
            for (int i = 0; i < TABLES.length; i++) assertEquals(TABLES[i], before.get(i), dump(TABLES[i]));
        }
        db = db();
        // Both memos must point at an osirase row of their own day, so the memo-to-osirase link
        // survives import even though ids are not compared.
        Cursor c = db.rawQuery("select count(*) from memo m join osirase o on o._id = m.idosirase and o.hidukefrom = m.hiduke", null);
        c.moveToFirst();
        assertEquals(2, c.getInt(0));
        c.close();
        // every memo gets both its details back
        c = db.rawQuery("select count(*) from memodetail d join memo m on m._id = d.shopid", null);
        c.moveToFirst();
        assertEquals(4, c.getInt(0));
        c.close();
        db.close();
    }

    @Test
    public void stopBackupVersionBackupsAndTheThreeRestoreChoices() {
        saveMemo("v1");
        AppStart.startMain();                       // first start, version 1
        // A copy of the database tagged with version 1 is made at that start.
        assertTrue(new File(appDir + "MEMOCALEN.db-1").exists());
        saveMemo("v2");
        // Raising the package's versionCode makes the next start see a new version.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 2;
        ActivityController<MainActivity> c = AppStart.startMain();   // a new version
        saveMemo("v3");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putStringSet("days", Set.of("1", "15")).commit();
        c.pause().stop();                           // backup at stop
        SQLiteDatabase db = db();
        db.delete("memo", null, null);
        db.close();
        c.restart().resume();

        // Each choice with the memo count it must restore. radioRecover3 gives 1, the memos
        // present at the first start; radioRecover2 gives 2, the memos present when version 2
        // started; radioRecover1 gives 3, the stop backup.
        int[][] choices = {{R.id.radioRecover3, 1}, {R.id.radioRecover2, 2}, {R.id.radioRecover1, 3}};
        for (int[] choice : choices) {
            // Menu item 4 opens the restore dialog; the test sets the radio choice, presses OK and
            // accepts the confirmation.
            AppStart.menu(c.get(), 4);
            Dialog d = ShadowDialog.getLatestDialog();
            ((RadioGroup) d.findViewById(R.id.radioRecover)).check(choice[0]);
            d.findViewById(R.id.BtnOk).performClick();
            press(alert(), AlertDialog.BUTTON_POSITIVE);
            assertEquals(choice[1], memos());
            // The string set saved before the stop must come through every restore unchanged.
            assertEquals(Set.of("1", "15"), PreferenceManager.getDefaultSharedPreferences(context).getStringSet("days", null));
        }
    }

    @Test
    public void backupAgentCarriesTheStopBackupToANewInstallWhichOffersTheRestore() throws IOException {
        saveMemo("kept");
        AppStart.startMain().pause().stop();
        // Robolectric builds the agent, which backs up into a recording BackupDataOutput whose
        // entities are read back through its shadow.
        DataBackupAgent agent = Robolectric.setupBackupAgent(DataBackupAgent.class);
        File state = new File(context.getCacheDir(), "state");
        int mode = ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE;
        BackupDataOutput out = BackupDataOutputFactory.newInstance();
        agent.onBackup(null, out, ParcelFileDescriptor.open(state, mode));
        List<BackupDataEntity> saved = ((ShadowBackupDataOutput) Shadow.extract(out)).getEntities();
        // Two entities, matching the two files the restore below must bring back into the app
        // folder.
        assertEquals(2, saved.size());

        // uninstall: the app folder, the database and the settings are gone
        UtilFileCmn.deleteDirectory(appDir);
        // With the database, the settings and the files-folder copy all gone, the agent's entities
        // are the only source left to restore from.
        context.deleteDatabase(DatabaseOpenHelper.DB_NAME);
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        new File(context.getFilesDir(), "MEMOCALEN.db-BEF").delete();
        BackupDataInputBuilder in = BackupDataInputBuilder.newBuilder();
        for (BackupDataEntity e : saved) in.addEntity(e);
        // The saved entities are replayed with app version 1, and the shadow's writeFile puts each
        // one into the app folder.
        agent.onRestore(in.build(), 1, ParcelFileDescriptor.open(state, mode));
        assertTrue(new File(appDir + "MEMOCALEN.db-BEF").exists() && new File(appDir + "MEMOCALEN.db-PREF").exists());

        AppStart.startMain();
        // The new start must offer the reinstall recovery; accepting it brings back the single
        // memo.
        press(shown(R.string.recoveryreinstall), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, memos());
    }

    /**
     * Opens the app on a uri through a VIEW intent and accepts the network recovery question that
     * must appear.
     */
    private MainActivity open(Uri uri) {
        MainActivity main = AppStart.start(new Intent(Intent.ACTION_VIEW, uri)).get();
        press(shown(R.string.msgnetrecover), AlertDialog.BUTTON_POSITIVE);
        return main;
    }

    @Test
    public void networkBackupZipIsSharedAndOpeningItRestores() throws IOException {
        saveMemo("net");
        MainActivity main = AppStart.startMain().get();
        AppStart.menu(main, 3);
        press(alert(), AlertDialog.BUTTON_POSITIVE);   // first entry: network backup
        // Sharing goes through a chooser wrapping a SEND intent whose stream is a file provider
        // content uri for the zip.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://info.androidx.memocalenf.fileprovider/external/memocalen.zip", uri.toString());
        File zip = new File(MainActivity.ZIPDIR + "memocalen.zip");
        byte[] whole = Files.readAllBytes(zip.toPath());

        // The same zip must restore both through the content uri and through a plain file uri,
        // with the memos deleted before each attempt.
        for (Uri u : new Uri[] {uri, Uri.fromFile(zip)}) {
            SQLiteDatabase db = db();
            db.delete("memo", null, null);
            db.close();
            open(u);
            assertEquals(u.toString(), 1, memos());
            assertNull(u.toString(), shown(R.string.msgerrnetrecover));
        }

        // a zip cut off part way fails to unpack: the error shows
        File cut = new File(MainActivity.ZIPDIR + "cut.zip");
        Files.write(cut.toPath(), Arrays.copyOf(whole, whole.length / 2));
        open(Uri.fromFile(cut));
        assertNotNull(shown(R.string.msgerrnetrecover));

        File other = new File(MainActivity.ZIPDIR + "other.zip");
        // A file whose bytes are not a zip at all must also show the error.
        Files.write(other.toPath(), "no zip".getBytes());
        open(Uri.fromFile(other));
        assertNotNull(shown(R.string.msgerrnetrecover));
    }

    @Test
    public void copyFromTheSdCardAndNoCardNoCopy() throws IOException {
        MainActivity main = AppStart.startMain().get();
        File card = new File(MainActivity.ZIPDIR + "external_sd/memocalen");
        // Menu id 996 is called directly, then both dialogs that follow are answered positive.
        main.onMenuSelected(996);
        press(alert(), AlertDialog.BUTTON_POSITIVE);
        press(alert(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(card.exists());                  // no card: nothing is made

        // With the card folder holding a file, the first dialog is answered negative and the
        // second positive, which copies x.txt into the app folder.
        card.mkdirs();
        Files.write(new File(card, "x.txt").toPath(), "from card".getBytes());
        main.onMenuSelected(996);
        press(alert(), AlertDialog.BUTTON_NEGATIVE);
        press(alert(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("from card", new String(Files.readAllBytes(Paths.get(appDir + "x.txt"))));
        assertEquals(context.getString(R.string.sdcopyfromout), ShadowToast.getTextOfLatestToast());
    }
}
