/*
 * Gathers static helpers that an activity calls for storage permission, notification and
 * exact-alarm permission, battery-optimization exemption, finding a removable SD card path,
 * backing up and restoring the default shared preferences, and freeing view drawables. The SD card
 * search first tries a fixed list of directories through UtilFileCmn.existsDir, then falls back to
 * reading vold.fstab and checking each candidate against /proc/mounts. Backup writes the whole
 * preference map as one serialized object and then copies that file and a -BEF file into the app's
 * files directory with UtilFileCmn.copyFile. Restore reads the map back through a class whitelist
 * and replaces every stored value. The request-code constants are the values the calling activity
 * gets back in its permission and activity-result callbacks.
 */
package info.androidx.library.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import info.androidx.library.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

/**
 * ユーティリティ
 * 
 */
public class UtilEtcCmn
{
    // Android12 アラーム
    public final static int REQUEST_CODE_SCHEDULE_EXACT_ALARM = 1;
    /**
     * Request code for the POST_NOTIFICATIONS runtime request; it differs from
     * REQUEST_CODE_SCHEDULE_EXACT_ALARM (1) and REQUEST_PERMISSION (1000), so the activity's
     * callbacks can tell the three requests apart.
     */
    public final static int REQUEST_CODE_POST_NOTIFICATIONS = 2;

    /**
     * パーミッション取得取得状態をチェックします
     * @param thisAct
     */
    public static void checkPermission(Activity thisAct)
    {
        //  許可をすでにもらっているかどうかを確認
        int permissionState = ActivityCompat.checkSelfPermission(thisAct,Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Only WRITE_EXTERNAL_STORAGE is checked; if it is already granted nothing is shown,
        // otherwise requestStoragePermission asks for it.
        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            return; //すでに許可済み
        }
        requestStoragePermission(thisAct);
    }

