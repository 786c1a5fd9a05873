/*
 * Plays the intent's Uri in a VideoView and hides the loading view once the player is prepared or
 * fails. A tap on the video slides the title overlay up out of view or back down, one animation at
 * a time. Playback pauses and restarts with the screen's pause and resume, and is stopped on
 * destroy. Without a Uri the screen shows a failure toast and closes.
 */
package com.talririo.cloud.phone;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.VideoView;

import com.talririo.icab.TianYi.R;

import unnamed.WebcamHideListener;
import unnamed.WebcamShowListener;

/**
 * Plays a camera stream (the intent's data Uri) full screen, under a title bar ("title") that a
 * tap on the picture slides in and out.
 */
public class Webcam extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

	/**
	 * Slide time in milliseconds.
	 */
	static final long SLIDE_DURATION = 300;

	public View overlay;
	VideoView videoView;
	View loadingView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webcam);

		overlay = findViewById(R.id.overlay);
		loadingView = findViewById(R.id.loading);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.btn_back).setOnClickListener(this);

		videoView = (VideoView) findViewById(R.id.video);
		videoView.setOnPreparedListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnTouchListener(this);
		Uri uri = getIntent().getData();
		if (uri != null) {
			videoView.setVideoURI(uri);
		} else {
			showToast(getString(R.string.WEBCAM_PLAY_FAILED));
			finish();
		}
	}

	/** Slides the title bar in from the top, or back out. */
	void toggleOverlay() {
		// Taps are ignored while the overlay still has an animation attached.
		if (overlay.getAnimation() != null) {
			return;
		}
		int height = overlay.getHeight();
		Animation animation;
		if (overlay.getVisibility() == View.VISIBLE) {
			// The slide distance is the overlay's own height. With a height of 80 px, moving from
			// 0 to -80 hides it above its top edge, and moving from -80 to 0 brings it back.
			animation = new TranslateAnimation(0, 0, 0, -height);
			animation.setAnimationListener(new WebcamHideListener(this));
		} else {
			animation = new TranslateAnimation(0, 0, -height, 0);
			animation.setAnimationListener(new WebcamShowListener(this));
		}
		animation.setDuration(SLIDE_DURATION);
		overlay.startAnimation(animation);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the finger's lift toggles, so one tap toggles once; returning true consumes the
		// whole gesture.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			toggleOverlay();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		loadingView.setVisibility(View.GONE);
		videoView.start();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		loadingView.setVisibility(View.GONE);
		showToast(getString(R.string.WEBCAM_PLAY_FAILED));
		// Returning true marks the error as handled, so VideoView shows no error dialog of its
		// own.
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		videoView.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		videoView.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		videoView.stopPlayback();
	}
}
