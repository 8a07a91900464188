/*
 * Moves per-conversation extras from three older places into key/value rows of the conversationExt
 * table: drafts and pin times from columns of conversation, @-mention lists from the old
 * conversationExt table, and do-not-disturb settings from noDisturb. Each reader walks its table's
 * rows, builds a typed extension object and passes it to addToList, which wraps it as a
 * ConversationExt holding the object's key and a JSON value. All gathered rows are saved in one
 * saveAll call at the end. The noDisturb and old conversationExt tables are dropped once read,
 * while conversation is only read.
 */
package nd.sdp.android.im.core.orm.upgrade;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nd.sdp.android.im.core.im.conversation.ConversationExt;
import nd.sdp.android.im.core.im.conversation.ConversationExt_At;
import nd.sdp.android.im.core.im.conversation.ConversationExt_Draft;
import nd.sdp.android.im.core.im.conversation.ConversationExt_NoDisturb;
import nd.sdp.android.im.core.im.conversation.ConversationExt_Up;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级数据库版本到16
 */
@SuppressWarnings("PMD")
public class UpgradeTo16 {

	private static final String COLUMN_DRAFT = "draft";
	private static final String COLUMN_ORDER_TIME = "orderTime";
	private static final String COLUMN_UPTIME = "upTime";

	/**
	 * A null DbUtils makes this a no-op, and a DbException from the move is printed and swallowed,
	 * so the caller never sees it.
	 */
	public static void upgrade(DbUtils db) {
		if (db != null) {
			try {
				moveDataToConversationExt(db);
			} catch (DbException e) {
				//此处没有附加操作.
				e.printStackTrace();
			}
		}
	}

	/**
	 *
	 * 这一步将conversation表, conversationExt表，noDisturb上的数据塞入conversationExt表
	 *
	 * @param dbUtils 数据库工具
	 * @throws DbException DbException
	 */
	private static void moveDataToConversationExt(DbUtils dbUtils) throws DbException{
		SQLiteDatabase db = dbUtils.getDatabase();
		//判断数据库对象是否为空.
		if (db != null) {
			// Rows from all three readers are collected here so they are saved together; if no
			// source table exists or none has usable rows, nothing is written.
			List<ConversationExt> oldData = new ArrayList<ConversationExt>();
			//判断老表还在不在, 在的情况下才需要转移数据, 不在的情况下不需要转移数据.
			if (IMDbUtils.isTableExist(db, "conversation")) {
				List<ConversationExt> draftExtList = getExistExt_DraftAndUp(db);
				oldData.addAll(draftExtList);
			}

			// Order matters: getExistExt_AT reads and then drops the old conversationExt table
			// before saveAll below writes the converted rows under that same table name.
			if (IMDbUtils.isTableExist(dbUtils.getDatabase(), "conversationExt")) {
				List<ConversationExt> atExt = getExistExt_AT(db);
				oldData.addAll(atExt);
			}

			if (IMDbUtils.isTableExist(dbUtils.getDatabase(), "noDisturb")) {
				List<ConversationExt> noDisturbList = getExistExt_NoDisturb(db);
				oldData.addAll(noDisturbList);
			}

			if (!oldData.isEmpty()) {
				dbUtils.saveAll(oldData, "conversationExt");
			}
		}
	}

	/**
	 * Keeps only rows with a non-empty conversationId and a non-zero IsNoDisturb, storing uri,
	 * flag and time; the table is dropped after the scan even when no row was kept.
	 */
	private static List<ConversationExt> getExistExt_NoDisturb(SQLiteDatabase db) {
		List<ConversationExt> oldData = new ArrayList<ConversationExt>();
		String sql = "select * from noDisturb";
		Cursor cursor = db.rawQuery(sql, null);
		//遍历新老库中已有的enitity数据
		if (cursor != null) {
			while (cursor.moveToNext()) {
				//获取conversationId
				String conversationId = IMDbUtils.getStringFromCursor(cursor, "conversationId");
				if (!TextUtils.isEmpty(conversationId)) {
					ConversationExt_NoDisturb ext = new ConversationExt_NoDisturb();
					String uri = IMDbUtils.getStringFromCursor(cursor, "uri");
					//免打扰时间
					long time = IMDbUtils.getLongFromCursor(cursor, "time");
					//是否为免打扰
					int noDisturb = IMDbUtils.getIntFromCursor(cursor, "IsNoDisturb");
					//有效性数据判断
					if ((!TextUtils.isEmpty(conversationId)) && noDisturb != 0) {
						ext.initData(uri, noDisturb, time);
						ext.setConversationId(conversationId);
						addToList(conversationId, ext, oldData);
					}
				}
			}
			cursor.close();
			db.execSQL("drop table noDisturb");
		}
		return oldData;
	}

