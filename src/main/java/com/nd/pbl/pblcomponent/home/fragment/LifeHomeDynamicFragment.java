/*
 * Fragment for the dynamic panel on the life-center home page. afterCreate binds the views and
 * then starts loadData. loadData's callback reads the response's type string and hands the data to
 * exactly one of three setters for tasks, a topic or statistics. Each setter hides all three
 * sections before it shows its own, so only the last handled response is visible. Task and
 * statistics rows are built through LinearList with the static holder classes below. Each row's
 * click goes through one shared, lazily created listener, which finds the row's data in the holder
 * stored as the view's tag.
 */
package com.nd.pbl.pblcomponent.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseFragment;
import com.nd.pbl.pblcomponent.base.util.LinearList;
import com.nd.pbl.pblcomponent.command.CardCmd;
import com.nd.pbl.pblcomponent.command.SettingCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.home.domain.DynamicInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.DisplayUtil;

/**
 * @ClassName: LifeHomeDynamicFragment
 * @Description: 生活中心-主页 动态页面
 */
public class LifeHomeDynamicFragment extends BaseFragment {

    /**
     * There are three mutually exclusive sections: task, topic and statistics. The _ll groups are
     * the containers LinearList fills with rows.
     */
    private ViewGroup starapp_life_fragment_dynamic_task;
    private ViewGroup starapp_life_fragment_dynamic_task_ll;
    private ViewGroup starapp_life_fragment_dynamic_topic;
    private ImageView starapp_life_fragment_dynamic_topic_image;
    private TextView starapp_life_fragment_dynamic_topic_text;
    private ViewGroup starapp_life_fragment_dynamic_statis;
    private ViewGroup starapp_life_fragment_dynamic_statis_ll;

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_fragment_dynamic;
    }

    @Override
    protected void afterCreate(View contentView, Bundle savedInstanceState) {
        // These lookups must finish before loadData, because the callback writes straight into
        // these views.
        starapp_life_fragment_dynamic_task = findById(R.id.starapp_life_fragment_dynamic_task);
        starapp_life_fragment_dynamic_task_ll = findById(R.id.starapp_life_fragment_dynamic_task_ll);
        starapp_life_fragment_dynamic_topic = findById(R.id.starapp_life_fragment_dynamic_topic);
        starapp_life_fragment_dynamic_topic_image = findById(R.id.starapp_life_fragment_dynamic_topic_image);
        starapp_life_fragment_dynamic_topic_text = findById(R.id.starapp_life_fragment_dynamic_topic_text);
        starapp_life_fragment_dynamic_statis = findById(R.id.starapp_life_fragment_dynamic_statis);
        starapp_life_fragment_dynamic_statis_ll = findById(R.id.starapp_life_fragment_dynamic_statis_ll);
        // 加载动态数据 
        loadData();
    }

    /**
     * Each call issues a new request, so this can also be used to refresh. A null response or
     * missing type returns early and leaves the current display as it is.
     */
    public void loadData() {
        CardCmd.loadDynamicData(new StarCallBack<DynamicInfo>() {

            @Override
            public void onSuccess(DynamicInfo infos) {
                if (infos == null || infos.getDynamic() == null
                        || infos.getDynamic().getType() == null) {
                    return;
                }

                // The match is exact and case-sensitive. Any other type, for example "task", hits
                // no case, so no section is touched and the previous content stays.
                switch (infos.getDynamic().getType()) {
                case "Task":
                    setTaskData(infos.getDynamic().getTasks());
                    break;
                case "Topic":
                    setTopicData(infos.getDynamic().getTopic());
                    break;
                case "Statis":
                    setStatisData(infos.getDynamic().getStatis());
                    break;
                }
            }
        });
    }

    /**
     * @Description:设置任务列表数据
     */
    private void setTaskData(DynamicInfo.Task[] tasks) {
        // All three sections are hidden first. So, for example, a Topic response arriving after a
        // Task response leaves only the topic section visible.
        starapp_life_fragment_dynamic_task.setVisibility(View.GONE);
        starapp_life_fragment_dynamic_topic.setVisibility(View.GONE);
        starapp_life_fragment_dynamic_statis.setVisibility(View.GONE);
        // An empty or null task array leaves every section hidden.
        if (tasks == null || tasks.length == 0) {
            return;
        }
        starapp_life_fragment_dynamic_task.setVisibility(View.VISIBLE);

        // The listener is created once and reused for every row and every later refresh. It
        // identifies the clicked row only by the TaskViewHolder in the view's tag.
        if (mTaskClickListener == null) {
            mTaskClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TaskViewHolder holder = (TaskViewHolder) v.getTag();
                    // Rows with no type or no link ignore clicks.
                    if (holder == null || holder.task == null
                            || holder.task.getType() == null
                            || holder.task.getLink() == null) {
                        return;
                    }

                    // 每日首页的任务的字段type为current，该跳转地址可能为url也可能为事件pblDoEvent，事件为签到“sign”和“dailyCompletion”
                    if ("current".equals(holder.task.getType())) {
                        // For "current" tasks, the link "sign" fires the doSign event and
                        // "dailyCompletion" fires addDailyCompletion. Any other link is opened as
                        // a page.
                        switch (holder.task.getLink())// 事件名称
                        {
                        // 签到
                        case "sign":
                            SettingCmd.pblDoEvent(getContext(),
                                    "doSign");
                            break;
                        case "dailyCompletion":
                            SettingCmd.pblDoEvent(getContext(),
                                    "addDailyCompletion");
                            break;
                        default:
                            URLParam.goPage(getContext(), holder.task.getLink());
                            break;
                        }
                    } else {
                        // Tasks of any type other than "current" always open their link as a page.
                        URLParam.goPage(getContext(), holder.task.getLink());
                    }
                }
            };
        }
        LinearList.init(starapp_life_fragment_dynamic_task_ll, tasks,
                R.layout.starapp_life_fragment_dynamic_task_item,
                TaskViewHolder.class, mTaskClickListener);
    }

    /**
     * @Description:设置活动图片和文字数据
     */
    private void setTopicData(DynamicInfo.Topic topic) {
        starapp_life_fragment_dynamic_task.setVisibility(View.GONE);
        starapp_life_fragment_dynamic_topic.setVisibility(View.GONE);
        starapp_life_fragment_dynamic_statis.setVisibility(View.GONE);
        // The section shows if either the picture or the text is non-empty. A topic whose text is
        // only spaces passes this check, but then both the image and the text are hidden below,
        // which leaves an empty visible section.
        if (topic == null
                || (TextUtils.isEmpty(topic.getPic1()) && TextUtils.isEmpty(topic.getText()))) {
            return;
        }
        starapp_life_fragment_dynamic_topic.setVisibility(View.VISIBLE);

        // A whitespace-only picture URL counts as missing and hides the image.
        if (topic.getPic1() != null && topic.getPic1().trim().length() > 0) {
            starapp_life_fragment_dynamic_topic_image.setVisibility(View.VISIBLE);
            GlideImageLoader.with(LifeHomeDynamicFragment.this).loadImage(topic.getPic1(),
                    starapp_life_fragment_dynamic_topic_image);
        } else {
            starapp_life_fragment_dynamic_topic_image.setVisibility(View.GONE);
        }

        if (topic.getText() != null && topic.getText().trim().length() > 0) {
            starapp_life_fragment_dynamic_topic_text.setVisibility(View.VISIBLE);
            starapp_life_fragment_dynamic_topic_text.setText(topic.getText());
        }else{
            starapp_life_fragment_dynamic_topic_text.setVisibility(View.GONE);
        }
    }

    /**
     * @Description:设置统计列表数据
     */
    private void setStatisData(DynamicInfo.Statis[] statis) {
        starapp_life_fragment_dynamic_task.setVisibility(View.GONE);
        starapp_life_fragment_dynamic_topic.setVisibility(View.GONE);
        starapp_life_fragment_dynamic_statis.setVisibility(View.GONE);
        // An empty or null statistics array leaves every section hidden.
        if (statis == null || statis.length == 0) {
            return;
        }
        starapp_life_fragment_dynamic_statis.setVisibility(View.VISIBLE);

        // The listener is shared and created lazily, like the task listener. Rows with a blank
        // link never reach it, because onDataChange disables those rows.
        if (mStatisClickListener == null) {
            mStatisClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StatisViewHolder holder = (StatisViewHolder) v.getTag();
                    if (holder == null || holder.data == null) {
                        return;
                    }
                    URLParam.goPage(getContext(), holder.data.getLink());
                }
            };
        }
        LinearList.init(starapp_life_fragment_dynamic_statis_ll, statis,
                R.layout.starapp_life_fragment_dynamic_statis_item,
                StatisViewHolder.class, mStatisClickListener);
    }

    private View.OnClickListener mTaskClickListener;

    /**
     * Binds one task row: onCreateView looks up the child views, and onDataChange fills them and
     * picks the left icon.
     */
    public static class TaskViewHolder implements
            LinearList.ViewHolder<DynamicInfo.Task> {

        private TextView title, desc, reward;
        private ImageView image;
        private DynamicInfo.Task task;
        /**
         * This field is static, so it is shared by every holder in every fragment instance and
         * read from resources only once. A configured value of 0 is read again on each bind,
         * because 0 is also the "not yet read" marker.
         */
        private static int imageType;

        @Override
        public void onCreateView(int index, View v, ViewGroup parent) {
            // The first row hides its divider line, so dividers appear only between rows.
            if (index == 0) {
                v.findViewById(R.id.line).setVisibility(View.GONE);
            }

            image = (ImageView) v
                    .findViewById(R.id.starapp_life_task_item_image);
            title = (TextView) v.findViewById(R.id.starapp_life_task_item_title);
            desc = (TextView) v.findViewById(R.id.starapp_life_task_item_desc);
            reward = (TextView) v
                    .findViewById(R.id.starapp_life_task_item_reward);
        }

        @Override
        public void onDataChange(int index, View view, ViewGroup parent,
                DynamicInfo.Task data) {
            task = data;

            if (imageType == 0) {// 首次调用获取xml中的图片左边类型配置
                imageType = view
                        .getResources()
                        .getInteger(
                                R.integer.starapp_life_home_dynamic_fragment_task_left_img_type);
            }
            switch (imageType) {
            case 1:
                // 循环更换图标
                int i = index % 4;
                switch (i) {
                case 0:
                    image.setBackgroundDrawable(DisplayUtil.getDrawable(view.getContext(),
                            R.drawable.starapp_life_home_dynamic_fragment_task_left_img_0));
                    break;
                case 1:
                    image.setBackgroundDrawable(DisplayUtil.getDrawable(view.getContext(),
                            R.drawable.starapp_life_home_dynamic_fragment_task_left_img_1));
                    break;
                case 2:
                    image.setBackgroundDrawable(DisplayUtil.getDrawable(view.getContext(),
                            R.drawable.starapp_life_home_dynamic_fragment_task_left_img_2));
                    break;
                case 3:
                    image.setBackgroundDrawable(DisplayUtil.getDrawable(view.getContext(),
                            R.drawable.starapp_life_home_dynamic_fragment_task_left_img_3));
                    break;
                }
                break;
            case 2:
                // 动态更换图标
                if (parent.getChildCount() == 1) {
                    image.setBackgroundDrawable(DisplayUtil.getDrawable(view.getContext(),
                            R.drawable.starapp_life_home_dynamic_fragment_task_left_img_0));
                } else {
                    if (index == 0) {
                        image.setBackgroundDrawable(DisplayUtil.getDrawable(view.getContext(),
                                R.drawable.starapp_life_home_dynamic_fragment_task_left_img_1));
                    } else if (index < parent.getChildCount() - 1) {
                        image.setBackgroundDrawable(DisplayUtil.getDrawable(view.getContext(),
                                R.drawable.starapp_life_home_dynamic_fragment_task_left_img_2));
                    } else {
                        image.setBackgroundDrawable(DisplayUtil.getDrawable(view.getContext(),
                                R.drawable.starapp_life_home_dynamic_fragment_task_left_img_3));
                    }
                }
                break;
            // Type 0, or any unknown value, leaves the icon from the layout unchanged.
            case 0:
            default:
                // 不更换图标
                break;
            }

            // A null name clears the title, so a reused row does not keep old text.
            if (data.getName() != null) {
                title.setText(data.getName());
            } else {
                title.setText("");
            }
            // A null or empty description hides the line instead of showing a blank row.
            if (data.getDesc() != null && data.getDesc().length() > 0) {
                desc.setVisibility(View.VISIBLE);
                desc.setText(data.getDesc());
            } else {
                desc.setVisibility(View.GONE);
            }
            reward.setText(data.getRewardText());
        }
    }

    private View.OnClickListener mStatisClickListener;

    /**
     * Binds one statistics row. The stored data is what the shared click listener reads back
     * through the view's tag.
     */
    public static class StatisViewHolder
            implements LinearList.ViewHolder<DynamicInfo.Statis> {

        private TextView title, reward;
        private DynamicInfo.Statis data;

        @Override
        public void onCreateView(int index, View v, ViewGroup parent) {
            if (index == 0) {
                v.findViewById(R.id.line).setVisibility(View.GONE);
            }

            title = (TextView) v.findViewById(R.id.item_title);
            reward = (TextView) v.findViewById(R.id.item_reward);
        }

        @Override
        public void onDataChange(int index, View view, ViewGroup parent,
                DynamicInfo.Statis data) {
            this.data = data;

            if (data.getTitle() != null) {
                title.setText(data.getTitle());
            } else {
                title.setText("");
            }
            // An empty or null stat hides the value.
            if (!TextUtils.isEmpty(data.getStat())) {
                reward.setVisibility(View.VISIBLE);
                reward.setText(data.getStat());
            } else {
                reward.setVisibility(View.GONE);
            }
            // A row is clickable only when its link contains something other than spaces. This is
            // what stops the listener from opening blank links.
            view.setEnabled(data.getLink() != null && data.getLink().trim().length() > 0);
        }
    }
}
