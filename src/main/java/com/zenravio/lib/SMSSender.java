/*
 * Sends one text message through the wireless messaging API. It opens a connection to the given
 * address and closes it on both success and failure.
 */
package com.zenravio.lib;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SMSSender {
	
	/**
	 * 发送短信
	 * @param params
	 *	0	电话
	 *	1	短信内容
	 * @return 发送成功返回true，失败返回false
	 */
	public boolean send(String[] params){

		MessageConnection connection = null;
		if(params == null) 
			return false;
		try{	
			System.out.println(params[0]+"->"+params[1]);
			
			if(params[0].indexOf("://")==-1) params[0]="sms://"+params[0];
			connection = (MessageConnection) Connector.open(params[0]);

			TextMessage textMessage = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
			
			textMessage.setAddress(params[0]);
			textMessage.setPayloadText(params[1]);
			connection.send(textMessage);
			connection.close();
			return true;
		}catch(Exception e){

			if(connection != null)
			try{
				connection.close();
			}catch(Exception e1){}
			return false;
		}
	}
	
}