    /**
     * アラームパーミッション確認
     * @param activity
     */
    public static void checkAlermPermission(Activity activity)
    {
        // Below API 33 (TIRAMISU) this method checks nothing and shows nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            NotificationManager notificationManager =
                    (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

            AlarmManager alarmManager =
                    (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

            // Since && binds tighter than ||, the dialog opens when notifications are off, or when
            // exact alarms are not allowed; inside this API 33 branch the S check is always true.
            if (!notificationManager.areNotificationsEnabled() ||
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                showPermissionDialog(activity);
            }

        }

    }

    /**
     * 許可リクエスト
     * @param activity
     */
    private static void showPermissionDialog(final Activity activity ) {
        // Asks the user first; only OK goes on to the system requests, and Cancel just closes the
        // dialog.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getText(R.string.cmnpermissionreq))
                .setMessage(activity.getText(R.string.cmnpermissionsnoti))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Runs both system requests, whichever of the two checks failed.
                        requestPermissions(activity);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * 許可リクエスト処理
     * @param activity
     */
    private static void requestPermissions(Activity activity )
    {
        // On API 33+ both blocks run in one call: the notification permission prompt and then the
        // exact-alarm settings screen, whose result comes back with request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.requestPermissions(new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE_POST_NOTIFICATIONS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
            activity.startActivityForResult(intent, REQUEST_CODE_SCHEDULE_EXACT_ALARM);
        }
    }

    /**
     * バッテリー最適化無効（アラーム対応のため）
     * @param thisAct
     */
    public static void checkPowerPermission(Activity thisAct)
    {
        // Works through the application context for the service and the package name.
        PowerManager powermanager = thisAct.getApplicationContext().getSystemService(
                PowerManager.class);

        boolean isIgnoringBatteryOptimizations =
                powermanager.isIgnoringBatteryOptimizations(thisAct.getApplicationContext().getPackageName());
        // When the package is not yet exempt, the system screen is opened with data
        // package:<package name> so it asks about this app only.
        if ( !isIgnoringBatteryOptimizations)
        {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData( Uri.parse("package:"+thisAct.getApplicationContext().getPackageName()) );
            // Any failure to start the screen, such as no activity handling the action, is only
            // printed, and the method returns normally.
            try {
                thisAct.startActivity(intent);
            }catch( Exception e ){
                e.printStackTrace();
            }
        }
    }

    /* Checks if external storage is available for read and write */
    /* 外部ストレージが読み取り＆書き込み可能かチェック */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as writable; a read-only mount gives false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /* Checks if external storage is available to at least read */
    /* 外部ストレージが読み取り可能かチェック */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        // Also accepts a read-only mount, so this can be true where isExternalStorageWritable is
        // false.
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Request code for the storage permission request made in requestStoragePermission.
     */
    private static final int REQUEST_PERMISSION = 1000;

    // 環境設定ファイルに含まれるクラス
    private static final List<String> PREF_FILE_CLASSES = Arrays.asList(
            "java.util.HashMap",
            "java.util.HashSet",
            "java.lang.Boolean",
            "java.lang.Float",
            "java.lang.Integer",
            "java.lang.Long",
            "java.lang.Number",
            "java.lang.String");

    /***
     * 外部ストレージ書き込みパーミッションの許可を求めるリクエストを行います。
     *
     * @param thisAct
     */
    private static void requestStoragePermission(Activity thisAct) {

        // Both branches make the same request; they differ only in that the else branch first
        // shows a short toast with the permission text.
        if ( ActivityCompat.shouldShowRequestPermissionRationale(thisAct, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // 一度拒否されている
            ActivityCompat.requestPermissions( thisAct, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        }else{
            //　まだ許可を求める前か２回以上拒否
            Toast.makeText(thisAct.getApplicationContext(), thisAct.getText(R.string.cmnpermissionreq), Toast.LENGTH_SHORT).show();

            ActivityCompat.requestPermissions( thisAct, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);

        }
    }

    /**
     * 外部SDカードパスを取得
     * @return
     */
    public static String getExternalSdPath()
    {
        // Candidate directories are tried in order and the first existing one wins; if none
        // exists, <external storage>/external_sd and then /storage/emulated/0 are tried, and only
        // after that the mount-table search. Any exception gives an empty string.
        try
        {
            String pass ="";
            boolean bRet = false;
            // SONY
            if( UtilFileCmn.existsDir("/mnt/ext_card") == true )
            {
                pass = "/mnt/ext_card"; 	bRet = true;
            }
            // NEC
            else if( UtilFileCmn.existsDir("/sdcard/external_sd") == true )
            {
                pass = "/sdcard/external_sd"; bRet = true;
            }
            else if( UtilFileCmn.existsDir("/storage/sdcar1") == true )
            {
                pass = "/storage/sdcar1";   bRet = true;
            }
            else if( UtilFileCmn.existsDir("/ext_card") == true )
            {
                pass = "/ext_card";   bRet = true;
            }
            // TOSHIBA
            else if( UtilFileCmn.existsDir("/mnt/external_sd") == true )
            {
                pass = "/mnt/external_sd";  bRet = true;
            }
            else if( UtilFileCmn.existsDir("/sdcard2") == true )
            {
                pass = "/sdcard2";  bRet = true;
            }
            else if( UtilFileCmn.existsDir("/mnt/external1") == true )
            {
                pass = "/mnt/external1";  bRet = true;
            }
            else if( UtilFileCmn.existsDir("/mnt/sdcard/ext_sd") == true )
            {
                pass = "/mnt/sdcard/ext_sd";    bRet = true;
            }
            // Galaxy
            else if( UtilFileCmn.existsDir("/mnt/extSdCard") == true )
            {
                pass = "/mnt/extSdCard";    bRet = true;
            }
            else if( UtilFileCmn.existsDir("/mnt/sdcard-ext") == true )
            {
                pass = "/mnt/sdcard-ext";    bRet = true;
            }
            // SHARP
            else if( UtilFileCmn.existsDir("/storage/MicroSD") == true )
            {
                pass = "/storage/MicroSD";    bRet = true;
            }
            // その他
            else
            {
                // bRet is taken from the existence check here, unlike the branches above, which
                // set it to true directly.
                pass = Environment.getExternalStorageDirectory().getPath() + "/external_sd";   bRet = UtilFileCmn.existsDir(pass);
                if( bRet == false )
                {
                    // マルチユーザの場合
                    pass = "/storage/emulated/0";	bRet = UtilFileCmn.existsDir(pass);
                }

            }

            // getMount_sd gives null when no mounted candidate is found and "" when vold.fstab is
            // missing; both end as an empty string here.
            if( bRet == false )
            {
                // マウント情報から取得
                pass = getMount_sd();
                if( pass == null ){ pass =""; }
            }

            return pass;
        }
        catch( Exception e )
        {
            // Also catches the RuntimeException that isMounted throws when /proc/mounts cannot be
            // opened.
            return "";
        }
    }

    /**
     * get mounted external storage devices
     * 外部ストレージデバイスの取得
     * @return 最初にマウントされている外部マウントポイントのパス。見つからない場合はnull、vold.fstabが無い場合は""
     */
    public static String getMount_sd()
    {
        // Distinct mount points are kept in file order, so the first listed one that is still
        // mounted is returned.
        List < String > mounts = new ArrayList < String > ();
        Scanner scanner = null;

        try
        {
            //vold.fstabファイルの取得
            scanner = new Scanner ( new FileInputStream (new File( "/system/etc/vold.fstab" ) ) );


            while (scanner.hasNextLine() )
            {

                String line = scanner.nextLine();
                // Only dev_mount and fuse_mount lines are used; for example "dev_mount sdcard
                // /mnt/sdcard auto" yields /mnt/sdcard.
                if( line.startsWith("dev_mount") || line.startsWith("fuse_mount") )
                {
                    // Tabs become spaces and runs of spaces one separator before splitting, so the
                    // third field is the mount point; a line with fewer fields is skipped.
                    String[] lineElements = line.replaceAll("\t", " " ).split(" +");
                    String element = lineElements.length > 2 ? lineElements [2] : "";
                    if( !element.equals("") && !mounts.contains( element ) )
                    {
                        mounts.add(element);
                    }
                }
            }

        }
        catch (FileNotFoundException e){ return "";}
        finally
        {
            if( scanner != null )
            {
                scanner.close();
                scanner = null;
            }
        }

        // When primary external storage is not removable, its own path is dropped, so only a
        // separate card path can be returned.
        if( !Environment.isExternalStorageRemovable() )
        {
            mounts.remove(Environment.getExternalStorageDirectory().getPath() );
        }

        // remove(i) shifts later items left, so i is stepped back to check the same index again;
        // for example [a, b, c] with a unmounted becomes [b, c], and b is checked next at index 0.
        for( int i =0; i < mounts.size(); i++ )
        {
            if( isMounted( mounts.get(i) ) == false )
            {
                mounts.remove(i);
                i--;
            }
        }

        if( mounts.size() > 0 )
        {
            return mounts.get(0);
        }
        else
        {
            // null here is distinct from the "" returned when vold.fstab is missing.
            return null;
        }
    }

    /**
     * マウント検知
     * @param deviceName
     * @return
     */
    public static boolean isMounted( String deviceName )
    {
        Scanner scanner = null;

        // In /proc/mounts the mount point is the second space-separated field of each line, which
        // is why the name is matched between spaces.
        try
        {
            // マウント一覧
            scanner = new Scanner (new FileInputStream (new File ("/proc/mounts" ) ) );
            boolean bFound = false;
            while (scanner.hasNextLine() )
            {
                // The name must stand as a whole field, so a mount point that is a prefix of
                // another listed path does not count as mounted.
                if( scanner.nextLine().contains(" " + deviceName + " ") )
                {
                    bFound = true;
                    break;
                }
            }
            return bFound;
        }
        catch (FileNotFoundException e)
        {
            // A missing /proc/mounts becomes an unchecked exception, so getMount_sd does not
            // return normally in that case.
            throw new RuntimeException(e);
        }
        finally
        {
            if( scanner != null )
            {
                scanner.close();
                scanner = null;
            }
        }
    }

    public static boolean isWriteSD()
    {
        // Returns true without any check; the same-named method in UtilFileCmn tries an actual
        // write instead.
        return true;
    }

    public static void execCmnBacup( Context context, String fname, String externalPath )
    {
        // externalPath is joined directly to fname, so it must end with a separator, for example
        // "/sdcard/" with "app" giving /sdcard/app-PREF.
        File file = new File( externalPath + fname +"-PREF");
        saveSharedPreferencesToFile(file,context);

        // The -PREF file must be written first so that its copy below picks up the new content;
        // copyFile silently skips a missing -BEF source.
        UtilFileCmn.copyFile( externalPath + fname +"-BEF", context.getFilesDir()+"/" +fname +"-BEF");
        UtilFileCmn.copyFile( externalPath + fname +"-PREF", context.getFilesDir()+"/" +fname +"-PREF");
    }

    public static void execCmnRecover( Context context, String fname, String externalPath )
    {
        // Only the external -PREF file is read; the copies in the files directory are not used
        // here. A missing file leaves preferences unchanged, and the load result is dropped.
        File file = new File( externalPath + fname +"-PREF");
        if( file.exists() )
        {
            loadSharedPreferencesFromFile(file,context);
        }
    }

    /**
     * 環境設定を保存する
     *
     * @param dst
     *            環境設定を保存するファイル
     *
     * @return boolean 保存成功ならtrue,保存失敗ならfalse
     */
    public static boolean saveSharedPreferencesToFile(File dst, Context context ) {
        // The map from getAll() is written as one serialized object, so only an ObjectInputStream
        // reader such as loadSharedPreferencesFromFile can read it back.
        boolean res = false;
        ObjectOutputStream output = null;

        try {

            // 書き込み
            output = new ObjectOutputStream(new FileOutputStream(dst));
            SharedPreferences pref =    //独自のSharedPreferencesを読む場合は getSharedPreferences() を使う
                    PreferenceManager.getDefaultSharedPreferences(context);
            // Preferenceのすべての値を保存
            output.writeObject(pref.getAll());

            // Set before close; a failed flush or close makes the result false again.
            res = true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    // Flushing before close pushes the buffered serialized bytes to the file.
                    output.flush();
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    res = false;
                }
            }
        }

        return res;
    }

    /**
     * 環境設定を読み込みする
     *
     * @param　src
     * 				環境設定を保存するファイル
     *
     * @return boolean 読み込み成功ならtrue,読み込み失敗ならfalse
     */
    public static boolean loadSharedPreferencesFromFile(File src,Context context )
    {
        boolean res = false;
        ObjectInputStream input = null;
        FileInputStream file = null;

        try {
            // 読み込み
            file = new FileInputStream(src);
            // Only the listed map, set, boxed-number and String classes can be deserialized; any
            // other class aborts the read with InvalidClassException, which is handled as the
            // IOException below.
            input = new ObjectInputStream(file) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!PREF_FILE_CLASSES.contains(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in preference file");
                    }
                    return super.resolveClass(desc);
                }
            };
            SharedPreferences pref = //独自のSharedPreferencesを読む場合は getSharedPreferences() を使う
                    PreferenceManager.getDefaultSharedPreferences(context);
            // clear() and all the puts go into one editor, so keys missing from the file are
            // removed and keys in it are rewritten; if reading fails, commit never runs and the
            // current preferences stay as they were.
            SharedPreferences.Editor prefEdit = pref.edit();

            // 全削除
            prefEdit.clear();
            // 保存されたすべての値を書き込み
            @SuppressWarnings("unchecked")
            Map<String, ?> entries = (Map<String, ?>) input.readObject();
            // String sets are put back too, so no saved key is lost after clear.
            for (Map.Entry<String, ?> entry : entries.entrySet()) {
                Object value = entry.getValue();
                String key = entry.getKey();
                // Logs every restored key and value at verbose level.
                Log.v("cmn",key+":"+value);
                // A value of any other type is skipped and its key stays cleared.
                if (value instanceof Boolean) {
                    prefEdit.putBoolean(key, ((Boolean) value).booleanValue());
                } else if (value instanceof Float) {
                    prefEdit.putFloat(key, ((Float) value).floatValue());
                } else if (value instanceof Integer) {
                    prefEdit.putInt(key, ((Integer) value).intValue());
                } else if (value instanceof Long) {
                    prefEdit.putLong(key, ((Long) value).longValue());
                } else if (value instanceof String) {
                    prefEdit.putString(key, ((String) value));
                } else if (value instanceof Set) {
                    prefEdit.putStringSet(key, (Set<String>) value);
                }
            }
            // commit writes synchronously before res is set; its return value does not change res.
            prefEdit.commit();

            res = true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {

            if (input != null) {
                try {
                    // Closing the ObjectInputStream also closes the FileInputStream it wraps.
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (file != null) {
                // An empty or broken file fails before input is made; its stream is closed here.
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return res;
    }

    /**
     * ビューのクリーンナップ
     * ビットマップなどの開放を行う
     * @param view
     */
    public final static void cleanupView(View view) {
        // Only the first matching type branch runs; ImageButton is tested before ImageView because
        // it is a subclass of it. Each recursive call catches and drops its own exceptions, so a
        // failure in one child does not stop its siblings from being cleaned.
        try
        {
            if (view instanceof ImageButton) {
                ImageButton ib = (ImageButton) view;
                ib.setImageDrawable(null);
            } else if (view instanceof ImageView) {
                ImageView iv = (ImageView) view;
                iv.setImageDrawable(null);
                iv.setBackgroundDrawable(null);
            } else if (view instanceof SeekBar) {
                SeekBar sk = (SeekBar) view;
                sk.setProgressDrawable(null);
                sk.setThumb(null);
            } else if (view instanceof TextView) {
                TextView tv = (TextView) view;
                tv.setBackgroundDrawable(null);
            } else if (view instanceof Button) {
                Button bt = (Button) view;
                bt.setBackgroundDrawable(null);
            }
            // Every view, whatever its type, also loses its background drawable.
            view.setBackgroundDrawable(null);


            // Recurses depth-first into every child of a ViewGroup.
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0, size = vg.getChildCount(); i < size; ++i) {
                    cleanupView(vg.getChildAt(i));
                }
            }
        }catch( Exception e ){}
    }

}
