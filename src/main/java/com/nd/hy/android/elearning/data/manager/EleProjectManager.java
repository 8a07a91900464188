/*
 * Fetches e-learning project data through the client APIs and keeps per-user copies of most
 * responses in the local ActiveAndroid database. Most remote calls share one shape: the request
 * runs on getScheduler(), a doOnNext step writes the response to the cache on that same worker
 * thread, and the subscriber then receives the same object on the Android main thread. Area
 * (region) data works as a two-step flow: getAreaInfoVersion compares the server version with the
 * stored one and, when a reload is needed, subscribes to getAreaInfo, which empties the AreaInfo
 * table and refills it with batched raw SQL inserts. Search keyword history is kept purely
 * locally, per user id, and those observables deliver on the worker scheduler rather than the main
 * thread.
 */
package com.nd.hy.android.elearning.data.manager;

import android.text.TextUtils;

import com.activeandroid.Cache;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.util.SQLiteUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.exception.EmptyDataException;
import com.nd.hy.android.elearning.data.model.AreaInfoResult;
import com.nd.hy.android.elearning.data.model.AreaInfoSvr;
import com.nd.hy.android.elearning.data.model.AreaInfoVersionResult;
import com.nd.hy.android.elearning.data.model.EleFloatIconInfo;
import com.nd.hy.android.elearning.data.model.EleGlobalSearchVo;
import com.nd.hy.android.elearning.data.model.EleImImageResource;
import com.nd.hy.android.elearning.data.model.EleRecommendTag;
import com.nd.hy.android.elearning.data.model.EleRecommends;
import com.nd.hy.android.elearning.data.model.EleRecommendsBanner;
import com.nd.hy.android.elearning.data.model.EleStudyMine;
import com.nd.hy.android.elearning.data.model.EleStudyMineAll;
import com.nd.hy.android.elearning.data.model.ProjectIndex;
import com.nd.hy.android.elearning.data.model.ProjectStudyTypes;
import com.nd.hy.android.elearning.data.model.Recommend;
import com.nd.hy.android.elearning.data.model.RecommendsItem;
import com.nd.hy.android.elearning.data.model.SearchKeywordHistory;
import com.nd.hy.android.elearning.data.model.StudyItem;
import com.nd.hy.android.elearning.data.model.StudyTypeItem;
import com.nd.hy.android.elearning.data.model.TargetIdItem;
import com.nd.hy.android.elearning.data.model.UcOrganizations;
import com.nd.hy.android.elearning.data.model.enroll.AreaInfo;
import com.nd.hy.android.elearning.data.model.imShare.EleProjectDomain;
import com.nd.hy.android.elearning.data.model.rank.EleStudyLearnRank;
import com.nd.hy.android.elearning.data.provider.ProviderCriteriaFactory;
import com.nd.hy.android.hermes.frame.loader.ModelDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class EleProjectManager  extends BaseEleDataManager implements ElearningDataLayer.ProjectService{

    /**
     * Each StudyItem is cached under the user id read at the moment the response arrives, not when
     * the method was called.
     */
    @Override
    public Observable<ProjectIndex> getProjectIndex(String projectId){
        return getClientApi().getProjectIndex(projectId)
                .doOnNext(new Action1<ProjectIndex>() {
                    @Override
                    public void call(ProjectIndex projectIndex) {
                        cacheStudyItems(projectIndex);
                    }

                    // A null index or a null or empty item list leaves the cached StudyItem rows
                    // as they were; only a non-empty list replaces them.
                    private void cacheStudyItems(ProjectIndex projectIndex) {
                        if (projectIndex != null){
                            List<StudyItem> studyItems = projectIndex.getItems();
                            if (studyItems != null && !studyItems.isEmpty()) {
                                String userId = getUserProvider().getUserId();
                                for (StudyItem item : studyItems) {
                                    // The user id must be set on every item before the write,
                                    // because the DAO is scoped by a user criteria and rows
                                    // without a matching user_id would not belong to that scope.
                                    item.setUserId(userId);
                                }
                                ModelDao<StudyItem> dao = new ModelDao<>(StudyItem.class,
                                        ProviderCriteriaFactory.createUserCriteria(userId));
                                dao.updateList(studyItems, 0);
                            }
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<ProjectStudyTypes> getProjectStudyTypes(String projectId) {
        return getClientApi().getProjectStudyTypes(projectId)
                .doOnNext(new Action1<ProjectStudyTypes>() {
                    @Override
                    public void call(ProjectStudyTypes projectStudyTypes) {
                        cacheStudyTypes(projectStudyTypes);
                    }
                    // Same caching rule as the study items: nothing is written for a null result
                    // or an empty list. These rows are what queryChannelList later reads back by
                    // user_id.
                    private void cacheStudyTypes(ProjectStudyTypes projectStudyTypes){
                        if (projectStudyTypes != null){
                            List<StudyTypeItem> studyTypeItems = projectStudyTypes.getItems();
                            if (studyTypeItems != null && !studyTypeItems.isEmpty()) {
                                String userId = getUserProvider().getUserId();
                                Ln.d("getProjectStudyTypes    userId ------------------" + userId);
                                for (StudyTypeItem item : studyTypeItems) {
                                    item.setUserId(userId);
                                }
                                ModelDao<StudyTypeItem> dao = new ModelDao<>(StudyTypeItem.class,
                                        ProviderCriteriaFactory.createUserCriteria(userId));
                                dao.updateList(studyTypeItems, 0);
                            }
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs synchronously on the caller's thread, with no scheduler involved. Returns an empty list
     * rather than null when nothing matches, so callers can iterate the result directly.
     */
    @Override
    public List<StudyTypeItem> queryChannelList(String userId) {
        String sql = "user_id = ? ";
        List<StudyTypeItem> result = new Select()
                .from(StudyTypeItem.class)
                .where(sql, userId)
                .execute();
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    // 获取地区列表
    @Override
    public Observable<AreaInfoResult> getAreaInfo() {
        return  getOldClientApi().getAreaInfo()
                .doOnNext(new Action1<AreaInfoResult>() {
                    @Override
                    public void call(AreaInfoResult areaInfoResult) {
                        onAreaInfoLoaded(areaInfoResult);
                    }

                    // Throwing here turns a null response into an onError for the subscriber and
                    // leaves the AreaInfo table unchanged, since updateAreaInfoDB is never
                    // reached.
                    private void onAreaInfoLoaded(AreaInfoResult areaInfoResult) {
                        if (areaInfoResult == null) {
                            throw new EmptyDataException();
                        }
                        updateAreaInfoDB(areaInfoResult);
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Replaces the whole AreaInfo table: it is emptied first, then refilled in one pass. On any
     * exception the table is emptied again, so it ends up either complete or empty, never
     * half-filled; an empty table makes the next getAreaInfoVersion call reload the list.
     */
    private void updateAreaInfoDB(AreaInfoResult areaInfoResult){

        clearCacheData();
        try{
            List<AreaInfo> dbAreaInfoList = new ArrayList<>();
            // Rows are collected in district, city, province order, and that order decides the
            // running _id each row receives in updateBySql.
            List<AreaInfo> distData = getDistData(areaInfoResult.getDistSvrList());
            dbAreaInfoList.addAll(distData);
            List<AreaInfo> cityData = getCityData(areaInfoResult.getCitySvrList());
            dbAreaInfoList.addAll(cityData);
            List<AreaInfo> provData = getProvData(areaInfoResult.getProvSvrList());
            dbAreaInfoList.addAll(provData);
            updateBySql(dbAreaInfoList);
            Ln.d("AreaInfo size is " + areaInfoResult.getProvSvrList().size()
                    + areaInfoResult.getCitySvrList().size() + areaInfoResult.getDistSvrList().size());
        }catch (Exception e) {
            // Any exception from the conversion or the inserts, including a null sub-list in the
            // response, lands here. The area list stays empty and the error is not passed on to
            // the subscriber.
            Ln.d("AreaInfo update catch Exception:[%s],clean data,roolBack.", e.toString());
            clearCacheData();
        }
    }

    // 转义SQL字符串字面量中的单引号
    private static String escapeSql(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Builds multi-row INSERT statements instead of saving each model, sending at most 400 rows
     * per statement. Expects the table to have been emptied first, because it writes explicit _id
     * values starting at 1.
     */
    private void updateBySql(List<AreaInfo> dbAreaInfoList){

        long    time = System.currentTimeMillis();

        StringBuffer sqlBuffer = new StringBuffer("insert into AreaInfo (_id,areaId,areaName,parentId) values ");
        // i is both the _id of the current row and its 1-based position in the list, and that
        // position drives the batch split and the comma placement below.
        int i = 1;
        for (AreaInfo areaInfo : dbAreaInfoList) {
            sqlBuffer.append( "(" );
            sqlBuffer.append("'" + String.valueOf(i) + "',");
            sqlBuffer.append( "'"+escapeSql(areaInfo.getAreaId()) + "',");
            sqlBuffer.append( "'"+escapeSql(areaInfo.getAreaName()) + "',");
            // A null parent id is concatenated unquoted, which puts the bare word null into the
            // statement, so SQLite stores a real NULL instead of the text 'null'.
            if(areaInfo.getParentId() == null){
                sqlBuffer.append(areaInfo.getParentId() + ")");
            }else{
                sqlBuffer.append("'"+escapeSql(areaInfo.getParentId()) + "')");
            }

            // 每400条执行一次批量插入
            if(i % 400 == 0){
                Ln.d(sqlBuffer.toString());
                Cache.openDatabase().execSQL(sqlBuffer.toString());
                sqlBuffer = new StringBuffer("insert into AreaInfo (_id,areaId,areaName,parentId) values ");
            }
            else if(i != dbAreaInfoList.size()){
                sqlBuffer.append(",");
            }
            i++;
        }
        // 最后一批已在循环中插入时不再执行空的插入语句
        if (dbAreaInfoList.size() % 400 != 0) {
            Ln.d(sqlBuffer.toString());
            SQLiteUtils.execSql(sqlBuffer.toString());
        }
        Ln.d("insert cost time(ms) --- " + (System.currentTimeMillis() - time));
    }

    /**
     * Deletes every AreaInfo row for all users; the area table is not scoped by user.
     */
    private void clearCacheData() {
        new Delete().from(AreaInfo.class).execute();
    }

    /**
     * Provinces get no parent id, so they end up with NULL in parentId.
     */
    private List<AreaInfo> getProvData(List<AreaInfoSvr> provSvrList) {

        List<AreaInfo> DBAreaInfoList = new ArrayList<>();

        for (AreaInfoSvr areaInfoSvr : provSvrList) {
            AreaInfo dBAreaInfo = new AreaInfo();
            dBAreaInfo.setAreaId(areaInfoSvr.getId());
            dBAreaInfo.setAreaName(areaInfoSvr.getName());
            // 省级地区没有上级地区
            DBAreaInfoList.add(dBAreaInfo);

        }
        return DBAreaInfoList;
    }

    private List<AreaInfo> getCityData(List<AreaInfoSvr> citySvrList) {

        List<AreaInfo> DBAreaInfoList = new ArrayList<>();

        for (AreaInfoSvr areaInfoSvr : citySvrList) {
            AreaInfo dBAreaInfo = new AreaInfo();
            dBAreaInfo.setAreaId(areaInfoSvr.getId());
            dBAreaInfo.setAreaName(areaInfoSvr.getName());
            // 以"110100"为例
            // 市级地区的上级地区"ParentID"取自己地区的上级部分"11"+上级部分"0000",即："110000"
            // 例如：市辖区的ParentID是 "110000" 而它自己的areaId是 "110100"
            StringBuffer tmpId = new StringBuffer(areaInfoSvr.getId());
            // Ids that are not exactly six characters long keep a null parent id, and the row is
            // still stored.
            if (tmpId.length() == 6) {
                tmpId.replace(tmpId.length() - 4, tmpId.length(), "0000");
                dBAreaInfo.setParentId(tmpId.toString());
            }
            DBAreaInfoList.add(dBAreaInfo);
        }
        return DBAreaInfoList;
    }

    private List<AreaInfo> getDistData(List<AreaInfoSvr> distSvrList) {

        List<AreaInfo> DBAreaInfoList = new ArrayList<>();

        for (AreaInfoSvr areaInfoSvr : distSvrList) {
            AreaInfo dBAreaInfo = new AreaInfo();
            dBAreaInfo.setAreaId(areaInfoSvr.getId());
            dBAreaInfo.setAreaName(areaInfoSvr.getName());
            // 以"110101"为例
            // 县级地区的上级地区"ParentID"取自己地区的上级部分"1101"+上级部分"00",即："110100"
            // 例如：东城区的ParentID是 "110100" 而它自己的areaId是 "110101"
            StringBuffer tmpId = new StringBuffer(areaInfoSvr.getId());
            // As with cities, an id of any other length is stored with a null parent. Only the
            // last two digits are replaced here, versus four for cities, which links each district
            // to its city row.
            if (tmpId.length() == 6) {
                tmpId.replace(tmpId.length() - 2, tmpId.length(), "00");
                dBAreaInfo.setParentId(tmpId.toString());
            }
            DBAreaInfoList.add(dBAreaInfo);
        }
        return DBAreaInfoList;
    }

    // 仅需订阅以触发地区信息的更新
    private void subAreaInfo(){
        getAreaInfo().subscribe(new Action1<AreaInfoResult>() {
            @Override
            public void call(AreaInfoResult areaInfoResult) {
                onAreaInfoSubscribed(areaInfoResult);
            }

            private void onAreaInfoSubscribed(AreaInfoResult areaInfoResult) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onAreaInfoError(throwable);
            }

            private void onAreaInfoError(Throwable throwable) {

            }
        });
    }


    // 获取地区版本号
    @Override
    public Observable<AreaInfoVersionResult> getAreaInfoVersion() {
        return  getOldClientApi().getAreaInfoVersion()
                .doOnNext(new Action1<AreaInfoVersionResult>() {
                    @Override
                    public void call(AreaInfoVersionResult areaInfoVersionResult) {
                        checkAreaInfoVersion(areaInfoVersionResult);
                    }

                    // A null response becomes an error for the subscriber. The area list is
                    // reloaded only when nothing is stored yet, the area table is empty or the
                    // server version is strictly higher, so an equal version with a filled table
                    // costs no download.
                    private void checkAreaInfoVersion(AreaInfoVersionResult areaInfoVersionResult) {
                        if (areaInfoVersionResult == null) {
                            throw new EmptyDataException();
                        }

                        // Reads the single stored version row written by updateAreaVersionDB; it
                        // is null on first use.
                        AreaInfoVersionResult beforeVersion = new Select().from(AreaInfoVersionResult.class).executeSingle();
                        // The third condition also catches an earlier failed or interrupted list
                        // update: the version was already saved, but the table was left empty, so
                        // the list is fetched again.
                        if (beforeVersion == null || beforeVersion.getVersion() < areaInfoVersionResult.getVersion()
                                || new Select().from(AreaInfo.class).executeSingle() == null) {
                            // The new version is stored before the list download starts, so the
                            // version row can be ahead of the table contents until getAreaInfo
                            // finishes.
                            updateAreaVersionDB(areaInfoVersionResult);
                            //更新地区列表
                            try{
                                // subscribe only starts the asynchronous request on
                                // getScheduler(). The try/catch covers exceptions thrown while
                                // subscribing; errors of the request itself go to subAreaInfo's
                                // empty error handler.
                                subAreaInfo();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    @Deprecated
    public Observable<Recommend> getRecommend(String projectId){
        // Caches the whole Recommend object as a single row for the current user; a null response
        // writes nothing and is still passed on.
        return getClientApi().getRecommend(projectId)
                .doOnNext(new Action1<Recommend>() {
                    @Override
                    public void call(Recommend recommend) {
                        cacheRecommend(recommend);
                    }

                    private void cacheRecommend(Recommend recommend) {
                        if (recommend != null) {
                            String userId = getUserProvider().getUserId();
                            recommend.setUserId(userId);
                            ModelDao<Recommend> dao = new ModelDao<>(Recommend.class,
                                    ProviderCriteriaFactory.createUserCriteria(userId));
                            dao.update(recommend);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<EleRecommends> getRecommends(String projectId){
        return getClientApi().getRecommends(projectId)
                .doOnNext(new Action1<EleRecommends>() {
                    @Override
                    public void call(EleRecommends eleRecommends) {
                        cacheRecommends(eleRecommends);
                    }

                    // Items with null or empty contents are removed from the response object
                    // itself. Because doOnNext passes that same object on, the subscriber also
                    // receives the filtered list. A null items list skips both filtering and
                    // caching.
                    public void cacheRecommends(EleRecommends eleRecommends) {
                        if (eleRecommends != null && eleRecommends.getItems() != null) {
                            String userId = getUserProvider().getUserId();
                            eleRecommends.setUserId(userId);
                            // An Iterator is used so items can be removed while walking the list;
                            // removing through the list inside a for-each loop would throw
                            // ConcurrentModificationException.
                            Iterator<RecommendsItem> it = eleRecommends.getItems().iterator();
                            while (it.hasNext()) {
                                RecommendsItem item = it.next();
                                if (item.getContents() == null || item.getContents().size() == 0) {
                                    it.remove();
                                }
                            }
                            ModelDao<EleRecommends> dao = new ModelDao<>(EleRecommends.class,
                                    ProviderCriteriaFactory.createUserCriteria(userId));
                            dao.update(eleRecommends);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleRecommendsBanner> getRecommendsBanner(String projectId){
        return getClientApi().getRecommendsBanner(projectId)
                .doOnNext(new Action1<EleRecommendsBanner>() {
                    @Override
                    public void call(EleRecommendsBanner eleRecommendsBanner) {
                        cacheRecommendsBanner(eleRecommendsBanner);
                    }

                    // A non-null banner is stamped with the current user id and written through a
                    // user-scoped DAO; a null response is passed on without being cached.
                    public void cacheRecommendsBanner(EleRecommendsBanner eleRecommendsBanner) {
                        if (eleRecommendsBanner != null) {
                            String userId = getUserProvider().getUserId();
                            eleRecommendsBanner.setUserId(userId);

                            ModelDao<EleRecommendsBanner> dao = new ModelDao<>(EleRecommendsBanner.class,
                                    ProviderCriteriaFactory.createUserCriteria(userId));
                            dao.update(eleRecommendsBanner);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleRecommendTag> getRecommendsTag (String projectId){
        return getClientApi().getRecommendsTag(projectId)
                .doOnNext(new Action1<EleRecommendTag>() {
                    @Override
                    public void call(EleRecommendTag eleRecommendTag) {
                        cacheRecommendsTag(eleRecommendTag);
                    }

                    // Same pattern as the banner: it caches one row per user and skips the write
                    // when the response is null.
                    public void cacheRecommendsTag(EleRecommendTag eleRecommendTag) {
                        if ( eleRecommendTag!= null ) {
                            String userId = getUserProvider().getUserId();
                            eleRecommendTag.setUserId(userId);

                            ModelDao<EleRecommendTag> dao = new ModelDao<>(EleRecommendTag.class,
                                    ProviderCriteriaFactory.createUserCriteria(userId));
                            dao.update(eleRecommendTag);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleStudyMineAll> getStudyMine (String projectId, int page_size){
        // page_size is forwarded to the API unchanged. The cached copy is overwritten each time,
        // whatever page size was requested.
        return getClientApi().getStudyMine(projectId, page_size)
                .doOnNext(new Action1<EleStudyMineAll>() {
                    @Override
                    public void call(EleStudyMineAll studyMine) {
                        cacheStudyMine(studyMine);
                    }

                    public void cacheStudyMine(EleStudyMineAll studyMine) {
                        if ( studyMine!= null ) {
                            String userId = getUserProvider().getUserId();
                            studyMine.setUserId(userId);

                            ModelDao<EleStudyMineAll> dao = new ModelDao<>(EleStudyMineAll.class,
                                    ProviderCriteriaFactory.createUserCriteria(userId));
                            dao.update(studyMine);
                        }
                    }


                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<EleStudyMine> getStudyMineSearch (
            String projectId,
            int group,
            int page_size,
            final Integer lastSingleCourseId,
            final Integer lastJobId,
            final Integer lastTrainId,
            final Integer lastCloudCourseId
    ){
        return getClientApi().getStudyMineSearch(projectId, group, page_size,lastSingleCourseId,lastJobId,lastTrainId,lastCloudCourseId)
                .doOnNext(new Action1<EleStudyMine>() {
                    @Override
                    public void call(EleStudyMine eleStudyMine) {
                        cacheStudyMineSearch(eleStudyMine);
                    }

                    // 仅缓存第一页的数据
                    public void cacheStudyMineSearch(EleStudyMine studyMine) {
                        if (
                                studyMine != null &&
                                lastJobId == null &&
                                lastSingleCourseId == null &&
                                lastTrainId == null &&
                                lastCloudCourseId == null
                                ) {
                            String userId = getUserProvider().getUserId();
                            studyMine.setUserId(userId);
                            // The group is stored on the object and also used in the DAO criteria,
                            // so each group keeps its own cached first page for the same user.
                            studyMine.setEleGroup(group);

                            ModelDao<EleStudyMine> dao = new ModelDao<>(EleStudyMine.class,
                                    ProviderCriteriaFactory.createStudyMineSearchCriteria(userId, group));
                            dao.update(studyMine);
                        }
                    }

                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // i通讯图片资源下载
    @Override
    public Observable<EleImImageResource> getImImgeResourse(String image_url){
        // The response is not cached; its doOnNext handler does nothing, so this only moves the
        // request to the worker scheduler and delivers on the main thread.
        return getClientApi().getImImageResource(image_url)
                .doOnNext(new Action1<EleImImageResource>() {
                    @Override
                    public void call(EleImImageResource res) {
                        onImImageResourceLoaded(res);
                    }
                    private void onImImageResourceLoaded(EleImImageResource res) {

                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleProjectDomain> getProjectInfo(String projectId){
        return getClientApi().getProjectInfo(projectId)
                .doOnNext(new Action1<EleProjectDomain>() {
                    @Override
                    public void call(EleProjectDomain eleProjectDomain) {
                        cacheProjectInfo(eleProjectDomain);
                    }

                    // A non-null project domain is cached per user through a user-scoped DAO; a
                    // null one is only passed on.
                    public void cacheProjectInfo(EleProjectDomain eleProjectDomain) {
                        if (eleProjectDomain != null) {
                            String userId = getUserProvider().getUserId();
                            eleProjectDomain.setUserId(userId);

                            ModelDao<EleProjectDomain> dao = new ModelDao<>(EleProjectDomain.class,
                                    ProviderCriteriaFactory.createUserCriteria(userId));
                            dao.update(eleProjectDomain);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<String> CancleEnroll(String projectId, String train_id) {
        // The cancel call's string result is passed through unchanged; the doOnNext step does
        // nothing and no local data is updated.
        return getClientApi().cancleTrainEnroll(projectId, train_id)
                .doOnNext(new Action1<String>() {

                    @Override
                    public void call(String cancle) {
                        onEnrollCancelled(cancle);
                    }
                    private void onEnrollCancelled(String cancle) {
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 更新地区版本号
    private void updateAreaVersionDB(AreaInfoVersionResult areaInfoVersionResult){
        // The DAO has no user criteria, so a single area version is shared by all users, matching
        // the unscoped AreaInfo table.
        ModelDao<AreaInfoVersionResult> dao = new ModelDao<>(AreaInfoVersionResult.class);
        dao.update(areaInfoVersionResult);
    }

    @Override
    public Observable<String> userCheck(String projectId, int type) {
        // A plain pass-through: only the threading is applied, and nothing is cached.
        return getOldClientApi().userCheck(projectId, type)
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<UcOrganizations> getUcOrganizations(String ucOrgId) {
        return getClientApi().getUcOrganizations(ucOrgId)
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleGlobalSearchVo> globalSearch(String projectId, Integer offset, Integer limit, String orderBy, String title) {
        // Search results are not cached; the empty doOnNext leaves the response unchanged.
        return getClientApi().globalSearch(projectId, offset, limit, orderBy, title)
                .doOnNext(new Action1<EleGlobalSearchVo>() {
                    @Override
                    public void call(EleGlobalSearchVo res) {
                        onGlobalSearched(res);
                    }

                    private void onGlobalSearched(EleGlobalSearchVo eleGlobalSearchVo) {
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<SearchKeywordHistory>> getSearchKeywordHistory(final String userId) {
        // The database read happens inside map, so it runs on getScheduler() when subscribed. No
        // observeOn is applied, so the list is delivered on that worker thread.
        return Observable.just(userId)
                .map(new Func1<String, List<SearchKeywordHistory>>() {
                    @Override
                    public List<SearchKeywordHistory> call(String s) {
                        return queryKeywordHistory(s);
                    }

                    List<SearchKeywordHistory> queryKeywordHistory(String s) {
                        List<SearchKeywordHistory> result;
                        String sql = "user_id = ?";
                        // Ordering by _id descending with a limit of 10 returns the ten most
                        // recently saved keywords, newest first; it relies on saveSearchKeyword
                        // giving a re-saved keyword a new _id.
                        result = new Select().from(SearchKeywordHistory.class)
                                .where(sql, userId)
                                .orderBy("_id desc")
                                .limit(10)
                                .execute();
                        return result;
                    }
                })
                .subscribeOn(getScheduler())
        ;
    }

    @Override
    public Observable<Boolean> saveSearchKeyword(final String userId, final String keyword) {
        return Observable.just(userId)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return saveKeyword(s);
                    }

                    Boolean saveKeyword(String s) {
                        // An empty or null keyword returns false and writes nothing.
                        if (TextUtils.isEmpty(keyword)) {
                            return false;
                        } else {
                            // 已存在的记录先移去
                            new Delete().from(SearchKeywordHistory.class)
                                    .where("user_id = ? and keyword = ?", userId, keyword)
                                    .execute();
                            // Saving a new row after the delete gives the keyword a fresh, higher
                            // _id. For example, saving "java" again after "c" moves "java" back to
                            // the top of the history and keeps only one row for it.
                            SearchKeywordHistory keywordHistory = new SearchKeywordHistory();
                            keywordHistory.setUserId(userId);
                            keywordHistory.setKeyword(keyword);
                            keywordHistory.save();
                            return true;
                        }
                    }
                })
                .subscribeOn(getScheduler())
        ;

    }

    @Override
    public Observable<Boolean> cleanSearchKeywordHistory(final String userId) {
        return Observable.just(userId)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return cleanKeywordHistory(s);
                    }

                    Boolean cleanKeywordHistory(String s) {
                        // Removes every stored keyword for this user only; the result is always
                        // true, and a failure surfaces as onError.
                        new Delete().from(SearchKeywordHistory.class)
                                .where("user_id = ?", userId)
                                .execute();
                        return true;
                    }
                })
                .subscribeOn(getScheduler())
        ;
    }

    @Override
    public Observable<Boolean> cleanItemSearchKeywordHistory(final String userId, final String keyword) {
        return Observable.just(userId)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return cleanItemKeywordHistory(s);
                    }

                    Boolean cleanItemKeywordHistory(String s) {
                        // Deletes only the rows matching both the user and the exact keyword. It
                        // still returns true when nothing matched.
                        new Delete().from(SearchKeywordHistory.class)
                                .where("user_id = ?", userId)
                                .and("keyword = ?", keyword)
                                .execute();
                        return true;
                    }
                })
                .subscribeOn(getScheduler())
        ;
    }

    @Override
    public Observable<EleStudyLearnRank> getStudyLearnRank(final String projectId, final String rankType, final int offset, int limit){
        // A null response becomes an onError through EmptyDataException. Only the first page
        // (offset 0) is cached, keyed by user and rank type, so different rank types do not
        // overwrite each other.
        return getClientApi().getStudyLearnRank(projectId, rankType, offset, limit).doOnNext(new Action1<EleStudyLearnRank>() {
            @Override
            public void call(EleStudyLearnRank eleStudyLearnRank) {
                cacheStudyLearnRank(eleStudyLearnRank);
            }

            private void cacheStudyLearnRank(EleStudyLearnRank eleStudyLearnRank) {
                if (eleStudyLearnRank == null) {
                    throw new EmptyDataException();
                }

                if (offset == 0) {
                    // The user id here comes from getUserId() rather than getUserProvider() as in
                    // the other cache steps.
                    String userId = getUserId();
                    eleStudyLearnRank.setUserId(userId);
                    eleStudyLearnRank.setRankType(rankType);
                    new ModelDao<>(EleStudyLearnRank.class, ProviderCriteriaFactory.createEleStudyLearnRankLoader(userId, rankType)).update(eleStudyLearnRank);
                }
            }
        }).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleFloatIconInfo> getFloatIconInfo(String projectId) {
        // Fetched through the old client API; the empty doOnNext leaves the icon info uncached.
        return getOldClientApi().getFloatIconInfo(projectId)
                .doOnNext(new Action1<EleFloatIconInfo>() {
                    @Override
                    public void call(EleFloatIconInfo res) {
                        onFloatIconInfoLoaded(res);
                    }

                    private void onFloatIconInfoLoaded(EleFloatIconInfo res) {

                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<TargetIdItem> getChannelTargetId(String projectId, String channel) {
        // A plain pass-through to the old client API with only the threading applied; the target
        // id is not stored.
        return getOldClientApi().getChannelTargetId(projectId, channel)
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
