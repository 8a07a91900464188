/*
 * Exposes the job-cognition service. Each method forwards to getClientApi and returns the
 * Observable subscribed on the manager's scheduler and observed on the Android main thread.
 * Several fetches cache their results in doOnNext through ModelDao, stamping the current user id
 * first. The home page writes both the current job and the job list, a job detail writes the job
 * info and, when asked, the current job, and marking a job as mine rewrites the current job.
 * Rating lists are cached only for the first page or for scence 1, and a null rating list is
 * skipped rather than raised as an error.
 */
package com.nd.hy.android.elearning.data.manager;

import android.support.annotation.Nullable;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.exception.EmptyDataException;
import com.nd.hy.android.elearning.data.model.CurrentJob;
import com.nd.hy.android.elearning.data.model.JobSearchList;
import com.nd.hy.android.elearning.data.model.JobsItem;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobMine;
import com.nd.hy.android.elearning.data.model.ProjectJobs;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingAddRatingRecord;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;
import com.nd.hy.android.elearning.data.provider.ProviderCriteriaFactory;
import com.nd.hy.android.hermes.frame.loader.ModelDao;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * <p>
 * Description: 职业认知
 * </p>
 */
public class EleJobManager extends BaseEleDataManager implements ElearningDataLayer.JobService {

