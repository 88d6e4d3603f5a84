/*
 * Hosts a Unity player in a native activity and connects it to the GBSdkAPI login, payment and
 * statistics service. onCreate builds the player, registers mGbCallback and then starts SDK init,
 * so the INIT response is never missed. Public methods such as Gb_Login and Google_Pay start SDK
 * requests. Their answers arrive later in mGbCallback, which stores the token, user id and pay
 * result in fields and sends text messages to the Unity object "SnailSDKPlugin". Lifecycle,
 * configuration, focus and input events are forwarded to the player, and pause and resume also go
 * to the SDK.
 */
package com.nortalio.google.was;

import android.app.NativeActivity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.gameboos.sdk.callback.IGBCallback;
import com.gameboos.sdk.callback.InitResult;
import com.gameboos.sdk.callback.LoginResult;
import com.gameboos.sdk.callback.PayResult;
import com.gameboos.sdk.callback.Result;
import com.gameboos.sdk.core.GBSdkAPI;
import com.gameboos.sdk.data.GBStatisticsParames;
import com.unity3d.player.UnityPlayer;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerNativeActivity extends NativeActivity {
	/**
	 * Set to the newest instance in onCreate so code outside the activity can reach it.
	 */
	public static UnityPlayerNativeActivity currentActivity = null;
	protected UnityPlayer mUnityPlayer; // don't change the name of this
	private static final String CLIENT_ID="YOUR_CLIENT_ID";

	private static final String CLIENT_SECRET="YOUR_CLIENT_SECRET";

	/**
	 * Written by the INIT branch of mGbCallback and read by handleAccessTokenResult.
	 */
	String accessToken="";
	/**
	 * Empty until a successful LOGIN response, and sent as the role id in Gb_TjEnterGame.
	 */
	String userId = "";
	LoginResult mLoginResult;
	/**
	 * Replaced on every PAY response; Gb_TjPay reads it, so it must run only after one has
	 * arrived.
	 */
	PayResult mPayResult;

	/**
	 * These three hold the last values passed to Google_Pay or Gb_TjEnterGame.
	 */
	private int serverID = 0;
	private String roleName = "";
	private int roleLevel = 0;
	private GBSdkAPI gbSdkAPI;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		currentActivity = this;
		// Window features must be requested before super.onCreate adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Passing null keeps the native side from owning the window surface, so the Unity view
		// created below draws into it.
		getWindow().takeSurface(null);
		getWindow().setFormat(PixelFormat.RGBX_8888);

		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);

		mUnityPlayer.requestFocus();
		gbSdkAPI= GBSdkAPI.getInstance();
		// Registering before Gb_init guarantees the INIT response reaches mGbCallback.
		gbSdkAPI.registeredCallback(mGbCallback);
		Gb_init();
	}
	public void SendMessage(int msg) {

	}

	/**
	 * Starts a payment; the outcome arrives asynchronously as a PAY response in mGbCallback, not
	 * as a return value.
	 */
	public void Google_Pay(String productId, String bingId, int price, int groupId, String roleName, int iLevel,
						   String productName){
		this.serverID = groupId;
		this.roleName = roleName;
		this.roleLevel = iLevel;
		// Integer division truncates, for example price 1990 gives amount 19.
		int amount = price / 100;


		Log.i("#########", "Receieve from Unity productid:" + productId);
		Log.i("#########", "Receieve from Unity bingId:" + bingId);
		Log.i("#########", "Receieve from Unity price:" + amount);
		Log.i("#########", "Receieve from Unity groupId:" + groupId);
		Log.i("#########", "Receieve from Unity roleName:" + roleName);
		Log.i("#########", "Receieve from Unity iLevel:" + iLevel);
		Log.i("#########", "Receieve from Unity productName:" + productName);

		Bundle bundle=new Bundle();
		bundle.putInt("amount", amount);
		bundle.putString("serverId", Integer.toString(groupId));
		bundle.putString("roleName",roleName);
		bundle.putString("roleLevel", Integer.toString(iLevel));
		bundle.putBoolean("debug_mode", false);
		bundle.putString("sku", productId);
		bundle.putString("productName", productName);
		bundle.putString("orderNumber", bingId);

		bundle.putString("payextinfo", "21000");//定义支付扩展信息
		gbSdkAPI.pay(bundle);
	}
	private void Gb_init(){
		gbSdkAPI.init(this, CLIENT_ID, CLIENT_SECRET, "WAS");
	}

	public void Gb_Login(){
		gbSdkAPI.login();
	}

	public void  Gb_Loginout(){
		gbSdkAPI.logout();
	}


	/**
	 * Uses userId as the role id, so before a successful LOGIN an empty id is reported.
	 */
	private void Gb_TjEnterGame(int serverID, String roleName, int roleLevel){
		this.serverID = serverID;
		this.roleName = roleName;
		this.roleLevel = roleLevel;

		Log.i("#########", "Receieve from Unity groupId:" + serverID);
		Log.i("#########", "Receieve from Unity roleName:" + roleName);
		Log.i("#########", "Receieve from Unity iLevel:" + roleLevel);

		GBStatisticsParames parames = new GBStatisticsParames();
		parames.setRoleName(roleName);
		parames.setRoleId(userId);
		parames.setServerId(Integer.toString(serverID));
		parames.setRoleLevel(Integer.toString(roleLevel));
		Log.i("@@@@@@@@@@@@@@@@", "Send Result To Unity:" + parames.toString());
		gbSdkAPI.doEnterGame(parames);
	}
	/**
	 * Called only from a successful PAY response, and reports one product paid in TWD with the
	 * SDK's own order id.
	 */
	private void Gb_TjPay(){
		GBStatisticsParames parames = new GBStatisticsParames();
		parames.setPayOrderNumber(mPayResult.getNortalioOrderId());
		parames.setPayAmount(mPayResult.getAmount());
		System.out.println("tjPay amount: " + mPayResult.getAmount());
		parames.setPaymentType("Google pay");
		parames.setCurrencyType("TWD");
		parames.setProductNum(1);
		gbSdkAPI.doSubmitPayInfo(parames);
	}
	IGBCallback mGbCallback = new IGBCallback() {
		@Override
		public void onResponse(final Result result) {
			switch (result.getType()) {
				case INIT:

					InitResult initResult = (InitResult) result;

					if(initResult.getCode()==0){
						// 初始化回调成功，游戏可以继续后续操作
						Log.i("##########  INIT", "INIT RESPONSE_SUCCESS ");
						accessToken=initResult.getAccessAoken();

					}else {
						// 初始化回调失败,请查看Logcat log错误原因并处理
						Log.i("##########  error", "INIT RESPONSE_Error ");
					}

					break;

				case LOGIN:
					LoginResult loginResult = (LoginResult)result;
					if(loginResult.getCode()==0){
						userId = loginResult.getUserId();
						mLoginResult = loginResult;
						// The floating button is shown only after a successful login.
						gbSdkAPI.showFloatView(UnityPlayerNativeActivity.this); //显示登陆及浮点按钮
						Log.e("userId:", userId);
						Log.e("userName:", loginResult.getUserName());
						// Sends the user id twice behind a leading comma, for example "123"
						// becomes ",123,123". A failed login sends an empty string instead.
						sendResult(String.format(",%s,%s", userId, userId));
					}else{

						Log.i("########## ", "Login Error Please see log");
						sendResult("");
					}
					break;
				case PAY:
					// The result argument is ignored here; the payment outcome comes from the
					// PayResult singleton.
					mPayResult = PayResult.getInStance();
					if(mPayResult.getCode()==0){
						Log.i("#########", "Pay RESPONSE_SUCCESS"+mPayResult.toString());
						JSONObject resultJson = new JSONObject();
						try {
							resultJson.put("op","NortaLio_Pay");
							resultJson.put("result","success");
							// Unity hears of success before the statistics call, and a
							// JSONException from put skips both.
							sendPayResult(resultJson.toString());
							Gb_TjPay();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						Log.i("#########", "Pay RESPONSE_Error" + mPayResult.toString());
						// A failed payment is reported on OnGoogleIAB with the result "fail".
						sendPayResult("{\"op\":\"NortaLio_Pay\",\"result\":\"fail\"}");
					}

					break;
				case LOGOUT:
					Log.i("#########", "LOGOUT RESPONSE:" + result.toString());
					// On logout Unity is told to reset the game with an empty message.
					UnityPlayer.UnitySendMessage("SnailSDKPlugin", "OnResetGame", "");
					break;
				case MEDIA_113:
					Log.i("#########", "MEDIA_113 RESPONSE:" + result.toString());

					result.getCode();
					result.getStatus();
					result.getMessage();


					break;
				default:
					break;
			}
		}

		@Override
		public void onError(Exception e) {
			e.printStackTrace();
			Log.i("#########", "onError RESPONSE:返回异常");


		}
	};


	private void sendResult(final String result) {
		Log.i("@@@@@@@@@@@@@@@@", "Send Result To Unity:" +result);
		// Login and token results both go to NativeCallCSSnailLogin, so the receiver sees the same
		// comma-separated shape either way.
		UnityPlayer.UnitySendMessage("SnailSDKPlugin", "NativeCallCSSnailLogin", result);
	}
	private void sendPayResult(final String result) {
		Log.i("##########", "Send Result To SnailSDKPlugin OnGoogleIAB:"+result);
		// Both success and failure payment messages go to OnGoogleIAB as JSON with op and result
		// fields.
		UnityPlayer.UnitySendMessage("SnailSDKPlugin", "OnGoogleIAB", result);
	}
	private void showToast(final String message) {
		// Posting to the UI thread lets this be called from threads other than the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
			}
		});
	}


	private void handleAccessTokenResult(){
		// With token "abc" and device id "f00" the message is ",abc,f00".
		String deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// This produces ",token,deviceId". accessToken starts as "" and is replaced only on a
		// successful INIT; with no token (empty or null) an empty string is sent.
		final String result = ","+accessToken+","+deviceID;
		if (accessToken != null && !accessToken.isEmpty()) {
			Log.i("############# succeeded", "access token available");
			sendResult(result);
		} else {
			Log.i("############# faild", "no access token");
			sendResult("");

		}
	}

	@Override
	protected void onDestroy() {
		// Unity shuts down before the callback is removed and before the activity's own teardown.
		mUnityPlayer.quit();
		gbSdkAPI.unregisteredCallback(mGbCallback);
		super.onDestroy();
	}

	// Pause Unity
	@Override
	protected void onPause() {
		super.onPause();
		// The SDK is paused before the Unity player, and on resume it is resumed first as well.
		gbSdkAPI.onPause();
		mUnityPlayer.pause();
	}

	// Resume Unity
	@Override
	protected void onResume() {
		super.onResume();
		gbSdkAPI.onResume();
		mUnityPlayer.resume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_MULTIPLE events go straight to Unity here; others reach onKeyDown or onKeyUp
		// through normal dispatch, and these forward them too.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Whatever injectEvent returns decides whether the event counts as handled.
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	// Returns the external storage path for the given name with "Tai" appended, creating its parent directory.
	public String write(String sName) {
		// For example "save" becomes "<external storage>/saveTai"; only the parent directory is
		// created, not the file itself.
		sName = sName + "Tai";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + sName);
			File parentFile = file.getParentFile();
			// The result of mkdirs is not checked, so the returned path may sit under a directory
			// that does not exist.
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}

			Log.e("wannaplay file.getPath", file.getPath());
			return file.getPath();
		} else {
			// When external storage is not mounted the caller gets null and a toast is shown.
			Toast.makeText(this, "ExternalStorage error", Toast.LENGTH_LONG).show();
			Log.e("wannaplay file.getPath", "no exists");
			return null;
		}
	}
	
}
