/*
 * Shows the activation screen in the current theme color. If the jdapp preferences already hold a
 * url, the button just reads Activated. Otherwise a tap fetches this device's push registration
 * and saves an Activate1 record, named with the device ID, to the Backendless data store. On
 * success it tells the user a notification is coming, closes the screen and sends the task to the
 * background.
 */
package com.brinovik.sexybride.hotwallpapers.Activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.backendless.Backendless;
import com.backendless.DeviceRegistration;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.brinovik.sexybride.hotwallpapers.Data.Activate1;
import com.brinovik.sexybride.hotwallpapers.R;
import com.brinovik.sexybride.hotwallpapers.Utils.AppConstants;

public class ProActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_fav);
        setSupportActionBar(toolbar);
        // The status bar uses the theme color with its HSV value scaled by 0.8, matching
        // MainActivity.
        float[] hsv = new float[3];
        Color.colorToHSV(AppConstants.themeColor, hsv);
        hsv[2] *= 0.8f; // value component
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.HSVToColor(hsv));
        }
        toolbar.setBackgroundColor(AppConstants.themeColor);
        // The title lives in a custom TextView inside the toolbar.
        TextView textView = (TextView) toolbar.findViewById(R.id.title_channel_fav);
        textView.setText("Activate");
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button tv = (Button) findViewById(R.id.activate);
        TextView tvv = (TextView) findViewById(R.id.tv);
        SharedPreferences sharedPrefs = getSharedPreferences("jdapp", 0);
        // This is the same url key SplashActivity stores from a push message. When it is present
        // no click listener is attached, so the button does nothing.
        if (sharedPrefs.contains("url")) {
            tv.setText("Activated");
            tvv.setVisibility(View.INVISIBLE);
        } else {
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both calls are asynchronous. The save starts only inside the registration
                    // callback because it needs the device ID.
                    Backendless.Messaging.getDeviceRegistration( new AsyncCallback<DeviceRegistration>()
                    {
                        @Override
                        public void handleResponse( DeviceRegistration registration )
                        {
                            String myval= registration.getDeviceId();
                            Activate1 ac=new Activate1();
                            ac.setName(myval);

                            Backendless.Data.of(Activate1.class).save(ac, new AsyncCallback<Activate1>() {
                                @Override
                                public void handleResponse(Activate1 events) {
                                    Toast.makeText(getApplicationContext(),"Now you will get Notification in just seconds.", Toast.LENGTH_LONG).show();
                                    // finish closes this screen, and moveTaskToBack hides the
                                    // whole task so the app leaves the foreground.
                                    finish();
                                    moveTaskToBack(true);
                                }

                                // A failed save leaves the screen open and shows nothing.
                                @Override
                                public void handleFault(BackendlessFault backendlessFault) {

                                }
                            });
                        }

                        @Override
                        public void handleFault( BackendlessFault fault )
                        {
                            // an error has occurred, get error details the "fault" param
                        }
                    });

                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like Back, and the item still goes on to the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
