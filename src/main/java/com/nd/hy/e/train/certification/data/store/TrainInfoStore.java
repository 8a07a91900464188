/*
 * Caches the training list and serves it either from the local database or from the API.
 * network(...) requests one page by tag ids and sort order. On each emitted page it replaces every
 * stored TrainInfoItem row with that page's items. query() reads all stored items back and wraps
 * them in a TrainInfoList, so the cache holds only the page fetched last.
 */
package com.nd.hy.e.train.certification.data.store;

import com.nd.hy.e.train.certification.data.model.TrainInfoItem;
import com.nd.hy.e.train.certification.data.model.TrainInfoList;
import com.raizlabs.android.dbflow.sql.language.ModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbFlowHelper;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class TrainInfoStore extends BaseTrainStore<TrainInfoList> {

    /**
     * Selects every TrainInfoItem row with no filter, because saveToDisk leaves only one page in
     * the table.
     */
    private ModelQueriable<TrainInfoItem> createQueryObj() {
        return new Select()
                .from(TrainInfoItem.class);
    }

    private TrainInfoStore() {
    }

    public static TrainInfoStore get() {

        return new TrainInfoStore();
    }

    @Override
    public Observable<TrainInfoList> bind() {
        return null;
    }

    @Override
    public Observable<TrainInfoList> query() {
        return Observable.defer(new Func0<Observable<TrainInfoList>>() {
            @Override
            public Observable<TrainInfoList> call() {
                return queryList();
            }

            public Observable<TrainInfoList> queryList() {
                return Observable.just(createQueryObj().queryList())
                        .map(new Func1<List<TrainInfoItem>, TrainInfoList>() {
                            @Override
                            public TrainInfoList call(List<TrainInfoItem> trainInfoItems) {
                                return toTrainInfoList(trainInfoItems);
                            }

                            // Returns null for a null or empty item list, so subscribers receive
                            // null instead of an empty TrainInfoList. For example, three stored
                            // rows yield one TrainInfoList wrapping those three items.
                            public TrainInfoList toTrainInfoList(List<TrainInfoItem> trainInfoItems) {

                                TrainInfoList trainInfoList = null;
                                if (trainInfoItems != null && trainInfoItems.size() > 0) {

                                    trainInfoList = new TrainInfoList();
                                    trainInfoList.setItems(trainInfoItems);
                                }
                                return trainInfoList;
                            }
                        });
            }
        });
    }

    @Override
    public Observable<TrainInfoList> network() {

        return null;
    }

    @Override
    public void saveToDisk(TrainInfoList data) {
        // Deleting first makes the table mirror this page only. data must be non-null, because
        // getItems() is called on it.
        DbFlowHelper.deleteAll(TrainInfoItem.class);
        DbFlowHelper.saveAll(TrainInfoItem.class, data.getItems());
    }

    /**
     * Mind the parameter order: pageSize comes before pageIndex here, while the API takes
     * pageIndex first, so the call swaps them back.
     */
    public Observable<TrainInfoList> network(int pageSize, int pageIndex, List<String> tagIds, int orderBy) {

        return getClientApi().getTrainInfoListByTagIds(pageIndex, pageSize, tagIds, orderBy).doOnNext(new Action1<TrainInfoList>() {
            @Override
            public void call(TrainInfoList result) {
                saveResult(result);
            }

            public void saveResult(TrainInfoList trainInfoList) {

                saveToDisk(trainInfoList);
            }
        });
    }

}
