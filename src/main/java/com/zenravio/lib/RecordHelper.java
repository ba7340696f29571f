/*
 * Persists small int arrays in a RecordStore, reads Base64-encoded MIDlet properties as UTF-8
 * text, and passes a purchase outcome into a PaymentSession's result field.
 */
package com.zenravio.lib;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class RecordHelper {

	/**
	 * Set only by the package constructor. With the public no-arg constructor it stays null, and
	 * setResult would then throw.
	 */
	public PaymentSession session;

	public RecordHelper(){
	}

	RecordHelper(PaymentSession session){
		this.session=session;
	}

	/**
	 * Writes one count byte, then each int as four big-endian bytes, so {3, 50} becomes 9 bytes.
	 * The array always occupies record 1, which is added on the first save and overwritten after
	 * that. Any exception gives false.
	 */
	public static final boolean saveRecord(int[] ints,String name) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(128);
		DataOutputStream dos = new DataOutputStream(baos);
		byte[] data = null;
		try{
            dos.writeByte(ints.length);
            for (int i = 0; i < ints.length; i++ ){
                dos.writeInt(ints[i]);
            }
            data = baos.toByteArray();
            
            RecordStore recordStore = RecordStore.openRecordStore(name, true);

            if ( recordStore.getNumRecords()==0)
                recordStore.addRecord(data, 0, data.length);
            else
                recordStore.setRecord(1, data, 0, data.length);
            recordStore.closeRecordStore();
            return true;
        }catch (Exception e){
            return false;
        }
	}

	/**
	 * Opens the store without creating it, so a name never saved raises an exception and returns
	 * null. Otherwise it rebuilds the array from the count byte and the ints after it.
	 */
	public static final int[] loadRecord(String name) {
		try{
            RecordStore recordStore = RecordStore.openRecordStore(name, false);
            byte[] data = recordStore.getRecord(1);
            recordStore.closeRecordStore();
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            int[] ints = new int[dis.readByte()];
            for (int i = 0; i < ints.length; i++ ){
                ints[i] = dis.readInt();
            }
            return ints;
        }catch (Exception e){
            return null;
        }
	}


    /**
     * Returns null when the property is absent (the null value fails inside the try) or cannot be
     * decoded. Otherwise it returns the decoded bytes read as UTF-8.
     */
    public static final String readDecodedProperty (MIDlet midlet,String name) {
		String val = midlet.getAppProperty(name);
		String strValue = null;
		try {
			byte[] decoded = Base64.decode(val.toCharArray());
			strValue = new String(decoded, "UTF-8");
        } catch (Exception e) {
        }
    	return strValue;
}

	/**
	 * true stores 1 and false stores 2. Either non-zero value ends the polling loop in
	 * PaymentSession.purchase.
	 */
	public void setResult(boolean i){
		if (i){
			this.session.result = 1;
		}else{
			this.session.result = 2;
		}		
	}
}
