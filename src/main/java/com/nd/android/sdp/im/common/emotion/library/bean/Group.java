package com.nd.android.sdp.im.common.emotion.library.bean;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A group (package) of emotions: its id, type, place among the groups (order), its emotions keyed
 * by their codes, and where its files lie.
 */
public class Group {
    private String id;
    private String name;
    private int order;
    private int type;
    private final IFileStragedy fileStragedy;
    private final Map<String, Emotion> emotions = new LinkedHashMap<String, Emotion>();
    private Emotion[] emotionArrays = new Emotion[0];

    public Group(IFileStragedy fileStragedy) {
        this.fileStragedy = fileStragedy;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public IFileStragedy getFileStragedy() {
        return fileStragedy;
    }

    /** Adds the emotion under its code; a later emotion with the same code replaces the earlier. */
    public void addEmotion(String code, Emotion emotion) {
        emotions.put(code, emotion);
    }

    /** The emotions keyed by code, in the order they were added. */
    public Map<String, Emotion> getEmotions() {
        return emotions;
    }

    /** The emotions in the order they are shown. */
    public Emotion[] getEmotionArrays() {
        return emotionArrays;
    }

    public void setEmotionArrays(Emotion[] emotionArrays) {
        this.emotionArrays = emotionArrays == null ? new Emotion[0] : emotionArrays;
    }
}
