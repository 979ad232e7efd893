/*
 * Lays out SelectGallaryAdapter in a grid and closes on the first tap. Leaving by Back sets no
 * result, so the caller gets the activity's default canceled result.
 */
package info.androidx.memocalenf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Picks a repeat-entry icon: a tap returns RESULT_OK with the grid position as int extra
 * "POSITION".
 */
public class SelectGallaryActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectgallary);

        GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(new SelectGallaryAdapter(this));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent();
                // The position is an index into SelectGallaryAdapter.mThumbIds, one entry per grid
                // cell in order.
                intent.putExtra("POSITION", position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
