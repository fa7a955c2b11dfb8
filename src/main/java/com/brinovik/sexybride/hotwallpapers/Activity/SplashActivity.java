/*
 * Shows a spinner for two seconds, then opens MainActivity and closes itself. Before that it saves
 * activation URLs when the launch intent carries a push payload, and copies any saved URLs into
 * AppConstants. It also sets up Backendless and registers this device for push on the default
 * channel. A random color tints the status bar and is passed to MainActivity as the color extra,
 * so its first tab uses the same color.
 */
package com.brinovik.sexybride.hotwallpapers.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.backendless.Backendless;
import com.backendless.Subscription;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.backendless.messaging.Message;
import com.brinovik.sexybride.hotwallpapers.R;
import com.brinovik.sexybride.hotwallpapers.Utils.AppConstants;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    final Random random = new Random(System.currentTimeMillis());
    /**
     * Kept in a field so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Same scheme as MainActivity.randomColor: each channel is a random 0 to 255 halved, giving 0
     * to 127 at full alpha. For example, a draw of 99 gives 49.
     */
    public int randomColor() {
        // random color averaged with black
        int r = Color.red(Color.BLACK);
        int g = Color.green(Color.BLACK);
        int b = Color.blue(Color.BLACK);
        r += random.nextInt(256);
        g += random.nextInt(256);
        b += random.nextInt(256);

        r /= 2;
        g /= 2;
        b /= 2;

        return Color.rgb(r, g, b);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        try {
            // The message extra holds a JSON object with URL and URL1 strings. Any exception,
            // including no extras, bad JSON or a missing key, is swallowed and nothing is saved,
            // though the toast may already have shown.
            Bundle extras = getIntent().getExtras();
            Log.e("extras",""+extras.getString("message"));
            if(extras.getString("message") != null) {
                Toast.makeText(getApplicationContext(), "Enjoy " + getString(R.string.app_name) + " Pro!!!", Toast.LENGTH_LONG).show();
                SharedPreferences sharedPreferences = getSharedPreferences("jdapp", 0);
                JSONObject data = new JSONObject(extras.getString("message"));

                String theURL = data.getString("URL");
                String theURL1 = data.getString("URL1");
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("url", theURL);
                editor.putString("url1", theURL1);
                // commit writes synchronously, so the check below reads the new values.
                editor.commit();
            }
        } catch (Exception e){

        }
        SharedPreferences sharedPrefs = getSharedPreferences("jdapp", 0);
        // A stored url means activation has happened; both saved values are then copied into
        // AppConstants for other screens.
        if( sharedPrefs.contains("url") ) {
            AppConstants.url = sharedPrefs.getString("url", "");
            AppConstants.url1 = sharedPrefs.getString("url1", "");
        }
       Backendless.setUrl( "http://api.backendless.com" );
        Backendless.initApp( this, "YOUR_BACKENDLESS_APP_ID", "YOUR_BACKENDLESS_SECRET_KEY" , "v1" );

        // Registration and subscription are asynchronous. Their results are only logged or ignored
        // and do not delay the timer.
        Backendless.Messaging.registerDevice("YOUR_GCM_SENDER_ID", "default", new AsyncCallback<Void>() {
            @Override
            public void handleResponse(Void response) {
                    Log.e("register", "r" + response);
            }

            @Override
            public void handleFault(BackendlessFault fault) {
             Log.e("register fault","r"+fault);
            }
        });
        Backendless.Messaging.subscribe("default",
               new AsyncCallback<List<Message>>() {
                    @Override
                    public void handleResponse(List<Message> response) {
                    }

                    @Override
                    public void handleFault(BackendlessFault fault) {
                    }
                }, new AsyncCallback<Subscription>() {
                    @Override
                    public void handleResponse(Subscription response) {
                        //We have successfully subscribed
                    }

                    @Override
                    public void handleFault(BackendlessFault fault) {
                    }
                }
        );
        final int color = randomColor();
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f; // value component
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.HSVToColor(hsv));
        }
        ImageView progressBar1 = (ImageView) findViewById(R.id.progressBar1);
        Animation rotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.loading_rotation);
        progressBar1.startAnimation(rotate);
        // Runs two seconds in total; the one-second ticks do nothing.
        countDownTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                Intent in = new Intent(SplashActivity.this, MainActivity.class);
                in.putExtra("color",color);
                // CLEAR_TOP closes any screens above an existing MainActivity, and finish removes
                // the splash from the back stack.
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                finish();
            }
        };

        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // A splash closed before its time opens no main screen.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
