/*
 * Lets game code ask from any thread for the exit dialog or the Tetris screen. The static calls
 * post a message to a Handler created by the constructor, which does the work on its own thread
 * with the stored context. The constructor must run before onReturnBack or toTetrisGame, since
 * both use the static handler.
 */
package com.galvovio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;

public class GameHandler {
	private static String TAG = "GameHandler";

	// Handler消息
	private static Handler mHandler = null;
	private static final int COMMAND_PRESS_BACK = 1;
	private static final int TO_TETRIS_GAME = 2;

	private static Context mContext = null;

	public GameHandler(Context mContext) {
		GameHandler.mContext = mContext;
		mHandler = new AppCmdHandler();
	}

	// 调用SKD退出界面
	public boolean pressBack(final Context mContext) {
		MiCommplatform.getInstance().miAppExit((Activity) mContext,
				new OnExitListner() {
					@Override
					public void onExit(int errorcode) {
						// 如果返回10001，cp游戏可以退出，其他情况cp应继续游戏。请cp注意不要继续走后续的free自己写的退出确认对话框。
						Log.e("errorCode===", errorcode + "");
						// Only 10001 means the player confirmed the exit; any other code leaves
						// the game running. On exit, ads are recycled and both activities are
						// finished before the process is killed.
						if (errorcode == 10001) {
							GameAdManager.getInstance(mContext).onADDestroy();
							StartActivity.finishActivity();
							GameActivity.sharedInstance.finish();
							android.os.Process.killProcess(android.os.Process
									.myPid());
							System.exit(0);
						}
					}
				});
		return false;
	}

	public static void onReturnBack() {
		Message msg = new Message();
		msg.what = COMMAND_PRESS_BACK;
		mHandler.sendMessage(msg);
	}

	public static int getGameType() {
		return GameCommon.GAME_TYPE;
	}

	// 是否是JS游戏
	public static int getGameJsType(int res) {
		// The argument is ignored; the result is GAME_TYPE, the same as getGameType.
		return GameCommon.GAME_TYPE;
	}

	// 跳转 Tetris 游戏
	public static void toTetrisGame() {
		Log.d(TAG, "toTetrisGame");
		Message msg = new Message();
		msg.what = TO_TETRIS_GAME;
		mHandler.sendMessage(msg);
	}

	// 启动 Tetris 游戏
	public void startTetrisGame() {
		Log.d(TAG, "startTetrisGame");
		// An implicit intent by action name; if no activity handles this action, startActivity
		// throws ActivityNotFoundException.
		Intent intent = new Intent("com.galvovio.TetrisActivity");
		mContext.startActivity(intent);
	}

	// Tetris 返回大厅
	public static void onTetrisBackHall() {
		Log.d(TAG, "onTetrisBackHall toMainScene");
		// Needs TetrisActivity to have set sharedInstance beforehand.
		TetrisActivity.sharedInstance.toMainHallActivity();
	}

	private class AppCmdHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			int cmd = msg.what;

			switch (cmd) {
			case TO_TETRIS_GAME: {
				startTetrisGame();
				break;
			}
			case COMMAND_PRESS_BACK: {
				pressBack(mContext);
				break;
			}
			default:
				break;
			}
		}
	}

}
