/*
 * Single callback a caller uses to show or hide a splash.
 */
package com.nornetra.blackjack;

public interface ISplashRequestHandler {

	public abstract void showSplash(boolean show);
}
