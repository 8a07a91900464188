package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The courses a user chose in a train, as the choose call sends them.
 */
public class EleCoursePickSaveModel implements Serializable {

    @JsonProperty("ids")
    private List<InnerCourseModel> ids;

    public void setIds(List<InnerCourseModel> ids) {
        this.ids = ids;
    }

    public static class InnerCourseModel implements Serializable {

        @JsonProperty("id")
        private int selectdId;

        public void setSelectdId(int selectdId) {
            this.selectdId = selectdId;
        }
    }
}
