package com.ixnelia.webcast.signal.server;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The content of a signalling message: {"action": ..., "value": ..., "contentType": ...}
 * (docs/signal-messages.md).
 */
public class SignalMsgContent {
    private String action;
    private String value;
    private String contentType;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * A missing field stays null; a value given as an object or a number is kept as its JSON
     * text. Returns null when the text is not a JSON object.
     */
    public static SignalMsgContent parseObject(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            SignalMsgContent content = new SignalMsgContent();
            content.setAction(optText(json, "action"));
            content.setValue(optText(json, "value"));
            content.setContentType(optText(json, "contentType"));
            return content;
        } catch (JSONException e) {
            return null;
        }
    }

    static String optText(JSONObject json, String key) {
        return json.isNull(key) ? null : String.valueOf(json.opt(key));
    }

    @Override
    public String toString() {
        return "SignalMsgContent{action=" + action + ", contentType=" + contentType + ", value=" + value + "}";
    }
}
