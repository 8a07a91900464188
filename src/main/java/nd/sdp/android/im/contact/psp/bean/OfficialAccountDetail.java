/*
 * One official account, read by Jackson from server lists and stored by the ORM as a row keyed by
 * psp_id. Menu data is kept as a raw JSON string and parsed on demand by getMenu. The follow state
 * is set by callers and is neither stored nor serialized.
 */
package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Table;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;

/**
 * 公众号详情（服务端的公众号信息，本地保存在 official_account_detail 表）
 */
@Table(name = "official_account_detail")
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfficialAccountDetail {

    /** 是否已关注（推荐列表中按本地订阅情况标记） */
    public enum IS_FOLLOWED {
        FOLLOWED, UN_FOLLOWED
    }

    /**
     * Primary key taken from the server; with no auto-increment the row id equals psp_id.
     */
    @JsonProperty("psp_id")
    @Id(column = "_psp_id")
    @NoAutoIncrement
    private long psp_id;

    @JsonProperty("uri")
    @Column(column = "_uri")
    private String uri;

    @JsonProperty("conv_id")
    @Column(column = "_conv_id")
    private String conv_id;

    @JsonProperty("psp_name")
    @Column(column = "_psp_name")
    private String psp_name;

    /** ENT 为企业号，其他为订阅号 */
    @JsonProperty("type")
    @Column(column = "_type")
    private String type;

    /**
     * Defaults to 1; Jackson leaves that value when the response has no is_visible key.
     */
    @JsonProperty("is_visible")
    @Column(column = "_is_visible")
    private int is_visible = 1;

    @JsonProperty("spell")
    @Column(column = "_spell")
    private String spell;

    @JsonProperty("spell_idx")
    @Column(column = "_spell_idx")
    private String spell_idx;

    /** 菜单的JSON（OfficialAccountMenu 数组） */
    @JsonProperty("menu_obj")
    @Column(column = "_menu_obj")
    private String menu_obj;

    @JsonProperty("notice")
    @Column(column = "_notice")
    private String notice;

    @Transient
    @JsonIgnore
    private IS_FOLLOWED isFollowed;

    public long getPsp_id() {
        return psp_id;
    }

    public String getUri() {
        return uri;
    }

    public String getConv_id() {
        return conv_id;
    }

    public String getPsp_name() {
        return psp_name;
    }

    public String getType() {
        return type;
    }

    public int getIs_visible() {
        return is_visible;
    }

    public String getSpell() {
        return spell;
    }

    public String getSpell_idx() {
        return spell_idx;
    }

    public void setMenu_obj(String menu_obj) {
        this.menu_obj = menu_obj;
    }

    /**
     * 菜单（由 menu_obj 解析）
     */
    public List<OfficialAccountMenu> getMenu() throws Exception {
        // A null or empty menu_obj yields a new, mutable empty list instead of a parse attempt.
        if (menu_obj == null || menu_obj.length() == 0) {
            return new ArrayList<>();
        }
        // A fresh ObjectMapper parses the JSON array; copying into an ArrayList makes the result
        // mutable, unlike the fixed-size Arrays.asList view. Malformed JSON throws out of this
        // method.
        return new ArrayList<>(Arrays.asList(new ObjectMapper().readValue(menu_obj, OfficialAccountMenu[].class)));
    }

    public void setIsFollowed(IS_FOLLOWED isFollowed) {
        this.isFollowed = isFollowed;
    }
}
