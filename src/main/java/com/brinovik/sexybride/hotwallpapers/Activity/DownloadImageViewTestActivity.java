/*
 * Decodes the image file whose path arrives in the "list_as_string" extra and shows it full screen
 * on black, through a dithered drawable.
 */
package com.brinovik.sexybride.hotwallpapers.Activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.brinovik.sexybride.hotwallpapers.Utils.DitheredBitmapDrawable;

/**
 * The downloaded file at the path "list_as_string", full screen.
 */
public class DownloadImageViewTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the window is laid out without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView image = new ImageView(this);
        // Black fills the parts of the screen the image does not cover when its aspect ratio
        // differs from the screen's.
        image.setBackgroundColor(Color.BLACK);
        // decodeFile reads the whole file at its own size, so a 120 by 160 file gives a drawable
        // 120 pixels wide.
        image.setImageDrawable(new DitheredBitmapDrawable(
                BitmapFactory.decodeFile(getIntent().getStringExtra("list_as_string"))));
        setContentView(image);
    }
}
