package nd.sdp.android.im.sdk.im.concern;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.contact.friend.model.Concern;
import nd.sdp.android.im.sdk._IMManager;

/**
 * 关注管理器
 */
public enum ConcernManager {
	INSTANCE;

	private List<Concern> mConcernList = new CopyOnWriteArrayList<Concern>();

	/**
	 * The cache is filled once, when the singleton is first used; later add or remove calls through
	 * this manager also update mConcernList.
	 */
	private ConcernManager() {

		List<Concern> list = _IMManager.instance.getMyFriends().getAllConcernLocal();
		if (list != null) {
			mConcernList.addAll(list);
		}
	}

	/**
	 * 添加一个关注
	 * 
	 * @param friendUri
	 *            需要关注的联系人uri
	 * @return 新创建的m_Concern实例
	 */
	public Concern addConcern(String friendUri) throws DaoException {
		// This delegates to getMyFriends and then adds the new entry to mConcernList, so
		// getConcernLocal and isMyConcern see it.
		Concern concern = _IMManager.instance.getMyFriends().addConcern(friendUri);
		if (concern != null && getConcernLocal(friendUri) == null) {
			mConcernList.add(concern);
		}
		return concern;
	}

	/**
	 * 取消一个关注
	 * 
	 * @param friendUri
	 *            联系人uri
	 * @return 用户是否已经被取消关注
	 */
	public boolean removeConcern(String friendUri) throws DaoException {
		boolean removed = _IMManager.instance.getMyFriends().removeConcern(friendUri);
		if (removed && friendUri != null) {
			for (int i = mConcernList.size() - 1; i >= 0; i--) {
				if (friendUri.equals(mConcernList.get(i).getUri())) {
					mConcernList.remove(i);
				}
			}
		}
		return removed;
	}

	/**
	 * 获取所有已关注的联系人列表,仅从本地数据库读取
	 * 
	 * 如果要获得关注的联系人信息，请通过{@link #getConcern}来访问Concern实例
	 * 
	 * @return 全部的已关注联系人{@link Concern}列表
	 */
	public List<Concern> getAllConcernLocal() {

		// This returns the cached list itself, not a copy, so changes made by a caller alter what
		// getConcernLocal searches.
		return mConcernList;
	}

	/**
	 * 获取已关注的联系人信息，仅从本地数据库读取
	 * 
	 * @param friendUri
	 *            联系人uri
	 * @return 成功则返回Concern实例，失败返回null
	 */
	public Concern getConcernLocal(String friendUri) {

		// mConcernList is assigned at declaration and never set to null here, so in practice only
		// the empty check matters.
		if (mConcernList == null || mConcernList.isEmpty()) {
			return null;
		}
		// An empty or null uri returns null before the loop, which keeps equals from being called
		// on null.
		if (TextUtils.isEmpty(friendUri)) {
			return null;
		}
		// This is a linear scan that returns the first matching uri; a duplicate uri later in the
		// list is never reached.
		for (Concern collection : mConcernList) {
			if (friendUri.equals(collection.getUri())) {
				return collection;
			}
		}
		return null;
	}

	/**
	 * 设置指定联系人的振动状态
	 * 
	 * @param value
	 *            关注联系人uri
	 * @param shake
	 *            振动模式
	 * @return 经过修改的Concern实例
	 */
	public Concern setConcernShake(String value, int shake) {
		return _IMManager.instance.getMyFriends().setConcernShake(value, shake);
	}

	/**
	 * 设置指定联系人的铃声
	 * 
	 * @param value
	 *            关注联系人uri
	 * @param ringPath
	 *            关注联系人的铃声
	 * @return 经过修改的Concern实例
	 */
	public Concern setConcernRingPath(String value, String ringPath) {
		return _IMManager.instance.getMyFriends().setConcernRingPath(value, ringPath);
	}

	/**
	 * 获取已关注的联系人信息
	 * 
	 * @param friendUri
	 *            联系人uri
	 * @return 成功则返回Concern实例，失败返回null
	 */
	public Concern getConcern(String friendUri) throws DaoException {
		return _IMManager.instance.getMyFriends().getConcern(friendUri);
	}

	/**
	 * 添加Concern对象被修改的监听程序
	 * 
	 * @param ico
	 *            要添加的IConcernObserver对象
	 */
	public void addConcernObserver(IConcernObserver ico) {
		_IMManager.instance.getMyFriends().addConcernObserver(ico);
	}

	/**
	 * 移除Concern对象被修改的监听程序
	 * 
	 * @param ico
	 *            要移除的IConcernObserver对象
	 */
	public void removeConcernObserver(IConcernObserver ico) {
		_IMManager.instance.getMyFriends().removeConcernObserver(ico);
	}

	/**
	 * 是否为已关注的联系人,仅从本地数据库读取
	 * <p>
	 * 仅判断是否为关注用户，不包含取消关注的情况
	 *
	 * @param friendUri 联系人uri
	 * @return 返回true时为关注用户
	 */
	public boolean isMyConcern(String friendUri) {
		if (TextUtils.isEmpty(friendUri)) {
			return false;
		}
		// The answer depends only on the cache, which is kept current by add and remove calls
		// made through this manager.
		Concern con = getConcernLocal(friendUri);
		if (con != null) {
			return true;
		}
		return false;
	}
}
