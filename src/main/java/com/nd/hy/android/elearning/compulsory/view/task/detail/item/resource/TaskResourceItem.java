/*
 * Renders one course resource of a task as a list row, and opens the matching course page when the
 * row or its continue-learning strip is tapped. onBindViews caches the views and context.
 * onUpdateViews stores the row's TaskResource in currentResource and fills the cover, title,
 * channel tag, hours, progress and last-learned strip. onClick reads that same field, builds a
 * component URI from the channel and hands it to AppFactory. The adapter passed in is used only to
 * hide the divider under the last row.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail.item.resource;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource;
import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.compulsory.view.utils.AnalyticsUtils;
import com.nd.hy.android.elearning.compulsory.view.utils.StringUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.sp.views.adapter.item.base.BaseAdapterItem;
import com.sp.views.adapter.recycler.CommonRecyclerAdapter;

/**
 * 课程学习任务列表项
 */

public class TaskResourceItem extends BaseAdapterItem<ResourceBase> implements View.OnClickListener {
    private static final String E_LEARNING_MAIN = "cmp://com.nd.hy.elearning";
    private static final String E_LEARNING_CONTINUE_LEARNING = "cmp://com.nd.hy.elearning/continueLearn";
    private static final String E_LEARNING_OTHER_MAIN = "cmp://com.nd.hy.elearning/courseInfo";
    private static final String E_LEARNING_TRAIN_MAIN = "cmp://com.nd.hy.elearning/trainInfo";
    /**
     * Positional query template filled with %n$s in this order: target id, target type, course id,
     * then course name.
     */
    private static final String E_LEARNING_PARAM = "?targetId=%1$s&targetType=%2$s&courseId=%3$s&courseName=%4$s";
    TaskResource currentResource;
    ImageView ivCover;
    TextView tvTitle;
    TextView tvTag;
    ProgressBar progressbar;
    TextView tvStudyHour;
    LinearLayout llResource;
    TextView tvStudyLastName;
    TextView tvContinue;
    ImageView eleStudyMineActionIcon;
    LinearLayout llLastCourse;
    LinearLayout llDivider;
    private Context mContext;
    /**
     * Used only to read the item count, so the last row can drop its divider.
     */
    private final CommonRecyclerAdapter<ResourceBase> adapter;

