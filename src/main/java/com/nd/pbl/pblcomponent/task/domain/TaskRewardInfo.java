/*
 * Jackson-bound model of a task reward response. The top-level object holds one "result", which
 * carries the level, level name, current and next-level experience, and a "dataobj" array of
 * rewards. Unknown JSON keys are skipped at every level, so extra server fields do not break
 * parsing. TaskCardFragment.setRewardData reads the level fields and TaskRewardView shows one
 * Reward each. All three classes are Serializable, so the parsed object can be passed as a
 * Serializable extra.
 */
package com.nd.pbl.pblcomponent.task.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 任务奖励: the user's card (level, experience) and level rewards.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskRewardInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Stays null when the response has no "result" key, and TaskCardFragment.setRewardData
     * dereferences the Result it is given, so that case must be handled before that call.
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
         * Primitive ints default to 0 when their keys are absent, so a missing level, exp or
         * next_exp reads as 0 rather than failing.
         */
        @JsonProperty("level")
        private int level;
        @JsonProperty("level_name")
        private String levelName;
        @JsonProperty("exp")
        private int exp;
        /**
         * TaskCardFragment uses this as the progress bar maximum, clamped to at least 1.
         */
        @JsonProperty("next_exp")
        private int nextExp;
        /**
         * Null when "dataobj" is missing; an empty JSON array gives a zero-length array instead.
         */
        @JsonProperty("dataobj")
        private Reward[] dataobj;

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

        public Reward[] getDataobj() {
            return dataobj;
        }

        public void setDataobj(Reward[] dataobj) {
            this.dataobj = dataobj;
        }
    }

    /** a reward: its title, what it gives, whether it is received ("1") and where it leads */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Reward implements Serializable {
        private static final long serialVersionUID = 1L;
        @JsonProperty("title")
        private String title;
        @JsonProperty("reward_text")
        private String rewardText;
        /**
         * TaskRewardView shows this string as it is, so the raw value is what the user sees.
         */
        @JsonProperty("stat")
        private String stat;
        /**
         * TaskRewardView opens this on click only when it is non-blank after trimming.
         */
        @JsonProperty("link")
        private String link;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRewardText() {
            return rewardText;
        }

        public void setRewardText(String rewardText) {
            this.rewardText = rewardText;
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
