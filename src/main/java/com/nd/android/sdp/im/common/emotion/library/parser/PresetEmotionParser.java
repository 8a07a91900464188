package com.nd.android.sdp.im.common.emotion.library.parser;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.bean.PicGroup;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.AssetsFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;
import com.nd.module_emotion.smiley.sdk.manager.bean.EmotionPackage;
import com.nd.module_emotion.smiley.sdk.manager.bean.smiley.Smiley;
import com.nd.module_emotion.smiley.sdk.manager.process.EmotionParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a group and its emotions from its description, an EmotionPackage in JSON:
 * {"pkg_id", "pkg_name", "type", "smiley_ext", "order", "smileys": [{"id", "code", "describe"}]}.
 * Type 1 is a group of emotions drawn in text; other types are picture emotions. An emotion
 * without a code of its own is written "[pkg_id:id]" for pictures and "[id]" in text.
 */
public class PresetEmotionParser implements IEmotionParser {
    private static final String TAG = "EmotionParser";
    /** Type of a group whose emotions are drawn in text. */
    public static final int TYPE_TEXT = 1;
    /** Type of a group of picture emotions, when the description gives none. */
    public static final int TYPE_PICTURE = 2;

    private final IFileStragedy mFileStragedy;

    public PresetEmotionParser(IFileStragedy fileStragedy) {
        mFileStragedy = fileStragedy;
    }

    @Override
    public Group parse(Context context, String smiley, IConfigFileStragedy configFileStragedy) {
        EmotionPackage pkg = read(configFileStragedy, smiley);
        if (pkg == null) {
            return null;
        }
        int type = typeOf(pkg, mFileStragedy);
        Group group = type == TYPE_TEXT ? new Group(mFileStragedy) : new PicGroup(mFileStragedy);
        fill(group, pkg, smiley, type, mFileStragedy);
        return group;
    }

    /** The visible package described, or null. */
    static EmotionPackage read(IConfigFileStragedy configFileStragedy, String smiley) {
        InputStream in = null;
        try {
            in = configFileStragedy.open();
            EmotionPackage pkg = EmotionParser.parse(in);
            if (pkg == null || "0".equals(pkg.getVisable()) || "false".equalsIgnoreCase(pkg.getVisable())) {
                return null;
            }
            if (TextUtils.isEmpty(pkg.getPkgId())) {
                pkg.setPkgId(smiley);
            }
            return pkg;
        } catch (IOException e) {
            Log.w(TAG, "no description of " + smiley, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // closed already
                }
            }
        }
    }

    /** The package's type; system groups in assets default to text, packages to pictures. */
    static int typeOf(EmotionPackage pkg, IFileStragedy fileStragedy) {
        try {
            return Integer.parseInt(pkg.getType());
        } catch (NumberFormatException e) {
            return fileStragedy.getClass() == AssetsFileStragedy.class ? TYPE_TEXT : TYPE_PICTURE;
        }
    }

    static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Sets the group's id, name, type and order and adds its emotions. */
    static void fill(Group group, EmotionPackage pkg, String dirName, int type, IFileStragedy fileStragedy) {
        group.setId(pkg.getPkgId());
        group.setName(pkg.getPkgName());
        group.setType(type);
        group.setOrder(parseInt(pkg.getOrder(), 1));
        Class<? extends Group> kind = type == TYPE_TEXT ? Group.class : PicGroup.class;
        List<Emotion> emotions = new ArrayList<Emotion>();
        if (pkg.getSmileys() != null) {
            for (Smiley smiley : pkg.getSmileys()) {
                if (TextUtils.isEmpty(smiley.getId())) {
                    continue;
                }
                Emotion emotion = Emotion.create(fileStragedy, kind);
                emotion.setId(smiley.getId());
                emotion.setGroupID(pkg.getPkgId());
                emotion.setGroupType(type);
                emotion.setDirName(dirName);
                emotion.setFileName(TextUtils.isEmpty(pkg.getSmileyExt()) ? smiley.getId()
                        : smiley.getId() + "." + pkg.getSmileyExt());
                String code = smiley.getCode();
                if (TextUtils.isEmpty(code)) {
                    code = type == TYPE_TEXT ? "[" + smiley.getId() + "]"
                            : "[" + pkg.getPkgId() + ":" + smiley.getId() + "]";
                }
                emotion.setCode(code);
                emotion.setDescribe(TextUtils.isEmpty(smiley.getDescribe()) && type == TYPE_TEXT ? code : smiley.getDescribe());
                group.addEmotion(code, emotion);
                emotions.add(emotion);
            }
        }
        group.setEmotionArrays(emotions.toArray(new Emotion[emotions.size()]));
    }
}
