/*
 * Exports the app's database tables to tab-separated UTF-8 text files on a background thread,
 * while a horizontal progress dialog shows how many rows have been written. onPreExecute builds
 * and shows the dialog on the UI thread. doInBackground then runs five table writers one after
 * another and finally UtilEtc.writeDb, and onPostExecute closes the dialog and starts a
 * FileSdToOutTask. The writers share mFileOutputStream, mBw, mFileRecs and the dialog: each opens
 * its own backup file into the shared fields, resets the counter and the dialog maximum, and
 * copies the finished file to a matching load path only when it wrote at least one row. A writer
 * that hits an I/O error logs it and returns, and the next writer still runs.
 */
package info.androidx.memocalenf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import info.androidx.library.util.FileSdToOutTask;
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
import info.androidx.memocalenf.util.UtilEtc;
import info.androidx.memocalenf.util.UtilString;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

/**
 * Type parameters are String input, Integer progress and Boolean result; doInBackground does not
 * read the input strings it receives.
 */
public class FileWriteReqTask extends AsyncTask<String,Integer,Boolean> {
	public static final String TAG = "FileWriteReqTask";

	/**
	 * Used as the context for the six DAOs, for the dialog and its message text, for
	 * UtilEtc.writeDb and for the follow-on FileSdToOutTask.
	 */
	private Activity mActivity;  
	/**
	 * Hold the file that is currently being written; each writer replaces both fields, so
	 * onCancelled can only close the most recently opened pair.
	 */
	private FileOutputStream mFileOutputStream;
    private BufferedWriter mBw;
	/**
	 * Created in onPreExecute, so it stays null until the task is executed; the writers and
	 * onProgressUpdate call it without a null check and depend on that order.
	 */
	private ProgressDialog mProgressDialog = null;
	/**
	 * Counts the rows written to the current file and is reset to 0 by each writer; each increment
	 * is published as progress, and its value after the loop decides whether the file is copied to
	 * its load path.
	 */
	private int mFileRecs;

    /**
     * There is one DAO per exported table; writeCsv uses the memo detail DAO twice, once for a
     * full count and once for a per-memo query.
     */
    private MemoDao mMemoDao;
    private MemoDetailDao mMemoDetailDao;
    private DayMemoDao mDayMemoDao;
    private HolidayDao mHolidayDao;
    private OsiraseDao mOsiraseDao;
    private NoteDao mNoteDao;

	//コンストラクタ
	public FileWriteReqTask(Activity activity) {
		//呼び出し元のアクティビティを保存する（進捗状況ダイアログの表示で使う）
		mActivity = activity;

		mMemoDao = new MemoDao(mActivity);
		mMemoDetailDao = new MemoDetailDao(mActivity);
		mDayMemoDao = new DayMemoDao(mActivity);
		mHolidayDao = new HolidayDao(mActivity);
        mOsiraseDao = new OsiraseDao(mActivity);
        mNoteDao = new NoteDao(mActivity);
	}

	//キャンセル時
    @Override
    protected void onCancelled() {
        // The two closes sit in separate try blocks so that a failure while closing the writer
        // still lets the stream close. Closing the BufferedWriter also closes the wrapped
        // OutputStreamWriter and its FileOutputStream, so the second close normally acts on a
        // stream that is already closed, which FileOutputStream allows.
        try {
			if (mBw != null ) {
            	mBw.close();
			}
        } catch(Exception e) {
            Log.e("DEBUGTAG" , "Exception", e);
        }
        try {
			if (mFileOutputStream != null) {
            	mFileOutputStream.close();
			}
        } catch(Exception e) {
            Log.e("DEBUGTAG" , "Exception", e);
        }

        super.onCancelled();
    }

