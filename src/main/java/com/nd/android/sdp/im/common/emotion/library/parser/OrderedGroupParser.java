package com.nd.android.sdp.im.common.emotion.library.parser;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.bean.OrderedGroup;
import com.nd.android.sdp.im.common.emotion.library.db.EmotionDbOperator;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.SdcardFileStragedy;
import com.nd.module_emotion.smiley.sdk.manager.bean.EmotionImgs;
import com.nd.module_emotion.smiley.sdk.manager.bean.EmotionPackage;

/**
 * Reads a group as a tab of the emotion panel, with its emotions. System and preset groups take
 * the order their description gives; a package the user installed comes after all system tabs
 * (SYSTEM_EMOTION_GROUP_NUM), at its place in the user's order.
 */
public class OrderedGroupParser implements IGroupParser {

    /** How many tabs come before the user's installed packages; set by OrderedGroupsGetter. */
    public static int SYSTEM_EMOTION_GROUP_NUM = 1;

    private final IFileStragedy mFileStragedy;

    public OrderedGroupParser(IFileStragedy fileStragedy) {
        mFileStragedy = fileStragedy;
    }

    @Override
    public OrderedGroup parse(Context context, String smiley, IConfigFileStragedy configFileStragedy) {
        EmotionPackage pkg = PresetEmotionParser.read(configFileStragedy, smiley);
        if (pkg == null) {
            return null;
        }
        OrderedGroup group = new OrderedGroup(mFileStragedy);
        int type = PresetEmotionParser.typeOf(pkg, mFileStragedy);
        PresetEmotionParser.fill(group, pkg, smiley, type, mFileStragedy);
        group.setDirName(smiley);
        group.setThumbExt(pkg.getThumbExt());
        EmotionImgs imgs = pkg.getImgs();
        if (imgs != null) {
            if (imgs.getNormalImg() != null) {
                group.setNormalImg(mFileStragedy.getPath(smiley, imgs.getNormalImg()));
            }
            if (imgs.getSelectedImg() != null) {
                group.setSelectedImg(mFileStragedy.getPath(smiley, imgs.getSelectedImg()));
            }
        }
        if (mFileStragedy instanceof SdcardFileStragedy) {
            int position = EmotionDbOperator.getInstance().getOrderByGroupId(group.getId());
            group.setOrder(SYSTEM_EMOTION_GROUP_NUM + Math.max(position, 0));
            group.setCreateTime(EmotionDbOperator.getInstance().getCreateTimeByGroupId(group.getId()));
        }
        return group;
    }
}
