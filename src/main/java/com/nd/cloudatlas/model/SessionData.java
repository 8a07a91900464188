/*
 * Holds one upload batch in four lists that start empty and are handed out as they are, so callers
 * fill a batch by adding to the returned lists. addAll appends another batch's records to this
 * one, list by list.
 */
package com.nd.cloudatlas.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One batch of records to upload.
 */
public class SessionData {
    private final List<SessionRecord> sessions = new ArrayList<SessionRecord>();
    private final List<EventRecord> events = new ArrayList<EventRecord>();
    private final List<ErrorRecord> errors = new ArrayList<ErrorRecord>();
    private final List<ActivityRecord> devices = new ArrayList<ActivityRecord>();

    public List<SessionRecord> getSessions() {
        return sessions;
    }

    public List<EventRecord> getEvents() {
        return events;
    }

    public List<ErrorRecord> getErrors() {
        return errors;
    }

    public List<ActivityRecord> getDevices() {
        return devices;
    }

    /**
     * True only when all four lists are empty; a single record of any kind makes the batch
     * non-empty.
     */
    public boolean isEmpty() {
        return sessions.isEmpty() && events.isEmpty() && errors.isEmpty() && devices.isEmpty();
    }

    /** Moves all of other's records into this batch. */
    public void addAll(SessionData other) {
        // Appends in the same order for each kind, so records keep their relative order after
        // earlier ones in this batch.
        sessions.addAll(other.sessions);
        events.addAll(other.events);
        errors.addAll(other.errors);
        devices.addAll(other.devices);
    }
}
