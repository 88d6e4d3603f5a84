// Stand-in for the login, payment and statistics SDK: the callback its answers go to.
package com.gameboos.sdk.callback;

public interface IGBCallback {
	void onResponse(Result result);

	void onError(Exception e);
}
