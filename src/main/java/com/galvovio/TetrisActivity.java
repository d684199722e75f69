package com.galvovio;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Screen of the second game, opened from the hall over it. sharedInstance holds the live instance.
 */
public class TetrisActivity extends Cocos2dxActivity {
	public static TetrisActivity sharedInstance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedInstance = this;
	}

	// Closing this screen shows the hall under it again.
	public void toMainHallActivity() {
		finish();
	}
}
