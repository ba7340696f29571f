/*
 * A message that carries text, set through setPayloadText.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {
	void setPayloadText(String text);
}
