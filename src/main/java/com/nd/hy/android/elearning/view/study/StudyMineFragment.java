/*
 * Displays the signed-in user's study items for one project in an expandable list, with each item
 * as a group and its courses as children. Data arrives on two paths: a loader started after login
 * delivers StudyItem lists to onUpdate, and requestData fetches the project index from the network
 * and passes its items to checkStudyState. The shared isUpdate flag lets the loader fill the list
 * only until the first network result or first shown loader result. Pull-to-refresh, a tap on the
 * empty view, onResume and the login event all call requestData, and tapping a course opens it
 * through EleCourseStudyLauncher.
 */
package com.nd.hy.android.elearning.view.study;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.manager.EleCourseManager;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.ProgressResult;
import com.nd.hy.android.elearning.data.model.ProjectIndex;
import com.nd.hy.android.elearning.data.model.ProjectStudyTypes;
import com.nd.hy.android.elearning.data.model.StudyItem;
import com.nd.hy.android.elearning.data.model.UserLoginLog;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.data.provider.ProviderCriteriaFactory;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.study.adapter.StudyMineCourseAdapter;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.ModelDao;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 我的学习界面
 */
public class StudyMineFragment extends BaseStudyTabFragment implements View.OnClickListener,
                                                                       IUpdateListener<List<StudyItem>> {
    public static final String TAG = "StudyMinFragment";

    /**
     * Filled from the "user_id" argument that newInstance writes, and handed to the study loader.
     */
    @Restore("user_id")
    private String mUserId;

    /**
     * Filled from the "project_id" argument; used for the project index and study-type requests
     * and when launching a course.
     */
    @Restore("project_id")
    private String mProjectId;

    /**
     * Static, so one id from genLoaderId is shared by every instance of this fragment for the
     * study loader.
     */
    private static final int LOAD_ID_STUDY = BaseStudyTabFragment.genLoaderId();

    private SwipeRefreshLayout mSrlContainer;
    private ExpandableListView mLvStudy;

    private StudyMineCourseAdapter mStudyListdapter;
    private View mVLoginWait;
    private TextView mTvToast;
    private ViewGroup mVgContent;
    private EmptyView mVgEmpty;
    /**
     * Set to true by the first non-empty loader result or by any successful network result, and
     * never reset in this class.
     */
    private boolean isUpdate=false;

    public static StudyMineFragment newInstance(String userId,String projectId) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("project_id", projectId);
        StudyMineFragment fragment = new StudyMineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_study_mine;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initFields();
        // The loader and the first refresh start here only when a token exists and the user is
        // logged in; otherwise onLoginEvent starts them later.
        if(BaseEleDataManager.getUserProvider().getUserToken()!=null&&BaseEleDataManager.getUserProvider().isUserLogin()){
            Log.d("StudyMineFragment","afterCreate requestData");
            onAfterRequestData();
        }
        Log.d("StudyMineFragment","afterCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks only the token, not isUserLogin, and refreshes without showing the spinner.
        if(BaseEleDataManager.getUserProvider().getUserToken()!=null){
            Log.d("StudyMineFragment","onResume requestData");
            requestData(false);
        }

    }

    private void initFields() {
        mSrlContainer = findViewCall(R.id.ele_srl_study_mine_swipe);
        mSrlContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(true);
            }
        });

        mLvStudy = findViewCall(R.id.ele_study_mine_list);

        mLvStudy.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // Any exception is printed and swallowed, and the click still counts as handled by
                // returning true.
                try{
                    //跳转进入学习界面
                    StudyItem studyItem = mStudyListdapter.getGroup(groupPosition);
                    // Returning false for a missing group or child leaves the click unhandled.
                    if(studyItem==null) return false;
                    //获取当前点击的课程
                    CoursesItem courseItem =  mStudyListdapter.getChild(groupPosition,childPosition);
                    if(courseItem==null) return false;

                    EleCourseStudyLauncher.goFromMyStudy(getActivity(), mProjectId, studyItem.getItemId(), courseItem.convertPlatformCourse(), 0,studyItem.getType());
                }catch (Exception e){
                    e.printStackTrace();
                }
                return true;
            }
        });

        mLvStudy.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is allowed only when the list is at its very top. For example,
                // if firstVisibleItem is 0 but that row's y is -20 because it is partly scrolled
                // off, refresh is disabled. If the row view is null, the enabled state is left
                // unchanged.
                if (firstVisibleItem == 0){
                    View firstView = view.getChildAt(firstVisibleItem);
                    if (firstView != null) {
                        mSrlContainer.setEnabled(firstView.getY() == 0);
                    }
                }else {
                    mSrlContainer.setEnabled(false);
                }
            }
        });
        mVLoginWait = findViewCall(R.id.ele_login_wait);
        mTvToast = findViewCall(R.id.ele_study_mine_toast);
        mVgContent = findViewCall(R.id.ele_study_mine_content);
        // Content starts visible and the empty view hidden until checkStudyState decides from real
        // data.
        mVgContent.setVisibility(View.VISIBLE);
        mVgEmpty = findViewCall(R.id.ele_study_mine_empty);
        mVgEmpty.setTvHintText(R.string.ele_my_study_empty);
        mVgEmpty.setVisibility(View.GONE);
        // Tapping the empty view is the retry path, since checkStudyState disables pull-to-refresh
        // when nothing is shown.
        mVgEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(true);
            }
        });
    }

    /**
     * Guarded by the login-wait view being visible, and both request callbacks hide that view. So
     * once a request finishes, later calls here or in onLoginEvent do nothing. initLoader with an
     * existing id reuses that loader instead of creating a new one.
     */
    private  void onAfterRequestData(){
        if(BaseEleDataManager.getUserProvider().getUserToken() != null && mVLoginWait.getVisibility() == View.VISIBLE){
            mTvToast.setText(R.string.ele_loading_wait);
            getLoaderManager().initLoader(LOAD_ID_STUDY, null, EleLoaderFactory
                .createStudyLoader(mUserId, this));
            requestData(true);
            Log.d("StudyMineFragment","onAfterRequestData onLoginEvent requestData");
        }
    }

    /**
     * Same guard and work as onAfterRequestData, except that it does not set the loading text.
     */
    @ReceiveEvents(name = "aucUserLoginSuccess")
    private  void onLoginEvent(){
        if(BaseEleDataManager.getUserProvider().getUserToken() != null && mVLoginWait.getVisibility() == View.VISIBLE){
            getLoaderManager().initLoader(LOAD_ID_STUDY, null, EleLoaderFactory
                    .createStudyLoader(mUserId, this));
            requestData(true);
            Log.d("StudyMineFragment","onLoginEvent requestData");
        }
    }

    @Override
    public void onSubPageResume() {
        super.onSubPageResume();
    }

    /**
     * 更新学习中界面
     */
    private void requestData(boolean showRefresh) {
        // Both callbacks clear the spinner and hide the login-wait view. On error the current list
        // and isUpdate are left as they were.
        mSrlContainer.setRefreshing(showRefresh);
        bindLifecycle(getDataLayer().getProjectService().getProjectIndex(mProjectId)).subscribe(new Action1<ProjectIndex>() {
            @Override
            public void call(ProjectIndex projectIndex) {
                onProjectIndexLoaded(projectIndex);
            }

            public void onProjectIndexLoaded(ProjectIndex projectIndex) {
                // Set before the list is rebuilt so that any later loader delivery in onUpdate is
                // ignored.
                isUpdate = true;
                // A null item list is safe here because filterEmptyData returns an empty list for
                // it.
                checkStudyState(projectIndex.getItems());

                mSrlContainer.setRefreshing(false);
                mVLoginWait.setVisibility(View.GONE);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onRequestDataError(throwable);
            }

            public void onRequestDataError(Throwable throwable) {
                mSrlContainer.setRefreshing(false);
                showSnackBar(throwable.getMessage());
                mVLoginWait.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 获取学习项目
     */
    private void requestStudyTypes() {
        // The study-types result is only logged; a failure shows its message in a snackbar.
        bindLifecycle(getDataLayer().getProjectService().getProjectStudyTypes(this.mProjectId)).subscribe(new Action1<ProjectStudyTypes>() {
            @Override
            public void call(ProjectStudyTypes projectStudyTypes) {
                onStudyTypesLoaded(projectStudyTypes);
            }

            public void onStudyTypesLoaded(ProjectStudyTypes studyType) {
                Log.d(TAG,"studyType");
            };
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onStudyTypesError(throwable);
            }

            public void onStudyTypesError(Throwable throwable) {
                showSnackBar(throwable.getMessage());
            };
        });
    }

    @Override
    public void onUpdate(List<StudyItem> studyItems) {
        try{
            // Filtering first means a loader list whose items all lack courses counts as empty and
            // does not set isUpdate.
            List<StudyItem> filterStudyList = filterEmptyData(studyItems);
            // The cached loader result is shown at most once, only before any network result, and
            // only when it has at least one non-empty item. After that, the list changes only
            // through checkStudyState, so later loader updates cannot overwrite fresher data from
            // the network.
            if(!isUpdate&&filterStudyList!=null&&filterStudyList.size()>0){
                isUpdate = true;
                showStudyList(filterStudyList);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_mine;
    }

    /**
     * Chooses between the list and the empty view from the filtered items. For example, with 3
     * items where one has no courses, 2 groups are shown. With none left, the empty view appears
     * and pull-to-refresh is disabled.
     */
    private void checkStudyState(List<StudyItem> studyItems) {
        List<StudyItem> filterStudyList = filterEmptyData(studyItems);

        if (filterStudyList == null || filterStudyList.size() == 0) {
            mVgContent.setVisibility(View.GONE);
            mVgEmpty.setVisibility(View.VISIBLE);
            mSrlContainer.setEnabled(false);
        }else {
            mVgContent.setVisibility(View.VISIBLE);
            mVgEmpty.setVisibility(View.GONE);
            mSrlContainer.setEnabled(true);
            showStudyList(filterStudyList);
        }
    }

    /**
     * 展示列表
     */
    private void showStudyList(List<StudyItem> courseItems) {
        // The adapter is created on the first call and later only receives new data, so the list
        // keeps the same adapter instance.
        if (mStudyListdapter == null) {
            mStudyListdapter = new StudyMineCourseAdapter(getActivity(), courseItems);
            mLvStudy.setAdapter(mStudyListdapter);
            mLvStudy.setVisibility(View.VISIBLE);
            mVLoginWait.setVisibility(View.GONE);
        }else{
            mStudyListdapter.setData(courseItems);
            mStudyListdapter.notifyDataSetChanged();
            mLvStudy.setVisibility(View.VISIBLE);
            mVLoginWait.setVisibility(View.GONE);
            Log.d("StudyMineFragment","showStudyList notifyDataSetChanged");
        }
        // Expands every group so all courses show without a tap. Indexes match group positions
        // because the adapter holds this same list, so 2 items expand groups 0 and 1.
        for(int i = 0;i<courseItems.size();i++){
            mLvStudy.expandGroup(i);
        }
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * 记录用户登入日志
     */
    private void addUserLoginLog(String targetId){
        //记录用户登入日志排出重复数据,用户id targetId 时间唯一标识
        final String userId = EleCourseManager.getUserId();
        // The date has day precision in the device's time zone, so at most one report per user,
        // target and calendar day is sent when the local record is saved.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        final String date = formatter.format(new Date(System.currentTimeMillis()));
        ProviderCriteria mCriteria = ProviderCriteriaFactory.createUserLoginLogCriteria(userId,targetId,date);
        // Looks for a local record for this user, target and day. A report is sent only when none
        // is found.
        UserLoginLog userLoginLog = new Select().from(UserLoginLog.class).where(mCriteria.getWhereClause(),mCriteria.getWhereParams()).executeSingle();
        if(userLoginLog==null){
            // The project id comes from ElearningDataModule.PLATFORM rather than from mProjectId.
            String projctId = ElearningDataModule.PLATFORM.getProjectId();
            String systemInfo = android.os.Build.VERSION.RELEASE;
            String appInfo = AndroidUtil.getVerName(AppContextUtil.getContext());
            String terminalType = "1";
            // systemInfo is the Android release string and appInfo is the app's version name.
            bindLifecycle(getDataLayer().getTrainService().addUserLoginLog(projctId,targetId,terminalType,systemInfo,appInfo)).subscribe(
                    new Action1<ProgressResult>() {
                        @Override
                        public void call(ProgressResult progressResult) {
                            onUserLoginLogLoaded(progressResult);
                        }

                        public void onUserLoginLogLoaded(ProgressResult progressResult){
                            // A record is stored only on success, so a failed or unsuccessful
                            // report leaves no record and the next call for the same day tries
                            // again.
                            if(progressResult.isSuccess()){
                                UserLoginLog userLoginLog = new UserLoginLog();
                                userLoginLog.setUserId(userId);
                                userLoginLog.setTargetId(targetId);
                                userLoginLog.setReportDate(date);
                                //记录用户登入状态
                                ModelDao<UserLoginLog> dao = new ModelDao<UserLoginLog>(UserLoginLog.class,ProviderCriteriaFactory.createUserLoginLogCriteria(userId,targetId,date));
                                // The record is written through a ModelDao built with the same
                                // criteria used by the lookup above.
                                dao.update(userLoginLog);
                            }
                        }
                    }
                    ,new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onUserLoginLogError(throwable);
                        }

                        public void onUserLoginLogError(Throwable throwable){

                        }
                    }
            );
        }

    }


    /**
     * 过滤空对象
     */
    private List<StudyItem> filterEmptyData(List<StudyItem> studyItems){
        // Never returns null. It drops null items and items whose course list is null or empty.
        // For example, [A(2 courses), null, B(0 courses)] becomes [A].
        List<StudyItem> filterStudyList = new ArrayList<StudyItem>();
        if (studyItems==null||studyItems.size() == 0) {
            return filterStudyList;
        }

        if (studyItems != null) {
            for (StudyItem item : studyItems) {
                if (item != null) {
                    if (item.getCourses() != null && item.getCourses().size() > 0) {
                        filterStudyList.add(item);
                    }
                }
            }
        }

        return filterStudyList;
    }
}
