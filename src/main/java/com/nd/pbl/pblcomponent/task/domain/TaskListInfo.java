/*
 * Holds the user's task list as Jackson reads it from JSON: a "result" object with the level, its
 * name, the current experience, the experience of the next level and the tasks in "dataobj". Each
 * task is four strings: name, description, state and link. Unknown keys are skipped on every
 * level.
 */
package com.nd.pbl.pblcomponent.task.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 任务列表: the user's task card (level, experience) and tasks.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskListInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Stays null when the JSON has no "result", so callers must check it before reading the level
     * or the tasks.
     */
    @JsonProperty("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * The numbers are primitive ints, so a missing key leaves 0 rather than null.
         */
        @JsonProperty("level")
        private int level;
        @JsonProperty("level_name")
        private String levelName;
        @JsonProperty("exp")
        private int exp;
        /**
         * Together with exp it gives the progress to the next level, for example exp 30 of
         * next_exp 100; no check here keeps exp below next_exp, and a next_exp of 0 is possible
         * when the key is absent.
         */
        @JsonProperty("next_exp")
        private int nextExp;
        /**
         * The tasks come in the JSON key "dataobj" and stay null when it is absent.
         */
        @JsonProperty("dataobj")
        private Task[] dataobj;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public int getExp() {
            return exp;
        }

        public void setExp(int exp) {
            this.exp = exp;
        }

        public int getNextExp() {
            return nextExp;
        }

        public void setNextExp(int nextExp) {
            this.nextExp = nextExp;
        }

        public Task[] getDataobj() {
            return dataobj;
        }

        public void setDataobj(Task[] dataobj) {
            this.dataobj = dataobj;
        }
    }

    /** a task: its name, what it asks, whether it is done ("1") and where it leads */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Task implements Serializable {
        private static final long serialVersionUID = 1L;
        @JsonProperty("name")
        private String name;
        @JsonProperty("desc")
        private String desc;
        /**
         * Kept as the raw string; no value of it is checked here.
         */
        @JsonProperty("stat")
        private String stat;
        /**
         * Kept as sent; nothing here opens or checks it.
         */
        @JsonProperty("link")
        private String link;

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
