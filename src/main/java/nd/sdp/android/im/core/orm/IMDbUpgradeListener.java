/*
 * Upgrades the IM database one schema step at a time until it reaches version 23. It is the
 * listener that IMDbUtils passes to DbUtils.create.
 */
package nd.sdp.android.im.core.orm;

import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.upgrade.UpgradeTo10;
import nd.sdp.android.im.core.orm.upgrade.UpgradeTo11;
import nd.sdp.android.im.core.orm.upgrade.UpgradeTo12;
import nd.sdp.android.im.core.orm.upgrade.UpgradeTo13;
import nd.sdp.android.im.core.orm.upgrade.UpgradeTo14;
import nd.sdp.android.im.core.orm.upgrade.UpgradeTo15;
import nd.sdp.android.im.core.orm.upgrade.UpgradeTo16;
import nd.sdp.android.im.core.orm.upgrade.UpgradeTo17;
import nd.sdp.android.im.core.orm.upgrade.UpgradeTo18;
import nd.sdp.android.im.core.orm.upgrade.UpgradeTo19;
import nd.sdp.android.im.core.orm.upgrade.UpgradeTo20;
import nd.sdp.android.im.core.orm.upgrade.UpgradeTo21;
import nd.sdp.android.im.core.orm.upgrade.UpgradeTo22;
import nd.sdp.android.im.core.orm.upgrade.UpgradeTo23;
import nd.sdp.android.im.core.orm.upgrade.UpgradeTo4;
import nd.sdp.android.im.core.orm.upgrade.UpgradeTo5;
import nd.sdp.android.im.core.orm.upgrade.UpgradeTo6;
import nd.sdp.android.im.core.orm.upgrade.UpgradeTo7;
import nd.sdp.android.im.core.orm.upgrade.UpgradeTo8;
import nd.sdp.android.im.core.orm.upgrade.UpgradeTo9;

/**
 * 功能：数据库升级监听，从旧版本依次执行到最新版本
 */
public class IMDbUpgradeListener implements DbUtils.DbUpgradeListener
{
	@Override
	public void onUpgrade(DbUtils db, int oldVersion, int newVersion) 
	{
		// Equal or downgraded versions do nothing.
		if(oldVersion < newVersion)
		{
			// The cases have no break, so control enters at the stored version and falls through
			// every later case. For example, oldVersion 20 runs UpgradeTo21, then UpgradeTo22 and
			// UpgradeTo23. Versions 0 to 3 all start at UpgradeTo4. Whatever newVersion is, the
			// chain always ends with UpgradeTo23. A new step must be added as a new case after
			// case 22, so that existing versions fall through into it.
			switch (oldVersion) {
				case 0:
				case 1:
				case 2:
				case 3:
					UpgradeTo4.upgrade(db);
				case 4:
					UpgradeTo5.upgrade(db);
				case 5:
					UpgradeTo6.upgrade(db);
				case 6:
					UpgradeTo7.upgrade(db);
				case 7:
					UpgradeTo8.upgrade(db);
				case 8:
					UpgradeTo9.upgrade(db);
				case 9:
					UpgradeTo10.upgrade(db);
				case 10:
					UpgradeTo11.upgrade(db);
				case 11:
					UpgradeTo12.upgrade(db);
				case 12:
					UpgradeTo13.upgrade(db);
				case 13:
					UpgradeTo14.upgrade(db);
				case 14:
					UpgradeTo15.upgrade(db);
				case 15:
					UpgradeTo16.upgrade(db);
				case 16:
					UpgradeTo17.upgrade(db);
				case  17:
					UpgradeTo18.upgrade(db);
				case 18:
					UpgradeTo19.upgrade(db);
				case 19:
					UpgradeTo20.upgrade(db);
				case 20:
					UpgradeTo21.upgrade(db);
				case 21:
					UpgradeTo22.upgrade(db, "0");
				case 22:
					UpgradeTo23.upgrade(db);
				// Reached directly only for version 23 and above, or for negative versions, and
				// then no step runs.
				default:
					break;
			}
		}
	}
}
