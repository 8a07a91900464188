/*
 * When the plugin loads, this records the course the current user last studied and where it was
 * opened from, using a SafeAsyncTask started with execute(). The Integer under jump_from in the
 * course's extra data picks the target type and target id. An EleLastLearnCourseMessage holding
 * the user id, course id, target id and target type is then passed to
 * UserLastLearnUtil.insertUserLastLearnMessage.
 */
package com.nd.hy.android.elearning.view.course.plugin;

import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.course.EleLastLearnCourseMessage;
import com.nd.hy.android.elearning.util.UserLastLearnUtil;
import com.nd.hy.android.platform.course.core.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

/**
 * 记录最近学习模块
 *
 */
public class CsRecordLastLearnPlugin extends AbsCsPlugin {

    public CsRecordLastLearnPlugin(PluginContext pluginContext, PluginEntry mPluginEntry) {
        super(pluginContext, mPluginEntry);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // call() returns the null from saveLastLearn, and nothing here reads that result.
        new SafeAsyncTask() {
            @Override
            public Object call() throws Exception {
                return saveLastLearn();
            }

            public String saveLastLearn() throws Exception {
                PlatformCourseInfo courseInfo = getCourseInfo();
                // The extras must hold jump_from as an Integer, because the switch below unboxes
                // it.
                Integer jumpFrom = (Integer) courseInfo.getExData().get("jump_from");
                // Both values start empty. An unknown jump_from, or a missing train or job object,
                // still produces a record with an empty target id and an empty type.
                String targetId = "";
                String targetType = "";
                switch (jumpFrom) {
                    // Values 1 and 5 set the type to a fixed word and take target_id from the
                    // extras. Value 4 takes the type itself from channel_type.
                    case 1:
                        targetType = "other";
                        targetId = (String) courseInfo.getExData().get("target_id");
                        break;
                    case 5:
                        targetType = "cloudcourse";
                        targetId = (String) courseInfo.getExData().get("target_id");
                        break;
                    case 4:
                        targetType = (String) courseInfo.getExData().get("channel_type");
                        targetId = (String) courseInfo.getExData().get("target_id");
                        break;
                    // For 2 and 3 the id is the item id of the TrainInfo or ProjectJobInfo object,
                    // turned into a string. For example, an item id of 42 gives targetId "42" with
                    // type "train".
                    case 2:
                        TrainInfo trainInfo = (TrainInfo) courseInfo.getExData().get("train_info");
                        if (trainInfo == null) {
                            break;
                        }
                        targetType = "train";
                        targetId = String.valueOf(trainInfo.getItemId());
                        break;
                    case 3:
                        ProjectJobInfo jobInfo = (ProjectJobInfo) courseInfo.getExData().get("job_info");
                        if (jobInfo == null) {
                            break;
                        }
                        targetType = "job";
                        targetId = String.valueOf(jobInfo.getItemId());
                        break;
                    default:
                        break;
                }
                // The user id is read from BaseEleDataManager for the message and read again as
                // the second argument of the insert call.
                EleLastLearnCourseMessage lastLearnCourseMessage = new EleLastLearnCourseMessage();
                lastLearnCourseMessage.setUserId(BaseEleDataManager.getUserId());
                lastLearnCourseMessage.setCourseId(courseInfo.getCourseId());
                lastLearnCourseMessage.setTargetId(targetId);
                lastLearnCourseMessage.setTargetType(targetType);
                UserLastLearnUtil.insertUserLastLearnMessage(lastLearnCourseMessage, BaseEleDataManager.getUserId());

                return null;
            }
        }.execute();
    }
}
