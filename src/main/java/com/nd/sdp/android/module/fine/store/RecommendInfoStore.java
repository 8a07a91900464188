/*
 * Keeps the recommended course list. network() fetches it by pageStatus through the shared client
 * API and, as each list passes, replaces the local DBFlow table with it; query() reads the table
 * back. The API already emits the list itself, so no envelope is unwrapped here.
 */
package com.nd.sdp.android.module.fine.store;

import com.nd.sdp.android.module.fine.db.model.RecommendContent;
import com.nd.sdp.android.module.fine.db.model.RecommendInfo;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class RecommendInfoStore extends BaseInfoStore<List<RecommendInfo>> {

    private RecommendInfoStore() {
    }

    private From<RecommendInfo> createQueryObj() {

        return new Select()
                .from(RecommendInfo.class);
    }

    public static RecommendInfoStore get() {
        return new RecommendInfoStore();
    }

    @Override
    public Observable<List<RecommendInfo>> bind() {
        return null;
    }

    @Override
    public Observable<List<RecommendInfo>> query() {
        // The list is read when query() is called, so the observable replays that snapshot and
        // does not follow later writes.
        return Observable.just(createQueryObj().queryList());
    }

    @Override
    public Observable<List<RecommendInfo>> network() {
        return network(1, 0, 20);
    }

    public Observable<List<RecommendInfo>> network(int pageStatus, int pageIndex, int pageSize){
        return getClientApi().getRecommendCourses(pageStatus)
                .doOnNext(new Action1<List<RecommendInfo>>() {
                    @Override
                    public void call(List<RecommendInfo> recommendInfos) {
                        saveToDisk(recommendInfos);
                    }
                });
    }

    @Override
    public void saveToDisk(List<RecommendInfo> data) {
        // For an empty list, one blank RecommendInfo row is stored and the list is cleared again,
        // so subscribers still see it empty; data must be modifiable.
        DbflowBrite.deleteAll(RecommendInfo.class);
        //防止请求为空时没有数据显示
        if(data.size() == 0){
            RecommendInfo item = new RecommendInfo();
            data.add(item);
            DbflowBrite.saveAll(RecommendInfo.class, data);
            data.clear();
        }else{
            //因为该模型里面的customType是位于recommendConfig中，所以需要转化赋值
            for(RecommendInfo recommendInfo:data){
                String customType = recommendInfo.getRecommendConfig().getCustomType();
                recommendInfo.setProjectId(recommendInfo.getRecommendConfig().getId());
                for (RecommendContent recommendContent:recommendInfo.getRecommendContentList()){
                    recommendContent.setCustomType(customType);
                }
            }
            DbflowBrite.saveAll(RecommendInfo.class, data);
        }
    }
}
