/*
 * Callbacks reporting an order's success, failure or cancellation by order id.
 */
package com.zentadex.yyqc;

public interface SMSListener {
	public void smsOK(String orderId);
	public void smsFail(String orderId,int type);
	public void smsCancel(String orderId,int type);
}
