/*
 * An ActiveAndroid row caching the replies of one question for one user. The user and question ids
 * are keys set through setters, while the reply count, the user-replied flag and the reply list
 * come from the service's JSON.
 */
package com.nd.hy.android.elearning.data.model.qa;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "EleQAReplyCollection", id = "_id")
public class EleQAReplyCollection extends Model implements Serializable {

    @Column(name = "user_id", index = true)
    private String userId;

    /**
     * A primitive int set through setQuizId, so a row saved without it holds 0 as its question
     * key.
     */
    @Column(name = "QuizId")
    private int quizId;

    /**
     * The count comes from the reply_amount key and is not derived from replyList, so the two are
     * stored independently.
     */
    @Column
    @JsonProperty("reply_amount")
    private int replyAmount;

    @Column
    @JsonProperty("is_user_replyed")
    private boolean isUserReplyed;

    /**
     * Declared as JSON text with EleQAReply elements in an ArrayList; EleQAReply is not a Model,
     * so the whole list is kept in this row's column rather than in a table of its own.
     */
    @Column(isJsonText = true, element = EleQAReply.class, collection = ArrayList.class)
    @JsonProperty("reply_list")
    private List<EleQAReply> replyList;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setQuizId(int quizId) {
        this.quizId = quizId;
    }

    public int getReplyAmount() {
        return replyAmount;
    }

    public boolean getIsUserReplyed() {
        return isUserReplyed;
    }

    public List<EleQAReply> getReplyList() {
        return replyList;
    }
}
