// Stand-in for the login, payment and statistics SDK: an answer; code 0 is success.
package com.gameboos.sdk.callback;

public class Result {
	public enum Type { INIT, LOGIN, PAY, LOGOUT, MEDIA_113 }

	private final Type type;
	private int code;
	private final String message;

	public Result(Type type, int code, String message) {
		this.type = type;
		this.code = code;
		this.message = message;
	}

	public Type getType() {
		return type;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getStatus() {
		return code == 0 ? "success" : "failure";
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return type + " " + getStatus() + " code=" + code + " message=" + message;
	}
}
