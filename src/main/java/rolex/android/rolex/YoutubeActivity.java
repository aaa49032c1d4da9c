/*
 * Turns a video id handed over by the opening screen into a page that plays inside the app, and
 * lets the action bar's up arrow close it.
 */
package rolex.android.rolex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Plays the YouTube video whose id comes in the "videoid" extra, through its embed address in a
 * WebView.
 */
public class YoutubeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Video");
        WebView video = (WebView) findViewById(R.id.youtubeView);
        video.getSettings().setJavaScriptEnabled(true);
        // A bare WebViewClient keeps the embed page's own navigation inside this WebView rather
        // than handing it to another app.
        video.setWebViewClient(new WebViewClient());
        video.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("videoid"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home; finishing returns to
        // whichever screen started this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