    public TaskResourceItem(CommonRecyclerAdapter<ResourceBase> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onUpdateViews(ResourceBase model, int position) {

        // The payload must be a TaskResource. The field keeps it for onClick, which fires later on
        // the same item.
        currentResource = (TaskResource) model.getData();
        Uri uri = Uri.parse(currentResource.getLogoUrl());
        // Glide is given the application context, so the load follows the application lifecycle
        // rather than the screen's; the placeholder shows until the logo arrives.
        Glide.with(mContext.getApplicationContext())
                .load(uri)
                .placeholder(R.drawable.ele_f_bg_task_resource)
                .into(ivCover);
        tvTitle.setText(currentResource.getTitle());
        tvTag.setText(getChannelName(currentResource.getChannel()));
        // While user hours do not exceed pass hours, the format string gets user hours and then
        // pass hours, for example 3 and 5. Once the user passes the target, it shows 100% instead.
        if (currentResource.getPassHour() >= currentResource.getUserHour()) {
            tvStudyHour.setText(String.format(AppContextUtil.getString(R.string.ele_f_task_resource_study_hours), StringUtil.doubleFormat(currentResource.getUserHour()), StringUtil.doubleFormat(currentResource.getPassHour())));
        } else {
            tvStudyHour.setText("100%");
        }
        int progressValue = getProgress();
        progressbar.setProgress(progressValue);
        // The strip shows when either last-learned object exists. The resource object takes
        // precedence and leaves the name empty; only the course object supplies a title after the
        // continue prefix.
        if (currentResource.getLastLearnResourceVo() != null || currentResource.getLastLearnCourceVo() != null) {
            llLastCourse.setVisibility(View.VISIBLE);
            if (currentResource.getLastLearnResourceVo() != null) {
                tvStudyLastName.setText("");
            } else if (currentResource.getLastLearnCourceVo() != null) {
                tvStudyLastName.setText(AppContextUtil.getString(R.string.ele_f_task_resource_continue) + currentResource.getLastLearnCourceVo().getTitle());
            }
        } else {
            llLastCourse.setVisibility(View.GONE);
        }
        // Listeners are set on every bind. The item itself handles both clicks and tells them
        // apart by view id.
        llLastCourse.setOnClickListener(this);
        llResource.setOnClickListener(this);
        hideLastDivider(position);
    }

    public int getProgress() {
        // Gives the percent of pass hours done, truncated to int: 3 user hours of 5 gives 300 / 5
        // = 60. A user hour value of 0 returns 0 without dividing.
        return currentResource.getUserHour() == 0 ? 0 : (int) (currentResource.getUserHour() * 100 / currentResource.getPassHour());
    }

    /**
     * Maps the channel to its label by exact match on train, job or other; any other value gets
     * the default label.
     */
    public String getChannelName(String channel) {
        String name;
        if (channel.contentEquals("train")) {
            name = AppContextUtil.getString(R.string.ele_f_channel_train);
        } else if (channel.contentEquals("job")) {
            name = AppContextUtil.getString(R.string.ele_f_channel_job);
        } else if (channel.contentEquals("other")) {
            name = AppContextUtil.getString(R.string.ele_f_channel_other);
        } else {
            name = AppContextUtil.getString(R.string.ele_f_channel_default);
        }
        return name;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ele_f_list_item_task_detail_resource;
    }

    @Override
    public void onBindViews(View view) {
        ivCover = (ImageView) getViewWithoutButterKnife(view, R.id.iv_cover);
        tvTitle = (TextView) getViewWithoutButterKnife(view, R.id.tv_title);
        tvTag = (TextView) getViewWithoutButterKnife(view, R.id.tv_tag);
        progressbar = (ProgressBar) getViewWithoutButterKnife(view, R.id.progressbar);
        tvStudyHour = (TextView) getViewWithoutButterKnife(view, R.id.tv_study_hour);
        llResource = (LinearLayout) getViewWithoutButterKnife(view, R.id.ll_resource);
        tvStudyLastName = (TextView) getViewWithoutButterKnife(view, R.id.tv_study_last_name);
        tvContinue = (TextView) getViewWithoutButterKnife(view, R.id.tv_continue);
        eleStudyMineActionIcon = (ImageView) getViewWithoutButterKnife(view, R.id.ele_study_mine_action_icon);
        llLastCourse = (LinearLayout) getViewWithoutButterKnife(view, R.id.ll_last_course);
        llDivider = (LinearLayout) getViewWithoutButterKnife(view, R.id.ll_divider);
        mContext = view.getContext();
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onClick(View v) {
        String cmp = E_LEARNING_MAIN;
        int id = v.getId();
        // Without a bound resource, a click does nothing.
        if (currentResource != null) {
            // Records the tapped resource as its channel, an underscore and its resource id, so a
            // train resource yields train_ plus its id, before any page opens.
            CurrentTaskProvider.INSTANCE.setChannelAndId(currentResource.getChannel() + "_" + currentResource.getResourceId());

            // The continue strip goes to the continue-learning URI; any other click, which is the
            // resource row, opens the course or training page.
            if (id == R.id.ll_last_course) {
                AnalyticsUtils.eventCourseConSelect(mContext);
                cmp = E_LEARNING_CONTINUE_LEARNING;
                if (currentResource.getChannel().contentEquals("train")) {
                    // For train, the parameters come from getLastLearnCourceVo; if only the
                    // resource object was set, continue learning opens without parameters.
                    if (currentResource.getLastLearnCourceVo() != null) {
                        // Fills the template with the resource id as target, target type 2, the
                        // last course's id and its encoded title.
                        cmp += String.format(E_LEARNING_PARAM, currentResource.getResourceId(), 2, currentResource.getLastLearnCourceVo().getId(), Uri.encode(currentResource.getLastLearnCourceVo().getTitle()));
                    }
                } else if (currentResource.getChannel().contentEquals("job")) {
                    // job channel opens continue learning without parameters
                } else if (currentResource.getChannel().contentEquals("other")) {
                    // For the other channel, the literal 2 goes in the target id slot and 1 in
                    // target type, with the resource id and encoded title as course id and name.
                    cmp += String.format(E_LEARNING_PARAM, 2, 1, currentResource.getResourceId(), Uri.encode(currentResource.getTitle()));
                } else {
                    // An unknown channel clears the URI, and goPage still receives the empty
                    // string.
                    cmp = "";
                }
                AppFactory.instance().goPage(mContext, cmp);
                Log.d("wwc", "continue " + (cmp));
            } else {
                AnalyticsUtils.eventCourseSelect(mContext);
                if (currentResource.getChannel().contentEquals("train")) {
                    cmp = E_LEARNING_TRAIN_MAIN;
                    // The title is URL encoded before it is formatted in.
                    cmp += String.format("?targetId=%1$s&targetName=%2$s", currentResource.getResourceId(), Uri.encode(currentResource.getTitle()));
                } else if (currentResource.getChannel().contentEquals("job")) {
                    // On row taps the job channel gets an empty URI, unlike on the continue strip.
                    cmp = "";
                } else if (currentResource.getChannel().contentEquals("other")) {
                    cmp = E_LEARNING_OTHER_MAIN;
                    // Sends the id, encoded title, encoded logo URL and target type 1, so
                    // characters such as & or spaces in the title or logo cannot break the query.
                    cmp += String.format("?targetId=%1$s&targetName=%2$s&targetLogo=%3$s&targetType=%4$s", currentResource.getResourceId(), Uri.encode(currentResource.getTitle()), Uri.encode(currentResource.getLogoUrl()), 1);
                } else {
                    cmp = "";
                }
                AppFactory.instance().goPage(mContext, cmp);
                Log.d("wwc", "jump " + (cmp));
            }
        }
    }

    /**
     * The divider hides only on the row at position itemCount - 1: with 5 items, position 4 hides
     * it and positions 0 to 3 show it. The else branch restores it when a view is rebound at
     * another position.
     */
    private void hideLastDivider(int position) {
        if (position == adapter.getItemCount() - 1) {
            llDivider.setVisibility(View.GONE);
        } else {
            llDivider.setVisibility(View.VISIBLE);
        }
    }
}
