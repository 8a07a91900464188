/*
 * Models the home page's dynamic block as Jackson reads it: one Dynamic whose type string tells
 * which part is filled, an array of tasks, one topic or an array of statistics figures. Every
 * class ignores unknown JSON keys, so extra server fields do not break parsing, and each is
 * Serializable so the parsed data can be stored or passed whole.
 */
package com.nd.pbl.pblcomponent.home.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 个人主页动态: what the home page's dynamic block shows, by its type ("Task", "Topic" or "Statis").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DynamicInfo implements Serializable {
    /**
     * Changing this value makes instances serialized under the old value fail to read back.
     */
    private static final long serialVersionUID = 1L;
    @JsonProperty("dynamic")
    private Dynamic dynamic;

    public Dynamic getDynamic() {
        return dynamic;
    }

    public void setDynamic(Dynamic dynamic) {
        this.dynamic = dynamic;
    }

    /**
     * Static nested, so Jackson can build it with its default constructor without an outer
     * DynamicInfo instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Dynamic implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * The type is kept as sent; any value is accepted, and the other fields are read whatever
         * it says.
         */
        @JsonProperty("type")
        private String type;
        /**
         * A missing tasks key leaves the array null rather than empty, so readers must check for
         * null.
         */
        @JsonProperty("tasks")
        private Task[] tasks;
        /**
         * topic is a single object, while tasks and statis are arrays.
         */
        @JsonProperty("topic")
        private Topic topic;
        @JsonProperty("statis")
        private Statis[] statis;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Task[] getTasks() {
            return tasks;
        }

        public void setTasks(Task[] tasks) {
            this.tasks = tasks;
        }

        public Topic getTopic() {
            return topic;
        }

        public void setTopic(Topic topic) {
            this.topic = topic;
        }

        public Statis[] getStatis() {
            return statis;
        }

        public void setStatis(Statis[] statis) {
            this.statis = statis;
        }
    }

    /** a task to do (its type, "current": the one to do now), with what it rewards */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Task implements Serializable {
        private static final long serialVersionUID = 1L;
        @JsonProperty("type")
        private String type;
        @JsonProperty("name")
        private String name;
        @JsonProperty("desc")
        private String desc;
        /**
         * The annotation, not the field name, ties this to reward_text, so the field can be
         * renamed but the annotation value cannot.
         */
        @JsonProperty("reward_text")
        private String rewardText;
        /**
         * Task, Topic and Statis each carry their own link, kept as a plain string with no
         * checking or parsing here.
         */
        @JsonProperty("link")
        private String link;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getRewardText() {
            return rewardText;
        }

        public void setRewardText(String rewardText) {
            this.rewardText = rewardText;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /** a topic: its picture and text */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Topic implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Only pic1 is mapped; any other picture keys in the reply are dropped by ignoreUnknown.
         */
        @JsonProperty("pic1")
        private String pic1;
        @JsonProperty("text")
        private String text;
        @JsonProperty("link")
        private String link;

        public String getPic1() {
            return pic1;
        }

        public void setPic1(String pic1) {
            this.pic1 = pic1;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /** a figure of the user's statistics */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Statis implements Serializable {
        private static final long serialVersionUID = 1L;
        @JsonProperty("title")
        private String title;
        /**
         * stat is a string, not a number, so the figure keeps whatever formatting the server gave
         * it.
         */
        @JsonProperty("stat")
        private String stat;
        @JsonProperty("link")
        private String link;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStat() {
            return stat;
        }

        public void setStat(String stat) {
            this.stat = stat;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
