/*
 * Lets the user pick the alarm sound, its volume and the vibration length, with the chosen values
 * kept in FuncApp static fields. onCreate loads saved preferences into FuncApp and fills a
 * single-choice list from mSoundIds. It records the current music volume and ringer mode, then
 * switches the ringer to normal. Tapping a row previews the sound at the seek bar volume. The
 * vibration button opens DialogCalc, which reports back through execCalc. On the back key the
 * original volume and ringer mode are restored and the sound, vibration and volume choices are
 * written to preferences.
 */
package info.androidx.memocalenf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import info.androidx.memocalenf.util.UtilEtc;
import info.androidx.memocalenf.util.UtilString;

//----------------------------
// サウンド選択画面
//---------------------------
public class SelectSoundActivity extends Activity implements DialogCalcImple {

    private AudioManager mAudio;
    private MediaPlayer mp;
    /**
     * Music-stream volume at the time the screen opened; previews change the system volume, and
     * this value restores it on the back key.
     */
    private int mNowvokume = 0;
    /**
     * Ringer mode saved before it is forced to normal; set back on the back key.
     */
    private int mRingermode;
    private static Display mDisplay;
    //メモ日付
    private String mHiduke;
    //年月
    private String mNengetu;
    private TextView mTxtVibrate;
    private SeekBar mSeekbarVolume;
    private SharedPreferences sharedPreferences;
    private Button mBtnVibrate;
    public static final int NUM_VIBRATE = 1;
    /**
     * Indexed by list position, which is also the saved mSelectSound value; entry 0 stands for no
     * sound and is never played because the click handler skips position 0.
     */
    public static final Integer[] mSoundIds = {
            0,
            R.raw.sound1,
            R.raw.sound2,
            R.raw.sound3,
            R.raw.sound4,
            R.raw.sound5,
            R.raw.sound6,
            R.raw.sound7,
            R.raw.sound8,
            R.raw.sound9,
            R.raw.sound10,
    };

    //--------------------
    // onCreate!!
    //--------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectsound);
        //---------------
        // 画面の計算
        //---------------
        mDisplay = getWindowManager().getDefaultDisplay();
        //メニュー画面で選択された設定値を取得し保存
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        //運用コンテキストにプリフェレンス値を保存
        FuncApp.getSharedPreferences(sharedPreferences, this);
        mBtnVibrate = (Button) findViewById(R.id.BtnVibrate);
        mBtnVibrate.setOnClickListener(numberClickListener);
        // The current vibration seconds also serve as the start value handed to DialogCalc.
        mBtnVibrate.setText(String.valueOf(FuncApp.mAlermVibrator));

        mSeekbarVolume = (SeekBar) findViewById(R.id.seekbarVolume);
        mAudio = (AudioManager) getSystemService(AUDIO_SERVICE);
        int maxVolume = mAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The seek bar range equals the music stream's maximum, so its progress can go straight to
        // setStreamVolume.
        mSeekbarVolume.setMax(maxVolume);
        mSeekbarVolume.setProgress(FuncApp.mAlermVolume);

        mNowvokume = mAudio.getStreamVolume(AudioManager.STREAM_MUSIC);
        mRingermode = mAudio.getRingerMode();
        //マナーモード解除
        mAudio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        mTxtVibrate = (TextView) findViewById(R.id.TxtVibrate);
        mTxtVibrate.setText(getText(R.string.vibrate).toString() + "(" + getText(R.string.second) + ")");

        ListView list = (ListView) findViewById(R.id.listview);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setOnItemClickListener(listOnItemClickListener);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, R.layout.custom_singlelist_item);
        // The counter numbers the rows so that row text "soundN" matches index N in mSoundIds,
        // with row 0 labelled as no sound.
        int ii = 0;
        for (Integer soundid : mSoundIds) {
            if (ii == 0) {
                adapter.add(getText(R.string.notsound).toString());
            } else {
                adapter.add("sound" + String.valueOf(ii));
            }
            ii++;
        }
        list.setAdapter(adapter);
        // Marks the saved choice; this relies on FuncApp.mSelectSound being within the eleven
        // rows.
        list.setItemChecked(FuncApp.mSelectSound, true);

    }

    //----------------------------
    // メイン一覧タッチ操作リスナ
    //----------------------------
    private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent,
                                View view, int position, long id) {
            // Updated immediately in FuncApp but written to preferences only on the back key.
            FuncApp.mSelectSound = position;
            // Position 0 plays nothing; any other row stops and releases the previous preview and
            // plays at the seek bar volume, so the user hears the level that will be saved.
            if (position > 0) {
                // Stops and frees the earlier preview so only one MediaPlayer is alive at a time.
                if (mp!=null){
                    mp.stop();
                    mp.release();
                }
                mAudio.setStreamVolume(AudioManager.STREAM_MUSIC, mSeekbarVolume.getProgress(), 0);
                mp = MediaPlayer.create(SelectSoundActivity.this, mSoundIds[position]);
                mp.start();
            }
        }
    };

    private View.OnClickListener numberClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(SelectSoundActivity.this, FuncApp.mIsVibrate);
            if (v == mBtnVibrate) {
                // NUM_VIBRATE tags the request, so execCalc knows which value the dialog returned.
                DialogCalc dialogs = new DialogCalc(SelectSoundActivity.this, ((Button) v).getText().toString(), NUM_VIBRATE);
                dialogs.show();
            }
        }
    };

    @Override
    public void execCalc(String value, String text, int type) {
        if (type == NUM_VIBRATE) {
            if (UtilString.checkNum(value)) {
                // A numeric entry is truncated, for example "2.7" gives 2; any value checkNum
                // rejects becomes 0.
                FuncApp.mAlermVibrator = (int) Double.parseDouble(value);
            } else {
                FuncApp.mAlermVibrator = 0;
            }
            mBtnVibrate.setText(String.valueOf(FuncApp.mAlermVibrator));
        }
    }

    /**
     * Nothing was changed before the dialog opened, so there is nothing to undo when it returns
     * this way.
     */
    @Override
    public void backCalc(int type) {

    }

    //----------------------------------
    //キーイベント(BackKey)
    //----------------------------------
    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {

        if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the key-down event restores and saves, so one press does the work once; the
            // event then goes on to the default back handling.
            if (e.getAction() == KeyEvent.ACTION_DOWN) {
                mAudio.setStreamVolume(AudioManager.STREAM_MUSIC, mNowvokume, 0);
                mAudio.setRingerMode(mRingermode);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("mSelectSound", FuncApp.mSelectSound);
                editor.putInt("mAlermVibrator", FuncApp.mAlermVibrator);
                // The volume is taken from the seek bar directly, not from FuncApp.mAlermVolume,
                // which this screen never updates.
                editor.putInt("mAlermVolume", mSeekbarVolume.getProgress());
                editor.commit();
            }
        }
        return super.dispatchKeyEvent(e);
    }
    //----------------------------------
    // onResume
    //----------------------------------
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Releases the last preview player, which the click handler otherwise keeps alive.
        if (mp != null) {
            mp.release();
        }
        super.onDestroy();
    }
}
