/*
 * Shows one question and its replies in a pull-to-refresh list, and lets the question's author
 * edit or delete it and signed-in users add a reply. afterCreate builds a header view holding the
 * question and a footer view, wraps QaDetailIntermediary in a header/footer adapter, and starts
 * the first load. remoteData fetches one page at mIndex: a refresh sets mIndex to 0 and clears the
 * list when the page arrives, while scrolling to the end asks for the next page. mDatas is the
 * single list shared with the intermediary. Event-bus handlers react to the dialogs' results by
 * updating totalCount, mDatas and which buttons are shown, and post sticky events so other screens
 * reload.
 */
package com.nd.hy.android.sdp.qa.view.qa;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.hy.android.sdp.qa.exception.NullException;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.callback.OnItemClickListener;
import com.nd.hy.android.sdp.qa.view.common.CommonOperationDialogFragment;
import com.nd.hy.android.ele.evaluation.view.glide.GlideCircleTransform;
import com.nd.hy.android.sdp.qa.view.model.CreateReplyVo;
import com.nd.hy.android.sdp.qa.view.model.DeleteReplyVo;
import com.nd.hy.android.sdp.qa.view.model.EditQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.EditReplyVo;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;
import com.nd.hy.android.sdp.qa.view.utils.DateUtil;
import com.nd.hy.android.ele.evaluation.utils.FromHtmlUtil;
import com.nd.hy.android.sdp.qa.view.utils.LayoutDirectionUtil;
import com.nd.hy.android.sdp.qa.view.utils.UCManagerUtil;
import com.nd.hy.android.sdp.qa.view.utils.ViewUtil;
import com.nd.hy.android.sdp.qa.view.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class QaDetailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerView.RecyclerListener, OnItemClickListener {
    private static final String           TAG          = QaDetailFragment.class.getSimpleName();
    /**
     * Replies asked for per request; also the divisor that turns the held count into a page index
     * in loadMore and remoteData.
     */
    private static final int              PAGE_SIZE    = 10;
    /**
     * Read without a null check while the header is built, so it must already be set when
     * afterCreate runs.
     */
    @Restore("question_info")
    private              QuestionList.QuestionItem questionInfo;
    @Restore("course_name")
    private              String           courseName;
    @Restore("chapter_name")
    private              String           chapterName;
    @Restore("filter_position")
    private              int              position;
    /**
     * Chooses which sticky event is posted after the question is edited or deleted.
     */
    @Restore("is_from_course")
    private              boolean          isFromCourse;
    private              SwipeRefreshLayout        swipeRefreshLayout;
    private              RecyclerView              recyclerView;
    /**
     * The same list object is handed to mIntermediary; handlers change it in place, then call
     * setDatas and notifyDataSetChanged.
     */
    private              List<QuestionReplyList.ReplyItem> mDatas = new ArrayList<>();
    private              RecyclerViewHeaderFooterAdapter mAdapter;
    private              LinearLayoutManager       layoutManager;
    /**
     * Page index of the current request; 0 marks a refresh, whose response clears mDatas before
     * adding.
     */
    private              int                       mIndex       = 0;
    /**
     * Stops the scroll listener from starting a second load while one is in flight; both
     * remoteData callbacks clear it.
     */
    private              boolean                   isLoadMore   = false;
    private              View                      footerView;
    private              TextView                  tvFooter;
    private              ProgressBar               pbFooter;
    private              RelativeLayout            rlFooter;
    private              RelativeLayout            rlDivider;
    /**
     * Server total from the latest reply page, kept in step locally by the create and delete
     * handlers between loads.
     */
    private              int                       totalCount;
    private              QaDetailIntermediary      mIntermediary;
    private              TextView                  tvReplyQuestion;
    private              TextView                  tvCenter;
    private              ImageView                 ivBack;
    private              View                      headerView;
    private              ImageView                 ivDeleteQuestion;
    private              ImageView                 ivEditQuestion;
    private              ImageView                 sdvAvatar;
    private              TextView                  tvNickName;
    private              TextView                  tvDate;
    private              TextView                  tvCouseName;
    private              TextView                  tvContent;
    private              TextView                  tvChapter;
    private              TextView                  tvReplyCnt;

    public static QaDetailFragment newInstance() {
        return new QaDetailFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_fragment_qa_detail;
    }

    /**
     * Order matters: the header and footer views must exist before initRecyclerView adds them to
     * the adapter, findViews must run before initHeader and initReplyBtn use its views, and
     * mIntermediary must exist before bindListener registers the item listener on it.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initHeaderView();
        findViews();
        initHeader();
        initReplyBtn();
        initFooterView();
        initRecyclerView();
        bindListener();
        refreshData();
    }

    private void initHeaderView() {
        // Inflated without a parent because the adapter places it as the list's first row.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.ele_qa_include_question_detail_header, null);

        ivDeleteQuestion = (ImageView)headerView.findViewById(R.id.ele_qa_iv_delete_question);
        ivEditQuestion = (ImageView)headerView.findViewById(R.id.ele_qa_iv_edit_question);
        sdvAvatar = (ImageView)headerView.findViewById(R.id.ele_qa_sdv_user_avatar);
        tvNickName =(TextView)headerView.findViewById(R.id.ele_qa_tv_user_name);
        tvDate = (TextView)headerView.findViewById(R.id.ele_qa_tv_question_date);
        tvCouseName = (TextView)headerView.findViewById(R.id.ele_qa_tv_course_name);
        tvReplyCnt = (TextView) headerView.findViewById(R.id.ele_qa_tv_reply_cnt);
        tvContent = (TextView)headerView.findViewById(R.id.ele_qa_detail_list_item_question_description_tv);
        tvChapter = (TextView)headerView.findViewById(R.id.ele_qa_tv_resource);
        rlDivider = (RelativeLayout)headerView.findViewById(R.id.rl_divider);
        LayoutDirectionUtil.setTextDirection(tvCouseName);
        LayoutDirectionUtil.setTextDirection(tvContent);

        // Ownership is checked by comparing the question's uid, as a string, with the signed-in
        // user id; the owner may always edit, but may delete only while the question has no
        // replies, a rule remoteData applies again after each load.
        if (UCManagerUtil.isUserLogin() && String.valueOf(questionInfo.getUid()).equals(UCManagerUtil.getUserId())) {
            ivEditQuestion.setVisibility(View.VISIBLE);
            if(questionInfo.getReplyCount() <=0){
                ivDeleteQuestion.setVisibility(View.VISIBLE);
            }
        }

        String avatarUrl = "";
        String name = null;
        QuestionList.UserInfo userInfo = questionInfo.getUserInfo();
        if (userInfo != null) {
            name = userInfo.getNickName();
            avatarUrl = UCManagerUtil.getAvatarWithUid(userInfo.getUid(), 80);
        }
        // With no user info or an empty nickname, the name view keeps whatever the layout gives
        // it.
        if(!TextUtils.isEmpty(name)){
            tvNickName.setText(name);
        }
        Glide.with(getActivity()).load(avatarUrl).placeholder(R.drawable.ele_qa_default_user_avatar).transform(new GlideCircleTransform(getActivity())).into(sdvAvatar);

        // DateUtil signals a missing time with NullException; the error is logged and the date
        // view is left unset instead of failing the screen.
        try {
            tvDate.setText(DateUtil.transferDate(questionInfo.getCreateTime()));
        } catch (NullException e) {
            Log.e(TAG, "date is null");
        }

        tvCouseName.setText(courseName);
        tvContent.setText(FromHtmlUtil.fromHtml(questionInfo.getContent()));
        tvReplyCnt.setText(String.valueOf(questionInfo.getReplyCount()));

        // 没有课程名或章节名时，显示接口返回的模块名
        String chapterName = this.chapterName;
        String courseName = this.courseName;
        if (TextUtils.isEmpty(courseName)) {
            courseName = questionInfo.getFirstModuleName();
        }

        tvCouseName.setText(courseName);

        if (TextUtils.isEmpty(chapterName)) {
            chapterName = questionInfo.getSecondModuleName();
        }
        // The chapter row appears only if the restored name or the second module name is
        // non-empty; otherwise it keeps its layout visibility.
        if (!TextUtils.isEmpty(chapterName)) {
            tvChapter.setVisibility(View.VISIBLE);
            tvChapter.setText(chapterName);
        }
    }

    private void findViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) getViewWithoutButterKnife(R.id.ele_qa_srl_question_detail);
        recyclerView = (RecyclerView) getViewWithoutButterKnife(R.id.ele_qa_rv_question_detail);
        tvReplyQuestion = (TextView) getViewWithoutButterKnife(R.id.ele_qa_tv_reply_question);
        tvCenter = (TextView) getViewWithoutButterKnife(R.id.ele_qa_tv_center);
        ivBack = (ImageView) getViewWithoutButterKnife(R.id.ele_qa_iv_cancel);
    }

    private void initHeader() {
        tvCenter.setText(getString(R.string.ele_qa_question_detail));
    }

    private void initReplyBtn() {
        // The reply button appears only for a signed-in user who has not replied yet;
        // onCreateReplySuccess hides it again and onDeleteReply shows it.
        if (UCManagerUtil.isUserLogin() && !questionInfo.isCurUserReply()) {
            tvReplyQuestion.setVisibility(View.VISIBLE);
        }
    }

    private void initFooterView() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.ele_qa_include_footer_view, null);
        tvFooter = (TextView) footerView.findViewById(R.id.tv_foot_message);
        pbFooter = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        rlFooter = (RelativeLayout) footerView.findViewById(R.id.footer_view);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(AppContextUtil.getContext());
        mIntermediary = new QaDetailIntermediary(getActivity(), mDatas);
        // The adapter puts the header before the intermediary's rows and the footer after them, so
        // reply i sits at adapter position i + 1.
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mIntermediary);
        mAdapter.addHeader(headerView);
        mAdapter.addFooter(footerView);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout.setColorSchemeResources(R.color.ele_qa_pull_to_refresh);
        swipeRefreshLayout.setProgressBackgroundColor(R.color.ele_qa_bg_pull_to_refresh);
    }

    private void bindListener() {
        recyclerView.setRecyclerListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The footer is left out of the count, so loading starts once the last reply row
                // is visible. Example: 1 header + 10 replies gives 11, and a last visible position
                // of 10 or more qualifies, but only when scrolling down, with no load running, and
                // with the server total above the held count.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = mAdapter.getIntermediaryItemCount() + mAdapter.getHeaderCount();
                if (dy > 0
                        && lastVisibleItem >= totalItemCount - 1
                        && !isLoadMore
                        && totalCount > mDatas.size()) {
                    isLoadMore = true;
                    loadMore();
                }
            }
        });
        mIntermediary.setOnItemClickListener(this);
        tvReplyQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not enrolled get a message instead of the reply dialog.
                if (!EleQaConfig.getInstance().isEnrolled()) {
                    showMessage(getString(R.string.ele_qa_enrol_please));
                    return;
                }
                // The builder creates the dialog only when it is shown, so buildReplyVo reads
                // questionInfo at that moment.
                ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder() {
                    @Override
                    public DialogFragment build() {
                        final CreateReplyVo createReplyVo = buildReplyVo();
                        return CreateAndEditReplyDialogFragment.newInstance(createReplyVo);
                    }
                }, CreateAndEditReplyDialogFragment.TAG);
            }
        });

        ivDeleteQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder() {
                    @Override
                    public DialogFragment build() {
                        return CommonOperationDialogFragment.newInstance(1, questionInfo.getQuestionId());
                    }
                }, CommonOperationDialogFragment.TAG);
            }
        });

        ivEditQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder() {
                    @Override
                    public DialogFragment build() {
                        final EditQuestionVo editQuestionVo = buildQuestionVo();
                        return CreateAndEditQuestionDialogFragment.newInstance(editQuestionVo);
                    }
                }, CreateAndEditQuestionDialogFragment.TAG);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity can be null once the fragment is detached.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    private void refreshData() {
        // Posting defers the first load to the view's message queue, so the spinner and request
        // start after the view has been attached.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                notifyRefresh();
            }
        });
    }

    private void notifyRefresh() {
        // Does nothing while the spinner is already showing, so a refresh already running is not
        // started twice.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
            startRefresh();
        }
    }

    private void startRefresh() {
        // Resetting mIndex makes the response replace the list, not add to it.
        mIndex = 0;
        remoteData();
    }

    /**
     * Carries the current content, which onEditQuestionSuccess keeps up to date, so a second edit
     * starts from the latest text.
     */
    private EditQuestionVo buildQuestionVo() {
        EditQuestionVo editQuestionVo = new EditQuestionVo();
        editQuestionVo.setQuestionId(questionInfo.getQuestionId());
        editQuestionVo.setContent(questionInfo.getContent());
        return editQuestionVo;
    }

    private CreateReplyVo buildReplyVo() {
        CreateReplyVo createReplyVo = new CreateReplyVo();
        createReplyVo.setQuestionId(questionInfo.getQuestionId());
        return createReplyVo;
    }

    private void loadMore() {
        // Page index is the number of whole pages already held. With PAGE_SIZE 10 and 23 replies
        // loaded this asks for page 2, the 21st to 30th replies. The first 20 are not asked for
        // again, and the three already held are fetched again and skipped when the page arrives.
        mIndex = mAdapter.getIntermediaryItemCount() / PAGE_SIZE;
        // The footer shows a loading state until either remoteData callback hides it.
        showFooterLoading();
        remoteData();
    }

    private void showFooterLoading() {
        rlFooter.setVisibility(View.VISIBLE);
        tvFooter.setText(R.string.ele_qa_loading);
        pbFooter.setVisibility(View.VISIBLE);
    }

    private void showNoMoreView() {
        rlFooter.setVisibility(View.VISIBLE);
        pbFooter.setVisibility(View.GONE);
        tvFooter.setText(R.string.ele_qa_no_more_data);
    }

    private boolean isContentOverScreen() {
        int total = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        return total != totalCount + mAdapter.getHeaderCount() + mAdapter.getFooterCount();
    }

    private void hideFooterLoading() {
        // INVISIBLE instead of GONE keeps the footer's space, so the list does not jump when
        // loading ends.
        rlFooter.setVisibility(View.INVISIBLE);
    }

    private void remoteData() {
        // Both callbacks clear isLoadMore, hide the footer and stop the spinner before anything
        // else, so a failed page never leaves loading stuck on.
        bindLifecycle(getDataLayer().getQaService().getReplyList(questionInfo.getQuestionId(), mIndex, PAGE_SIZE))
                .subscribe(new Action1<QuestionReplyList>() {
                    @Override
                    public void call(QuestionReplyList questionReplyList) {
                        totalCount = questionReplyList.getTotal();
                        // The header's reply count follows the server total instead of the count
                        // passed in with questionInfo.
                        tvReplyCnt.setText(String.valueOf(totalCount));
                        isLoadMore = false;
                        hideFooterLoading();
                        onRefreshComplete();
                        // The divider under the question shows only when replies exist.
                        if(totalCount <= 0){
                            rlDivider.setVisibility(View.GONE);
                        }else{
                            rlDivider.setVisibility(View.VISIBLE);
                        }

                        // For the owner, the delete button follows the new total, since the
                        // question may be deleted only while it has no replies.
                        if(UCManagerUtil.isUserLogin()&& String.valueOf(questionInfo.getUid()).equals(UCManagerUtil.getUserId())){
                          if(totalCount <=0){
                              ivDeleteQuestion.setVisibility(View.VISIBLE);
                          }else{
                              ivDeleteQuestion.setVisibility(View.GONE);
                          }
                        }
                        // On a refresh, the old rows are cleared and the adapter is notified
                        // before the new page is added.
                        if (mIndex == 0) {
                            mDatas.clear();
                            mIntermediary.setDatas(mDatas);
                            mAdapter.notifyDataSetChanged();
                        }
                        if(questionReplyList.getReplyList() != null){
                            int replySize = questionReplyList.getReplyList().size();
                            // Counts how many replies of this page are already held so that only
                            // new ones are added. Example: with 23 held and mIndex 2, 23 − 20 = 3,
                            // and a 10-item page adds items 3 to 9. On a refresh the list is
                            // empty, so the count is 0. If the page holds only 2 items, min gives
                            // 2 and nothing is added.
                            int heldInPage = Math.min(mDatas.size() - mIndex * PAGE_SIZE, replySize);
                            mDatas.addAll(questionReplyList.getReplyList().subList(heldInPage, replySize));
                            mIntermediary.setDatas(mDatas);
                            mAdapter.notifyDataSetChanged();
                        }

                        // Runs after both paths so the footer shows "no more" once every reply
                        // counted by the server is held.
                        showNoMoreViewIfNeed();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error path does not change totalCount, so the "no more" check uses
                        // the total from the last successful page.
                        isLoadMore = false;
                        hideFooterLoading();
                        showMessage(throwable.getMessage());
                        onRefreshComplete();
                        showNoMoreViewIfNeed();
                    }
                });
    }

    private void showNoMoreViewIfNeed() {
        // With a total of 0 this is true at once, so an empty question shows "no more" straight
        // away.
        if (mDatas.size() >= totalCount) {
            showNoMoreView();
        }
    }

    @Override
    public void onRefresh() {
        // The swipe gesture has already turned the spinner on, so this goes straight to
        // startRefresh; notifyRefresh would see the spinner and do nothing.
        startRefresh();
    }

    private void onRefreshComplete() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @ReceiveEvents(name = {"edit_question_success"})
    private void onEditQuestionSuccess(String event, String content) {
        // Updates both the header text and questionInfo so a later edit dialog opens with the new
        // content.
        tvContent.setText(content);
        questionInfo.setContent(content);
        if(isFromCourse){
            EventBus.postEventSticky("notify_question_list_update");
        }else{
            EventBus.postEventSticky("ele_qa_restart_tab_activity");
        }
    }

    @ReceiveEvents(name = {"operation_delete_question"})
    private void onDeleteQuestion(String event, String questionId) {

        // On success, posts a sticky event for the list screen to reload and leaves this screen;
        // on failure it only shows the error message.
        bindLifecycle(getDataLayer().getQaService().deleteQuestion(questionId))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showMessage(getString(R.string.ele_qa_delete_question_success));
                        if(isFromCourse){
                            EventBus.postEventSticky("notify_question_list_update");
                        }else{
                            EventBus.postEventSticky("ele_qa_restart_tab_activity");
                        }
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                    }
                });


    }

    @ReceiveEvents(name = {"submit_reply_success"})
    private void onCreateReplySuccess(String event) {
        // Records that the user has replied so the reply button stays hidden, and hides the
        // owner's delete button because the question now has a reply.
        questionInfo.setCurUserReply(true);
        tvReplyQuestion.setVisibility(View.GONE);
        if(UCManagerUtil.isUserLogin()&&String.valueOf(questionInfo.getUid()).equals(UCManagerUtil.getUserId())){
            ivDeleteQuestion.setVisibility(View.GONE);
        }
        // The local increment holds until the refresh response replaces totalCount with the
        // server's value; notifyRefresh skips the reload if a refresh is already running.
        totalCount++;
        notifyRefresh();
        EventBus.postEventSticky("notify_question_list_update");

    }

    @ReceiveEvents(name = {"operation_edit_reply"})
    private void onEditReply(String event, final EditReplyVo editReplyVo) {
        ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder() {
            @Override
            public DialogFragment build() {
                return CreateAndEditReplyDialogFragment.newInstance(editReplyVo);
            }
        }, CreateAndEditReplyDialogFragment.TAG);
    }

    @ReceiveEvents(name = {"edit_reply_success"})
    private void onEditReplySuccess(String event, EditReplyVo editReplyVo) {
        // The index in EditReplyVo is a position in mDatas; only that reply's content changes and
        // nothing is reloaded.
        mDatas.get(editReplyVo.getIndex()).setContent(editReplyVo.getContent());
        mAdapter.notifyDataSetChanged();
    }

    @ReceiveEvents(name = {"delete_reply_confirm"})
    private void onDeleteReplyConfirm(String event, final DeleteReplyVo deleteReplyVo) {
        ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder() {
            @Override
            public DialogFragment build() {
                return CommonOperationDialogFragment.newInstance(2, deleteReplyVo);
            }
        }, CommonOperationDialogFragment.TAG);
    }

    @ReceiveEvents(name = {"operation_delete_reply"})
    private void onDeleteReply(String event, final DeleteReplyVo deleteReplyVo) {
        bindLifecycle(getDataLayer().getQaService().deleteReply(deleteReplyVo.getReplyId()))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showMessage(getString(R.string.ele_qa_delete_reply_success));
                        // The count and list are adjusted locally instead of reloading: when the
                        // total drops to 0, the owner can delete the question again and the
                        // divider is hidden.
                        totalCount--;
                        tvReplyCnt.setText(String.valueOf(totalCount));
                        if(totalCount == 0 && UCManagerUtil.isUserLogin()&& String.valueOf(questionInfo.getUid()).equals(UCManagerUtil.getUserId())){
                            ivDeleteQuestion.setVisibility(View.VISIBLE);
                        }
                        if(totalCount == 0){
                            rlDivider.setVisibility(View.GONE);
                        }
                        // Replying is allowed again, and the reply button is shown.
                        questionInfo.setCurUserReply(false);
                        tvReplyQuestion.setVisibility(View.VISIBLE);

                        // Removes by the position carried in DeleteReplyVo, so it must still match
                        // mDatas when the delete succeeds.
                        mDatas.remove(deleteReplyVo.getIndex());
                        mIntermediary.setDatas(mDatas);
                        mAdapter.notifyDataSetChanged();
                        EventBus.postEventSticky("notify_question_list_update");

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                    }
                });
    }

}
