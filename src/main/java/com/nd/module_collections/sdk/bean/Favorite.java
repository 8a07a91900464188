/*
 * Base favorite bean shared by the typed subclasses. It holds the server fields that Jackson maps
 * (unknown keys ignored, nulls omitted), a nested Content with the payload, and content_type,
 * which says which Content fields are in use. isChecked, progress and state are local state, kept
 * out of both JSON and the parcel. getDentryId and getDentryIdString read the id held in the
 * Content field that content_type selects.
 */
package com.nd.module_collections.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 收藏 Bean Class
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Favorite implements Parcelable {
    /** 收藏id */
    @JsonProperty(value = "fav_id")
    public String fav_id;
    /** 标题 */
    @JsonProperty(value = "title")
    public String title;
    /** 图标 */
    @JsonProperty(value = "icon")
    public String icon;

    /** 收藏内容(图片、视频等) */
    @JsonProperty(value = "content")
    @JsonDeserialize(contentAs = Content.class)
    public Content content;
    /**
     * Holds one of the ContentType string constants, for example "IMAGE"; the dentry helpers match
     * it without regard to case.
     */
    @JsonProperty(value = "content_type")
    public String content_type;

    /**
     * contentAs tells Jackson to read each list element as a String.
     */
    @JsonProperty(value = "tags")
    @JsonDeserialize(contentAs = String.class)
    public List<String> tags;

    @JsonProperty(value = "source")
    public String source;
    @JsonProperty(value = "source_id")
    public String source_id;
    /**
     * Timestamps stay as strings; nothing in this class parses them.
     */
    @JsonProperty(value = "create_time")
    public String create_time;
    @JsonProperty(value = "update_time")
    public String update_time;
    /** 是否选中 */
    @JsonIgnore
    public boolean isChecked = false;
    /** 收藏上传的进度 */
    @JsonIgnore
    public int progress = 0;
    /** 收藏上传的状态 */
    @JsonIgnore
    public int state = 0;

    /** Download states of a file favorite (state); a new favorite is UNLOADED. */
    public interface FILE_STATE {
        int UNLOADED = 0;
        int LOADING = 1;
        int LOADED = 2;
        int USER_CANCEL = 3;
        int FAIL = 4;
    }


    /**
     * Plain accessors. fav_id has a getter but no setter, so it is set only through Jackson, the
     * parcel or direct field access.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String pTitle) {
        title = pTitle;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String pSource) {
        source = pSource;
    }

    public String getSourceId() {
        return source_id;
    }

    public void setSourceId(String pSourceId) {
        source_id = pSourceId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String pIcon) {
        icon = pIcon;
    }
    public String getFavId(){
        return fav_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match createFromParcel; isChecked, progress and state are
        // not parcelled and come back as defaults.
        dest.writeString(this.fav_id);
        dest.writeString(this.title);
        dest.writeString(this.icon);
        // Content is nested as a Parcelable; a null content is written as a null marker and comes
        // back null.
        dest.writeParcelable(this.content, flags);
        dest.writeString(this.content_type);
        dest.writeStringList(this.tags);
        dest.writeString(this.source);
        dest.writeString(this.source_id);
        dest.writeString(this.create_time);
        dest.writeString(this.update_time);
    }

    public static final Parcelable.Creator<Favorite> CREATOR = new Parcelable.Creator<Favorite>() {
        @Override
        public Favorite createFromParcel(Parcel source) {
            Favorite ps = new Favorite();
            ps.fav_id = source.readString();
            ps.title = source.readString();
            ps.icon = source.readString();
            // Content's class loader lets Android find the nested CREATOR.
            ps.content = source.readParcelable(Content.class.getClassLoader());
            ps.content_type = source.readString();
            // readStringList fills an existing list, so a fresh ArrayList is created first; a null
            // tags list therefore comes back as an empty list, not null.
            ps.tags = new ArrayList<String>();
            source.readStringList(ps.tags);
            ps.source = source.readString();
            ps.source_id = source.readString();
            ps.create_time = source.readString();
            ps.update_time = source.readString();
            return ps;
        }

        @Override
        public Favorite[] newArray(int size) {
            return new Favorite[size];
        }
    };


    /**
     * 获取DentryId
     *
     * @param f 收藏
     * @return DentryId
     */
    public static UUID getDentryId(Favorite f) {
        // f must not be null. The result is null when content is null, when content_type names no
        // kind, when the kind is TEXT, LINK or GPS, or when the id field is empty. Otherwise
        // UUID.fromString parses the field and throws IllegalArgumentException if it is not in
        // UUID form, for example content_type "AUDIO" with content.audio "abc".
        UUID dentryId = null;

        if (f.content != null && ContentType.getTypeByString(f.content_type) != null) {
            // A null or unknown content_type makes getTypeByString return null, so the switch is
            // skipped and the id stays null.
            switch (ContentType.getTypeByString(f.content_type)) {
                case IMAGE:
                    if (!TextUtils.isEmpty(f.content.image)) {
                        dentryId = UUID.fromString(f.content.image);
                    }
                    break;
                case AUDIO:
                    if (!TextUtils.isEmpty(f.content.audio)) {
                        dentryId = UUID.fromString(f.content.audio);
                    }
                    break;
                case FILE:
                    if (!TextUtils.isEmpty(f.content.file)) {
                        dentryId = UUID.fromString(f.content.file);
                    }
                    break;
                case VIDEO:
                    if (!TextUtils.isEmpty(f.content.video)) {
                        dentryId = UUID.fromString(f.content.video);
                    }
                default:
                    break;
            }
        }

        return dentryId;
    }

    /**
     * 获取DentryId
     *
     * @param f 收藏
     * @return DentryId
     */
    public static String getDentryIdString(Favorite f) {
        // Unlike getDentryId, an empty id field is returned as the empty string rather than turned
        // into null.
        String dentryId = null;

        if (f.content != null && ContentType.getTypeByString(f.content_type) != null) {
            // Same switch as getDentryId but returns the raw id, so it needs no UUID format; TEXT,
            // LINK and GPS, and a null or unknown content_type, give null.
            switch (ContentType.getTypeByString(f.content_type)) {
                case IMAGE:
                    dentryId = f.content.image;
                    break;
                case AUDIO:
                    dentryId = f.content.audio;
                    break;
                case FILE:
                    dentryId = f.content.file;
                    break;
                case VIDEO:
                    dentryId = f.content.video;
                default:
                    break;
            }
        }

        return dentryId;
    }

}
