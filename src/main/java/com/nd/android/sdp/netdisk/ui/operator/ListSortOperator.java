/*
 * RxJava 1 operator that replaces each emitted dentry list with a sorted copy. sort orders entries
 * by DirFileComparator first and the SortType's comparator second, via DentryComparator. The
 * subscriber calls sort for each list and forwards results, completion and errors only while the
 * downstream is still subscribed; sort can also be called directly.
 */
package com.nd.android.sdp.netdisk.ui.operator;

import android.support.annotation.NonNull;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.enunn.SortType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ListSortOperator implements Observable.Operator<List<NetDiskDentry>, List<NetDiskDentry>> {

    private final SortType mSortType;

    public ListSortOperator(SortType pSortType){
        mSortType = pSortType;
    }

    @Override
    public Subscriber<? super List<NetDiskDentry>> call(final Subscriber<? super List<NetDiskDentry>> s) {
        // Passing s as the parent shares its subscription, so unsubscribing downstream also
        // unsubscribes this wrapper from upstream.
        return new Subscriber<List<NetDiskDentry>>(s) {
            @Override
            public void onCompleted() {
                if(!s.isUnsubscribed()) {
                    s.onCompleted();
                }
            }

            @Override
            public void onError(Throwable e) {
                if(!s.isUnsubscribed()) {
                    s.onError(e);
                }
            }

            @Override
            public void onNext(List<NetDiskDentry> pNetDiskDentries) {
                sortAndEmit(pNetDiskDentries);
            }

            public void sortAndEmit(List<NetDiskDentry> pNetDiskDentries) {
                // Sorting runs on the emitting thread even if the downstream has already
                // unsubscribed; only the emit is skipped.
                List<NetDiskDentry> netDiskDentries = sort(pNetDiskDentries, mSortType);
                if(!s.isUnsubscribed()) {
                    s.onNext(netDiskDentries);
                }
            }
        };
    }

    @NonNull
    public static List<NetDiskDentry> sort(List<NetDiskDentry> pNetDiskDentries, SortType pSortType) {
        // Copies first so the upstream list is never reordered; a null list makes this constructor
        // throw NullPointerException.
        List<NetDiskDentry> netDiskDentries = new ArrayList<>(pNetDiskDentries);
        // Raw Comparator from SortType, so element types are unchecked; it decides order only
        // among dentries that the directory/file comparator ties.
        Comparator comparator = pSortType.getComparator();
        DentryComparator dentryComparator = new DentryComparator(DentryComparator.FILE_AND_DIRCOMPARATOR, comparator);
        // Collections.sort is stable, so entries tied by both comparators keep their upstream
        // order.
        Collections.sort(netDiskDentries, dentryComparator);
        return netDiskDentries;
    }
}
