/*
 * Stand-in for the payment service, which can't be had here: no order is ever paid, so every payment
 * answers unpaid.
 */
package com.tormetro.shengcaitiku.pay;

public class BillingStandIn {

	/** Pays for a question bank at the given price; answers whether it was paid. */
	public static boolean pay(String tikuId, String price) {
		return false;
	}
}
