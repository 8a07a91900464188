/*
 * Builds the per-user database for official account data and migrates it when its stored version
 * is below TABLE_VERSION. createDbUtil names the file from the current uid and passes one shared
 * upgrade listener that adds a column to databases created at version 1.
 */
package nd.sdp.android.im.contact.psp.util;

import android.content.Context;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;

public class PspDbUtil
{
    public final static String DB_NAME = "_psp_v2";
    public static final String TABLE_NAME_PSP_LIST = "official_account_detail";
    public final static int TABLE_VERSION = 2;

    private static PspDbUpgradeListener upgradeListener = new PspDbUpgradeListener();

    public static DbUtils createDbUtil(Context context)
    {
        // The file name joins DB_NAME, an underscore, the current uid and ".db"; uid 12345 gives
        // "_psp_v2_12345.db", so each account gets its own file.
        DbUtils instance = DbUtils.create(context, PspDbUtil.DB_NAME + "_" + IMSDKGlobalVariable.getCurrentUid() + ".db", PspDbUtil.TABLE_VERSION, PspDbUtil.upgradeListener);
        instance.configAllowTransaction(true);
        return instance;
    }

    private static class PspDbUpgradeListener implements DbUtils.DbUpgradeListener
    {
        @Override
        public void onUpgrade(final DbUtils db, final int oldVersion, final int newVersion)
        {
            // Only old version 1 has a step; any other old version leaves the schema unchanged.
            switch (oldVersion)
            {
                case 1:
                    //添加_notice 字段
                    if (IMDbUtils.isTableExist(db.getDatabase(), TABLE_NAME_PSP_LIST))
                    {
                        IMDbUtils.alertColumn(db.getDatabase(), TABLE_NAME_PSP_LIST, "_notice", "TEXT");
                    }
            }

        }
    }
}
