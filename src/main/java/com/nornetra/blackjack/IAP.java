package com.nornetra.blackjack;

/**
 * One chip pack offered for sale, as the platform texts describe it; passIAP turns each into a
 * BuyItem.
 */
public class IAP {
	/**
	 * Text fields default to a single space rather than empty text; goldamount defaults to 0.
	 */
	public String price = " ";
	public String gold = " ";
	public int goldamount;
	public String sku = " ";
	public String percent = " ";
}
