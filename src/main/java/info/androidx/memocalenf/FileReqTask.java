/*
 * Imports a set of tab-separated export files into the local database as a background task,
 * showing a horizontal progress dialog while it runs. Before the work starts, the line counts of
 * five files are added up to set the bar's maximum. The background step then reads holidays,
 * osirase, memos with their detail rows, day memos and notes, in that order. Each reader skips its
 * header line, maps columns by position onto a new record, and looks up an existing row by key
 * fields. A match lends its rowid to the imported record before it is saved. When everything has
 * been read, the dialog is dismissed and the calling MainActivity is told to refresh.
 */
package info.androidx.memocalenf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import au.com.bytecode.opencsv.CSVReader;

import info.androidx.memocalenf.db.DayMemo;
import info.androidx.memocalenf.db.DayMemoDao;
import info.androidx.memocalenf.db.Holiday;
import info.androidx.memocalenf.db.HolidayDao;
import info.androidx.memocalenf.db.Memo;
import info.androidx.memocalenf.db.MemoDao;
import info.androidx.memocalenf.db.MemoDetail;
import info.androidx.memocalenf.db.MemoDetailDao;
import info.androidx.memocalenf.db.Note;
import info.androidx.memocalenf.db.NoteDao;
import info.androidx.memocalenf.db.Osirase;
import info.androidx.memocalenf.db.OsiraseDao;
import info.androidx.memocalenf.util.UtilString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * CSVファイル入力タスク
 */
public class FileReqTask extends AsyncTask<String, Integer, Boolean> {
    public static final String TAG = "FileReqTask";

    /**
     * Used as the Context for every DAO and the dialog, and cast to MainActivity in onPostExecute,
     * so it must be a MainActivity.
     */
    private Activity    mActivity;
    private ProgressDialog mProgressDialog = null;
    private BufferedReader mBr;
    /**
     * One DAO per table, built once in the constructor and shared by all the readers, which run
     * one after another on the background thread.
     */
    private MemoDao mMemoDao;
    private MemoDetailDao mMemoDetailDao;
    private NoteDao mNoteDao;
    private HolidayDao mHolidayDao;
    private DayMemoDao mDayMemoDao;
    private OsiraseDao mOsiraseDao;

    /**
     * Has two roles: in onPreExecute it holds the total line count used as the bar maximum, and in
     * doInBackground it is reset and used as the running count of lines read across all files.
     */
    private int mFileRecs;

    /**
     * コンストラクタ
     * @param activity
     */
    public FileReqTask(Activity activity) {
        mActivity = activity;

        // The DAOs are created on the thread that builds the task and are used later from
        // doInBackground.
        mMemoDao = new MemoDao(mActivity);
        mMemoDetailDao = new MemoDetailDao(mActivity);
        mNoteDao = new NoteDao(mActivity);
        mHolidayDao = new HolidayDao(mActivity);
        mDayMemoDao = new DayMemoDao(mActivity);
        mOsiraseDao = new  OsiraseDao(mActivity);

    }


