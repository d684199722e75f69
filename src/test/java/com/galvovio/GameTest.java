/*
 * Runs the whole app under Robolectric and checks what a user and the platform would see: SDK
 * setup only in the app's own process, splash then hall, the ad slots, the exit dialog, payment,
 * analytics calls, the fetched config and the trip to the second game. Most tests start through
 * AppStart.launch; those that need a config answer serve one locally and stop the server in
 * finally.
 */
package com.galvovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvovio.util.GameData;
import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private List<ActivityController<? extends Activity>> started;
	private GameActivity hall;

	/**
	 * The fetched-config test writes these static switches, so without this reset a later test
	 * could start with ads off.
	 */
	@Before
	public void resetStatics() {
		GameCommon.AD_TYPE = 1;
		GameCommon.GAME_TYPE = 1;
	}

	private void launch() throws Exception {
		started = AppStart.launch();
		hall = (GameActivity) started.get(started.size() - 1).get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean logged(String tag, String msg) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(msg));
	}

	private ViewGroup content() {
		return hall.findViewById(android.R.id.content);
	}

	private ViewGroup decor() {
		return (ViewGroup) hall.getWindow().getDecorView();
	}

	@Test
	public void appInitialisesSdksOnlyInItsOwnProcess() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(logged("MiCommplatform", "Init YOUR_MI_APP_ID YOUR_MI_APP_KEY"));
		assertTrue(logged("MimoSdk", "init YOUR_MI_APP_ID"));
		assertFalse(ShadowLog.getLogsForTag("UMConfigure").isEmpty());
		assertEquals(2, GameData.getInstance().getQudaoId());
		assertSame(app, GameData.getInstance().getContext());

		// One process with this pid but a name other than the package's, and a cleared log, so the
		// checks below see only what a second onCreate logs when the app's own process is not
		// listed.
		ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(
				"com.galvovio:remote", Process.myPid(), null);
		shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(other));
		ShadowLog.reset();
		app.onCreate();
		assertTrue(ShadowLog.getLogsForTag("MiCommplatform").isEmpty());
		assertTrue(ShadowLog.getLogsForTag("MimoSdk").isEmpty());
		assertTrue(ShadowLog.getLogsForTag("GameApplication").isEmpty());
	}

	@Test
	public void launcherShowsSplashThenHallWithImmersiveGlViewBannerAndInterstitial() throws Exception {
		launch();
		// The launcher and the hall it starts: AppStart idles 5 seconds per activity, longer than
		// the 3000 ms splash, so the splash has dismissed itself and opened the hall by then.
		assertEquals(2, started.size());
		assertTrue(started.get(0).get() instanceof StartActivity);
		assertTrue(logged("StartActivity", "splash onAdPresent"));
		View gl = content().getChildAt(0);
		assertTrue(gl instanceof Cocos2dxGLSurfaceView);
		int immersive = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		assertEquals(immersive, gl.getSystemUiVisibility() & immersive);
		FrameLayout.LayoutParams banner = (FrameLayout.LayoutParams) content().getChildAt(1).getLayoutParams();
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, banner.gravity);
		assertTrue(logged(GameAdManager.TAG, "nad_bg loaded 1"));

		// Clearing the flags and cycling pause and resume checks that the hall sets immersive mode
		// again on resume.
		gl.setSystemUiVisibility(0);
		started.get(1).pause().resume();
		assertEquals(immersive, gl.getSystemUiVisibility() & immersive);
	}

	@Test
	public void launcherOpensHallAtOnceWhenAdsAreOff() throws Exception {
		GameCommon.AD_TYPE = 0;
		launch();
		assertEquals(2, started.size());
		assertFalse(logged("StartActivity", "splash onAdPresent"));
	}

	@Test
	public void backKeyIsConsumed() throws Exception {
		launch();
		// Both halves of a press are sent, and the hall must swallow them rather than finish.
		hall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		hall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		assertFalse(hall.isFinishing());
	}

	private String answerExitDialog(int button) {
		GameHandler.onReturnBack();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Only idle() is guarded, since the exit must come from a task posted to the main looper,
		// not from performClick; a clean idle means no exit was asked for.
		try {
			idle();
			return "stayed";
		} catch (SecurityException exit) {
			return exit.getMessage();
		}
	}

	@Test
	public void onlyConfirmedExitEndsTheGame() throws Exception {
		launch();
		Activity start = started.get(0).get();
		GameAdManager.showBannerAd();
		idle();
		ViewGroup banner = (ViewGroup) content().getChildAt(1);
		assertEquals(1, banner.getChildCount());

		// The exit path ends in System.exit, which this keeps from ending the test JVM.
		System.setSecurityManager(new SecurityManager() {
			// An empty checkPermission lets every other check pass, among them removing this
			// manager again in finally.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			assertEquals("stayed", answerExitDialog(AlertDialog.BUTTON_NEGATIVE));
			assertFalse(hall.isFinishing());
			assertFalse(start.isFinishing());
			assertEquals("exit 0", answerExitDialog(AlertDialog.BUTTON_POSITIVE));
		} finally {
			System.setSecurityManager(null);
		}
		// A confirmed exit must also empty the banner, finish the launcher kept under the game,
		// and kill the process besides calling exit 0.
		assertEquals(0, banner.getChildCount());
		assertTrue(start.isFinishing());
		assertTrue(hall.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void payReachesBillingWithOrderAndAmountInYuan() throws Exception {
		launch();
		// The log reads order id, user info and amount, so 650 must arrive as 6; billing here
		// always answers PAY_FAILED, -18003, which the pay callback must log.
		QuDaoPaySDK.payPlatform("order-7", "gold", "{}", 650, 1);
		idle();
		assertTrue(logged("MiCommplatform", "miUniPay order-7 YOUR_MI_APP_ID 6"));
		assertTrue(logged("pay", "pay fail:-18003"));
	}

	@Test
	public void bannerShowsAndHidesAndEachInterstitialRequestShowsAPreloadedAd() throws Exception {
		launch();
		ViewGroup banner = (ViewGroup) content().getChildAt(1);
		GameAdManager.showBannerAd();
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(1, banner.getChildCount());
		GameAdManager.closeBannerAd();
		idle();
		assertEquals(View.INVISIBLE, banner.getVisibility());

		// Ads of these three kinds go into the window's decor view: each show adds one child
		// there, and a tap on it, which dismisses the ad, takes it away again.
		int views = decor().getChildCount();
		for (Runnable show : new Runnable[] { GameAdManager::showInsertAd, GameAdManager::showNativeAd,
				GameAdManager::showHallNativeAd }) {
			show.run();
			idle();
			assertEquals(views + 1, decor().getChildCount());
			decor().getChildAt(views).performClick();
			idle();
			assertEquals(views, decor().getChildCount());
		}

		// A recreated hall gets its own ads, and the old hall's banner is recycled.
		started.get(1).recreate();
		// recreate swaps the activity inside the controller, so hall is fetched again before
		// content() uses it.
		hall = (GameActivity) started.get(1).get();
		GameAdManager.showBannerAd();
		idle();
		assertEquals(1, ((ViewGroup) content().getChildAt(1)).getChildCount());
		assertEquals(0, banner.getChildCount());
	}

	/**
	 * Records each analytics pause and resume with the caller's class name instead of running the
	 * library; the list is static, so the test clears it after launch.
	 */
	@Implements(MobclickAgent.class)
	public static class ShadowMobclickAgent {
		static final List<String> calls = new ArrayList<>();

		@Implementation
		protected static void onPause(Context context) {
			calls.add("onPause " + context.getClass().getSimpleName());
		}

		@Implementation
		protected static void onResume(Context context) {
			calls.add("onResume " + context.getClass().getSimpleName());
		}
	}

	@Test
	@Config(shadows = ShadowMobclickAgent.class)
	public void hallPauseAndResumeReachAnalytics() throws Exception {
		launch();
		ShadowMobclickAgent.calls.clear();
		started.get(1).pause().resume();
		assertEquals(List.of("onPause GameActivity", "onResume GameActivity"), ShadowMobclickAgent.calls);
	}

	@Test
	public void fetchedConfigReachesScriptsAndSwitchesAdsOff() throws Exception {
		HttpServer server = AppStart.serveConfig(200, "{\"AD_TYPE\":0,\"GAME_TYPE\":2}");
		try {
			launch();
			// Polls at most 500 times 10 ms, about 5 seconds, for the fetched GAME_TYPE 2 to show
			// through GameHandler.
			for (int i = 0; i < 500 && GameHandler.getGameType() != 2; i++) {
				Thread.sleep(10);
			}
		} finally {
			server.stop(0);
		}
		assertEquals(2, GameHandler.getGameType());
		assertEquals(2, GameHandler.getGameJsType(0));
		int views = decor().getChildCount();
		GameAdManager.showBannerAd();
		GameAdManager.showInsertAd();
		GameAdManager.showNativeAd();
		GameAdManager.showHallNativeAd();
		idle();
		// With AD_TYPE 0 fetched, no ad call may add a view: the banner stays empty and the decor
		// keeps its count.
		assertEquals(0, ((ViewGroup) content().getChildAt(1)).getChildCount());
		assertEquals(views, decor().getChildCount());
	}

	@Test
	public void failedConfigLeavesSwitchesAndMissingValuesStay() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Two answers that must fail: a 500 status, which openStream turns into an IOException,
		// and a JSON array, which JSONObject rejects; either way both switches keep 1.
		for (String[] answer : new String[][] { { "500", "{\"AD_TYPE\":0}" }, { "200", "[0, 2]" } }) {
			HttpServer server = AppStart.serveConfig(Integer.parseInt(answer[0]), answer[1]);
			try {
				ConfigUtil.getInstance().getConfig(app);
				fail("config answer " + answer[0] + " " + answer[1] + " was taken");
			} catch (Exception expected) {
			} finally {
				server.stop(0);
			}
			assertEquals(1, GameCommon.AD_TYPE);
			assertEquals(1, GameCommon.GAME_TYPE);
		}
		HttpServer server = AppStart.serveConfig(200, "{\"GAME_TYPE\":3}");
		try {
			ConfigUtil.getInstance().getConfig(app);
		} finally {
			server.stop(0);
		}
		assertEquals(1, GameCommon.AD_TYPE);
		assertEquals(3, GameCommon.GAME_TYPE);
	}

	@Test
	public void tetrisOpensFromHallAndReturnsToIt() throws Exception {
		launch();
		GameHandler.toTetrisGame();
		idle();
		List<ActivityController<? extends Activity>> tetris = AppStart
				.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(1, tetris.size());
		assertSame(TetrisActivity.sharedInstance, tetris.get(0).get());

		GameHandler.onTetrisBackHall();
		assertTrue(TetrisActivity.sharedInstance.isFinishing());
		assertFalse(hall.isFinishing());
	}
}
