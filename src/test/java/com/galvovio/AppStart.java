package com.galvovio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android would, with Robolectric as the host: GameApplication is created first, then
 * the manifest's launcher and each activity that the app asks for. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@BeforeClass
	public static void printLog() {
		ShadowLog.stream = System.out;
	}

	@Test
	public void start() throws Exception {
		serveConfig(200, "{\"AD_TYPE\":1,\"GAME_TYPE\":1}");
		List<ActivityController<? extends Activity>> started = launch();
		System.out.println("On screen: " + started.get(started.size() - 1).get());
	}

	/** A config server on this machine, which GameCommon.CONFIG_URL is pointed at. */
	static HttpServer serveConfig(int status, String body) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		GameCommon.CONFIG_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/config.json";
		return server;
	}

	static List<ActivityController<? extends Activity>> launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		return open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName()));
	}

	/** Builds the activity that the intent resolves to, then each one that the app starts after it. */
	static List<ActivityController<? extends Activity>> open(Intent intent) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		List<ActivityController<? extends Activity>> started = new ArrayList<>();
		while (intent != null) {
			String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
			started.add(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			intent = shadowOf(app).getNextStartedActivity();
		}
		return started;
	}
}
