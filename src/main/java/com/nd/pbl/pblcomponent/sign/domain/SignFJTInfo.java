/*
 * Holds the data of the special sign page as Jackson reads it from JSON: a day count, a list of
 * special days each with only a text, a wrapped line of signs and a block with a background, a
 * title and a text. All values except the count are strings, and unknown keys are skipped on every
 * level.
 */
package com.nd.pbl.pblcomponent.sign.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 签到(吉祥)页: the days to the coming special days, the user's wish-days line and the day's
 * picture, title and text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SignFJTInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A primitive int, so a missing "days" key leaves it at 0 rather than null.
     */
    @JsonProperty("days")
    private int days;
    /**
     * Each special day is only its display text; the array stays null when the key is absent.
     */
    @JsonProperty("special_days")
    private SpecialDay[] specialDays;
    /**
     * The JSON nests a "signs" string inside a "signs" object, so the text is read as
     * getSigns().getSigns().
     */
    @JsonProperty("signs")
    private Signs signs;
    /**
     * Background, title and text are kept as strings exactly as sent; nothing here loads the
     * background.
     */
    @JsonProperty("buddha")
    private Buddha buddha;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public SpecialDay[] getSpecialDays() {
        return specialDays;
    }

    public void setSpecialDays(SpecialDay[] specialDays) {
        this.specialDays = specialDays;
    }

    public Signs getSigns() {
        return signs;
    }

    public void setSigns(Signs signs) {
        this.signs = signs;
    }

    public Buddha getBuddha() {
        return buddha;
    }

    public void setBuddha(Buddha buddha) {
        this.buddha = buddha;
    }

    /**
     * Only "text" is read from each entry; any other keys of a special day are dropped.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SpecialDay implements Serializable {
        private static final long serialVersionUID = 1L;
        @JsonProperty("text")
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Signs implements Serializable {
        private static final long serialVersionUID = 1L;
        @JsonProperty("signs")
        private String signs;

        public String getSigns() {
            return signs;
        }

        public void setSigns(String signs) {
            this.signs = signs;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Buddha implements Serializable {
        private static final long serialVersionUID = 1L;
        @JsonProperty("background")
        private String background;
        @JsonProperty("title")
        private String title;
        @JsonProperty("text")
        private String text;

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
