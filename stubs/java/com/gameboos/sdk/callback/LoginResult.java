// Stand-in for the login, payment and statistics SDK: the LOGIN answer.
package com.gameboos.sdk.callback;

public class LoginResult extends Result {
	private final String userId;
	private final String userName;

	public LoginResult(int code, String userId, String userName) {
		super(Type.LOGIN, code, code == 0 ? "logged in" : "login failed");
		this.userId = userId;
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}
}
