/*
 * Jackson binds the four message keys to fields whose Java names differ from the keys: the
 * receive_* keys become the ask messages and the thank_* keys the thank-you ones. Each field is a
 * plain string; a key missing from the answer leaves its field null, and other keys are ignored.
 */
package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 用户留言: the ask and thank-you messages of a user, as text and as voice.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Message {

    @JsonProperty("receive_message")
    private String askTextMessage;

    /**
     * Holds what the answer sends under receive_voice, a string value rather than audio bytes.
     */
    @JsonProperty("receive_voice")
    private String askVoiceMessage;

    @JsonProperty("thank_message")
    private String thankTextMessage;

    @JsonProperty("thank_voice")
    private String thankVoiceMessage;

    public String getAskTextMessage() {
        return askTextMessage;
    }

    public void setAskTextMessage(String askTextMessage) {
        this.askTextMessage = askTextMessage;
    }

    public String getAskVoiceMessage() {
        return askVoiceMessage;
    }

    public void setAskVoiceMessage(String askVoiceMessage) {
        this.askVoiceMessage = askVoiceMessage;
    }

    public String getThankTextMessage() {
        return thankTextMessage;
    }

    public void setThankTextMessage(String thankTextMessage) {
        this.thankTextMessage = thankTextMessage;
    }

    public String getThankVoiceMessage() {
        return thankVoiceMessage;
    }

    public void setThankVoiceMessage(String thankVoiceMessage) {
        this.thankVoiceMessage = thankVoiceMessage;
    }
}
