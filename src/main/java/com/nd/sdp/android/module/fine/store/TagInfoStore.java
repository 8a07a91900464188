/*
 * Keeps the recommended tag list. network() fetches it by pageStatus through the shared client
 * API, unwraps the response envelope, and replaces the local DBFlow table with each emitted list.
 * query() reads that table back as a one-off snapshot.
 */
package com.nd.sdp.android.module.fine.store;

import com.nd.sdp.android.module.fine.db.model.BaseEntry;
import com.nd.sdp.android.module.fine.db.model.TagInfo;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class TagInfoStore extends BaseInfoStore<List<TagInfo>> {

    private TagInfoStore() {
    }

    private From<TagInfo> createQueryObj() {

        return new Select()
                .from(TagInfo.class);
    }

    public static TagInfoStore get() {
        return new TagInfoStore();
    }

    @Override
    public Observable<List<TagInfo>> bind() {
        return null;
    }

    @Override
    public Observable<List<TagInfo>> query() {
        // queryList() runs immediately when query() is called, not when the observable is
        // subscribed.
        return Observable.just(createQueryObj().queryList());
    }

    @Override
    public Observable<List<TagInfo>> network() {
        return network(1, 0, 20);
    }

    public Observable<List<TagInfo>> network(int pageStatus, int pageIndex, int pageSize){
        return getClientApi().getRecommendTags(pageStatus)
                .map(new Func1<BaseEntry<List<TagInfo>>, List<TagInfo>>() {
                    @Override
                    public List<TagInfo> call(BaseEntry<List<TagInfo>> listBaseEntry) {
                        // An exception thrown here reaches subscribers as onError and the
                        // saveToDisk step below never runs.
                        return listBaseEntry.getDataThrowExceptionIfError();
                    }
                })
                .doOnNext(new Action1<List<TagInfo>>() {
                    @Override
                    public void call(List<TagInfo> tagInfos) {
                        saveToDisk(tagInfos);
                    }
                });
    }

    @Override
    public void saveToDisk(List<TagInfo> data) {
        // An empty list still writes one blank TagInfo row after the delete, then the list is
        // cleared, so downstream sees it empty; data must be modifiable.
        DbflowBrite.deleteAll(TagInfo.class);
        //防止请求为空时没有数据显示
        if(data.size() == 0){
            TagInfo item = new TagInfo();
            data.add(item);
            DbflowBrite.saveAll(TagInfo.class, data);
            data.clear();
        }else{
            DbflowBrite.saveAll(TagInfo.class, data);
        }
    }
}
