// Stand-in for the login, payment and statistics SDK: the PAY answer, one shared instance that
// the SDK fills for each payment.
package com.gameboos.sdk.callback;

public class PayResult extends Result {
	private static final PayResult instance = new PayResult();
	private String orderId;
	private int amount;

	private PayResult() {
		super(Type.PAY, 1, "not paid: no billing service here");
	}

	public static PayResult getInStance() {
		return instance;
	}

	public void fill(String orderId, int amount) {
		this.orderId = orderId;
		this.amount = amount;
	}

	public String getNortalioOrderId() {
		return orderId;
	}

	public int getAmount() {
		return amount;
	}

	@Override
	public String toString() {
		return super.toString() + " order=" + orderId + " amount=" + amount;
	}
}
