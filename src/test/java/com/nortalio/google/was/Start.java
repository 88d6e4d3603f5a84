package com.nortalio.google.was;

import android.os.*;
import android.provider.Settings;

import java.io.*;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/**
 * The start (see README): launches the activity under Robolectric, then plays the Unity scripts'
 * part, one call a line of standard input: {@code <method> <arg> ...}. Surefire does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = input.readLine()) != null;) {
			String[] words = line.trim().split("\\s+");
			if (!words[0].isEmpty()) {
				System.out.println("> " + line);
				try {
					Object result = call(controller.get(), words[0], Arrays.copyOfRange(words, 1, words.length));
					if (result != null) {
						System.out.println(words[0] + " returns " + result);
					}
				} catch (NoSuchMethodException | NumberFormatException e) {
					System.out.println("skipped: " + e.getMessage());
				}
			}
		}
		controller.pause().stop().destroy();
	}

	/** Calls a method of the activity by its name, private ones too, as Unity does. */
	static Object call(Object target, String name, String... args) throws Exception {
		for (Method method : UnityPlayerNativeActivity.class.getDeclaredMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				Object[] values = new Object[args.length];
				for (int i = 0; i < args.length; i++) {
					values[i] = method.getParameterTypes()[i] == int.class ? Integer.valueOf(args[i]) : args[i];
				}
				method.setAccessible(true);
				return method.invoke(target, values);
			}
		}
		throw new NoSuchMethodException("no " + name + " taking " + args.length + " arguments");
	}
}
