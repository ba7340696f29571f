package javax.microedition.media.control;

import javax.microedition.media.Control;

/** Port: setLevel returns nothing; setVolume sets the device's music volume in percent. */
public interface VolumeControl extends Control {
	void setLevel(int level);

	void setVolume(int percent);
}
