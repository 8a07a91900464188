/*
 * Jackson-mapped holder for an IM event message. The task message, event type, address, display
 * type and the body as a raw string are read from and written to JSON under their snake_case
 * names. The raw JSON text and a parsed body map sit beside them but are skipped by Jackson, so
 * they stay null after deserialisation until set through their setters.
 */
package com.nd.pbl.pblcomponent.base;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;

public class LifeImEventInfo implements Serializable {

    /**
     * Excluded from JSON; it holds whatever full message text is given to setJsonString.
     */
    @JsonIgnore
    private String jsonString;
    /**
     * Excluded from JSON; this map is filled only through setBody.
     */
    @JsonIgnore
    private HashMap<String, Object> body;
    @JsonProperty("task_msg")
    private String task_msg;

    @JsonProperty("event_type")
    private String event_type;

    @JsonProperty("event_addr")
    private String event_addr;

    @JsonProperty("display_type")
    private String display_type;

    /**
     * The JSON key body binds to this String field, not to the map above.
     */
    @JsonProperty("body")
    private String bodyString;

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }


    public HashMap<String, Object> getBody() {
        return body;
    }

    public void setBody(HashMap<String, Object> body) {
        this.body = body;
    }

    public String getTask_msg() {
        return task_msg;
    }

    public void setTask_msg(String task_msg) {
        this.task_msg = task_msg;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getEvent_addr() {
        return event_addr;
    }

    public void setEvent_addr(String event_addr) {
        this.event_addr = event_addr;
    }

    public String getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(String display_type) {
        this.display_type = display_type;
    }

    public String getBodyString() {
        return bodyString;
    }

    public void setBodyString(String bodyString) {
        this.bodyString = bodyString;
    }
}
