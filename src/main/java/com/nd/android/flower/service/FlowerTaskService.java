/*
 * Singleton that hands out shuffled batches of at most 90 users. It splits the user manager's
 * total count into 200-user windows, shuffles the window order, and steps a cursor through the
 * windows across calls. Each window is fetched, its users are shuffled, the current user is
 * removed and the batch is trimmed. The user manager is reselected on every getInstance call.
 * Window state is held on the instance, and only getInstance is synchronized.
 */
package com.nd.android.flower.service;

import android.text.TextUtils;

import com.nd.android.flower.common.GlobalSetting;
import com.nd.android.flower.dao.FlowerUserDao;
import com.nd.android.flower.manager.IFlowerUserManger;
import com.nd.android.flower.manager.impl.InventedUserManager;
import com.nd.android.flower.manager.impl.NormalUserManager;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FlowerTaskService {

	/**
	 * Static and reassigned by each getInstance call, so every caller uses whichever manager was
	 * chosen last.
	 */
	private static IFlowerUserManger mUsermanger;

	private static FlowerTaskService instance;

	private FlowerUserDao userDao;

	/**
	 * Index of the next window in offsetCache.
	 */
	private int currentPos;

	private List<FlowerOffset> offsetCache;

	/**
	 * Cached organisation id. Zero means it has not been resolved yet.
	 */
	private long orgId;

	public static synchronized FlowerTaskService getInstance() {
		if (instance == null) {
			instance = new FlowerTaskService();
		}
		
		// Evaluated on every call, so a change of virtual organisation switches the manager while
		// the window cache is kept.
		String orgName = VORGManager.getInstance().getVORGName();
		if (!TextUtils.isEmpty(orgName)) {
			mUsermanger = InventedUserManager.getInstance();
		} else {
			mUsermanger = NormalUserManager.getInstance();
		}
		
		return instance;
	}

	private FlowerTaskService() {
		userDao = new FlowerUserDao();
		offsetCache = new ArrayList<FlowerOffset>();
	}

	public void destroy() {
		offsetCache.clear();
		offsetCache = null;
		userDao = null;
		// Clearing the static reference makes the next getInstance build a fresh instance.
		instance = null;
	}

	/**
	 * 随机获取90个好友列表
	 * 
	 * @param isNeedReset
	 * @return
	 * @throws DaoException
	 */
	public List<User> fetchRandomUser(boolean isNeedReset, boolean isCurrent)
			throws DaoException {
		// A reset drops the windows, so the total user count is read again below.
		if (isNeedReset) {
			offsetCache.clear();
			currentPos = 0;
		}
		this.fetchUserAllCount();
		List<User> resList = null;
		FlowerOffset offset;
		if (offsetCache != null && offsetCache.size() > 0) {
			// Stepping back returns the window used by the previous call again.
			if (isCurrent) {
				currentPos--;
			}
			// Also true when currentPos is 0 on a non-current call, so the first call and any
			// wrap-around reshuffle the batch order before starting from index 0.
			if ((currentPos <= 0 && !isCurrent) || currentPos < 0
					|| currentPos >= offsetCache.size()) {
				currentPos = 0;
				randomList(offsetCache);
			}
			offset = offsetCache.get(currentPos);
			Logger.i("test2", "总共：" + offsetCache.size() + ",第"
					+ (currentPos + 1) + "批" + ",,offset=" + offset.start
					+ ",数量=" + offset.count);
			currentPos++;

			List<User> list = mUsermanger.getUsers(offset.start, offset.count);
			if (list != null && list.size() > 0) {
				randomList(list);
				// Up to 91 users are kept so that 90 remain after removing self. For example, 200
				// shuffled users give 91, self is removed, and 90 are left. If self is absent, the
				// 91 are trimmed to 90 below.
				if (list.size() <= 91) {
					resList = list;
				} else {
					resList = list.subList(0, 91);
				}
			}

			if (resList != null && resList.size() > 0) {
				Iterator<User> it = resList.iterator();
				User u;
				long currentUid = GlobalSetting.getCurrentUserUid();
				while (it.hasNext()) {
					u = it.next();
					if (u != null) {
						if (u.getUid() == currentUid) {
							Logger.i("test2", "--移除自己:" + currentUid + ","
									+ u.getNickName());
							it.remove();
							// Only the first matching entry is removed.
							break;
						}
					}
				}

				if (resList.size() >= 91) {
					resList = resList.subList(0, 90);
				}
			}
		}
		return resList;
	}

	/**
	 * 处理用户的distinct list 完成后清除，防止重复 把用户分成200个一批的分批处理
	 */
	private void fetchUserAllCount() throws DaoException {
		// Windows are built only when the cache is empty. For example, 450 users give (0,200) and
		// (200,250), with the remainder joined to the last window; 150 users give (0,150); 0 users
		// give no windows, so fetchRandomUser returns null.
		if (offsetCache == null || offsetCache.size() <= 0) {
			int ammount = mUsermanger.getUserAmount();
			int size = 200;
			int times = ammount / size;
			int left = ammount % size;
			Logger.i("test2", "用户总数:" + ammount + ",分批数：" + times + ",余数：" + left);
			if (times > 0 || left > 0) {
				FlowerOffset offset;
				if (times <= 0) {
					offset = new FlowerOffset(0, left);
					offsetCache.add(offset);
				} else {
					for (int i = 0; i < times; i++) {
						offset = new FlowerOffset();
						offset.start = i * size;
						offset.count = size;
						if (i == times - 1) {
							offset.count += left;
						}
						if (offsetCache != null) {
							offsetCache.add(offset);
						}
					}
				}
			}
		}
	}

	private long getOrgId() throws DaoException {
		// Once positive, the cached id is returned without asking the account manager again.
		if (orgId > 0) {

		} else {
			if (UCManager.getInstance().getCurrentUser() != null
					&& UCManager.getInstance().getCurrentUser().getUser() != null
					&& UCManager.getInstance().getCurrentUser().getUser()
							.getOrganization() != null) {
				orgId = UCManager.getInstance().getCurrentUser().getUser()
						.getOrganization().getOrgId();
			}
		}
		return orgId;
	}

	/**
	 * 乱序
	 * 
	 * @param resList
	 */
	public void randomList(List<?> resList) {
		if (resList != null && resList.size() > 0) {
			// Shuffles in place. Shuffling a subList reorders the backing list.
			Collections.shuffle(resList);
		}
	}

	/**
	 * 内部用，分批获取用户时用
	 * 
	 * 
	 */
	class FlowerOffset {
		/**
		 * The start index and length of one user window passed to getUsers.
		 */
		public int start;
		public int count;

		public FlowerOffset() {
		}

		public FlowerOffset(int from, int count) {
			start = from;
			this.count = count;
		}

	}

}
