/*
 * Shows the bundled graph.html in a WebView and exposes a GraphObj to its scripts under the name
 * "graph". Through it the page reads the data string produced by getItemData and reports a value
 * back with setResult.
 */
package info.androidx.memocalenf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import info.androidx.memocalenf.db.MemoDetailDao;

public class GraphActivity extends Activity {
	private GraphObj graph;
    private MemoDetailDao mMemoDetailDao;
    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.graph);
        mMemoDetailDao = new MemoDetailDao(this);
        mHandler = new Handler();

        String gdata = getItemData();
        graph = new GraphObj(gdata);
        WebView web = (WebView) findViewById(R.id.web_view);
        // JavaScript and the interface are set up before loadUrl so the page's scripts can reach
        // graph while it loads.
        web.getSettings().setJavaScriptEnabled(true);
        web.addJavascriptInterface(graph, "graph");
        web.loadUrl("file:///android_asset/graph.html");
        
    }

    private String getItemData() {
        return "";
    }

	class GraphObj {
		private String mGraphdata;

		GraphObj(String graphdata) {
			setData(graphdata);
		}
		public void setData(String graphdata) {
			mGraphdata = graphdata;
		}

		@JavascriptInterface
		public String getData() {
			return mGraphdata;
		}

		@JavascriptInterface
		public void setResult(String value){
			// Bridge calls arrive off the main thread. Posting to mHandler, created in onCreate,
			// runs the Runnable on the main thread.
			mHandler.post(new Runnable() {
				public void run() {
				}
			});
		}

	}
}