	//実行前
   	@Override
	protected void onPreExecute() {

        //進捗状況表示用ダイアログの準備
    	mProgressDialog = new ProgressDialog(mActivity);
    	// The dialog is first made indeterminate and then set back to determinate before it is
    	// shown, which leaves a horizontal bar that counts up to the maximum each writer sets.
    	mProgressDialog.setIndeterminate(true);
    	mProgressDialog.setMessage(mActivity.getText(R.string.exporting));
    	mProgressDialog.setIndeterminate(false);
    	mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		
    	mProgressDialog.show();	//ダイアログ表示

	}

	//実行するメソッド
   	@Override
	protected Boolean doInBackground(String... fileName) {

		//DBの内容をCSVに出力する
		writeCsv();
        // The writers run in this order: memos with their details, notices, day memos, holidays,
        // notes. Because each writer resets the dialog maximum and mFileRecs, the bar restarts
        // from zero for every file rather than showing overall progress.
        writeOsiraseCsv();
		writeDayMemoCsv();
		writeHolidayCsv();
        writeNoteCsv();
		// Runs only after all five CSV writers have finished or given up on their file.
		UtilEtc.writeDb(mActivity);

		// Every writer catches and logs its own I/O errors, so the result is true no matter how
		// many files were written, and onPostExecute does not inspect it.
		return true;
	}

	//途中経過
   	@Override
	protected void onProgressUpdate(Integer... progres) {
		// Runs on the UI thread with the values given to publishProgress; only the first element
		// is read, and every call in this class passes exactly one count.
		mProgressDialog.setProgress(progres[0]);
   	}

	//実行後
   	@Override
	protected void onPostExecute(Boolean result) {
        // Runs on the UI thread after doInBackground returns; if the task was cancelled, AsyncTask
        // calls onCancelled instead and this step does not run.
        mProgressDialog.dismiss();			//ダイアログを閉じる
		//共有用にSDへ出力するためFileSdToOutTaskへ渡す
        (new FileSdToOutTask(mActivity,"memocalen")).execute();
	}




//CSV


