/*
 * Single callback a caller uses to show or hide ads.
 */
package com.nornetra.blackjack;

public interface IActivityRequestHandler {

	public abstract void showAds(boolean show);
}
