/*
 * Tests the activity under Robolectric with the SDK and the Unity player replaced by classes that
 * log every call. Each test drives the activity in one of two ways: it calls a method by name
 * through Start.call, as the game's scripts would, or it hands an answer straight to the
 * activity's mGbCallback. It then checks the result by searching ShadowLog entries under the tags
 * "UnityPlayer", "GBSdkAPI" and "#########".
 */
package com.nortalio.google.was;

import static org.junit.Assert.*;

import android.content.res.Configuration;
import android.os.*;
import android.provider.Settings;
import android.view.*;
import android.widget.Toast;

import com.gameboos.sdk.callback.*;
import com.gameboos.sdk.core.GBSdkAPI;
import com.unity3d.player.UnityPlayer;

import java.io.File;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
	/**
	 * Kept so that the lifecycle test can drive pause, stop and destroy on the same activity.
	 */
	private ActivityController<UnityPlayerActivity> controller;
	private UnityPlayerActivity activity;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		activity = controller.get();
		// Clears the entries written during launch, so an assertion can only be met by what the
		// test itself caused.
		ShadowLog.reset();
	}

	@After
	public void leave() {
		// GBSdkAPI is a static singleton that keeps its callback list, so without this later
		// answers would still reach this test's activity.
		GBSdkAPI.getInstance().unregisteredCallback(activity.mGbCallback);
	}

	private Object call(String name, String... args) throws Exception {
		// Start.call finds the declared method of UnityPlayerNativeActivity with this name and
		// this number of arguments. It converts an argument to Integer where the parameter is int
		// and invokes the method even if it is private. It throws NoSuchMethodException when no
		// method matches.
		return Start.call(activity, name, args);
	}

	private static boolean logged(String tag, String part) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(part));
	}

	private static boolean sent(String method, String message) {
		// With an empty message this looks for "method()", which only an empty message produces,
		// because the check is a substring match.
		return logged("UnityPlayer", "UnitySendMessage SnailSDKPlugin." + method + "(" + message + ")");
	}

	@Test
	public void startShowsThePlayerAndKeepsTheToken() {
		assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
		assertFalse(activity.accessToken.isEmpty());
	}

	@Test
	public void loginKeepsTheUserAndTellsTheScripts() throws Exception {
		// The SDK answers at once with a new guest id (the first is "10001"). The activity is
		// expected to send it twice, after an empty first field.
		call("Gb_Login");
		assertFalse(activity.userId.isEmpty());
		assertTrue(sent("NativeCallCSSnailLogin", "," + activity.userId + "," + activity.userId));
		assertTrue(logged("GBSdkAPI", "showFloatView"));
	}

	@Test
	public void failedLoginSendsAnEmptyString() {
		activity.mGbCallback.onResponse(new LoginResult(1, null, null));
		assertEquals("", activity.userId);
		assertTrue(sent("NativeCallCSSnailLogin", ""));
	}

	@Test
	public void payAnswersUnpaidAndPaid() throws Exception {
		// The price argument 1990 is expected to reach the pay bundle as amount 19. The shared
		// PayResult is filled with that amount and answered with code 1, so the scripts get
		// "fail".
		call("Google_Pay", "gems_100", "B-7", "1990", "3", "Hero", "12", "100 gems");
		assertEquals(19, PayResult.getInStance().getAmount());
		assertTrue(sent("OnGoogleIAB", "{\"op\":\"NortaLio_Pay\",\"result\":\"fail\"}"));
		assertFalse(logged("UnityPlayer", "NativeCallCSSnailLogin") || logged("GBSdkAPI", "doSubmitPayInfo"));

		// Only a test sets the stand-in's answer to paid.
		PayResult.getInStance().setCode(0);
		// The same shared instance, now with code 0, must yield "success" and one doSubmitPayInfo
		// call. The log text comes from a LinkedHashMap, so the expected suffix also fixes the
		// order of the last four setters.
		activity.mGbCallback.onResponse(PayResult.getInStance());
		assertTrue(sent("OnGoogleIAB", "{\"op\":\"NortaLio_Pay\",\"result\":\"success\"}"));
		assertTrue(logged("GBSdkAPI", "payAmount=19, paymentType=Google pay, currencyType=TWD, productNum=1}"));
	}

	@Test
	public void enterGameSendsTheRoleWithTheUserId() throws Exception {
		call("Gb_Login");
		call("Gb_TjEnterGame", "3", "Hero", "12");
		// The role id is expected to be the logged-in user id, not the "12" argument, which
		// becomes roleLevel.
		assertTrue(logged("GBSdkAPI", "doEnterGame {roleName=Hero, roleId=" + activity.userId + ", serverId=3, roleLevel=12}"));
	}

	@Test
	public void accessTokenGoesWithTheDeviceId() throws Exception {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		call("handleAccessTokenResult");
		assertTrue(sent("NativeCallCSSnailLogin", "," + activity.accessToken + ",9774d56d682e549c"));
	}

	@Test
	public void noAccessTokenSendsAnEmptyString() throws Exception {
		activity.accessToken = "";
		call("handleAccessTokenResult");
		assertTrue(sent("NativeCallCSSnailLogin", ""));
	}

	@Test
	public void logoutResetsTheGame() throws Exception {
		call("Gb_Loginout");
		assertTrue(sent("OnResetGame", ""));
	}

	@Test
	public void writeGivesThePathOnlyWhenStorageIsMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The name gets "Tai" appended under the external storage directory, so "slot/save" gives
		// slot/saveTai, and its parent directory must exist afterwards.
		File file = new File(activity.write("slot/save"));
		assertEquals(new File(Environment.getExternalStorageDirectory(), "slot/saveTai"), file);
		assertTrue(file.getParentFile().isDirectory());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertNull(activity.write("save"));
		assertEquals("ExternalStorage error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void toastIsLong() throws Exception {
		call("showToast", "Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void lifecycleReachesTheSdkAndThePlayer() {
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// ORIENTATION_LANDSCAPE is 2, hence "configurationChanged 2". Destroy is expected to end
		// in the player's quit.
		controller.configurationChange(config).windowFocusChanged(false).pause().resume().pause().stop().destroy();
		for (String call : new String[] {"configurationChanged 2", "windowFocusChanged false", "pause", "resume", "quit"}) {
			assertTrue(call, logged("UnityPlayer", call));
		}
		assertTrue(logged("GBSdkAPI", "onPause") && logged("GBSdkAPI", "onResume"));

		// After destroy, a login answer must no longer reach the scripts, so the activity has to
		// stop listening to the SDK by then.
		GBSdkAPI.getInstance().login();
		assertFalse(logged("UnityPlayer", "UnitySendMessage"));
	}

	@Test
	public void inputReachesThePlayer() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0));
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		activity.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0));
		// Five events are sent: key down, key up, a multi-character key event, a touch and a
		// hover. Each one must be passed to the player exactly once.
		assertEquals(5, ShadowLog.getLogsForTag("UnityPlayer").stream().filter(item -> item.msg.startsWith("injectEvent")).count());
	}

	@Test
	public void otherAnswersAreLogged() {
		// A type the activity has no case for is only logged, with its type, "RESPONSE:", its type
		// again and its status.
		activity.mGbCallback.onResponse(new Result(Result.Type.MEDIA_113, 0, "media"));
		activity.mGbCallback.onError(new IllegalStateException("offline"));
		assertTrue(logged("#########", "MEDIA_113 RESPONSE:MEDIA_113 success"));
		assertTrue(logged("#########", "onError RESPONSE"));
	}
}
