/*
 * Holds mutable x and y coordinates and streak and best counters, all starting at zero.
 */
package com.nornetra.blackjack;

public class Coord {
	public int x;
	public int y;
	int streak;
	int best;

	public Coord() {
		x = 0;
		y = 0;
		streak = 0;
		best = 0;
	}
}
