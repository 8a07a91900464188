/*
 * Task commands: two GETs fetch the user's task list and reward list, and a POST claims a reward.
 * The claim's body carries the user id, task_code and the level sent as "number". Each request
 * goes to doHttpCommand with the caller's callback.
 */
package com.nd.pbl.pblcomponent.command;

import com.nd.pbl.pblcomponent.base.BaseCmd;
import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.pbl.pblcomponent.task.domain.TaskListInfo;
import com.nd.pbl.pblcomponent.task.domain.TaskRewardInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

import java.util.HashMap;
import java.util.Map;

public class TaskCmd extends BaseCmd {

    public static void loadTaskListData(StarCallBack<TaskListInfo> callBack) {
        doHttpCommand(new BaseRequest<TaskListInfo>() {
            @Override
            public TaskListInfo execute() throws Exception {
                Map<String, Object> dataParam = URLParam.getGlobalParam();
                return getDao().doGet(URLConstant.USER_TASK_LIST, dataParam, TaskListInfo.class);
            }
        }, callBack);
    }

    public static void loadTaskRewardData(StarCallBack<TaskRewardInfo> callBack) {
        doHttpCommand(new BaseRequest<TaskRewardInfo>() {
            @Override
            public TaskRewardInfo execute() throws Exception {
                Map<String, Object> dataParam = URLParam.getGlobalParam();
                return getDao().doGet(URLConstant.USER_REWARD_LIST, dataParam, TaskRewardInfo.class);
            }
        }, callBack);
    }

    public static void receiveReward(StarCallBack<HashMap> callBack, final String task_code, final int level) {
        doHttpCommand(new BaseRequest<HashMap>() {
            @Override
            public HashMap execute() throws Exception {
                Map<String, Object> dataParam = URLParam.getGlobalParam();
                Map<String, Object> params = new HashMap<>();
                // user_id is the raw "_userId" object from the global map, not converted to a
                // string as in SignCmd.receiveSignStarReward.
                params.put("user_id", dataParam.get("_userId"));
                params.put("task_code", task_code);
                // The server receives the level under the key "number".
                params.put("number", level);
                return getDao().doPost(URLConstant.RECEIVE_REWARD, params, dataParam, HashMap.class);
            }
        }, callBack);

    }

}
