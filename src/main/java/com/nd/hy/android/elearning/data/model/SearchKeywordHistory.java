/*
 * Stores one searched keyword for a user as an ActiveAndroid row in table SearchKeywordHistory,
 * with the keyword in column keyword and the user in the indexed user_id column.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@Table(name = "SearchKeywordHistory", id = "_id")
public class SearchKeywordHistory extends Model implements Serializable {

    @Column(name = "user_id", index = true)
    private String userId;

    @Column(name = "keyword")
    @JsonProperty("keyword")
    private String keyword;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Changes only the field; the database row changes once save is called on the model.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
