package com.taldero.m;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldero.downloader.Query;
import com.taldero.stub.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would, with Robolectric as the host: the API replacement running, the
 * manifest's launcher activity built, the splash left to open the home screen. Prints the texts on
 * the home screen and writes a picture of it to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	private static ApiServer _server;

	@BeforeClass
	public static void startApi() throws IOException {
		// The server starts once per JVM and every test class reuses it; port 0 lets the system
		// pick a free port.
		if (_server == null) _server = ApiServer.start(0);
		// Set on every call, so a test that points the app at another URL can call this to point
		// it back here.
		System.setProperty(Query.API_URL_PROPERTY, _server.getBaseUrl());
	}

	public static ApiServer getServer() {
		return _server;
	}

	/**
	 * Gives the device what a phone has: the Play services package and OpenGL ES 2.
	 */
	public static void setUpDevice() {
		Context context = RuntimeEnvironment.getApplication();
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		shadowOf(context.getPackageManager()).installPackage(playServices);
		FeatureInfo openGl = new FeatureInfo();
		// The major version sits in the high 16 bits and the minor in the low 16, so 0x20000 is ES
		// 2.0.
		openGl.reqGlEsVersion = 0x20000;
		shadowOf(context.getPackageManager()).addSystemAvailableFeature(openGl);
	}

	/**
	 * Builds the manifest's launcher activity and waits for the next screen it starts, which is
	 * then built and returned.
	 */
	public static Activity launch() throws Exception {
		setUpDevice();
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity splash = build(launcher);
		return build(waitForStartedActivity(splash));
	}

	/**
	 * Builds, starts and shows the activity that the intent names.
	 */
	@SuppressWarnings("unchecked")
	public static Activity build(Intent intent) throws ClassNotFoundException {
		// Only explicit intents work: the class comes from the component name, and an intent
		// without one fails here.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Runs the main looper, as time passes, until the activity starts another one.
	 */
	public static Intent waitForStartedActivity(Activity activity) throws InterruptedException {
		// 200 rounds of 50 ms give about 10 seconds before the test fails.
		for (int i = 0; i < 200; i++) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) return next;
			idle();
		}
		throw new AssertionError("no activity started by " + activity.getClass().getSimpleName());
	}

	/**
	 * Lets 50 ms pass on the main looper and for the app's background threads.
	 */
	public static void idle() throws InterruptedException {
		// Both steps are needed: the real sleep lets background threads run, and idleFor moves the
		// paused main looper's clock and runs what falls due.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/**
	 * The texts of the shown text views, in screen order.
	 */
	public static String screenText(View view) {
		StringBuilder text = new StringBuilder();
		// A hidden view hides its whole subtree, so no child is visited.
		if (view.getVisibility() != View.VISIBLE) return "";
		// Empty texts are skipped, and each text ends with a newline, so tests can match a whole
		// line such as "Outbound\n".
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) text.append(screenText(group.getChildAt(i)));
		}
		return text.toString();
	}

	/**
	 * Draws the activity's window into a PNG file.
	 */
	public static void writePicture(Activity activity, File file) throws IOException {
		View decor = activity.getWindow().getDecorView();
		// The window must already be laid out; a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new android.graphics.Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void start() throws Exception {
		Activity home = launch();
		// One more round lets the home screen finish what its start posted.
		idle();
		System.out.println("== " + home.getClass().getName());
		System.out.print(screenText(home.getWindow().getDecorView()));
		File picture = new File("target/home.png");
		writePicture(home, picture);
		System.out.println("== picture: " + picture.getAbsolutePath());
	}
}
