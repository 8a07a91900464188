/*
 * Turns a SessionData batch into the upload JSON: one object whose data array holds one record per
 * item, each with a bussiness_type and a properties object. Sessions, events, errors and device
 * snapshots are appended in that order, and the session, event and device records carry the device
 * id from StartupUtil. It returns null when there is nothing to send, or after reporting a
 * JSONException, and HttpUploader takes null as nothing to upload.
 */
package com.nd.cloudatlas.utils;

import com.nd.cloudatlas.CloudAtlasCore;
import com.nd.cloudatlas.model.ActivityRecord;
import com.nd.cloudatlas.model.ErrorRecord;
import com.nd.cloudatlas.model.EventRecord;
import com.nd.cloudatlas.model.SessionData;
import com.nd.cloudatlas.model.SessionRecord;
import com.nd.cloudatlas.log.Logger2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PayloadBuilder {
    // ISO 8601
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    public static String buildPayload(SessionData sessionData) {
        JSONObject jsonContainer = new JSONObject();
        try {
            String deviceId = StartupUtil.getDeviceId();

            JSONArray data = new JSONArray();
            // The array is attached before it is filled; later data.put calls still reach the
            // container because it holds this same array.
            jsonContainer.put("data", data);

            // Session
            for (SessionRecord session : sessionData.getSessions()) {
                JSONObject jsonRecord = new JSONObject();
                jsonRecord.put("bussiness_type", "login");

                JSONObject properties = new JSONObject();
                // Function id 21 goes with the session start time, and 22 with the end time below.
                properties.put("function_id", 21);
                properties.put("create_time", dateFormat.format(new Date(session.getStartTime())));
                properties.put("user_id", session.getUserId());
                properties.put("app_ver", session.getAppVersion());
                properties.put("device_id", deviceId);
                properties.put("session_id", session.getSessionId());
                if (session.getSessionIp() != null) {
                    properties.put("session_ip", session.getSessionIp());
                }

                jsonRecord.put("properties", properties);

                data.put(jsonRecord);

                // An end time of 0 or less produces no end record. For example, a start of 1000 ms
                // and an end of 5000 ms produce two login records, with function_id 21 and 22 and
                // create_time formatted from each value.
                if (session.getEndTime() > 0) {
                    // These copy constructors keep only the named keys, so the end record carries
                    // no session_ip and gets its own function_id and create_time.
                    JSONObject jsonEndRecord = new JSONObject(jsonRecord,
                            new String[]
                                    {"bussiness_type"});
                    JSONObject endProperties;
                    if (session.getUserId() != null) {
                        endProperties = new JSONObject(properties,
                                new String[]
                                        {"user_id", "app_ver", "device_id", "session_id"});
                    } else {
                        endProperties = new JSONObject(properties,
                                new String[]
                                        {"app_ver", "device_id", "session_id"});
                    }
                    endProperties.put("function_id", 22);
                    endProperties.put("create_time", dateFormat.format(new Date(session.getEndTime())));
                    jsonEndRecord.put("properties", endProperties);
                    data.put(jsonEndRecord);
                }
            }

            // Event
            for (EventRecord event : sessionData.getEvents()) {
                JSONObject jsonRecord = new JSONObject();
                jsonRecord.put("bussiness_type", "custom_event_log");

                JSONObject properties = new JSONObject();
                properties.put("event_tag", event.getTag());
                properties.put("event_time", dateFormat.format(new Date(event.getTime())));
                properties.put("user_id", event.getUserId());
                properties.put("device_id", deviceId);
                if (event.getAppVersion() != null) {
                    properties.put("app_ver", event.getAppVersion());
                }

                if (event.getProperties() != null) {
                    // Two reserved keys are lifted out and removed: ca_label becomes event_label
                    // and ca_int_value becomes event_value. For {ca_label: x, ca_int_value: 5, k:
                    // v}, this gives event_label x, event_value 5 and ext_properties {k: v}.
                    JSONObject extProperties = new JSONObject(event.getProperties());
                    String label = extProperties.optString("ca_label", null);
                    if (label != null) {
                        properties.put("event_label", label);
                        extProperties.remove("ca_label");
                    }
                    if (extProperties.has("ca_int_value")) {
                        // optInt falls back to 0 when the value can't be read as a number.
                        properties.put("event_value", extProperties.optInt("ca_int_value"));
                        extProperties.remove("ca_int_value");
                    }
                    // ext_properties is omitted entirely when no keys are left.
                    if (extProperties.length() > 0) {
                        jsonRecord.put("ext_properties", extProperties);
                    }
                }

                jsonRecord.put("properties", properties);

                data.put(jsonRecord);
            }

            // Error
            for (ErrorRecord error : sessionData.getErrors()) {
                // Error records carry no user or device id, only type, time, message and an
                // optional app version.
                JSONObject jsonRecord = new JSONObject();
                jsonRecord.put("bussiness_type", "exception_log");

                JSONObject properties = new JSONObject();
                properties.put("ex_type", error.getType());
                properties.put("ex_time", dateFormat.format(new Date(error.getTime())));
                properties.put("ex_msg", error.getMessage());
                if (error.getAppVersion() != null) {
                    properties.put("app_ver", error.getAppVersion());
                }

                jsonRecord.put("properties", properties);

                data.put(jsonRecord);
            }

            // Device
            for (ActivityRecord device : sessionData.getDevices()) {
                JSONObject jsonRecord = new JSONObject();
                jsonRecord.put("bussiness_type", "device");
                JSONObject properties = new JSONObject();
                properties.put("device_id", deviceId);
                properties.put("model", device.getModel());
                properties.put("os_system", "android");
                properties.put("system_version", device.getSystemVersion());
                properties.put("screen_height", device.getScreenHeight());
                properties.put("screen_width", device.getScreenWidth());
                properties.put("brand", device.getBrand());
                properties.put("manufacturer", device.getManufacturer());
                properties.put("create_time", dateFormat.format(new Date(device.getCreateTime())));
                jsonRecord.put("properties", properties);
                data.put(jsonRecord);
            }

            // An empty array means there were no records of any kind, so null tells the uploader
            // there is nothing to send.
            if (data.length() == 0) {
                return null;
            }
        } catch (JSONException e) {
            // On a JSON failure the whole batch is dropped: it is recorded with code 3, reported
            // to the error callback as code 1, and null is returned.
            CloudAtlasCore.recordError(3, e);
            InternalReporter.reportError(1);
            Logger2.logError("Convert local data to upload failed, abandon data", e);
            return null;
        }

        return jsonContainer.toString();
    }
}