    @Override
    protected void onCancelled() {
        try {
            if(mBr!=null) {
                mBr.close();
            }
        } catch (Exception e) {
        }
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        // The dialog starts indeterminate and is switched to a horizontal bar once setMax is
        // known. That max is the total line count of the five files below, header lines included.
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(mActivity.getText(R.string.importing));
        // Indeterminate mode is switched off again before show(), so the dialog is already a
        // horizontal bar when it appears.
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.show();

        // Counts raw lines with readLine, header lines included. If any file is missing or
        // unreadable, the exception ends the whole block, and the files after it are not counted,
        // so the maximum holds only the lines counted up to that point.
        try {
            // The counting order differs from the import order in doInBackground, but only the sum
            // matters here.
            File file = new File(MainActivity.LOADFILEMEMO);
            BufferedReader br = new BufferedReader(new FileReader(file));
            mFileRecs = 0;
            while (br.readLine() != null) {
                mFileRecs++;
            }
            br.close();
            file = new File(MainActivity.LOADFILEOSIRASE);
            br = new BufferedReader(new FileReader(file));
            while (br.readLine() != null) {
                mFileRecs++;
            }
            br.close();
            file = new File(MainActivity.LOADFILEDAYMEMO);
            br = new BufferedReader(new FileReader(file));
            while (br.readLine() != null) {
                mFileRecs++;
            }
            br.close();
            file = new File(MainActivity.LOADFILEHOLIDAY);
            br = new BufferedReader(new FileReader(file));
            while (br.readLine() != null) {
                mFileRecs++;
            }
            br.close();
            file = new File(MainActivity.LOADFILENOTE );
            br = new BufferedReader(new FileReader(file));
            while (br.readLine() != null) {
                mFileRecs++;
            }
            br.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Example: if each of the five files has one header line and 10 data lines, the maximum
        // becomes 55, which the last published progress value also reaches. Quoted fields that
        // span lines are counted here per line but read by CSVReader as one record, and in that
        // case the bar stops short of the maximum.
        mProgressDialog.setMax(mFileRecs);
    }

    @Override
    protected Boolean doInBackground(String... params) {

        // The counter restarts at zero so the published values climb from 0 toward the maximum set
        // in onPreExecute. readHolidayCsv also depends on this reset, because it uses this counter
        // to skip its header.
        mFileRecs = 0;
        // Must stay first. Its header check tests mFileRecs > 1, which skips only its own first
        // line when the counter starts at zero.
        readHolidayCsv();       // 祝日

        // Osirase rows have to be stored before memos, because readCsv looks up osirase by backid
        // to turn a memo's exported osirase id into a local rowid.
        readOsiraseCsv();

        readCsv();              // メモ

        readDayMemoCsv();

        readNoteCsv();


        // Always true. Each reader catches and logs its own file errors, so a missing file skips
        // only that import and the following readers still run.
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // values[0] is the running line count, on the same scale as the maximum set in
        // onPreExecute.
        mProgressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The dialog is dismissed before the activity is refreshed. The casts below throw a
        // ClassCastException if the task was built with any other Activity.
        mProgressDialog.dismiss();
        ((MainActivity)mActivity).selectedTask();
        ((MainActivity)mActivity).setData(MainActivity.INICAL);

    }

    /**
     * メモデータセット
     * @param ll
     * @param col
     * @param item
     * @return
     */
    private Memo setMemo(Memo ll, int col, String item) {

        // Each cell passes through replaceCsvtoDb before it is mapped, so date columns are also
        // converted before dateformat sees them.
        item = UtilString.replaceCsvtoDb(item);

        // Column 0 is not mapped here, because readCsv uses it as the row kind. Columns 1 to 11
        // and 13 are text or dates, and column 12 is the osirase id.
        switch(col) {
            case 1:
                ll.setTitle(item);
                break;
            case 2:
                ll.setContent(item);
                break;
            case 3:
                ll.setHiduke(UtilString.dateformat(item));
                break;
            case 4:
                ll.setChecka(item);
                break;
            case 5:
                ll.setRhiduke(UtilString.dateformat(item));
                break;
            case 6:
                ll.setRjikan(item);
                break;
            case 7:
                ll.setHusen1(item);
                break;
            case 8:
                ll.setHusen2(item);
                break;
            case 9:
                ll.setHusen3(item);
                break;
            case 10:
                ll.setHusen4(item);
                break;
            case 11:
                ll.setHusen5(item);
                break;
            case 12:
                // A non-numeric cell leaves idosirase as it was. The number stored here is the
                // osirase id from the exported data, and readCsv swaps it for the local rowid
                // afterwards.
                if (UtilString.checkNum(item)) {
                    ll.setIdosirase(Long.valueOf(item));
                }
                break;
            case 13:
                ll.setHusen6(item);
                break;
        }
        return ll;
    }
    /**
     * メモ明細データセット
     * @param ll
     * @param col
     * @param item
     * @return
     */
    private MemoDetail setMemoDetail(MemoDetail ll, int col, String item) {

        // Same conversion as setMemo. Column 0 belongs to readCsv and column 2 is not mapped, so
        // detail rows carry their fields in columns 1 and 3 to 6.
        item = UtilString.replaceCsvtoDb(item);

        switch(col) {
            case 1:
                ll.setName(item);
                break;
            case 3:
                // Numeric fields are parsed only when UtilString.checkNum accepts the text;
                // otherwise the field keeps its default value.
                if (UtilString.checkNum(item)) {
                    ll.setNumber(Integer.valueOf(item));
                }
                break;
            case 4:
                if (UtilString.checkNum(item)) {
                    ll.setAmount(Float.valueOf(item));
                }
                break;
            case 5:
                ll.setChecka(item);
                break;
            case 6:
                if (UtilString.checkNum(item)) {
                    ll.setWeight(Float.valueOf(item));
                }
                break;
        }

        return ll;
    }

    /**
     * メモ＆メモ明細
     */
    private void readCsv() {

        // The memo file mixes two row kinds: a row whose column 0 is "1" is a memo, and any other
        // row is a detail belonging to the most recent memo row above it. Row order in the file
        // therefore decides which memo each detail belongs to.
        try {

            // The tab is the separator for every import file read by this task.
            CSVReader reader = new CSVReader(new FileReader(MainActivity.LOADFILEMEMO) , '	');
            String [] nextLine;
            String hdr;
            Memo ll = null;
            MemoDetail lld = null;
            // Holds the rowid of the last saved memo. It stays 0 until the first memo row, so
            // detail rows that come before any memo row are saved with shopid 0.
            long lastshopid = 0;
            int rowKind = 0;
            int linecnt = 0;
            while ((nextLine = reader.readNext()) != null) {
                mFileRecs++;
                linecnt++;
                // linecnt skips only this file's header line, while mFileRecs keeps counting
                // across files for the progress bar.
                if (linecnt > 1) {
                    publishProgress(mFileRecs);
                    rowKind = 0;
                    // Both objects are built for every row, but only one of them is saved, chosen
                    // by rowKind.
                    ll = new Memo();
                    lld = new MemoDetail();
                    for (int i=0; i< nextLine.length; i++ ) {
                        hdr = nextLine[i];
                        // The row type is decided at column 0 before any other column is mapped,
                        // so rowKind must be reset for every row.
                        if (i == 0) {
                            // Column 0 is compared as raw text, before any replaceCsvtoDb
                            // conversion, and must be exactly "1".
                            if (hdr.equals("1")) {
                                rowKind = 1;
                            } else {
                                // The link to the parent memo is set before the other columns are
                                // mapped and comes from lastshopid, not from the file.
                                lld.setShopid(lastshopid);
                            }
                        } else {
                            if (rowKind != 0) {
                                ll = setMemo(ll, i,hdr);
                            } else {
                                lld = setMemoDetail(lld, i, hdr);
                            }
                        }
                    }
                    // For memo rows, the osirase link is remapped first, then an existing memo is
                    // matched, and only then is the memo saved.
                    if (rowKind != 0) {
                        //おしらせrowidでおしらせを読み込み
                        List<Osirase> ios;
                        String where1 = "backid=?";
                        // Example: if column 12 held 5 and the osirase imported earlier with
                        // backid 5 got local rowid 42, idosirase becomes 42. With no match, the
                        // exported value 5 stays.
                        String[] args1 = {String.valueOf(ll.getIdosirase())};
                        ios = mOsiraseDao.list(where1, args1);
                        if (ios.size() > 0) {
                            ll.setIdosirase(ios.get(0).getRowid());
                        }
                        //指定日時のメモを読み込み
                        where1 = "hiduke=?"
                                + " AND content=?";
                        // A memo is treated as the same when both date and content match. The
                        // first match's rowid is copied onto the imported memo, and without a
                        // match the rowid is left unset.
                        String[] args2 = {ll.getHiduke(), ll.getContent()};
                        List<Memo> items = mMemoDao.list(where1,args2);
                        if (items.size() > 0) {
                            ll.setRowid(items.get(0).getRowid());
                        }

                        // The saved memo's rowid, not the one on ll, is what the following detail
                        // rows use as their shopid.
                        Memo r = mMemoDao.save(ll);
                        //このメモに紐付く明細は削除する。
                        mMemoDetailDao.delete(r);
                        // Example: if this memo is saved as rowid 17, the detail rows after it get
                        // shopid 17 until the next memo row appears.
                        lastshopid = r.getRowid();
                    } else {
                        // Before saving, a detail of the same name already stored under this
                        // shopid is removed; its other details stay.
                        List<MemoDetail> mrs;
                        // The key is parent plus name, so details with the same name under
                        // different memos are not touched.
                        String where1 = "shopid=? AND name=?";
                        String[] args1 = {String.valueOf(lld.getShopid()), lld.getName()};
                        mrs = mMemoDetailDao.list(where1, args1);
                        if (mrs.size() > 0) {
                            for (int i=0;i<mrs.size();i++) {
                                mMemoDetailDao.delete(mrs.get(i));
                            }
                        }
                        // The detail is saved with the shopid taken from lastshopid and the fields
                        // mapped from columns 1 and 3 to 6.
                        mMemoDetailDao.save(lld);
                    }

                }
            }
            reader.close();

        } catch (FileNotFoundException e) {
            // File errors are only logged, and the method returns so that doInBackground can go on
            // to the next file.
            Log.e("DEBUGTAG", "FileNotFoundException",e);
        } catch (IOException e) {
            Log.e("DEBUGTAG", "IOException",e);
        }
    }

    /**
     * Imports notes: one note per data row, with columns 1 to 11 laid out as in the memo rows and
     * husen6 in column 12. Column 0 is ignored and no detail rows exist.
     */
    private void readNoteCsv() {

        try {

            CSVReader reader = new CSVReader(new FileReader(MainActivity.LOADFILENOTE) , '	');
            String [] nextLine;
            String hdr;
            Note ll = null;
            int linecnt = 0;
            while ((nextLine = reader.readNext()) != null) {
                mFileRecs++;
                linecnt++;
                // The first line of the file is a header and is counted for progress but not
                // imported.
                if (linecnt > 1) {
                    publishProgress(mFileRecs);
                    ll = new Note();
                    for (int i=0; i< nextLine.length; i++ ) {
                        hdr = nextLine[i];
                        // The conversion runs on every cell, including column 0, which the switch
                        // below ignores.
                        hdr = UtilString.replaceCsvtoDb(hdr);
                        switch (i) {
                            case 1:
                                ll.setTitle(hdr);
                                break;
                            case 2:
                                ll.setContent(hdr);
                                break;
                            case 3:
                                ll.setHiduke(UtilString.dateformat(hdr));
                                break;
                            case 4:
                                ll.setChecka(hdr);
                                break;
                            case 5:
                                ll.setRhiduke(UtilString.dateformat(hdr));
                                break;
                            case 6:
                                ll.setRjikan(hdr);
                                break;
                            case 7:
                                ll.setHusen1(hdr);
                                break;
                            case 8:
                                ll.setHusen2(hdr);
                                break;
                            case 9:
                                ll.setHusen3(hdr);
                                break;
                            case 10:
                                ll.setHusen4(hdr);
                                break;
                            case 11:
                                ll.setHusen5(hdr);
                                break;
                            case 12:
                                ll.setHusen6(hdr);
                                break;
                        }
                    }
                    //指定日時のメモを読み込み
                    String where1 ="hiduke=?"
                            + " AND content=?";
                    // Notes are matched on date plus content, the same key used for memos. The
                    // first match supplies the rowid.
                    String[] args2 = {ll.getHiduke(), ll.getContent()};
                    List<Note> items = mNoteDao.list(where1,args2);
                    if (items.size() >0) {
                        ll.setRowid(items.get(0).getRowid());
                    }
                    // Without a match, the note is saved with no rowid set.
                    mNoteDao.save(ll);
                }
            }
            reader.close();

        } catch (FileNotFoundException e) {
            Log.e("DEBUGTAG", "FileNotFoundException",e);
        } catch (IOException e) {
            Log.e("DEBUGTAG", "IOException",e);
        }
    }

    /**
     * 祝日データインポート
     */
    private void readHolidayCsv() {
        // Holidays are keyed by locale and date. Columns 1 to 3 are locale, date and name, and
        // column 0 is ignored.
        try {
            CSVReader reader = new CSVReader(new FileReader(MainActivity.LOADFILEHOLIDAY) , '	');
            String [] nextLine;
            String hdr;
            Holiday ll = null;
            while ((nextLine = reader.readNext()) != null) {
                mFileRecs++;
                // Unlike the other readers, the header skip uses the shared counter, so it works
                // only while this reader runs first after the reset in doInBackground. Called
                // later, it would import its own header line as a holiday.
                if (mFileRecs > 1) {
                    publishProgress(mFileRecs);
                    ll = new Holiday();
                    for (int i=0; i< nextLine.length; i++ ) {
                        hdr = nextLine[i];
                        hdr = UtilString.replaceCsvtoDb(hdr);
                        switch (i) {
                            case 1:
                                ll.setLocale(hdr);
                                break;
                            case 2:
                                ll.setHiduke(UtilString.dateformat(hdr));
                                break;
                            case 3:
                                ll.setContent(hdr);
                                break;
                        }
                    }
                    //指定日時の祝祭日を読み込み
                    String where1 = "locale = ?" + " and " +
                            "hiduke = ?";
                    // The date in the key is the value that came through dateformat above, so it
                    // matches rows stored by earlier imports in the same form.
                    String[] args1 ={ll.getLocale() , ll.getHiduke()};
                    List<Holiday> hols = mHolidayDao.list(where1, args1, null);
                    if (hols.size() > 0){
                        ll.setRowid(hols.get(0).getRowid());
                    }
                    //祝祭日マスタ更新
                    mHolidayDao.save(ll);
                }
            }
            reader.close();

        } catch (FileNotFoundException e) {
            Log.e("DEBUGTAG", "FileNotFoundException",e);
        } catch (IOException e) {
            Log.e("DEBUGTAG", "IOException",e);
        }
    }

    /**
     * Imports day memos from columns 1 to 8: title, content, date, check, and two marks with their
     * ids. Column 0 is ignored.
     */
    private void readDayMemoCsv() {

        try {

            CSVReader reader = new CSVReader(new FileReader(MainActivity.LOADFILEDAYMEMO) , '	');
            String [] nextLine;
            String hdr;
            DayMemo ll = null;
            int linecnt = 0;
            while ((nextLine = reader.readNext()) != null) {
                mFileRecs++;
                linecnt++;
                if (linecnt > 1) {
                    publishProgress(mFileRecs);
                    ll = new DayMemo();
                    for (int i=0; i< nextLine.length; i++ ) {
                        hdr = nextLine[i];
                        hdr = UtilString.replaceCsvtoDb(hdr);
                        switch (i) {
                            case 1:
                                ll.setTitle(hdr);
                                break;
                            case 2:
                                ll.setContent(hdr);
                                break;
                            case 3:
                                ll.setHiduke(UtilString.dateformat(hdr));
                                break;
                            case 4:
                                ll.setChecka(hdr);
                                break;
                            case 5:
                                ll.setMark(hdr);
                                break;
                            case 6:
                                ll.setMark2(hdr);
                                break;
                            case 7:
                                ll.setMarkid(hdr);
                                break;
                            case 8:
                                ll.setMark2id(hdr);
                                break;
                        }
                    }
                    //日付指定でデータを読み込み
                    String where1;
                    // Only the date is used as the key, so an imported row replaces the fields of
                    // the first stored day memo on that date. Two rows with the same date in one
                    // file both end up on that row.
                    where1 = "hiduke = ?";
                    String[] args1 = {ll.getHiduke()};
                    List<DayMemo> items = mDayMemoDao.list(where1,args1,null);
                    if (items.size() > 0) {
                        ll.setRowid(items.get(0).getRowid());
                    }
                    // The last row in the file for a given date decides what is stored for that
                    // date.
                    mDayMemoDao.save(ll);
                }
            }
            reader.close();

        } catch (FileNotFoundException e) {
            Log.e("DEBUGTAG", "FileNotFoundException",e);
        } catch (IOException e) {
            Log.e("DEBUGTAG", "IOException",e);
        }
    }
    /**
     *おしらせを読み込み
     */
    private void readOsiraseCsv() {
        // Imports osirase from 48 positional columns (1 to 48). Every cell is converted with
        // replaceCsvtoDb, only the dates go through dateformat, and sort and backid are parsed as
        // numbers.
        try {

            CSVReader reader = new CSVReader(new FileReader(MainActivity.LOADFILEOSIRASE) , '	');
            String [] nextLine;
            String hdr;
            Osirase ll = null;
            int linecnt = 0;
            while ((nextLine = reader.readNext()) != null) {
                mFileRecs++;
                linecnt++;
                if (linecnt > 1) {
                    publishProgress(mFileRecs);
                    ll = new Osirase();
                    for (int i=0; i< nextLine.length; i++ ) {
                        hdr = nextLine[i];
                        hdr = UtilString.replaceCsvtoDb(hdr);
                        switch (i) {
                            case 1:
                                ll.setTitle(hdr);
                                break;
                            case 2:
                                ll.setContent(hdr);
                                break;
                            case 3:
                                ll.setHidukeFrom(UtilString.dateformat(hdr));
                                break;
                            case 4:
                                ll.setHidukeTo(UtilString.dateformat(hdr));
                                break;
                            case 5:
                                ll.setJikanFrom(hdr);
                                break;
                            case 6:
                                ll.setJikanTo(hdr);
                                break;
                            case 7:
                                ll.setSun(hdr);
                                break;
                            case 8:
                                ll.setMon(hdr);
                                break;
                            case 9:
                                ll.setTue(hdr);
                                break;
                            case 10:
                                ll.setWed(hdr);
                                break;
                            case 11:
                                ll.setThu(hdr);
                                break;
                            case 12:
                                ll.setFri(hdr);
                                break;
                            case 13:
                                ll.setSat(hdr);
                                break;
                            case 14:
                                // A non-numeric sort cell leaves the sort value unchanged instead
                                // of failing the row.
                                if (UtilString.checkNum(hdr)) {
                                    ll.setSort(Integer.valueOf(hdr));
                                }
                                break;
                            case 15:
                                ll.setIcon(hdr);
                                break;
                            case 16:
                                ll.setFilepath(hdr);
                                break;
                            case 17:
                                ll.setBtday(hdr);
                                break;
                            case 18:
                                ll.setBtyear(hdr);
                                break;
                            case 19:
                                ll.setShiteibi(hdr);
                                break;
                            case 20:
                                ll.setGetumatu(hdr);
                                break;
                            case 21:
                                ll.setWeekkbn(hdr);
                                break;
                            case 22:
                                ll.setWeek1(hdr);
                                break;
                            case 23:
                                ll.setWeek2(hdr);
                                break;
                            case 24:
                                ll.setWeek3(hdr);
                                break;
                            case 25:
                                ll.setWeek4(hdr);
                                break;
                            case 26:
                                ll.setWeek5(hdr);
                                break;
                            case 27:
                                ll.setWeek6(hdr);
                                break;
                            case 28:
                                ll.setAlarma(hdr);
                                break;
                            case 29:
                                ll.setAlarmb(hdr);
                                break;
                            case 30:
                                ll.setAlarmc(hdr);
                                break;
                            case 31:
                                ll.setJikana(hdr);
                                break;
                            case 32:
                                ll.setJikanb(hdr);
                                break;
                            case 33:
                                ll.setJikanc(hdr);
                                break;
                            case 34:
                                ll.setDaya(hdr);
                                break;
                            case 35:
                                ll.setDayb(hdr);
                                break;
                            case 36:
                                ll.setDayc(hdr);
                                break;
                            case 37:
                                ll.setEata(hdr);
                                break;
                            case 38:
                                ll.setEatb(hdr);
                                break;
                            case 39:
                                ll.setEatc(hdr);
                                break;
                            case 40:
                                ll.setDays(hdr);
                                break;
                            case 41:
                                // backid keeps the id the osirase had in the exported data.
                                // readCsv later searches on it to remap memo column 12 to this
                                // osirase's local rowid.
                                if (UtilString.checkNum(hdr)) {
                                    ll.setBackid(Long.valueOf(hdr));
                                }
                                break;
                            case 42:
                                ll.setTuki(hdr);
                                break;
                            case 43:
                                ll.setHusen1(hdr);
                                break;
                            case 44:
                                ll.setHusen2(hdr);
                                break;
                            case 45:
                                ll.setHusen3(hdr);
                                break;
                            case 46:
                                ll.setHusen4(hdr);
                                break;
                            case 47:
                                ll.setHusen5(hdr);
                                break;
                            case 48:
                                ll.setHusen6(hdr);
                                break;

                        }
                    }
                    //条件を指定
                    String where1 = "";
                    // An osirase counts as the same when its start date, title and content all
                    // match. Changing any of the three during export creates a new row on import.
                    where1 += "hidukefrom = ?";
                    where1 += " AND title = ?";
                    where1 += " AND content = ?";
                    String[] args1 = {ll.getHidukeFrom(),ll.getTitle(),ll.getContent()};
                    List<Osirase> items = mOsiraseDao.list(where1, args1, null);
                    if (items.size() > 0) {
                        ll.setRowid(items.get(0).getRowid());
                    }
                    // Saved before readCsv runs, so the backid lookup in readCsv can find this
                    // row.
                    mOsiraseDao.save(ll);
                }
            }
            reader.close();

        } catch (FileNotFoundException e) {
            Log.e("DEBUGTAG", "FileNotFoundException",e);
        } catch (IOException e) {
            Log.e("DEBUGTAG", "IOException",e);
        }
    }

}
