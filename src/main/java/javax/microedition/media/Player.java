/*
 * Declares a player's lifecycle calls, media-time and duration queries, looping and control
 * lookup.
 */
package javax.microedition.media;

/** MMAPI Player, cut to what BasicPlayer implements. */
public interface Player {
	/**
	 * The only state value named here.
	 */
	int PREFETCHED = 300;

	void realize();

	void prefetch();

	void start();

	void stop();

	void deallocate();

	void close();

	long setMediaTime(long now);

	long getMediaTime();

	int getState();

	long getDuration();

	String getContentType();

	void setLoopCount(int count);

	Control getControl(String controlType);
}
