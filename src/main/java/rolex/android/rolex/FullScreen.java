package rolex.android.rolex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows the product image whose URL comes in the "image" extra, full screen. A tap closes it. The
 * screens that open it have already initialised the image loader.
 */
public class FullScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        ImageView image = (ImageView) findViewById(R.id.fullimage);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("image"), image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
