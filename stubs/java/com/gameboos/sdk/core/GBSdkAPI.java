// Stand-in for the login, payment and statistics SDK: answers the registered callbacks at once.
// Init succeeds with a token it makes, each login signs in a new guest it makes, pay always
// answers unpaid, and the other calls are logged under the tag "GBSdkAPI".
package com.gameboos.sdk.core;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.gameboos.sdk.callback.IGBCallback;
import com.gameboos.sdk.callback.InitResult;
import com.gameboos.sdk.callback.LoginResult;
import com.gameboos.sdk.callback.PayResult;
import com.gameboos.sdk.callback.Result;
import com.gameboos.sdk.data.GBStatisticsParames;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class GBSdkAPI {
	private static final String TAG = "GBSdkAPI";
	private static final GBSdkAPI instance = new GBSdkAPI();
	private final List<IGBCallback> callbacks = new CopyOnWriteArrayList<>();
	private int guests;
	private int orders;

	public static GBSdkAPI getInstance() {
		return instance;
	}

	public void registeredCallback(IGBCallback callback) {
		callbacks.add(callback);
	}

	public void unregisteredCallback(IGBCallback callback) {
		callbacks.remove(callback);
	}

	private void answer(Result result) {
		Log.i(TAG, "answers " + result);
		for (IGBCallback callback : callbacks) {
			callback.onResponse(result);
		}
	}

	public void init(Activity activity, String clientId, String clientSecret, String game) {
		Log.i(TAG, "init " + game);
		answer(new InitResult(0, UUID.randomUUID().toString()));
	}

	public void login() {
		String userId = Integer.toString(10000 + ++guests);
		answer(new LoginResult(0, userId, "Guest" + userId));
	}

	public void logout() {
		answer(new Result(Result.Type.LOGOUT, 0, "logged out"));
	}

	public void pay(Bundle bundle) {
		Log.i(TAG, "pay " + bundle);
		PayResult result = PayResult.getInStance();
		result.fill("GB" + ++orders, bundle.getInt("amount"));
		result.setCode(1);
		answer(result);
	}

	public void showFloatView(Activity activity) {
		Log.i(TAG, "showFloatView");
	}

	public void doEnterGame(GBStatisticsParames parames) {
		Log.i(TAG, "doEnterGame " + parames);
	}

	public void doSubmitPayInfo(GBStatisticsParames parames) {
		Log.i(TAG, "doSubmitPayInfo " + parames);
	}

	public void onPause() {
		Log.i(TAG, "onPause");
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}
}
