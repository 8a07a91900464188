/*
 * Creates the per-user contact database and upgrades its friend, black list, group and group
 * member tables from older versions. A table-exists check guards each schema step so a missing
 * table is skipped. Each step catches and prints its own exceptions, so one failing step does not
 * stop the following ones. createDbUtil wires these steps into an upgrade listener whose switch
 * falls through, running every step from the stored version up to TABLE_VERSION.
 */
package nd.sdp.android.im.contact.tool;

import android.content.Context;

import nd.sdp.android.im.contact.friend.model.BlackList;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;

public class ContactDbUtil
{
    public final static String TABLE_NAME = "_contact.db";
    public final static int TABLE_VERSION = 4;

    /**
     * Returns false both when the friend table is absent and when the check throws, so callers
     * treat an error as a missing table.
     */
    public static boolean isFriendTableExist(DbUtils db)
    {
        boolean exist = false;
        try{
            exist = db.tableIsExist(Friend.class, "friend");
        }catch(Exception e){
            e.printStackTrace();
        }
        return exist;
    }

    public static boolean isBlackListTableExist(DbUtils db)
    {
        boolean exist = false;
        try{
            exist = db.tableIsExist(BlackList.class, "black_list");
        }catch(Exception e){
            e.printStackTrace();
        }
        return exist;
    }

    public static boolean isGroupTableExist(DbUtils db)
    {
        boolean exist = false;
        try{
            exist = db.tableIsExist(Group.class, "contack_sdk_group_list");
        }catch(Exception e){
            e.printStackTrace();
        }
        return exist;
    }

    private static void updateFriendTableFromVersion1(DbUtils db)
    {
        if (isFriendTableExist(db))
        {
            try {
                // IF NOT EXISTS lets this run on a database that already has the index; as a
                // unique index, creating it fails when existing rows share a _uri, and the catch
                // only prints that.
                db.getDatabase().execSQL("CREATE UNIQUE INDEX IF NOT EXISTS friend_idx ON friend(_uri ASC)");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void updateBlackListTableFromVersion1(DbUtils db)
    {
        if(isBlackListTableExist(db)){
            try {
                db.getDatabase().execSQL("CREATE UNIQUE INDEX IF NOT EXISTS black_list_idx ON black_list(_fid ASC)");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void updateGroupTableFromVersion1(DbUtils db){
        if(isGroupTableExist(db)){
            try {
                db.getDatabase().execSQL("CREATE UNIQUE INDEX IF NOT EXISTS contack_sdk_group_list_idx ON contack_sdk_group_list(_gid ASC)");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isGroupMemberTableExist(DbUtils db)
    {
        boolean exist = false;
        try{
            exist = db.tableIsExist(GroupMember.class, "contack_group_member");
        }catch(Exception e){
            e.printStackTrace();
        }
        return exist;
    }

    private static void addGroupMemberTableColumn_AddType(DbUtils db)
    {
        if (isGroupMemberTableExist(db))
        {
            try {
                // The column is added with no check for its presence; if it already exists the
                // ALTER throws, and the catch prints it.
                db.getDatabase().execSQL("ALTER TABLE contack_group_member ADD COLUMN _addtype INT default '0'");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void updateGroupMemberTableFromVersion3(DbUtils db){
        // Checks for the _addtype column first, so reaching this case after case 2 has already
        // added it does nothing.
        if (isGroupMemberTableExist(db)&&
                !IMDbUtils.isExistColumn(db.getDatabase(), "contack_group_member", "_addtype")){
            try {
                db.getDatabase().execSQL("ALTER TABLE contack_group_member ADD COLUMN _addtype INT default '0'");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static DbUtils createDbUtil(Context context)
    {
        // The file name is TABLE_NAME with the uid appended directly, so uid 12345 gives
        // "_contact.db12345".
        DbUtils instance = DbUtils.create(context, ContactDbUtil.TABLE_NAME + IMSDKGlobalVariable.getCurrentUid(), ContactDbUtil.TABLE_VERSION, new DbUtils.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
                // Cases have no break: version 1 adds the three unique indexes, then the _addtype
                // column, then runs the guarded column check; version 3 runs only the guarded
                // check; version 4 or higher matches default and changes nothing.
                switch (oldVersion)
                {
                    case 1:
                        ContactDbUtil.updateFriendTableFromVersion1(db);
                        ContactDbUtil.updateBlackListTableFromVersion1(db);
                        ContactDbUtil.updateGroupTableFromVersion1(db);
                    case 2:
                        ContactDbUtil.addGroupMemberTableColumn_AddType(db);//添加_addtype字段
                    case 3:
                        ContactDbUtil.updateGroupMemberTableFromVersion3(db);
                    default:
                        break;
                }
            }
        });

        instance.configAllowTransaction(true);
        return instance;
    }
}
