package info.androidx.memocalenf;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen over the default SharedPreferences; FuncApp loads what it stores.
 */
public class PreferenceAppActivity extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys in this file must match the ones FuncApp.getSharedPreferences reads.
        addPreferencesFromResource(R.xml.preferences);
    }
}
