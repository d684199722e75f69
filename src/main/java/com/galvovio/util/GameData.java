package com.galvovio.util;

import android.content.Context;

/**
 * Single instance that keeps the channel id and the application context it is given.
 */
public class GameData {
	private static GameData instance = null;
	private int qudaoId;
	private Context context;

	public static GameData getInstance() {
		if (instance == null) {
			instance = new GameData();
		}
		return instance;
	}

	public void initData(int qudaoId, Context context) {
		this.qudaoId = qudaoId;
		this.context = context;
	}

	public int getQudaoId() {
		return qudaoId;
	}

	public Context getContext() {
		return context;
	}
}
