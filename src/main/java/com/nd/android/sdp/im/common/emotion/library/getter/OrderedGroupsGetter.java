/*
 * Gathers tab metadata for every emotion pack and returns it sorted for display: system packs from
 * assets, preset packs, the built-in recent and optional collection tabs, then downloaded packs
 * from the sdcard. Along the way it sets the static OrderedGroupParser.SYSTEM_EMOTION_GROUP_NUM,
 * resetting it to 1 before parsing, then setting it to the number of asset and preset packs plus
 * the built-in tabs before the built-in tabs and downloaded packs are made. The result is a
 * LinkedHashMap keyed by group id whose iteration order is the sorted order.
 */
package com.nd.android.sdp.im.common.emotion.library.getter;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.R;
import com.nd.android.sdp.im.common.emotion.library.bean.OrderedGroup;
import com.nd.android.sdp.im.common.emotion.library.parser.IGroupParser;
import com.nd.android.sdp.im.common.emotion.library.parser.OrderedGroupParser;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.AssetConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.AssetsConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.PresetConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.PresetConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.SdcardConfigsFilesStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.SdcardConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.AssetsFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.CollectionFileStrategy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.PresetFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.SdcardFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.utils.EmotionGlobalParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

public class OrderedGroupsGetter implements IGroupGetter {

    @Override
    public LinkedHashMap<String, OrderedGroup> getGroups(Context pContext) {
        // The reset means asset and preset packs are parsed with the value 1, whatever an earlier
        // call left in the field.
        OrderedGroupParser.SYSTEM_EMOTION_GROUP_NUM = 1;
        ArrayList<OrderedGroup> orderedGroups = new ArrayList<OrderedGroup>();

        //assets下的系统表情包
        IConfigsStragedy assetsConfigStargedy = new AssetsConfigsStragedy();
        String assetsSmileys[] = assetsConfigStargedy.getConfigs(pContext);
        if (assetsSmileys != null) {
            for (String smiley : assetsSmileys) {
                IGroupParser groupParser =
                        new OrderedGroupParser(new AssetsFileStragedy());
                IConfigFileStragedy fileStragedy = new AssetConfigFileStragedy(pContext, smiley);
                // Each pack gets its own parser and config reader; a null config list or a pack
                // that parses to null is skipped.
                OrderedGroup orderedGroup = groupParser.parse(pContext, smiley, fileStragedy);
                if (orderedGroup != null) {
                    orderedGroups.add(orderedGroup);
                }
            }
        }

        //预置表情包，影响order计算
        IConfigsStragedy presetConfigStargedy = new PresetConfigsStragedy();
        String presetSmileys[] = presetConfigStargedy.getConfigs(pContext);
        if (presetSmileys != null) {
            for (String smiley : presetSmileys) {
                IGroupParser groupParser =
                        new OrderedGroupParser(new PresetFileStragedy());
                IConfigFileStragedy fileStragedy = new PresetConfigFileStragedy(pContext, smiley);
                OrderedGroup orderedGroup = groupParser.parse(pContext, smiley, fileStragedy);
                if (orderedGroup != null) {
                    orderedGroups.add(orderedGroup);
                }
            }
        }

        // The count is the asset and preset packs plus one slot for the recent tab, plus one more
        // for the collection tab when the mall is on; e.g. 1 asset pack and 2 preset packs with
        // the mall give 5.
        OrderedGroupParser.SYSTEM_EMOTION_GROUP_NUM = orderedGroups.size();
        if (EmotionGlobalParams.hasMall()) {
            OrderedGroupParser.SYSTEM_EMOTION_GROUP_NUM += 2;
        } else {
            OrderedGroupParser.SYSTEM_EMOTION_GROUP_NUM += 1;
        }

        //sdp加入的新的系统表情包
        orderedGroups.addAll(getSysGroups());

        //下载的表情包
        IConfigsStragedy configsStragedy = new SdcardConfigsStragedy();
        String smileys[] = configsStragedy.getConfigs(pContext);
        if (smileys != null) {
            for (String smiley : smileys) {
                IGroupParser groupParser = new OrderedGroupParser(
                        new SdcardFileStragedy(pContext, smiley));
                IConfigFileStragedy fileStragedy =
                        new SdcardConfigsFilesStragedy(pContext, smiley);
                OrderedGroup orderedGroup = groupParser.parse(pContext, smiley, fileStragedy);
                if (orderedGroup != null) {
                    orderedGroups.add(orderedGroup);
                }
            }
        }

        // Sorts by ascending order and, for equal order, by newest creation time first; e.g. two
        // packs of order 3 created at 100 and 200 come out as 200 then 100. The sort is stable, so
        // packs equal in both keep their insertion order.
        Collections.sort(orderedGroups, new Comparator<OrderedGroup>() {
            @Override
            public int compare(OrderedGroup lhs, OrderedGroup rhs) {
                if (lhs.getOrder() == rhs.getOrder()) {
                    if (0 == rhs.getCreateTime() - lhs.getCreateTime()) {
                        return 0;
                    } else if (rhs.getCreateTime() - lhs.getCreateTime() < 0) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
                return lhs.getOrder() - rhs.getOrder();
            }
        });
        LinkedHashMap<String, OrderedGroup> groups = new LinkedHashMap<String, OrderedGroup>();
        for (OrderedGroup orderedGroup : orderedGroups) {
            // A repeated id replaces the earlier value but keeps the earlier position, since
            // LinkedHashMap does not reorder a key on re-insert.
            groups.put(orderedGroup.getId(), orderedGroup);
        }
        return groups;
    }

    private ArrayList<OrderedGroup> getSysGroups() {
        ArrayList<OrderedGroup> sysGroups = new ArrayList<OrderedGroup>();
        if (EmotionGlobalParams.hasMall()) {
            //收藏表情
            OrderedGroup collectionGroup = new OrderedGroup(new CollectionFileStrategy());
            collectionGroup.setSelectedImg("drawable://" + R.drawable.emotion_view_tab_collections);
            collectionGroup.setId("u");
            collectionGroup.setType(8);
            collectionGroup.setThumbExt("png");
            // With the count of 5 from the example above, the collection tab gets order 4.
            collectionGroup.setOrder(OrderedGroupParser.SYSTEM_EMOTION_GROUP_NUM - 1);
            sysGroups.add(collectionGroup);
        }

        //最近使用的表情
        OrderedGroup recentGroup = new OrderedGroup(new AssetsFileStragedy());
        recentGroup.setSelectedImg("drawable://" + R.drawable.smiley_history_select);
        recentGroup.setId(HistoryEmotionGetter.RECENT_TAG);
        recentGroup.setThumbExt("png");
        recentGroup.setDirName("");
        // Order 0 and an empty folder name; its selected image is a drawable resource.
        recentGroup.setOrder(0);
        sysGroups.add(recentGroup);
        return sysGroups;
    }
}
