/*
 * RxJava 1 operator that re-emits each NetDiskDentry. When the dentry's other name differs from
 * its name, it first asks the SDK to rename it to its name and then syncs the local other name.
 * Rename failures are printed and swallowed, so the item is still emitted. Completion and errors
 * are forwarded only while the downstream is subscribed.
 */
package com.nd.android.sdp.netdisk.ui.operator;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import rx.Observable;
import rx.Subscriber;

/**
 * 文件夹命名有问题的 重命名
 */
public class AutoRenameOperator implements Observable.Operator<NetDiskDentry, NetDiskDentry> {
    @Override
    public Subscriber<? super NetDiskDentry> call(final Subscriber<? super NetDiskDentry> pSubscriber) {
        return new Subscriber<NetDiskDentry>() {
            @Override
            public void onCompleted() {
                if(!pSubscriber.isUnsubscribed()) {
                    pSubscriber.onCompleted();
                }
            }

            @Override
            public void onError(Throwable pE) {
                if(!pSubscriber.isUnsubscribed()) {
                    pSubscriber.onError(pE);
                }
            }

            @Override
            public void onNext(NetDiskDentry pNetDiskDentry) {
                renameIfChanged(pNetDiskDentry);
            }

            public void renameIfChanged(NetDiskDentry pNetDiskDentry) {
                try {
                    // Requires a dentry id; a null other name raises a NullPointerException that
                    // the catch below absorbs, skipping the rename.
                    if(pNetDiskDentry != null && pNetDiskDentry.getDentryId() != null && !pNetDiskDentry.getOtherName().equals(pNetDiskDentry.getName())) {
                        NetDiskSdk.instance.getNetDiskList().renameDentry(pNetDiskDentry.getDentryId(), pNetDiskDentry.getName());
                        // Runs only if renameDentry returned without throwing, so the next pass
                        // sees the names as equal and does not rename again.
                        pNetDiskDentry.setOtherName(pNetDiskDentry.getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Outside the try, so null dentries and failed renames are still passed on; unlike
                // the terminal events, this does not check isUnsubscribed.
                pSubscriber.onNext(pNetDiskDentry);
            }
        };
    }
}