	/*****************************************************
	 * メモCSV出力
	 ******************************************************/
	private void writeCsv() {
		// Writes every memo, each followed by its detail rows, to BACKFILEMEMO. The progress
		// maximum is the memo count plus the count of all memo details, because the loop publishes
		// one step per memo row and one per detail row; for example, 3 memos with 2 details each
		// give a maximum of 9, and mFileRecs ends at 9.
		try {
            //カウント取得する
			List<Memo> memolist = mMemoDao.list();

			//プログレスバーにカウントを設定する
			mProgressDialog.setMax(memolist.size() + mMemoDetailDao.list().size());

			//出力先を作成する
            mFileOutputStream = new FileOutputStream(MainActivity.BACKFILEMEMO, false);
    		// The false flag on the stream opened just above truncates any earlier backup file,
    		// and this writer encodes the text as UTF-8.
    		mBw = new BufferedWriter(new OutputStreamWriter(mFileOutputStream, "UTF-8"));
			// The header has 14 tab-separated names ending in a newline, and memo rows carry the
			// same 14 fields in the same order.
			String wbuf = "";
			wbuf += "calenid" + "\t";
			wbuf += "title" + "\t";
			wbuf += "content" + "\t";
			wbuf += "date" + "\t";
			wbuf += "check" + "\t";
			wbuf += "rhiduke" + "\t";
			wbuf += "rjikan" + "\t";
			wbuf += "husen1" + "\t";
			wbuf += "husen2" + "\t";
			wbuf += "husen3" + "\t";
			wbuf += "husen4" + "\t";
			wbuf += "husen5" + "\t";
			wbuf += "idosirase" + "\t";
			wbuf += "husen6" + "\n";
			mBw.write(wbuf);

			mFileRecs = 0;	//書き出し件数

			for (Memo memo : memolist) {
				//プログレスバーに出力件数を設定する
				publishProgress(++mFileRecs);

				wbuf = "";
				// The first column holds a record type rather than an ID: 1 marks a memo row and 2
				// marks a detail row, and detail rows always come directly after the memo they
				// belong to.
				wbuf += "1" + "\t";
				wbuf += UtilString.replaceDbtoCsv(memo.getTitle()) + "\t";
				wbuf += UtilString.replaceDbtoCsv(memo.getContent()) + "\t";
				wbuf += UtilString.replaceDbtoCsv(memo.getHiduke()) + "\t";
				wbuf += UtilString.replaceDbtoCsv(memo.getChecka()) + "\t";
				wbuf += UtilString.replaceDbtoCsv(memo.getRhiduke()) + "\t";
				wbuf += UtilString.replaceDbtoCsv(memo.getRjikan()) + "\t";
				wbuf += UtilString.replaceDbtoCsv(memo.getHusen1()) + "\t";
				wbuf += UtilString.replaceDbtoCsv(memo.getHusen2()) + "\t";
				wbuf += UtilString.replaceDbtoCsv(memo.getHusen3()) + "\t";
				wbuf += UtilString.replaceDbtoCsv(memo.getHusen4()) + "\t";
				wbuf += UtilString.replaceDbtoCsv(memo.getHusen5()) + "\t";
				wbuf += memo.getIdosirase() + "\t";
				wbuf += UtilString.replaceDbtoCsv(memo.getHusen6()) + "\n";
				mBw.write(wbuf);

                // Details are linked to their memo through the shopid column, which is queried
                // with the memo's rowid as a bound argument.
                String[] selectionArgs = {String.valueOf(memo.getRowid())};
				for (MemoDetail mdetail : mMemoDetailDao.list("shopid = ?", selectionArgs)) {
					publishProgress(++mFileRecs);
					// Detail rows have 7 fields and no header of their own, so the 14-name header
					// above describes only the memo rows.
					wbuf = "";
					wbuf += "2" + "\t";
					wbuf += UtilString.replaceDbtoCsv(mdetail.getName()) + "\t";
					// itemid stands in column 2, where the import leaves it, so number, amount,
					// checka and weight are read from the columns they are written to.
					wbuf += mdetail.getItemid() + "\t";
					wbuf += mdetail.getNumber() + "\t";
					wbuf += mdetail.getAmount() + "\t";
					wbuf += UtilString.replaceDbtoCsv(mdetail.getChecka()) + "\t";
					wbuf += mdetail.getWeight() + "\n";
					mBw.write(wbuf);
				}
			}

			// Both are closed before the copy so that the buffered text is flushed to the file
			// before UtilEtc.copyFile uses it.
			mBw.close();				//書き込みファイルを閉じる
			mFileOutputStream.close();
			// With no memos, mFileRecs stays 0 and no detail is reached, so the backup holds only
			// the header and the previous load file is left as it was.
			if (mFileRecs > 0) {
				UtilEtc.copyFile(MainActivity.BACKFILEMEMO, MainActivity.LOADFILEMEMO);
			}
        } catch(FileNotFoundException e) {
            // An exception leaves the method early and skips the copy; doInBackground then carries
            // on with the next writer.
            Log.e("DEBUGTAG" , "FileNotFoundException", e);
        } catch(IOException e) {
            Log.e("DEBUGTAG" , "IOException", e);
        }
	}

