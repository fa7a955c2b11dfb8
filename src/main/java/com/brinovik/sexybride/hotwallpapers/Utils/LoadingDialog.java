/*
 * Shows an untitled dialog with a transparent window background whose progress_dialog layout holds
 * an image that spins with the loading_rotation animation each time the dialog starts.
 */
package com.brinovik.sexybride.hotwallpapers.Utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.brinovik.sexybride.hotwallpapers.R;

public class LoadingDialog extends Dialog {
	private Context context;
	private ImageView loadingImage;
	
	
	public LoadingDialog(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView, or the framework throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.progress_dialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		loadingImage=(ImageView)findViewById(R.id.img_loading);
		
	}
	
	@Override
	protected void onStart() {
		loadingImage.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_rotation));
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}

	

	
}
