/*
 * Shows a train's elective courses for picking, tracks the picked hours against the train's
 * required optional hours, and submits the picked course ids. afterCreate builds the views and the
 * adapter first, then initData reads the TrainInfo from the hosting activity's intent and fills
 * the adapter. The adapter reports back through the listener callbacks (onAllPick,
 * onPickedCountChanged, onPickedHourChanged, onWarn). These update the check-all icon, the confirm
 * label, the hour text and whether confirm can be tapped. Confirm fills mSaveModel and opens a
 * confirmation dialog, while the request itself is sent in submitChoseCourse when the
 * "saveTrain2CourseApplySuccessNotifyApplyFrg" event is received, so mSaveModel carries the picked
 * ids between those two steps.
 */
package com.nd.hy.android.elearning.view.train.apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.EleCoursePickModel;
import com.nd.hy.android.elearning.data.model.EleCoursePickSaveModel;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * <p>Description:选课志愿提报</p>
 */

public class EleTrain2CourseApplyListFragment extends BaseEleFragment implements View.OnClickListener,
        EleCourseApplyListRVAdapter.OnCourseApplyItemClickListener {
    public static final int JUMP_FROM_TRAIN = 1;//从培训专区跳转
    public static final int JUMP_FROM_RESOURCE = 2;//从课程资源跳转

    /**
     * Read from the "jump_from" intent extra and 0 when the extra is absent; only
     * JUMP_FROM_RESOURCE changes what happens after a successful save.
     */
    private int jumpFrom;

    private SimpleHeader mHeader;
    private RecyclerView mCourseList;
    private EleCourseApplyListRVAdapter mCourseApplyListRVAdapter;
    private LinearLayoutManager mLayoutManager;

    private LinearLayout mLlExplain;
    private TextView mTvExplain;
    private TextView mTvWarn;

    private ImageView mIvCheckAll;

    private List<EleCoursePickModel> mData;
    private TextView mTvRequireHour;
    private TextView mTvConfirm;

    private TrainInfo mTrainInfo;

    /**
     * Created once in initFields; each confirm tap replaces its id list, and submitChoseCourse
     * sends whatever ids it holds at that moment.
     */
    private EleCoursePickSaveModel mSaveModel;

    /**
     * Both values are compared in onPickedHourChanged: confirm is enabled only while pickedHour >=
     * requireHour, so with requireHour left at 0 any picked total passes the hour check.
     */
    private double requireHour = 0;
    private double pickedHour = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_train_2_apply_course_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must come first, because initData calls setData on mCourseApplyListRVAdapter,
        // which is only created in initFields.
        initView();
        initData();
    }

    private void initData() {
        // Without a "train_info" extra, mTrainInfo stays null, the list is never filled and the
        // explanation block keeps its layout visibility.
        mTrainInfo = (TrainInfo) getActivity().getIntent().getSerializableExtra("train_info");
        jumpFrom = getActivity().getIntent().getIntExtra("jump_from", 0);
        if (mTrainInfo != null) {
            if (!TextUtils.isEmpty(mTrainInfo.getChoiceRemark())) {
                mLlExplain.setVisibility(View.VISIBLE);
                mTvExplain.setText(mTrainInfo.getChoiceRemark());
            }

            // A train without a pass condition or optional hours keeps requireHour at 0.
            if (mTrainInfo.getPassCondition() != null && mTrainInfo.getPassCondition().getOptionalHour() != null) {
                // intValue drops any fraction before the value is stored as a double, so an
                // optional hour of 7.5 becomes a requireHour of 7.0.
                requireHour = mTrainInfo.getPassCondition().getOptionalHour().intValue();
            }
            // The same list objects are later mutated in place by pickAll and handed back to the
            // adapter.
            mData = EleCoursePickModel.convertTrainToCoursePick(mTrainInfo);

            mCourseApplyListRVAdapter.setData(mData);
            mCourseApplyListRVAdapter.notifyDataSetChanged();
        }

    }

    private void initClickLitener() {
        // Only check-all is wired here; the confirm button's listener is attached and removed by
        // setCommitEnable, so it reacts only while enabled.
        mIvCheckAll.setOnClickListener(this);
    }

    private void initFields() {
        mHeader = findViewCall(R.id.ele_simple_header);
        mCourseList = findViewCall(R.id.rv_course_picker_list);

        mLlExplain = findViewCall(R.id.ll_course_picker_explain);
        mTvWarn = findViewCall(R.id.tv_course_picker_warn);
        mTvExplain = findViewCall(R.id.tv_course_picker_explain);

        mTvRequireHour = findViewCall(R.id.tv_course_pick_and_require_hours);
        mTvConfirm = findViewCall(R.id.tv_course_pick_confirm);

        mIvCheckAll = findViewCall(R.id.iv_course_picker_all);
        mSaveModel = new EleCoursePickSaveModel();

        mLayoutManager = new LinearLayoutManager(getActivity());
        mCourseApplyListRVAdapter = new EleCourseApplyListRVAdapter(getActivity());
        mCourseApplyListRVAdapter.setItemClickListener(this);

        // In right-to-left layouts the hour text is aligned to the right edge, otherwise to the
        // left, and it is vertically centred in both cases.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(getContext())) {
            mTvRequireHour.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            mTvRequireHour.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    private void initView() {
        initFields();

        mHeader.setCenterText(R.string.ele_train_2_course_apply);
        mHeader.getCenterView().setTextColor(getActivity().getResources().getColor(R.color.ele_include_toolbar_title_color));
        mHeader.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        // The right header button closes the activity without saving any picks.
        mHeader.bindRightView(0, getString(R.string.ele_confirm_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        mHeader.getRightView()
                .setTextColor(getResources().getColor(R.color.ele_color_4));
        // setHasFixedSize tells RecyclerView that adapter content changes do not alter the list's
        // own size, which lets it skip a relayout of the list view.
        mCourseList.setHasFixedSize(true);
        mCourseList.setLayoutManager(mLayoutManager);
        mCourseList.setAdapter(mCourseApplyListRVAdapter);

        initClickLitener();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The confirm id only reaches this branch while setCommitEnable(true) has attached this
        // listener to it.
        if (id == R.id.iv_course_picker_all) {
            pickAll();
        } else if (id == R.id.tv_course_pick_confirm) {
            saveChoseCourse();
        }
    }

    private void saveChoseCourse() {
        // Builds one InnerCourseModel per picked id from the adapter; picked ids [3, 8] become two
        // entries with selected ids 3 and 8, and they replace any list set by an earlier confirm.
        List<EleCoursePickSaveModel.InnerCourseModel> saveIds = new ArrayList<>();
        List<Integer> ids = mCourseApplyListRVAdapter.getPickedCourseIds();
        for (int id : ids) {
            EleCoursePickSaveModel.InnerCourseModel courseId = new EleCoursePickSaveModel.InnerCourseModel();
            courseId.setSelectdId(id);
            saveIds.add(courseId);
        }
        mSaveModel.setIds(saveIds);
        ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                // The dialog receives the number of picked optional courses, the current
                // pickedHour, and whether the train's enroll status equals 4.
                return EleTrain2CourseApplyConfirmDialog.newInstance(mCourseApplyListRVAdapter.getOptionCoursePickedCount(), pickedHour,
                        (mTrainInfo.getEnrollStatus() == 4));
            }
        }, EleTrain2CourseApplyConfirmDialog.class.getSimpleName());
    }

    /**
     * Runs when the named bus event arrives, not directly from the confirm tap, and sends
     * mSaveModel as filled by the latest saveChoseCourse call.
     */
    @ReceiveEvents(name = "saveTrain2CourseApplySuccessNotifyApplyFrg")
    private void submitChoseCourse() {
        bindLifecycle(getDataLayer().getTrainService().saveChoseCourse(ElearningDataModule.PLATFORM.getProjectId(), String.valueOf(mTrainInfo.getItemId()), mSaveModel))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        ToastUtil.toast(R.string.ele_train_2_course_apply_success);
                        // When the screen was opened from course resources, the intro activity is
                        // started before this one finishes; from the training area it just
                        // finishes.
                        if (jumpFrom == JUMP_FROM_RESOURCE) {
                            goBackToMain();
                        }
                        getActivity().finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure only a toast is shown and the activity stays open, so the
                        // user can confirm again.
                        ToastUtil.toast(R.string.ele_train_2_course_apply_faild);
                    }
                });
    }

    private void goBackToMain() {
        Intent intent = new Intent(getActivity(), EleTrainIntroActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP: if an EleTrainIntroActivity is already in the task, the
        // activities above it are cleared and it comes to the front, instead of a second copy
        // being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("train_id", String.valueOf(mTrainInfo.getItemId()));
        intent.putExtra("train_name", mTrainInfo.getTitle());
        getActivity().startActivity(intent);
    }

    private void pickAll() {
        // Acts as a toggle: when every course is already picked, each non-required course is
        // unchecked, otherwise each non-required course is checked; required courses are never
        // touched here.
        if (mCourseApplyListRVAdapter.isAllPicked()) {
            for (EleCoursePickModel course : mData) {
                if (!course.isRequire()) {
                    course.setTempIsChecked(false);
                }
            }
        } else {
            for (EleCoursePickModel course : mData) {
                if (!course.isRequire()) {
                    course.setTempIsChecked(true);
                }
            }
        }
        // The same list is set again and fully refreshed so every row is redrawn with its new
        // temporary check state.
        mCourseApplyListRVAdapter.setData(mData);
        mCourseApplyListRVAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position, EleCoursePickModel tempModel) {

    }

    @Override
    public void onLoadMoreClick() {

    }

    @Override
    public void onAllPick(boolean isAllPick) {
        if (isAllPick) {
            // Image level 2 selects the all-picked look of the check-all icon and level 1 the
            // not-all-picked look.
            mIvCheckAll.setImageLevel(2);
        } else {
            mIvCheckAll.setImageLevel(1);
        }
    }

    @Override
    public void onPickedCountChanged(int count) {
        // A count of zero always disables confirm, but a nonzero count does not enable it here;
        // that depends only on the hour comparison in onPickedHourChanged.
        if (count == 0) {
            setCommitEnable(false);
        }
        mTvConfirm.setText(String.format(getResources().getString(R.string.ele_course_apply_confirm), count));
    }

    @Override
    public void onPickedHourChanged(String result) {
        // result must be a parseable number string. It is shown as given, while requireHour is
        // shown through String.valueOf (for example "7.0"), and the format output goes through
        // Html.fromHtml so the string resource may carry markup.
        pickedHour = Double.parseDouble(result);
        mTvRequireHour.setText(Html.fromHtml(String.format(getResources().getString(R.string.ele_course_apply_hours_require), result, String.valueOf(requireHour))));

        // With requireHour 6.0, a pick of 4.5 hours disables confirm and a pick of 6.0 hours
        // enables it.
        if (pickedHour >= requireHour) {
            setCommitEnable(true);
        } else {
            setCommitEnable(false);
        }
    }

    /**
     * Enabled means white text, a blue background and this fragment as click listener; disabled
     * restores the grey text and bordered background and clears the listener, so taps do nothing.
     */
    private void setCommitEnable(boolean enable) {
        if (enable) {
            mTvConfirm.setTextColor(getResources().getColor(R.color.white));
            mTvConfirm.setBackgroundResource(R.drawable.ele_study_schedule_blue);
            mTvConfirm.setOnClickListener(this);
        } else {
            mTvConfirm.setTextColor(getResources().getColor(R.color.ele_color_4));
            mTvConfirm.setBackgroundResource(R.drawable.ele_study_schedule_border);
            mTvConfirm.setOnClickListener(null);
        }
    }

    @Override
    public void onWarn(boolean isShown) {
        // GONE rather than INVISIBLE, so a hidden warning takes no space in the layout.
        mTvWarn.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }
}