	/*****************************************************
	 * 祝日CSV出力
	 ******************************************************/
	private void writeHolidayCsv() {
		// Writes each holiday as one 4-field row to BACKFILEHOLIDAY, and the progress maximum is
		// the holiday count.
		try {
            //カウント取得する
			List<Holiday> memolist = mHolidayDao.list();

			//プログレスバーにカウントを設定する
			mProgressDialog.setMax(memolist.size());

			//出力先を作成する
            mFileOutputStream = new FileOutputStream(MainActivity.BACKFILEHOLIDAY, false);
			mBw = new BufferedWriter(new OutputStreamWriter(mFileOutputStream, "UTF-8"));
			String wbuf = "";
			wbuf += "calenid" + "\t";
			wbuf += "locale" + "\t";
			wbuf += "hiduke" + "\t";
			wbuf += "content" + "\n";
			mBw.write(wbuf);

			mFileRecs = 0;	//書き出し件数

			for (Holiday memo : memolist) {
				//プログレスバーに出力件数を設定する
				publishProgress(++mFileRecs);

				wbuf = "";
				// Here the calenid column receives the holiday's rowid, unlike the memo and note
				// files, where that column carries the constant 1.
				wbuf += memo.getRowid() + "\t";
				// Holiday fields pass through replaceDbtoCsv like the others, so a tab or newline
				// in a value does not break the line.
				wbuf += UtilString.replaceDbtoCsv(memo.getLocale()) + "\t";
				wbuf += UtilString.replaceDbtoCsv(memo.getHiduke()) + "\t";
				wbuf += UtilString.replaceDbtoCsv(memo.getContent()) + "\n";
				mBw.write(wbuf);
			}

			mBw.close();				//書き込みファイルを閉じる
			mFileOutputStream.close();
			// An empty holiday table leaves LOADFILEHOLIDAY untouched, though the backup file is
			// still rewritten with just its header.
			if (mFileRecs > 0) {
				UtilEtc.copyFile(MainActivity.BACKFILEHOLIDAY, MainActivity.LOADFILEHOLIDAY);
			}
        } catch(FileNotFoundException e) {
            Log.e("DEBUGTAG" , "FileNotFoundException", e);
        } catch(IOException e) {
            Log.e("DEBUGTAG" , "IOException", e);
        }
	}

	/*****************************************************
	 * 日メモCSV出力
	 ******************************************************/
	private void writeDayMemoCsv() {
		// Follows the same pattern for day memos: 9 fields per row in header order, a progress
		// maximum equal to the day memo count, and a copy to LOADFILEDAYMEMO only when at least
		// one row was written.
		try {
            //行数取得する
			List<DayMemo> memolist = mDayMemoDao.list();

			//プログレスバーに件数を設定する
			mProgressDialog.setMax(memolist.size());

			//出力先を作成する
            mFileOutputStream = new FileOutputStream(MainActivity.BACKFILEDAYMEMO, false);
			mBw = new BufferedWriter(new OutputStreamWriter(mFileOutputStream, "UTF-8"));
			String wbuf = "";
			wbuf += "calenid" + "\t";
			wbuf += "title" + "\t";
			wbuf += "content" + "\t";
			wbuf += "hiduke" + "\t";
			wbuf += "checka" + "\t";
			wbuf += "mark" + "\t";
			wbuf += "mark2" + "\t";
			wbuf += "markid" + "\t";
			wbuf += "mark2id" + "\n";
			mBw.write(wbuf);

			mFileRecs = 0;	//書き出し件数

			for (DayMemo dmemo : memolist) {
				//プログレスバーに出力件数を設定する
				publishProgress(++mFileRecs);

				wbuf = "";
				// Day memo fields also pass through replaceDbtoCsv.
				wbuf += dmemo.getRowid() + "\t";
				wbuf += UtilString.replaceDbtoCsv(dmemo.getTitle()) + "\t";
				wbuf += UtilString.replaceDbtoCsv(dmemo.getContent()) + "\t";
				wbuf += UtilString.replaceDbtoCsv(dmemo.getHiduke()) + "\t";
				wbuf += UtilString.replaceDbtoCsv(dmemo.getChecka()) + "\t";

				// The two marks and their IDs pass through replaceDbtoCsv in the same way as the
				// text fields, so they are written as escaped strings.
				wbuf += UtilString.replaceDbtoCsv(dmemo.getMark()) + "\t";
				wbuf += UtilString.replaceDbtoCsv(dmemo.getMark2()) + "\t";
				wbuf += UtilString.replaceDbtoCsv(dmemo.getMarkid()) + "\t";
				wbuf += UtilString.replaceDbtoCsv(dmemo.getMark2id()) + "\n";
				mBw.write(wbuf);
			}

			mBw.close();				//書き込みファイルを閉じる
			mFileOutputStream.close();
			if (mFileRecs > 0) {
				UtilEtc.copyFile(MainActivity.BACKFILEDAYMEMO, MainActivity.LOADFILEDAYMEMO);
			}
        } catch(FileNotFoundException e) {
            Log.e("DEBUGTAG" , "FileNotFoundException", e);
        } catch(IOException e) {
            Log.e("DEBUGTAG" , "IOException", e);
        }
	}

