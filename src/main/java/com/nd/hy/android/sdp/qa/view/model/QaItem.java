package com.nd.hy.android.sdp.qa.view.model;

/**
 * A row of the question list: type 0 a month group (QaItemGroup), type 1 a question
 * (QuestionList.QuestionItem).
 */
public class QaItem {

    private int type;

    private Object data;

    public QaItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
