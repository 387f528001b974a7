/*
 * Single callback a caller uses to show or hide a banner.
 */
package com.nornetra.blackjack;

public interface IBannerRequestHandler {

	public abstract void showBanner(boolean show);
}
