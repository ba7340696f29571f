/*
 * Empty marker type that Player.getControl returns and VolumeControl extends.
 */
package javax.microedition.media;

public interface Control {
}
