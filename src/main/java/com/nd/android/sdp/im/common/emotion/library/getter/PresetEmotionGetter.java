/*
 * Loads fully parsed emotion groups for the preset packs: the preset config list names each pack,
 * a PresetConfigFileStragedy reads that pack's config, and a PresetEmotionParser builds the group
 * from preset files. One method returns every pack that parses; the other parses only the pack
 * whose name equals the given id.
 */
package com.nd.android.sdp.im.common.emotion.library.getter;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.parser.IEmotionParser;
import com.nd.android.sdp.im.common.emotion.library.parser.PresetEmotionParser;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.PresetConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.PresetConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.PresetFileStragedy;

import java.util.ArrayList;
import java.util.List;

public class PresetEmotionGetter implements IEmotionGetter {

	@Override
    public List<Group> getEmotionGroups(Context pContext) {
        ArrayList<Group> groupList = new ArrayList<Group>();
        System.currentTimeMillis();
        // One parser instance serves every pack, and only the config reader is made per pack. A
        // pack whose parse gives null is left out, and a null config list yields an empty list.
        IEmotionParser mEmotionParser = new PresetEmotionParser(new PresetFileStragedy());
        IConfigsStragedy configsStragedy = new PresetConfigsStragedy();
        String smileys[] = configsStragedy.getConfigs(pContext);
        if (smileys != null) {
            for (String smiley : smileys) {
                IConfigFileStragedy mFileStragedy = new PresetConfigFileStragedy(pContext, smiley);
                Group group = mEmotionParser.parse(pContext, smiley, mFileStragedy);
                if (group != null) {
                    groupList.add(group);
                }
            }
        }
        return groupList;
    }

	@Override
	public Group getEmotionGroupByGroupId(Context pContext, String pGroupId) {
		Group group = null;
        IConfigsStragedy configsStragedy = new PresetConfigsStragedy();
        String[] smileys = configsStragedy.getConfigs(pContext);
        if (smileys != null) {
            for (String smiley : smileys) {
            	// pGroupId must not be null, since equals is called on it. The loop keeps going
            	// after a match, so when names repeat the last matching parse is returned; with no
            	// match the result is null.
            	if(pGroupId.equals(smiley)){
            		IEmotionParser presetParser = new PresetEmotionParser(new PresetFileStragedy());
            		IConfigFileStragedy mFileStragedy = new PresetConfigFileStragedy(pContext, smiley);
                    group = presetParser.parse(pContext, smiley, mFileStragedy);
            	}
            }
        }
        return group;
	} 

}
