package com.galdador.emkit.main;

/**
 * The reply to a bid.
 */
public class BidNowResData {
	private boolean success;
	private String message;
	private int balance;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}
}
