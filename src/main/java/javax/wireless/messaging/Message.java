/*
 * A message to send; its one operation sets the destination address.
 */
package javax.wireless.messaging;

public interface Message {
	void setAddress(String address);
}
