/*
 * Reply to a bid: success flag, message and resulting balance, each assigned separately.
 */
package com.galdador.emkit.main;

/**
 * The reply to a bid.
 */
public class BidNowResData {
	private boolean success;
	private String message;
	/**
	 * Reads 0 until setBalance is called.
	 */
	private int balance;

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}
}
