package com.ralvetec.kaixin.duobao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The app as its start code sets it up, against the replacement server (stubs/server).
 */
public class App {

	public static Activity activity;

	/**
	 * Resets the server to its seed. The first call in a sandbox also points config.A at the server
	 * and opens the first Activity, which starts DoControl (WeApplication).
	 */
	public static void fresh() throws Exception {
		String url = (String) Class.forName("server.KaixinServer", true, ClassLoader.getSystemClassLoader())
				.getMethod("fresh").invoke(null);
		if (activity == null) {
			System.setProperty("kaixin.server", url);
			activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		} else {
			// each test has a new WeApplication: the Activity is live in it too
			WeApplication.getInstance().addActivity(activity);
		}
	}

	/**
	 * Runs the main looper until done holds; fails after 10 s.
	 */
	public static void await(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(5)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
		}
		fail("timed out");
	}

	/**
	 * Sets the singleton field of cls back to null, as a new start of the app would find it.
	 */
	public static void restart(Class<?> cls) throws Exception {
		Field f = cls.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/**
	 * The codes a service pushes to its callbacks.
	 */
	public static class Codes implements Handler.Callback {
		public final List<Integer> got = new ArrayList<Integer>();

		@Override
		public boolean handleMessage(Message msg) {
			got.add(msg.what);
			return false;
		}

		/**
		 * Waits for the next code and returns it.
		 */
		public int next() throws Exception {
			final int size = got.size();
			await(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return got.size() > size;
				}
			});
			return got.get(size);
		}
	}
}
