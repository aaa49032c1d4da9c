/*
 * Shows a full-screen splash for 5 seconds, then picks the next screen from the "Rolex"
 * preferences. An empty mobile_no opens Login. A stored number opens Rolex_Home with an empty
 * "msg" extra, whichever of registeruser or checkuser is set.
 */
package rolex.android.rolex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

public class Splash extends AppCompatActivity {

    SharedPreferences sharedpreferences;
    String msg = "";
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is added before super.onCreate and setContentView, so the layout is
        // drawn without the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        sharedpreferences = getSharedPreferences("Rolex", MODE_PRIVATE);
        final String mobile = sharedpreferences.getString("mobile_no", "");
        String pincode = sharedpreferences.getString("pincode", "");
        final String check = sharedpreferences.getString("checkuser", "");
        final String reguser = sharedpreferences.getString("registeruser", "");

        // The handler belongs to the main thread, so the choice runs on the UI thread after 5000
        // ms; each branch calls finish so the splash drops out of the back stack.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mobile.length() == 0){

                    Intent i = new Intent(getApplicationContext(),Login.class);
                    startActivity(i);
                    finish();
                }

                else if(mobile.length() != 0 && reguser.equalsIgnoreCase("1")){
                    Intent inm = new Intent(getApplicationContext(), Rolex_Home.class);

                    inm.putExtra("msg",msg);
                    startActivity(inm);
                    finish();
                }else if(mobile.length() != 0 && check.equalsIgnoreCase("1")){
                    Intent inm = new Intent(getApplicationContext(), Rolex_Home.class);

                    inm.putExtra("msg",msg);
                    startActivity(inm);
                    finish();
                }
                else{
                    Intent inm = new Intent(getApplicationContext(), Rolex_Home.class);

                    inm.putExtra("msg",msg);
                    startActivity(inm);
                    finish();
                }

            }
        },5000);
    }

    @Override
    protected void onDestroy() {
        // Back during the wait leaves the app: the delayed start is dropped with the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
