package nd.sdp.android.im.contact.group.groupFile;

import nd.sdp.android.im.contact.group.GroupSession;

/**
 * 群文件（头像、群内容）上传的session：与群会话的 GroupSession 同样的字段
 */
public class GroupFileSession extends GroupSession {
}
