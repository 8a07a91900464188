/*
 * Keeps the "pictures" table of key records for picture and video messages, one row per message
 * keyed by its local message id. getPictureKeyByMessage turns a message into a PictureKeyMessage,
 * or null for recalled, unsupported or incomplete messages, and the save methods store that record
 * with saveOrUpdate. Building a picture record first deletes any stored key for that message, so a
 * save replaces it rather than adding a second row. Reads go by conversation id with an optional
 * PictureKeyFilter, and the methods taking a DbUtils run on the caller's database and pass
 * DbException up instead of printing it.
 */
package nd.sdp.android.im.core.orm.messageDb;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.fileImpl.VideoFileImpl;
import nd.sdp.android.im.core.im.imUtils.IMFileUtils;
import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.VideoMessageImpl;
import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public final class PictureKeyTableOperator {

    /**
     * URLs beginning with this prefix get no key record, because createPictureKeyMessage returns
     * null for them.
     */
    public static final String PRE_SMILEY = "smiley://";

    private PictureKeyTableOperator() {

    }

    /**
     * Every query in this class takes the table name from here, and the upgrade classes use the
     * same literal.
     */
    public static String getPictureKeyTableName() {
        return "pictures";
    }

    /**
     * Returns false for any message other than a picture or video. With a null message, every key
     * in conversationId is deleted. With a message, the rows deleted are those whose pictureId
     * contains its local id, so "abc" also matches "xabc1", and the conversation id only has to be
     * present in the argument or the message. True means the delete ran, even if it removed
     * nothing; a DbException is printed and gives false.
     */
    public static boolean deletePictureKey(ISDPMessage baseMsg, String conversationId,
                                           boolean isNeedDeleteLocal) {
        boolean val = false;
        if (baseMsg != null && !(baseMsg instanceof PictureMessageImpl)
                && !(baseMsg instanceof VideoMessageImpl)) {
            return false;
        }
        DbUtils im = IMDbUtils.createDefaultIM();
        // A null message together with an empty conversation id leaves val false and runs no
        // query.
        if (!TextUtils.isEmpty(conversationId) || baseMsg != null) {

            try {
                WhereBuilder condition;
                if (baseMsg == null) {
                    condition = WhereBuilder.b("conversationId", "=", conversationId);
                } else {

                    if (TextUtils.isEmpty(conversationId)
                            && TextUtils.isEmpty(baseMsg.getConversationId())) {
                        return val;
                    }
                    condition = WhereBuilder.b("pictureId", "like",
                            "%" + baseMsg.getLocalMsgID() + "%");
                }
                im.delete(PictureKeyMessage.class, condition,
                        PictureKeyTableOperator.getPictureKeyTableName());

                val = true;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return val;
    }

    /**
     * A narrower delete on the caller's DbUtils: the row must match the message's conversation id
     * and also contain its local id. Null or non-media messages give false without a query, and a
     * DbException reaches the caller.
     */
    public static boolean deletePictureKey(ISDPMessage baseMsg, DbUtils im) throws DbException {
        boolean val = false;
        if (baseMsg != null && (baseMsg instanceof PictureMessageImpl || baseMsg instanceof VideoMessageImpl)) {
            WhereBuilder condition;
            condition = WhereBuilder.b("conversationId", "=", baseMsg.getConversationId())
                    .and("pictureId", "like", "%" + baseMsg.getLocalMsgID() + "%");

            im.delete(PictureKeyMessage.class, condition,
                    PictureKeyTableOperator.getPictureKeyTableName());

            val = true;
        }

        return val;
    }

    @Nullable
    public static List<PictureKeyMessage> getPictureKeyList(String conversationId, PictureKeyFilter filter) {
        DbUtils im = IMDbUtils.createDefaultIM();
        try {
            String tableName = PictureKeyTableOperator.getPictureKeyTableName();
            List<PictureKeyMessage> list = im.findAll(Selector
                    .from(PictureKeyMessage.class, tableName)
                    .where("conversationId", "=", conversationId)
                    .orderBy("time", false), tableName);
            if (filter == null || list == null || list.isEmpty()) {
                return list;
            }

            List<PictureKeyMessage> result = new ArrayList<>();
            for (PictureKeyMessage keyMessage : list) {
                if (filter.isValid(keyMessage)) {
                    result.add(keyMessage);
                }
            }
            return result;
        } catch (DbException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Uses the default DbUtils and writes nothing when no key can be built; a DbException is
     * printed. For picture messages, building the key has already deleted the old row, so that
     * delete stands even if saveOrUpdate then fails.
     */
    public static void savePictureKey(ISDPMessage baseMsg) {

        PictureKeyMessage pictureKeyMessage = getPictureKeyByMessage(baseMsg);
        if (null != pictureKeyMessage) {
            DbUtils db = IMDbUtils.createDefaultIM();
            if (db != null) {
                try {
                    IMDbUtils.createDefaultIM().saveOrUpdate(pictureKeyMessage,
                            PictureKeyTableOperator.getPictureKeyTableName());
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes through the caller's DbUtils without a transaction of its own and lets DbException
     * propagate; a null message or DbUtils does nothing. The delete inside createPictureKeyMessage
     * still goes through the default DbUtils.
     */
    public static void savePictureKeyWithoutTransaction(ISDPMessage baseMsg, DbUtils im) throws DbException {
        if (baseMsg == null || im == null) {
            return;
        }
        PictureKeyMessage pictureKeyMessage = getPictureKeyByMessage(baseMsg);
        if (null != pictureKeyMessage) {
            im.saveOrUpdateWithNoTransaction(pictureKeyMessage,
                    PictureKeyTableOperator.getPictureKeyTableName());
        }
    }

    public static PictureKeyMessage getPictureKeyByMessage(ISDPMessage baseMsg) {
        if (baseMsg == null) {
            return null;
        }
        // A message whose recall flag is RECALL_RECEIVED or RECALL_SUCCESS gets no key record.
        int recallFlag = baseMsg.getRecallFlag();
        if (recallFlag == RecallFlag.RECALL_RECEIVED.getValue()
                || recallFlag == RecallFlag.RECALL_SUCCESS.getValue()) {
            return null;
        }
        if (baseMsg instanceof PictureMessageImpl) {
            return createPictureKeyMessage((PictureMessageImpl) baseMsg);
        } else if (baseMsg instanceof VideoMessageImpl) {
            return createVideoKeyMessage((VideoMessageImpl) baseMsg);
        } else {
            return null;
        }
    }

    private static PictureKeyMessage createPictureKeyMessage(PictureMessageImpl msg) {
        if (msg == null) {
            return null;
        }
        String pictureId = msg.getLocalMsgID();
        if (TextUtils.isEmpty(pictureId)) {
            return null;
        }

        // remove any existing key for this message before building a new one
        deletePictureKey(msg, msg.getConversationId(), true);

        // The delete above runs before the original-file and smiley checks, so a message that ends
        // up with no new record still loses its old one.
        PictureKeyMessage result = new PictureKeyMessage();
        PictureFileImpl oriPictureFile = msg.getOriPicture();
        if (oriPictureFile == null) {
            return null;
        }
        String url = oriPictureFile.getUrl();
        if (!TextUtils.isEmpty(url) && url.startsWith(PRE_SMILEY)) {
            /**
             * 过滤掉来自表情商店的消息
             * */
            return null;
        }
        // The one URL fills both url and thumb, and the one path fills both path and thumbPath, so
        // a picture row serves as its own thumbnail.
        String objectId = oriPictureFile.getUrl();
        String path = oriPictureFile.getPath();
        long filesize = oriPictureFile.getFilesize();
        String md5 = oriPictureFile.getMd5();
        String pictureName = oriPictureFile.getName();
        result.setPictureId(pictureId);
        result.setUrl(objectId);
        result.setConversationId(msg.getConversationId());
        result.setTime(msg.getTime());
        result.setName(pictureName);
        result.setPath(path);
        result.setThumb(objectId);
        result.setThumbPath(path);
        result.setSize(filesize);
        result.setMd5(md5);
        // hasOrigin is 1 when the original picture is a full image, otherwise 0.
        result.setHasOrigin(oriPictureFile.isFullImage() ? 1 : 0);
        return result;
    }

    private static PictureKeyMessage createVideoKeyMessage(VideoMessageImpl msg) {

        if (msg == null) {
            return null;
        }
        String pictureId = msg.getLocalMsgID();
        if (TextUtils.isEmpty(pictureId)) {
            return null;
        }
        // The thumbnail and the video file are both required; if either is missing, no record is
        // built. Thumb fields come from the thumbnail, while url, path, size and md5 come from the
        // video.
        PictureFileImpl pictureFileImpl = msg.getThumb();
        VideoFileImpl videoFile = (VideoFileImpl) msg.getVideoFile();
        if (pictureFileImpl == null || videoFile == null) {
            return null;
        }
        PictureKeyMessage result = new PictureKeyMessage();
        result.setPictureId(pictureId);
        result.setThumb(pictureFileImpl.getUrl());
        result.setThumbPath(pictureFileImpl.getPath());
        result.setUrl(videoFile.getUrl());
        String videoName = videoFile.getName();
        // A video without a name is named after its local id, so "abc" becomes "abc.mp4".
        if (TextUtils.isEmpty(videoName)) {
            videoName = pictureId + ".mp4";
        }
        result.setName(videoName);
        result.setPath(videoFile.getPath());
        result.setSize(videoFile.getFilesize());
        result.setMd5(videoFile.getMd5());
        result.setConversationId(msg.getConversationId());
        result.setTime(msg.getTime());
        return result;
    }

    /**
     * Compares the extension from IMFileUtils.getExtensionName with "mp4", ignoring case; a null
     * or empty extension gives false.
     */
    public static boolean isVideo(String fileName) {

        final String type = "mp4";
        String extensionName = IMFileUtils.getExtensionName(fileName);
        return !TextUtils.isEmpty(extensionName) && extensionName.equalsIgnoreCase(type);

    }

    /**
     * The same test as isVideo, made against "gif".
     */
    public static boolean isGif(String fileName) {

        String extensionName = IMFileUtils.getExtensionName(fileName);
        return !TextUtils.isEmpty(extensionName) && extensionName.equalsIgnoreCase("gif");

    }

    /**
     * Passed to getPictureKeyList; returning true keeps the row in the result.
     */
    public interface PictureKeyFilter {
        boolean isValid(PictureKeyMessage keyMessage);
    }

    /**
     * Moves every key row from conversation oriId to destId with one raw UPDATE. Both ids go
     * through escapeSql because they are concatenated into the SQL text, and a DbException is
     * printed.
     */
    public static void resetPictureKeyConversationId(String oriId, String destId) {
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db != null) {
            try {
                db.execNonQuery("update " + getPictureKeyTableName() + " set conversationId = '"
                        + escapeSql(destId) + "' where conversationId = '" + escapeSql(oriId) + "'");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    // doubles single quotes so the value stays inside its SQL string literal
    private static String escapeSql(String value) {
        // For example, a'b becomes a''b, and null stays null.
        return value == null ? null : value.replace("'", "''");
    }
}
