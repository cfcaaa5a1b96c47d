/*
 * STAND-IN, not part of the app: the phone's SMS radio. It replaces the class of the same name
 * in microemu-jsr-120 (whose open returns null) by coming ahead of that jar on the class path;
 * MicroEmulator's Connector opens "sms://..." through ClosedConnection.open. Each sent message is
 * appended as one line to the file named by the system property sms.outbox (default
 * sms-outbox.txt): the address, a space, then the text, or the binary payload as upper-case hex.
 */
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Date;

import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {
    private String address;

    public javax.microedition.io.Connection open(String name) throws IOException {
        Connection c = new Connection();
        c.address = name;
        return c;
    }

    public Message newMessage(String type) {
        return newMessage(type, address);
    }

    public Message newMessage(String type, String address) {
        Msg m;
        if (TEXT_MESSAGE.equals(type)) {
            m = new Text();
        } else if (BINARY_MESSAGE.equals(type)) {
            m = new Binary();
        } else {
            throw new IllegalArgumentException("message type " + type);
        }
        m.setAddress(address);
        return m;
    }

    public int numberOfSegments(Message msg) {
        // Always 1 here. In JSR 120 this returns the number of segments a message would need,
        // which grows with its length.
        return 1;
    }

    public Message receive() throws IOException {
        throw new IOException("receiving is not supported");
    }

    /**
     * The listener is ignored here. In JSR 120 it is called when a message arrives.
     */
    public void setMessageListener(MessageListener l) {
    }

    public void send(Message msg) throws IOException {
        if (msg == null || msg.getAddress() == null) {
            throw new IllegalArgumentException("no message or address");
        }
        StringBuilder line = new StringBuilder(msg.getAddress()).append(' ');
        if (msg instanceof TextMessage) {
            String text = ((TextMessage) msg).getPayloadText();
            line.append(text == null ? "" : text.replace('\r', ' ').replace('\n', ' '));
        } else {
            byte[] data = ((BinaryMessage) msg).getPayloadData();
            for (int i = 0; data != null && i < data.length; i++) {
                line.append("0123456789ABCDEF".charAt((data[i] >> 4) & 15)).append("0123456789ABCDEF".charAt(data[i] & 15));
            }
        }
        synchronized (Connection.class) {
            Writer w = new OutputStreamWriter(new FileOutputStream(System.getProperty("sms.outbox", "sms-outbox.txt"), true), "UTF-8");
            try {
                w.write(line.append('\n').toString());
            } finally {
                w.close();
            }
        }
    }

    public void close() {
    }

    static class Msg implements Message {
        private String address;
        private final Date time = new Date();

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return time;
        }
    }

    static class Text extends Msg implements TextMessage {
        private String text;

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }

    static class Binary extends Msg implements BinaryMessage {
        private byte[] data;

        public byte[] getPayloadData() {
            return data;
        }

        public void setPayloadData(byte[] data) {
            this.data = data;
        }
    }
}
