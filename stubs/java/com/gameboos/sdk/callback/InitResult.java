// Stand-in for the login, payment and statistics SDK: the INIT answer.
package com.gameboos.sdk.callback;

public class InitResult extends Result {
	private final String accessToken;

	public InitResult(int code, String accessToken) {
		super(Type.INIT, code, code == 0 ? "initialized" : "init failed");
		this.accessToken = accessToken;
	}

	public String getAccessAoken() {
		return accessToken;
	}
}