    /*****************************************************
     * お知らせCSV出力
     ******************************************************/
    private void writeOsiraseCsv() {
        // Exports notices with 49 fields per row; the header and the row list those fields in the
        // same order, and the progress maximum is the notice count.
        try {
            //カウント取得する
            List<Osirase> memolist = mOsiraseDao.list();

            //プログレスバーにカウントを設定する
            mProgressDialog.setMax(memolist.size());

            //出力先を作成する
            mFileOutputStream = new FileOutputStream(MainActivity.BACKFILEOSIRASE, false);
            mBw = new BufferedWriter(new OutputStreamWriter(mFileOutputStream, "UTF-8"));
            // Some header labels differ from the getters that fill their columns, such as timea
            // for getJikana and specifydate for getShiteibi, so columns are paired by position and
            // not by name.
            String wbuf = "";
            wbuf += "calenid" + "\t";
            wbuf += "title" + "\t";
            wbuf += "content" + "\t";
            wbuf += "datefrom" + "\t";
            wbuf += "dateto" + "\t";
            wbuf += "jikanfrom" + "\t";
            wbuf += "jikanto" + "\t";
            wbuf += "sun" + "\t";
            wbuf += "mon" + "\t";
            wbuf += "tue" + "\t";
            wbuf += "wed" + "\t";
            wbuf += "thu" + "\t";
            wbuf += "fri" + "\t";
            wbuf += "sat" + "\t";
            wbuf += "sortno" + "\t";
            wbuf += "icon" + "\t";
            wbuf += "filepath" + "\t";
            wbuf += "btday" + "\t";
            wbuf += "btyear" + "\t";
            wbuf += "specifydate" + "\t";
            wbuf += "getumatu" + "\t";
            wbuf += "weekkbn" + "\t";
            wbuf += "week1" + "\t";
            wbuf += "week2" + "\t";
            wbuf += "week3" + "\t";
            wbuf += "week4" + "\t";
            wbuf += "week5" + "\t";
            wbuf += "week6" + "\t";
            wbuf += "alarma" + "\t";
            wbuf += "alarmb" + "\t";
            wbuf += "alarmc" + "\t";
            wbuf += "timea" + "\t";
            wbuf += "jikanb" + "\t";
            wbuf += "jikanc" + "\t";
            wbuf += "daya" + "\t";
            wbuf += "dayb" + "\t";
            wbuf += "dayc" + "\t";
            wbuf += "eata" + "\t";
            wbuf += "eatb" + "\t";
            wbuf += "eatc" + "\t";
            wbuf += "days" + "\t";
            wbuf += "backid" + "\t";
            wbuf += "tuki" + "\t";
            wbuf += "husen1" + "\t";
            wbuf += "husen2" + "\t";
            wbuf += "husen3" + "\t";
            wbuf += "husen4" + "\t";
            wbuf += "husen5" + "\t";
            wbuf += "husen6" + "\n";
            mBw.write(wbuf);

            mFileRecs = 0;	//書き出し件数

            for (Osirase memo : memolist) {
                //プログレスバーに出力件数を設定する
                publishProgress(++mFileRecs);

                wbuf = "";
                // Numeric getters such as getRowid and getSort are turned into strings with
                // String.valueOf first, so every field in this row goes through the same
                // replaceDbtoCsv call.
                wbuf += UtilString.replaceDbtoCsv(String.valueOf(memo.getRowid())) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getTitle()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getContent()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getHidukeFrom()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getHidukeTo()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getJikanFrom()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getJikanTo()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getSun()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getMon()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getTue()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getWed()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getThu()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getFri()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getSat()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(String.valueOf(memo.getSort())) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getIcon()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getFilepath()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getBtday()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getBtyear()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getShiteibi()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getGetumatu()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getWeekkbn()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getWeek1()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getWeek2()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getWeek3()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getWeek4()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getWeek5()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getWeek6()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getAlarma()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getAlarmb()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getAlarmc()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getJikana()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getJikanb()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getJikanc()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getDaya()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getDayb()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getDayc()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getEata()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getEatb()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getEatc()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getDays()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(String.valueOf(memo.getRowid())) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getTuki()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getHusen1()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getHusen2()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getHusen3()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getHusen4()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getHusen5()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getHusen6()) + "\n";
                mBw.write(wbuf);
            }

            mBw.close();				//書き込みファイルを閉じる
            mFileOutputStream.close();
            // As in the other writers, the copy to LOADFILEOSIRASE happens only after a notice row
            // has been written, so an empty notice table keeps the old load file.
            if (mFileRecs > 0) {
                UtilEtc.copyFile(MainActivity.BACKFILEOSIRASE, MainActivity.LOADFILEOSIRASE);
            }
        } catch(FileNotFoundException e) {
            Log.e("DEBUGTAG" , "FileNotFoundException", e);
        } catch(IOException e) {
            Log.e("DEBUGTAG" , "IOException", e);
        }
    }

    /*****************************************************
     * ノートCSV出力
     ******************************************************/
    private void writeNoteCsv() {
        // Exports notes in a 13-field layout, which is the memo layout without idosirase and
        // without any detail rows; the progress maximum is the note count.
        try {
            //カウント取得する
            List<Note> memolist = mNoteDao.list();

            //プログレスバーにカウントを設定する
            mProgressDialog.setMax(memolist.size());

            //出力先を作成する
            mFileOutputStream = new FileOutputStream(MainActivity.BACKFILENOTE, false);
            mBw = new BufferedWriter(new OutputStreamWriter(mFileOutputStream, "UTF-8"));
            String wbuf = "";
            wbuf += "calenid" + "\t";
            wbuf += "title" + "\t";
            wbuf += "content" + "\t";
            wbuf += "date" + "\t";
            wbuf += "check" + "\t";
            wbuf += "rhiduke" + "\t";
            wbuf += "rjikan" + "\t";
            wbuf += "husen1" + "\t";
            wbuf += "husen2" + "\t";
            wbuf += "husen3" + "\t";
            wbuf += "husen4" + "\t";
            wbuf += "husen5" + "\t";
            wbuf += "husen6" + "\n";
            mBw.write(wbuf);

            mFileRecs = 0;	//書き出し件数

            for (Note memo : memolist) {
                //プログレスバーに出力件数を設定する
                publishProgress(++mFileRecs);

                wbuf = "";
                // As in the memo file, the calenid column holds the constant 1 rather than the
                // note's own ID.
                wbuf += "1" + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getTitle()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getContent()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getHiduke()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getChecka()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getRhiduke()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getRjikan()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getHusen1()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getHusen2()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getHusen3()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getHusen4()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getHusen5()) + "\t";
                wbuf += UtilString.replaceDbtoCsv(memo.getHusen6()) + "\n";
                mBw.write(wbuf);
            }

            mBw.close();				//書き込みファイルを閉じる
            mFileOutputStream.close();
            // Notes are the last CSV written; after this doInBackground moves on to
            // UtilEtc.writeDb.
            if (mFileRecs > 0) {
                UtilEtc.copyFile(MainActivity.BACKFILENOTE, MainActivity.LOADFILENOTE);
            }
        } catch(FileNotFoundException e) {
            Log.e("DEBUGTAG" , "FileNotFoundException", e);
        } catch(IOException e) {
            Log.e("DEBUGTAG" , "IOException", e);
        }
    }


}