	private static List<ConversationExt> getExistExt_AT(SQLiteDatabase db) {
		List<ConversationExt> oldData = new ArrayList<ConversationExt>();
		String sql = "select * from conversationExt";
		Cursor cursor = db.rawQuery(sql, null);
		//遍历新老库中已有的enitity数据
		if (cursor != null) {
			while (cursor.moveToNext()) {
				//获取conversationId
				String conversationId = IMDbUtils.getStringFromCursor(cursor, "conversation_id");
				if (!TextUtils.isEmpty(conversationId)) {
					ConversationExt_At ext = new ConversationExt_At();
					//@消息字段需要转换
					String value = IMDbUtils.getStringFromCursor(cursor, "value");
					try {
						// The value column holds a JSON array of single-entry objects mapping
						// message id to sender; e.g. [{"42":"u1"}] becomes one at-message with id
						// StringUtils.getLong("42") and sender "u1". Non-object elements are
						// skipped, and a malformed array drops the whole row after the exception
						// is printed.
						JSONArray array = new JSONArray(value);
						int size = array.length();
						for (int i = 0; i < size; i++) {
							JSONObject object = array.optJSONObject(i);
							if (object != null) {
								Iterator<String> keys = object.keys();
								SDPMessageImpl message = new SDPMessageImpl();
								// Only the first key of each object is read; any further keys in
								// the same object are ignored.
								String msgId = keys.next();
								message.setMsgId(StringUtils.getLong(msgId));
								message.setSender(object.optString(msgId));
								ext.addAtMessage(message);
							}
						}
						ext.setConversationId(conversationId);
						addToList(conversationId, ext, oldData);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			cursor.close();
			db.execSQL("drop table conversationExt");
		}
		return oldData;
	}

	private static List<ConversationExt> getExistExt_DraftAndUp(SQLiteDatabase db){
		List<ConversationExt> oldData = new ArrayList<ConversationExt>();
		StringBuilder builder = new StringBuilder("select * from ");
		// Selects only rows with a non-empty draft or a positive upTime, the two cases the loop
		// turns into extensions.
		builder.append("conversation").append(" where ").append(COLUMN_DRAFT).append(" <> ").append(" '' ");
		builder.append(" or ").append(COLUMN_UPTIME).append(" > ").append(0);

		Cursor cursor = db.rawQuery(builder.toString(), null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String conversationId = IMDbUtils.getStringFromCursor(cursor, "conversationId");
				if (!TextUtils.isEmpty(conversationId)) {
					//处理草稿
					String draft = IMDbUtils.getStringFromCursor(cursor, COLUMN_DRAFT);
					// The draft time comes from orderTime. One row can yield two entries: draft
					// "hi", orderTime 1000 and upTime 5 give a draft extension (hi, 1000) and a
					// pin extension (5) for the same conversationId.
					long draftTime = IMDbUtils.getLongFromCursor(cursor, COLUMN_ORDER_TIME);
					if (!TextUtils.isEmpty(draft)) {
						ConversationExt_Draft ext = new ConversationExt_Draft();
						ext.initData(draft, draftTime);
						ext.setConversationId(conversationId);
						addToList(conversationId, ext, oldData);
					}
					//处理置顶
					long upTime = IMDbUtils.getLongFromCursor(cursor, COLUMN_UPTIME);
					if(upTime > 0){
						ConversationExt_Up ext = new ConversationExt_Up();
						ext.setConversationId(conversationId);
						ext.setUpTime(upTime);
						addToList(conversationId, ext, oldData);
					}
				}
			}
			cursor.close();
		}
		return oldData;
	}

	/**
	 * Builds a storable row keyed by conversationId and src.getKey(), with src turned into JSON by
	 * ClientResourceUtils; null arguments add nothing, and a ResourceException skips only this
	 * entry.
	 */
	private static void addToList(String conversationId, IConversationExt src, List<ConversationExt> oldData){
		if(oldData!=null && src!=null && conversationId!=null){
			ConversationExt data = new ConversationExt();
			data.setConversationIdAndKey(conversationId, src.getKey());
			try {
				data.setValue(ClientResourceUtils.turnObjectToJsonParams(src));
				Logger.d("UpgradeTo16", src.toString());
				oldData.add(data);
			} catch (ResourceException e) {
				e.printStackTrace();
			}
		}
	}
}
