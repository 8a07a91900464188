/*
 * Holds one course catalog node, read from JSON through Jackson annotations and stored as a table
 * row through DBFlow's BaseModel. A node has an id, a title, a sort number, a resource flag, child
 * nodes, a list of resources and two last-study markers. The nested ChildrenEntity repeats the
 * top-level fields and holds its own child list, so the tree can go to any depth, while
 * ResourceListEntity describes one resource. Both list fields are copied on every get and set, so
 * callers never hold the stored list itself, though its elements are shared. Each nested class
 * carries a TypeConverter that the adapter uses to store its list as one text column.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.course.data.model.converter.ConvertUtils;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class CourseCatalog extends BaseModel {

    @JsonProperty("id")
    private String id;
    private String title;
    @JsonProperty("sort_num")
    private int sortNum;
    @JsonProperty("resource_flag")
    private boolean resourceFlag;
    @JsonProperty("children")
    private List<ChildrenEntity> children;
    @JsonProperty("resource_list")
    private List<ResourceListEntity> resourceList;
    @JsonProperty("last_study_resource_type")
    private String lastStudyResourceType;
    @JsonProperty("last_study_resource")
    private String last_study_resource;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public boolean getResourceFlag() {
        return resourceFlag;
    }

    public void setResourceFlag(boolean resourceFlag) {
        this.resourceFlag = resourceFlag;
    }

    /**
     * Returns a new shallow copy, or null when no list has been set, so adding to or removing from
     * the result does not change this node; the element objects are the same ones it holds.
     */
    public List<ChildrenEntity> getChildren() {
        return children == null ? null : new ArrayList<>(children);
    }

    /**
     * A null argument is ignored, so this setter never clears a list that is already set; the
     * adapter's loadFromCursor calls setChildren(null) for a NULL column, which leaves any list
     * already on a reused model in place.
     */
    public void setChildren(List<ChildrenEntity> children) {
        if(children != null) {
            this.children = new ArrayList<>(children);
        }
    }

    public List<ResourceListEntity> getResourceList() {
        return resourceList == null ? null : new ArrayList<>(resourceList);
    }

    /**
     * Same rule as setChildren: a non-null list is copied and null changes nothing, so a previous
     * resource list survives a later null.
     */
    public void setResourceList(List<ResourceListEntity> resourceList) {
        if(resourceList != null) {
            this.resourceList = new ArrayList<>(resourceList);
        }
    }

    /**
     * Reads the same field as getResourceFlag, so the two boolean accessor styles always agree.
     */
    public boolean isResourceFlag() {
        return resourceFlag;
    }

    public String getLastStudyResourceType() {
        return lastStudyResourceType;
    }

    public void setLastStudyResourceType(String lastStudyResourceType) {
        this.lastStudyResourceType = lastStudyResourceType;
    }

    public String getLast_study_resource() {
        return last_study_resource;
    }

    public void setLast_study_resource(String last_study_resource) {
        this.last_study_resource = last_study_resource;
    }

    /**
     * One nested catalog node with the same fields and the same copy-on-access list handling as
     * the outer class. Its children list refers to ChildrenEntity again, which is what makes the
     * tree recursive. It does not extend BaseModel, so it has no table of its own and is stored
     * only as part of its parent's children text column.
     */
    public static class ChildrenEntity {
        private String id;
        private String title;
        @JsonProperty("sort_num")
        private int sortNum;
        @JsonProperty("resource_flag")
        private boolean resourceFlag;
        @JsonProperty("children")
        private List<ChildrenEntity> children;
        @JsonProperty("resource_list")
        private List<ResourceListEntity> resourceList;
        @JsonProperty("last_study_resource_type")
        private String lastStudyResourceType;
        @JsonProperty("last_study_resource")
        private String last_study_resource;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getSortNum() {
            return sortNum;
        }

        public void setSortNum(int sortNum) {
            this.sortNum = sortNum;
        }

        public boolean getResourceFlag() {
            return resourceFlag;
        }

        public void setResourceFlag(boolean resourceFlag) {
            this.resourceFlag = resourceFlag;
        }

        public List<ChildrenEntity> getChildren() {
            return children == null ? null : new ArrayList<>(children);
        }

        public void setChildren(List<ChildrenEntity> children) {
            if(children != null) {
                this.children = new ArrayList<>(children);
            }
        }

        public List<ResourceListEntity> getResourceList() {
            return resourceList == null ? null : new ArrayList<>(resourceList);
        }

        public void setResourceList(List<ResourceListEntity> resourceList) {
            if(resourceList != null) {
                this.resourceList = new ArrayList<>(resourceList);
            }
        }

        public boolean isResourceFlag() {
            return resourceFlag;
        }

        public String getLastStudyResourceType() {
            return lastStudyResourceType;
        }

        public void setLastStudyResourceType(String lastStudyResourceType) {
            this.lastStudyResourceType = lastStudyResourceType;
        }

        public String getLast_study_resource() {
            return last_study_resource;
        }

        public void setLast_study_resource(String last_study_resource) {
            this.last_study_resource = last_study_resource;
        }

        /**
         * Converts a list of child nodes to the string stored in the children column and back,
         * handing both directions to ConvertUtils. On decoding it passes ChildrenEntity.class so
         * that the elements come back as this type.
         */
        public static class ChildListConverter extends TypeConverter<String, List<ChildrenEntity>> {

            @Override
            public String getDBValue(List<ChildrenEntity> model) {
                return ConvertUtils.getDBValue(model);
            }

            @Override
            public List<ChildrenEntity> getModelValue(String data) {
                return ConvertUtils.getModelListValue(data, ChildrenEntity.class);
            }
        }
    }


    public static class ResourceListEntity {
        private String uuid;
        @JsonProperty("resource_type")
        private int resourceType;
        @JsonProperty("resource_id")
        private String resourceId;
        private String name;
        private int status;
        @JsonProperty("file_size")
        private int fileSize;
        @JsonProperty("downloadable")
        private boolean downloadable;
        private int duration;
        private boolean locked;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public int getResourceType() {
            return resourceType;
        }

        public void setResourceType(int resourceType) {
            this.resourceType = resourceType;
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getFileSize() {
            return fileSize;
        }

        public void setFileSize(int fileSize) {
            this.fileSize = fileSize;
        }

        public boolean isDownloadable() {
            return downloadable;
        }

        public void setDownloadable(boolean downloadable) {
            this.downloadable = downloadable;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public boolean getLocked() {
            return locked;
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }


        /**
         * Converts a resource list to the text kept in the resource_list column and back through
         * ConvertUtils, passing ResourceListEntity.class as the element type for decoding.
         */
        public static class ResListConverter extends TypeConverter<String, List<ResourceListEntity>> {

            @Override
            public String getDBValue(List<ResourceListEntity> model) {
                return ConvertUtils.getDBValue(model);
            }

            @Override
            public List<ResourceListEntity> getModelValue(String data) {
                return ConvertUtils.getModelListValue(data, ResourceListEntity.class);
            }
        }
    }

}
