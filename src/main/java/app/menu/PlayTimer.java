/*
 * Plain holder for a running flag and start and end times.
 */
package app.menu;

public class PlayTimer {
	public boolean running;
	public long startTime;
	public long endTime;
}
