/*
 * Keeps the recommended banner list. network() fetches it through the shared client API, unwraps
 * the response envelope, and replaces the local DBFlow table with each emitted list; query() reads
 * that table back. get() builds a fresh instance that holds no state, so the table is the only
 * thing a network call shares with a later query.
 */
package com.nd.sdp.android.module.fine.store;

import com.nd.sdp.android.module.fine.db.model.BannerInfo;
import com.nd.sdp.android.module.fine.db.model.BaseEntry;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class BannerInfoStore extends BaseInfoStore<List<BannerInfo>> {

    private BannerInfoStore() {
    }

    private From<BannerInfo> createQueryObj() {

        return new Select()
                .from(BannerInfo.class);
    }

    public static BannerInfoStore get() {
        return new BannerInfoStore();
    }

    @Override
    public Observable<List<BannerInfo>> bind() {
        return null;
    }

    @Override
    public Observable<List<BannerInfo>> query() {
        // queryList() runs when query() is called, not on subscription, so the observable carries
        // that one snapshot and misses later writes.
        return Observable.just(createQueryObj().queryList());
    }

    @Override
    public Observable<List<BannerInfo>> network() {
        return network(0, 20);
    }

    public Observable<List<BannerInfo>> network(int pageIndex, int pageSize){
        return getClientApi().getRecommendBanners()
                .map(new Func1<BaseEntry<List<BannerInfo>>, List<BannerInfo>>() {
                    @Override
                    public List<BannerInfo> call(BaseEntry<List<BannerInfo>> listBaseEntry) {
                        // If this throws, RxJava routes it to onError, so saveToDisk is skipped
                        // and the stored banners stay as they were.
                        return listBaseEntry.getDataThrowExceptionIfError();
                    }
                })
                .doOnNext(new Action1<List<BannerInfo>>() {
                    @Override
                    public void call(List<BannerInfo> bannerInfos) {
                        saveToDisk(bannerInfos);
                    }
                });
    }

    @Override
    public void saveToDisk(List<BannerInfo> data) {
        // The table is emptied first. An empty list still stores one blank BannerInfo row, after
        // which the list is cleared again, so subscribers get an empty list; data must be a
        // modifiable list.
        DbflowBrite.deleteAll(BannerInfo.class);
        //防止请求为空时没有数据显示
        if(data.size() == 0){
            BannerInfo item = new BannerInfo();
            data.add(item);
            DbflowBrite.saveAll(BannerInfo.class, data);
            data.clear();
        }else{
            DbflowBrite.saveAll(BannerInfo.class, data);
        }
    }
}
