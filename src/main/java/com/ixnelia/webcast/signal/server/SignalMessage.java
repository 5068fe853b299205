package com.ixnelia.webcast.signal.server;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One signalling message. On the phone's own signal server the content is the text the peer
 * sent; from the cloud relay it is the envelope {"sender": id, "content": text}.
 */
public class SignalMessage {
    private String content;
    private String sender;

    public SignalMessage() {
    }

    public SignalMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    /**
     * Reads a relay envelope. A missing field stays null; an object given as content is kept as
     * its JSON text. Returns null when the text is not a JSON object.
     */
    public static SignalMessage parseObject(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            SignalMessage message = new SignalMessage(SignalMsgContent.optText(json, "content"));
            message.setSender(SignalMsgContent.optText(json, "sender"));
            return message;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "SignalMessage{sender=" + sender + ", content=" + content + "}";
    }
}
