/*
 * Stores the current user's quick-reply phrases in a per-user SQLite database, through a DbUtils
 * handle held by a single process-wide operator. getInstance returns that operator, and every read
 * or write then goes through getDbUtil, which opens the file on first use and reopens it after
 * close or clear. TABLE_VERSION drives QuickReplyDbVerListener, which rebuilds the built-in
 * entries when upgrading from version 1. synDefaultReplyLanguage rewrites the text of built-in
 * entries from the app's string array, so stored defaults follow the current resources.
 */
package com.nd.module_im.im.db;

import android.content.Context;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.im.bean.QuickReply;
import com.nd.module_im.im.bean.QuickReplyList;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder;

public final class QuickReplyOperator
{
	public static final String 	DB_NAME = "IM_DB_";
	/**
	 * Raising this above 2 makes DbUtils call onUpgrade with the stored version, and only version
	 * 1 has a migration step.
	 */
	public static final int  TABLE_VERSION = 2;
	private DbUtils mDb;
    private QuickReplyDbVerListener  mVerListener = null;
    private static QuickReplyOperator mQuickReplyDbOperator = null;

    
    private QuickReplyOperator()
    {
    }
    
    /**
     * Opens the database on first use and names it after the current user's URI, so each account
     * gets its own file. Later calls return the cached handle until close sets it back to null.
     */
    private DbUtils getDbUtil(Context context)
    {
        if(mDb == null)
        {
        	mVerListener = new QuickReplyDbVerListener();
        	String uid = IMGlobalVariable.getCurrentUri();
        	mDb = DbUtils.create(context, DB_NAME + "_" + uid + ".db", TABLE_VERSION, mVerListener);
        	mDb.configAllowTransaction(true);// 开启事务
        }
        return mDb;
    }
    
    
    /**
     * Double-checked creation: the first test skips the lock once the instance exists. The second
     * test, inside the lock, stops two threads that both saw null from each creating an instance.
     */
    public static QuickReplyOperator getInstance()
    {
        if(mQuickReplyDbOperator == null)
        {
            synchronized (QuickReplyOperator.class)
            {
                if(null == mQuickReplyDbOperator)
                    mQuickReplyDbOperator = new QuickReplyOperator();
            }
        }
        
        return mQuickReplyDbOperator;
    }
    
    public void close()
    {
        if(mDb!=null)
        {
            mDb.close();
            mDb = null;
        }
    }
    
    /**
     * Deletes the database file only if a handle is open; with no open handle it returns false and
     * leaves the disk alone. The path is read before close, because close drops the handle it
     * comes from.
     */
    public boolean clear()
    {
        File dbFile = null;
        boolean bSucess = false;
        if(mDb != null)
        {
            dbFile = IMGlobalVariable.getContext().getDatabasePath(mDb.getDatabase().getPath());
            close();
            bSucess = dbFile.delete();
        }
        return bSucess;
    }
    
