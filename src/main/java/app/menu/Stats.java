package app.menu;

/**
 * Counters all start at zero.
 */
public class Stats {
	int hits;
	int misses;
	int streak;
	int best;

	public Stats() {
		hits = 0;
		misses = 0;
		streak = 0;
		best = 0;
	}
}
