/*
 * A department category parsed from JSON: a numeric id, a title, its departments, and child
 * categories of the same type, so the JSON nests into a tree of any depth. Each list is null where
 * its key is absent.
 */
package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

public class DeptType implements Serializable {

    @JsonProperty("id")
    private int id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("dept_info_list")
    private List<DeptInfo> deptInfoList;

    @JsonProperty("child_dept_type_list")
    private List<DeptType> childDeptTypeList;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<DeptInfo> getDeptInfoList() {
        return deptInfoList;
    }

    public List<DeptType> getChildDeptTypeList() {
        return childDeptTypeList;
    }
}