    /**
     * Returns true only when the reply is non-null, no row with its UUID exists yet, and the save
     * did not throw. A duplicate UUID returns false and does not overwrite the row.
     */
    public boolean insertReply(QuickReply reply)
    {
        boolean bSucess = false;
        try
        {
            if (null!=reply && !isExists(reply))
            {
            	DbUtils db = getDbUtil(IMGlobalVariable.getContext()); 
                db.saveOrUpdate(reply, "uu_quickreply");
                bSucess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
       
        return bSucess;
    }
    
    /**
     * Removes every row matching the reply's UUID. True only means the delete ran without an
     * exception, even when no row matched.
     */
    public boolean deleteReply(QuickReply reply)
    {
        boolean bSucess = false;
        try 
        {
            if (null!=reply)
            {
            	DbUtils db = getDbUtil(IMGlobalVariable.getContext()); 
                db.delete(QuickReply.class, WhereBuilder.b("uuid","=",reply.getUUID()));
                bSucess = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return bSucess;
    }

    
    /**
     * Saves without checking for an existing UUID, unlike insertReply, so it both adds new rows
     * and overwrites existing ones.
     */
    public boolean updateReply(QuickReply reply)
    {
        boolean bSucess = false;
        try
        {
            if (null!=reply)
            {
            	DbUtils db = getDbUtil(IMGlobalVariable.getContext()); 
            	db.saveOrUpdate(reply, "uu_quickreply");
            	bSucess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
                    
        return bSucess;
    }
    
    /**
     * Returns the replies ordered by the _index column, or null when the query throws. Callers
     * must tell null (failure) apart from an empty list.
     */
    public QuickReplyList getReply()
    {
        QuickReplyList replyList = null;
        
        try {
			Selector selector = Selector.from(QuickReply.class);
			selector.orderBy("_index");

			DbUtils db = getDbUtil(IMGlobalVariable.getContext());
			List<QuickReply> list = db.findAll(selector, "uu_quickreply");
			replyList = new QuickReplyList();
			replyList.addAll(list);
			
		} catch (Exception e) {
			e.printStackTrace();
			replyList = null;
		}
        
        return replyList;
    }
    
    /**
     * Any exception during the lookup, including one from a null argument, is printed and reported
     * as false.
     */
    public boolean isExists(QuickReply quickReply)
    {
    	boolean isExists = false;
        try {
        	Selector selector = Selector.from(QuickReply.class);
        	selector.where("uuid", "=", quickReply.getUUID());
        	DbUtils db = getDbUtil(IMGlobalVariable.getContext());
        	List<QuickReply> list = db.findAll(selector, "uu_quickreply");
        	if (list != null && list.size() != 0) {
				isExists = true;
			}
        }catch (Exception e) {
            e.printStackTrace();
        }
        return isExists;
    }
    
    /**
     * Rewrites only entries whose resId is not -1; resId -1 marks a user-written reply and is
     * skipped. Example: with a three-item default array, resId 1 takes defaultReply[1] and resId 5
     * gets "unknow". The loop stops at the first failed update, and the entries after it keep
     * their old text.
     */
    public QuickReplyList synDefaultReplyLanguage() {
		QuickReplyList list = getReply();

		if (null == list || 0 == list.size()) {
			return list;
		}

		int len = list.size();

		String defaultReply[] = IMGlobalVariable.getContext().getResources().getStringArray(R.array.im_chat_default_quick_reply);
		for (int i = 0; i < len; i++) {
			QuickReply quickReply = list.get(i);
			if (quickReply.getResId() != -1) {
				String strRes = "unknow";
				if (quickReply.getResId() >= 0 && quickReply.getResId() < defaultReply.length) {
					strRes = defaultReply[quickReply.getResId()];
				}
				quickReply.setText(strRes);
			} else {
				continue;
			}
			if (!updateReply(quickReply)) {
				break;
			}
		}

		return list;
	}
    
    /**
     * DbUtils calls this during an upgrade. The switch has a single case, so only a database
     * stored at version 1 gets a repair, and other old versions are left as they are.
     */
    private class QuickReplyDbVerListener implements DbUtils.DbUpgradeListener
	{
		@Override
		public void onUpgrade(DbUtils db, int oldVersion, int newVersion)
		{
			switch (oldVersion)
			{
				case 1:
					//版本1修复默认快捷回复语列表结果异常
					fixVersion1DefaultQuickReplyResIdError(db);
					break;
			}
		}
	}
    
    /**
     * Keeps only user-written rows (resId -1), puts a fresh copy of every default phrase in front
     * with order and resId equal to its array index, then replaces the whole table. Example:
     * stored rows d0, d1 and userA with a two-item array become [new0, new1, userA] before resort.
     * It uses the handle passed in by the listener, and any exception is printed instead of being
     * rethrown.
     */
    private void fixVersion1DefaultQuickReplyResIdError(DbUtils db){
    	try {
			Selector selector = Selector.from(QuickReply.class);
			selector.orderBy("_index");
			List<QuickReply> list = db.findAll(selector, "uu_quickreply");
			QuickReplyList quickReplyList = new QuickReplyList();
			quickReplyList.addAll(list);
			if (null != quickReplyList && 0 != quickReplyList.size()) 
			{
				for (Iterator<QuickReply> iterator = quickReplyList.iterator(); iterator.hasNext();) 
				{
					QuickReply quickReply = iterator.next();
					if (quickReply.getResId() != -1)
					{
						iterator.remove();
					}
				}
			}
			
			String defaultReply[] = IMGlobalVariable.getContext().getResources().getStringArray(R.array.im_chat_default_quick_reply);
			int len = defaultReply.length;
			for (int i = 0; i < len; i++) {
				int index = i;
				int resId = i;
				String str = defaultReply[i];
				
				QuickReply quickReply = new QuickReply();
				quickReply.setText(str);
				quickReply.setOrder(index);
				quickReply.setResId(resId);
				quickReplyList.add(i,quickReply);
			}
			
			quickReplyList.resort();
			db.deleteAll(QuickReply.class);
			db.saveAll(quickReplyList);
		} catch (Exception e) {
			e.printStackTrace();
    	}
    }
}
