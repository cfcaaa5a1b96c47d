package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SmsSender {

	public static SmsSender instance = null;
	/**
	 * Null when the platform does not define the property.
	 */
	public String smscAddress = "";
	
	/**
	 * Set to "1" at the start of each binary send. It becomes "1 <message>" if opening the
	 * connection fails and "1 2 <message>" if sending fails; a successful send leaves it at "1".
	 */
	public static String lastError = "";
	
	public static SmsSender getInstance(){
		
		if( SmsSender.instance == null )
			instance = new SmsSender();
		
		return instance;
	}
	
	private SmsSender(){
		
		smscAddress = System.getProperty("wireless.messaging.sms.smsc");
	
	}
	
	public boolean sendTextSms( String smsNo, String smsMessage ){

		boolean bSuccess= true;
		
		MessageConnection conn = null;

	    try {

	      String addr = "sms://" + smsNo;

	      conn = (MessageConnection)Connector.open(addr);

	      TextMessage msg = (TextMessage)conn.newMessage(MessageConnection.TEXT_MESSAGE);

	      msg.setAddress("sms://" + smsNo);

	      msg.setPayloadText(smsMessage);

	      conn.send(msg);

	    } catch (Exception ex) {

	    	// Any failure while opening, building or sending gives false; the connection is still
	    	// closed below.
	    	bSuccess = false;

	    }

	    if (conn != null) {

	      try {

	        conn.close();

	      } catch (Exception ex) {}

	    }
	    
	    return bSuccess;
	}
	
	public boolean sendBinarySms( String smsNo, String smsMessage ){

		boolean bSuccess= true;
		
		MessageConnection conn = null;

	    lastError = "1";

		try {
	        String addr="sms://" + smsNo + ":2948";
	        
	        conn = (MessageConnection) Connector.open(addr);
	      } catch (Exception e) {
	        lastError = "1" + " " + e.getMessage();
	        System.err.println("sendSms error1:" + e.getMessage());
	      }	    
	      
	      // Without an open connection there is nothing to send or close.
	      if (conn == null)
	        return false;
	      
	      BinaryMessage msg=(BinaryMessage)conn.newMessage(MessageConnection.BINARY_MESSAGE);
	      
	      String data = "0605040B8423F002056A0045C60C037777772E6465762E6D6F62692F69735F66756E2E68746D6C0011033635333200070103446576446F744D6F62692069732046756E2021000101";

	      try {
	        // The payload is always the same bytes, decoded from the hex string by
	        // ImageCache.hexToBytes.
	        msg.setPayloadData( ImageCache.hexToBytes(data) );
	        conn.send(msg);
	      } catch (Exception e) {
	        lastError = "1"+" 2 " + e.getMessage();
	        System.err.println("sendSms error2:" + e.getMessage());
	        bSuccess = false;
	      }
	    if (conn != null) {
	      try {
	        conn.close();
	      } catch (IOException e) {
	        e.printStackTrace();
	      }
	    }
	    
	    return bSuccess;
	}	
}
