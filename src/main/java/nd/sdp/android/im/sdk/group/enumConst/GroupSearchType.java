/*
 * Enumerates the ways a group search can run: by group number or keyword, or as local database
 * lookups of groups, discussions or department groups.
 */
package nd.sdp.android.im.sdk.group.enumConst;

/**
 * 搜索群组类型
 *
 */
public enum GroupSearchType {
    GroupSearchByGroupNumber(0),//用群号搜索
    GroupSearchByKeyword(1),//用关键字搜索
    GroupSearchFromDatabase(2),//搜索本地数据库群组
    DiscussionSearchFromDatabase(3),//搜索本地数据库讨论组
    DepartmentGroupSearchFromDatabase(4);//搜索本地数据库部门群组

    private int value;
    GroupSearchType(int value){
        this.value=value;
    }
}