    /**
     * 获取进入职业认知首页的信息
     */
    @Override
    public Observable<ProjectJobs> getProjectJobs(String appId) {
        // The home payload is split into two caches: currentJob and jobs are written under
        // separate model classes through updateCurrentJob and updateProjectJobs, both keyed on the
        // same user criteria.
        return getClientApi().getProjectJobs(appId)
                .doOnNext(new Action1<ProjectJobs>() {
                    @Override
                    public void call(ProjectJobs projectJobs) {
                        saveProjectJobs(projectJobs);
                    }

                    private void saveProjectJobs(final ProjectJobs result) {
                        if (result == null) {
                            // A null home payload becomes onError, and neither cache is touched.
                            throw new EmptyDataException();
                        }
                        // Read once and reused for both writes, so the current job and every job
                        // item carry the same user id.
                        String userId = getUserId();
                        updateCurrentJob(userId, result.getCurrentJob());
                        updateProjectJobs(userId, result.getJobs());
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更新当前职业：用户做出了选择职业的动作
     *
     * @param userId String - 用户userId
     * @param currentJob CurrentJob - 职业项目信息
     */
    private void updateCurrentJob(String userId, CurrentJob currentJob) {
        // A null currentJob is still passed to update under the user's criteria; only the stamping
        // is skipped.
        if (currentJob != null) {
            currentJob.setUserId(userId);
        }
        new ModelDao<>(CurrentJob.class,
                ProviderCriteriaFactory.createUserCriteria(userId))
                .update(currentJob);
    }

    /**
     * 更新职业列表
     *
     * @param userId String - 用户userId
     * @param jobs List<JobsItem> - 职业项目状态列表
     */
    private void updateProjectJobs(String userId, List<JobsItem> jobs) {
        // A null list skips the stamping loop and is handed to updateList as it is; an empty list
        // stamps nothing.
        if (jobs != null) {
            for (JobsItem job : jobs) {
                job.setUserId(userId);
            }
        }

        // The whole list goes to updateList in one call under the user-wide criteria, rather than
        // one write per item.
        new ModelDao<>(JobsItem.class,
                ProviderCriteriaFactory.createUserCriteria(userId))
                .updateList(jobs, 0);
    }
    /**
     * 获取职业信息
     *
     */
    @Override
    public Observable<ProjectJobInfo> getProjectJob(String appId, String jobId, final boolean isSetCurrentJob) {
        // isSetCurrentJob decides whether viewing a job also rewrites the cached current job; the
        // job info itself is cached either way.
        return getClientApi().getProjectJob(appId, jobId)
                .doOnNext(new Action1<ProjectJobInfo>() {
                    @Override
                    public void call(ProjectJobInfo projectJobInfo) {
                        saveProjectJob(projectJobInfo);
                    }

                    private void saveProjectJob(ProjectJobInfo result) {
                        if (result == null) {
                            throw new EmptyDataException();
                        }
                        // Any exception thrown by the stamping or the database writes is caught
                        // and printed. A failed cache write therefore does not stop the job info
                        // from reaching the subscriber; only the null check above becomes onError.
                        try {
                            if (result == null) {
                                throw new EmptyDataException();
                            }
                            result.setUserId(getUserId());
                            // The nested current job is stamped too, so it carries the user id
                            // inside the job info that updateJobInfo stores.
                            if (result.getCurrentJob() != null) {
                                result.getCurrentJob().setUserId(getUserId());
                            }
                            if (isSetCurrentJob && result.getCurrentJob() != null) {

                                // The current job is rewritten only when the nested entry has a
                                // non-null itemId. The converted object goes to updateCurrentJob,
                                // which sets the user id on it again.
                                if (result.getCurrentJob().getItemId() != null) {
                                    updateCurrentJob(getUserId(), result.getCurrentJob().convertToCurrentJob());
                                }
                            }
                            updateJobInfo(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void updateJobInfo(ProjectJobInfo data) {
        // Keys the stored job info by user and by the job's own itemId converted to a string, so
        // each job id gets its own criteria.
        new ModelDao<>(ProjectJobInfo.class,
                ProviderCriteriaFactory.createJobCriteria(getUserId(), String.valueOf(data.getItemId())))
                .update(data);
    }

    /**
     * 设置以当前职业为目标
     *
     */
    @Override
    public Observable<ProjectJobMine> putProjectJobMine(String appId, String jobId) {
        // Only the current job from the response is cached. If that field is null,
        // updateCurrentJob still receives it and passes it on to the DAO unstamped.
        return getClientApi().putProjectJobMine(appId, jobId)
                .doOnNext(new Action1<ProjectJobMine>() {
                    @Override
                    public void call(ProjectJobMine projectJobMine) {
                        saveProjectJobMine(projectJobMine);
                    }

                    private void saveProjectJobMine(ProjectJobMine result) {
                        if (result == null) {
                            throw new EmptyDataException();
                        }
                        updateCurrentJob(getUserId(), result.getCurrentJob());
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 新增评价
     */
    @Override
    public Observable<String> addJobRating(String projectId, String jobId, EleTrainingRatingAddRatingRecord record) {
        // Passes the new rating straight through with no null check and no cache write, so cached
        // rating lists are not refreshed by this call.
        return getClientApi().addJobRating(projectId, jobId, record)
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取评分列表
     */
    @Override
    public Observable<EleTrainingRatingListFromCloud> fetchJobRatingList(String projectId, final String jobId, final Integer offset, Integer limit, @Nullable String userId, final int scence) {
        // The userId parameter is a filter forwarded to the server. The cache key below uses the
        // signed-in user from BaseEleDataManager.getUserId, held in a local of the same name that
        // shadows the parameter inside the callback.
        return getClientApi().fetchJobRatingList(projectId, jobId, offset, limit, userId)
                .doOnNext(new Action1<EleTrainingRatingListFromCloud>() {
                    @Override
                    public void call(EleTrainingRatingListFromCloud eleTrainingRatingListFromCloud) {
                        saveRatingList(eleTrainingRatingListFromCloud);
                    }

                    private void saveRatingList(EleTrainingRatingListFromCloud eleTrainingRatingListFromCloud) {
                        // A null list is not raised as EmptyDataException here; it is skipped and
                        // still emitted as null.
                        if (eleTrainingRatingListFromCloud != null) {
                            // scence 1 caches every page; any other scence caches only offset 0.
                            // For example, offset 10 with scence 2 is emitted but not stored.
                            if (scence == 1) {
                                String userId = BaseEleDataManager.getUserId();
                                updateRatingList(userId, jobId, eleTrainingRatingListFromCloud,"channel_job",scence);
                            } else if (offset == 0) {
                                String userId = BaseEleDataManager.getUserId();
                                updateRatingList(userId, jobId, eleTrainingRatingListFromCloud,"channel_job",scence);
                            }

                        }

                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * projectTrainingId receives the job id from fetchJobRatingList. It becomes the rate target id
     * and, together with user, channel and scence, forms the criteria, so lists for different
     * scence values are stored under different keys.
     */
    private void updateRatingList(String userId, String projectTrainingId, EleTrainingRatingListFromCloud resultList,String channel,int scence) {
        resultList.setUserId(userId);
        resultList.setChannel(channel);
        resultList.setRateTargetId(projectTrainingId);
        resultList.setScence(scence);
        new ModelDao<>(EleTrainingRatingListFromCloud.class,
                ProviderCriteriaFactory.createRatingListCriteria(userId, channel, projectTrainingId, scence))
                .update(resultList);
    }

    /**
     *  根据title或所属行业获取职业项目列表
     */
    @Override
    public Observable<JobSearchList> getJobSearchList(String appId, Integer offset, Integer limit, String orderBy, String title) {
        // Forwards the title filter with paging and ordering to the client API; the result reaches
        // the subscriber as it came.
        return getClientApi().getJobSearchList(appId, offset, limit, orderBy, title)
                .doOnNext(new Action1<JobSearchList>() {
                    @Override
                    public void call(JobSearchList jobSearchList) {
                        saveJobSearchList(jobSearchList);
                    }

                    private void saveJobSearchList(JobSearchList jobSearchList) {
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *  根据title或所属行业获取职业项目列表
     */
    @Override
    public Observable<JobSearchList> getJobSearchList(String projectId, Integer offset, Integer limit, String orderBy, Map<String, String> filterCondition) {
        // Overload that takes a map of filter conditions instead of a title; its first argument is
        // forwarded under the name projectId.
        return getClientApi().getJobSearchList(projectId, offset, limit, orderBy, filterCondition)
                .doOnNext(new Action1<JobSearchList>() {
                    @Override
                    public void call(JobSearchList jobSearchList) {
                        saveJobSearchList(jobSearchList);
                    }

                    private void saveJobSearchList(JobSearchList jobSearchList) {
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());

    }
}
