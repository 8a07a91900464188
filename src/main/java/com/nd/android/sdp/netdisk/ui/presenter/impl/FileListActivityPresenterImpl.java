/*
 * Drives the net-disk file list screen: upload, create-folder, rename, move and delete each run
 * their SDK call on an RxJava io thread and report back to the View on the main thread. Each of
 * these except upload shows a pending message first and clears it when the call ends. Their
 * subscriptions are kept in fields, or in a CompositeSubscription for uploads, so that
 * onActivityDestroy can cut them off from the View. An upload first sends each file's MD5 to
 * quickUpload and falls back to a transmit upload when that gives no dentry. Row taps start a
 * download, open a finished file, or retry a failed download.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.business.util.DownloadUploadUtil;
import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.adapter.IFileAdapter;
import com.nd.android.sdp.netdisk.ui.dagger.DaggerInstance;
import com.nd.android.sdp.netdisk.ui.enunn.ViewType;
import com.nd.android.sdp.netdisk.ui.operator.AutoRenameOperator;
import com.nd.android.sdp.netdisk.ui.presenter.FileListActivityPresenter;
import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FileListActivityPresenterImpl implements FileListActivityPresenter {

    /**
     * Tag used only by the debug log in move.
     */
    private static final String TAG = FileListActivityPresenterImpl.class.getSimpleName();
    /**
     * Application context, read in move only, to build the duplicate-name error message.
     */
    @Inject
    @Named("application_context")
    Context mContext;
    @Inject
    LocalFileUtil mLocalFileUtil;
    @Inject
    NetDiskSdk mNetDiskSdk;
    /**
     * Only upload subscriptions are added here; onActivityDestroy clears this container so
     * they stop reaching the View.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private Subscription mUploadFileSubscription;
    /**
     * Non-null while a create-folder request runs; createFolder ignores calls until onCompleted or
     * onError of that request sets it back to null.
     */
    private Subscription mCreateFolderSubscription;
    /**
     * The rename, move and delete fields each hold the subscription of the most recent call of
     * that action, so onActivityDestroy can unsubscribe it.
     */
    private Subscription mRenameSubscription;
    private Subscription mMoveSubscription;
    private Subscription mDeleteSubscription;
    /**
     * Receives every result; all callbacks that touch it run on the main thread because of
     * observeOn.
     */
    private final View mView;

    public FileListActivityPresenterImpl(View pView) {
        mView = pView;
        // Fills mContext, mLocalFileUtil and mNetDiskSdk; these stay null until this call returns,
        // so no other method may run before it.
        DaggerInstance.INSTANCE.getNetdiskCmp().inject(this);
    }

    @Override
    public void uploadFile(final NetDiskDentry pParentDentry, final List<String> pLocalPath) {
        // Each call adds its own subscription, so several uploads can run at once, and
        // onActivityDestroy clears them all together.
        mCompositeSubscription.add(getUploadFileSubscription(pParentDentry, pLocalPath));
    }

    @Override
    public void createFolder(final NetDiskDentry pNetDiskDentry, final String pFolderName) {
        // A second request while one is running is dropped without any message. The reset to null
        // can't be lost, because the callbacks arrive on the main thread only after this method
        // has returned and stored the subscription.
        if (mCreateFolderSubscription == null) {
            mView.pending(R.string.netdisk_creating_folder);
            mCreateFolderSubscription = getCreateFolderSubscription(pNetDiskDentry, pFolderName);
        }
    }

    @Override
    public void delete(final NetDiskDentry pNetDiskDentry) {
        mView.pending(R.string.netdisk_deleting);
        // The stream carries no data: a single null item means the delete succeeded.
        mDeleteSubscription = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    mNetDiskSdk.getNetDiskList().delete(pNetDiskDentry.getDentryId());
                    subscriber.onNext(null);
                } catch (DaoException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    // onCompleted also runs after onError; the Subscriber that subscribe wraps
                    // ignores events after the first terminal one, so clearPending runs only once.
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // clearPending is called in both terminal callbacks, so the pending
                        // message goes away on success and on failure.
                        mView.clearPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearPending();
                        mView.error(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        mView.toast(R.string.netdisk_deleted);
                        mView.deleteNetDiskDentry(pNetDiskDentry);
                    }
                });
    }

    @Override
    public void rename(final UUID pUUID, final String newName, final String oldName) {
        mView.pending(R.string.netdisk_renaming);
        mRenameSubscription = Observable.create(new Observable.OnSubscribe<NetDiskDentry>() {
            @Override
            public void call(Subscriber<? super NetDiskDentry> subscriber) {
                try {
                    // The server rename comes first. If it throws DaoException, the local copy is
                    // left under its old name.
                    NetDiskDentry netDiskDentry = mNetDiskSdk.getNetDiskList()
                            .renameDentry(pUUID, newName);
                    // The old local path is built from the renamed dentry and the old name. The
                    // View gets the new dentry before the local rename is tried.
                    File file = mLocalFileUtil.getPath(pUUID.toString(), oldName, netDiskDentry);
                    subscriber.onNext(netDiskDentry);
                    // Only a copy that is already cached on the device is renamed. A file that was
                    // never downloaded needs no local change.
                    if (file.exists()) {
                        file.renameTo(mLocalFileUtil.getPath(pUUID.toString(), newName,
                                                             netDiskDentry));
                    }

                } catch (DaoException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NetDiskDentry>() {
                    @Override
                    public void onNext(NetDiskDentry netDiskDentry) {
                        mView.toast(R.string.netdisk_rename_success);
                        mView.updateNetDiskDentry(netDiskDentry);
                    }

                    @Override
                    public void onCompleted() {
                        mView.clearPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearPending();
                        mView.error(e);
                    }
                });
    }

    @Override
    public void move(final UUID pParentId, final UUID pTargetId, final NetDiskDentry pMove) {
        Log.d(TAG, "move pParentId: " + pParentId + " pTargetId: " + pTargetId + " pMove: "
                + pMove);
        mView.pending(R.string.netdisk_moving);
        // The SDK move takes a list of ids; here it holds just the one dentry being moved.
        final ArrayList<UUID> uuid = new ArrayList<>();
        uuid.add(pMove.getDentryId());
        mMoveSubscription = Observable.create(new Observable.OnSubscribe<NetDiskDentry>() {
            @Override
            public void call(Subscriber<? super NetDiskDentry> subscriber) {
                try {
                    // The inner catch takes any Exception, including the name-clash one thrown
                    // below, so its message reaches View.error. The outer finally then completes
                    // the stream.
                    try {
                        // 获取目录底下文件列表
                        List<NetDiskDentry> targetFolderDentries =
                                mNetDiskSdk.getNetDiskList().getAllNextLevelListFromDentryNet(
                                        pTargetId, null);
                        // Example: moving "a.txt" into a folder that already has "a.txt" sets this
                        // flag. The code then throws before move is called. The check uses exact
                        // equals, so "A.txt" does not clash with "a.txt".
                        boolean isTargetContain = false;
                        // 遍历该列表
                        for (NetDiskDentry dentry : targetFolderDentries) {
                            // 被移动文件名和目标目录中文件名相同即isTargetContain为true
                            if (dentry.getOtherName().equals(pMove.getOtherName())) {
                                isTargetContain = true;
                            }
                        }
                        if (isTargetContain) {
                            throw new Exception(mContext.getString(
                                    R.string.netdisk_target_folder_already_contain_the_same_name_file));
                        }
                        mNetDiskSdk.getNetDiskList().move(pParentId, pTargetId, uuid);
                        // Emits the dentry that was passed in, not a server response, so the View
                        // only sees its old state.
                        subscriber.onNext(pMove);
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NetDiskDentry>() {
                    @Override
                    public void onNext(NetDiskDentry pNetDiskDentry) {
                        mView.toast(R.string.netdisk_move_success);
                        // Both folder ids are passed so the View can update the source and the
                        // target listing.
                        mView.moveComplete(pParentId, pTargetId, pNetDiskDentry);
                    }

                    @Override
                    public void onCompleted() {
                        mView.clearPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearPending();
                        mView.error(e);
                    }
                });

    }

    @Override
    public void forward(Context pContext, NetDiskDentry pNetDiskDentry) {
        // Puts md5, size, display name and local file into a map and raises the "net_disk_forward"
        // event through AppFactory for other components to handle.
        MapScriptable<String, Object> mapScriptable = new MapScriptable<>();
        mapScriptable.put("md5", pNetDiskDentry.getMd5());
        mapScriptable.put("file_size", pNetDiskDentry.getSize());
        mapScriptable.put("file_name", pNetDiskDentry.getOtherName());
        try {
            mapScriptable.put("local_file", mLocalFileUtil.getPath(pNetDiskDentry));
        } catch (IOException e) {
            e.printStackTrace();
        }
        AppFactory.instance().triggerEvent(pContext, "net_disk_forward", mapScriptable);
    }

    @Override
    public void view(ViewType pViewType) {

    }

    @Override
    public void clickOnHolder(IFileAdapter.DentryViewHolder pHolder) {
        // downloadDentry returns true when it has just started a new download. The state check
        // below runs only for dentries that DownloadUploadUtil already tracks.
        if (!downloadDentry(pHolder)) {
            NetDiskDentry netDiskDentry = pHolder.getNetDiskDentry();
            DownloadUploadUtil downloadUploadUtil = mNetDiskSdk.getDownloadUploadUtil();
            TransmitDentry dentry = downloadUploadUtil.state(netDiskDentry);
            int state = dentry.getState();
            // Only SUCCESS and FAILD are handled; a tap in any other state, such as a download in
            // progress, does nothing.
            switch (state) {
                case TransmitDentry.TRANSMIT_STATE_SUCCESS:
                    try {
                        File file = mLocalFileUtil.getPath(netDiskDentry);
                        // A finished download whose file has since been deleted is fetched again,
                        // and the user is told why it didn't open.
                        if (file.exists()) {
                            mLocalFileUtil.openFile(netDiskDentry);
                        } else {
                            downloadFile(netDiskDentry);
                            // The holder is marked as transmitting at once, so the row shows
                            // progress before the transmit layer reports.
                            dentry.setState(TransmitDentry.TRANSMIT_STATE_TRANSMITING);
                            pHolder.setTransmitDentry(dentry);
                            mView.toast(R.string.netdisk_file_open_failed_because_delete);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case TransmitDentry.TRANSMIT_STATE_FAILD:
                    try {
                        downloadFile(netDiskDentry);
                        dentry.setState(TransmitDentry.TRANSMIT_STATE_TRANSMITING);
                        pHolder.setTransmitDentry(dentry);
                    } catch (IOException e) {
                        e.printStackTrace();
                        mView.toast(e.getMessage());
                    }
                    break;
            }
        }
    }

    @Override
    public boolean downloadDentry(IFileAdapter.DentryViewHolder pHolder) {
        DownloadUploadUtil downloadUploadUtil = mNetDiskSdk.getDownloadUploadUtil();
        NetDiskDentry netDiskDentry = pHolder.getNetDiskDentry();
        // contains returning false means the dentry has no tracked transfer yet, so a fresh
        // download starts here.
        boolean isDownload = !downloadUploadUtil.contains(netDiskDentry);
        if (isDownload) {
            try {
                TransmitDentry transmitDentry = downloadFile(netDiskDentry);
                // The state is set by hand to TRANSMITING on the TransmitDentry that download
                // returned, and the holder is bound to it.
                transmitDentry.setState(TransmitDentry.TRANSMIT_STATE_TRANSMITING);
                pHolder.setTransmitDentry(transmitDentry);
            } catch (IOException e) {
                e.printStackTrace();
                mView.toast(e.getMessage());
            }
        }
        return isDownload;
    }

    @Override
    public void onActivityDestroy() {
        // Each field is set back to null after unsubscribing, so the createFolder guard accepts
        // new requests if the presenter is used again.
        if (mUploadFileSubscription != null) {
            mUploadFileSubscription.unsubscribe();
            mUploadFileSubscription = null;
        }
        // clear, unlike unsubscribe, leaves the container usable, so uploadFile can still add to
        // it later.
        mCompositeSubscription.clear();
        if (mCreateFolderSubscription != null) {
            mCreateFolderSubscription.unsubscribe();
            mCreateFolderSubscription = null;
        }
        if (mRenameSubscription != null) {
            mRenameSubscription.unsubscribe();
            mRenameSubscription = null;
        }
        if (mMoveSubscription != null) {
            mMoveSubscription.unsubscribe();
            mMoveSubscription = null;
        }
        if (mDeleteSubscription != null) {
            mDeleteSubscription.unsubscribe();
            mDeleteSubscription = null;
        }
    }

    /**
     * The file is saved to the path LocalFileUtil gives for the dentry, the same path that
     * clickOnHolder and forward check. It throws IOException when that path can't be resolved.
     */
    private TransmitDentry downloadFile(final NetDiskDentry pNetDiskDentry) throws IOException {
        return mNetDiskSdk.getTransmit()
                .download(pNetDiskDentry, mLocalFileUtil.getPath(pNetDiskDentry).getAbsolutePath());
    }

    private Subscription getCreateFolderSubscription(final NetDiskDentry pNetDiskDentry,
                                                     final String pFolderName) {
        return Observable.create(new Observable.OnSubscribe<NetDiskDentry>() {
            @Override
            public void call(Subscriber<? super NetDiskDentry> subscriber) {
                try {
                    // The new folder is created under the given parent, with an empty string as
                    // the second argument and the requested name.
                    NetDiskDentry newDentry = mNetDiskSdk.getNetDiskList()
                            .addNewDentry(pNetDiskDentry.getDentryId(),
                                          "", pFolderName);
                    subscriber.onNext(newDentry);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).lift(new AutoRenameOperator())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NetDiskDentry>() {
                    @Override
                    public void onNext(NetDiskDentry netDiskDentry) {
                        mView.addNetDiskDentry(netDiskDentry);
                        mView.toast(R.string.netdisk_create_folder_success);
                    }

                    @Override
                    public void onCompleted() {
                        mView.clearPending();
                        // Releasing the guard here lets the next createFolder call go ahead.
                        mCreateFolderSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearPending();
                        mView.error(e);
                        mCreateFolderSubscription = null;
                    }
                });
    }

    private Subscription getUploadFileSubscription(final NetDiskDentry pParentDentry,
                                                   List<String> pLocalPath) {
        // The whole per-path pipeline from upload runs on the io thread. Only the callbacks below
        // run on the main thread.
        return upload(pParentDentry, pLocalPath).lift(new AutoRenameOperator())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NetDiskDentry>() {
                    @Override
                    public void onNext(NetDiskDentry pNetDiskDentry) {
                        mView.addNetDiskDentry(pNetDiskDentry);
                    }

                    @Override
                    public void onCompleted() {
                        // Runs once, after every path has been handled; it is skipped if any path
                        // failed with an error.
                        mView.snackUpload();
                        mUploadFileSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.toast(R.string.netdisk_upload_failed);
                        e.printStackTrace();
                    }
                });
    }

    @NonNull
    private Observable<NetDiskDentry> upload(final NetDiskDentry pParentDentry,
                                             List<String> pLocalPaths) {
        // Each path maps to an Observable that emits exactly one (path, dentry) pair and then
        // completes.
        return Observable.from(pLocalPaths).flatMap(new Func1<String, Observable<Pair<String,
                NetDiskDentry>>>() {
            @Override
            public Observable<Pair<String, NetDiskDentry>> call(final String localPath) {
                return Observable.create(new Observable.OnSubscribe<Pair<String, NetDiskDentry>>() {
                    @Override
                    public void call(Subscriber<? super Pair<String, NetDiskDentry>> pSubscriber) {
                        File file = new File(localPath);
                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(file);
                            // Hashes the whole file and turns the 16-byte MD5 into a 32-character
                            // lowercase hex string. The server uses this to spot content it
                            // already has.
                            String md5 = new String(Hex.encodeHex(DigestUtils.md5(fis)));
                            NetDiskDentry netDiskDentry = mNetDiskSdk.getNetDiskList()
                                    .quickUpload(md5, file.getName(), pParentDentry);
                            pSubscriber.onNext(new Pair<>(localPath, netDiskDentry));
                        } catch (DaoException e) {
                            // quick upload not possible: pass the path on for a normal upload
                            pSubscriber.onNext(new Pair<String, NetDiskDentry>(localPath, null));
                        } catch (Exception e) {
                            e.printStackTrace();
                            pSubscriber.onError(e);
                        } finally {
                            try {
                                if (fis != null) {
                                    fis.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs after onNext or onError alike. After onError it is ignored as a
                            // second terminal event.
                            pSubscriber.onCompleted();
                        }
                    }
                });
            }
        }).map(new Func1<Pair<String, NetDiskDentry>, NetDiskDentry>() {
            @Override
            public NetDiskDentry call(Pair<String, NetDiskDentry> pStringNetDiskDentryPair) {
                NetDiskDentry netDiskDentry = pStringNetDiskDentryPair.second;
                // A null dentry or an empty id means quick upload did not place the file, so a
                // normal transmit upload of that path is started.
                if (netDiskDentry == null || TextUtils.isEmpty(netDiskDentry.getDentryId()
                        .toString())) {
                    mNetDiskSdk.getTransmit().upload(pParentDentry, pStringNetDiskDentryPair.first);
                }
                // Returns the pair's dentry unchanged, which is null when the quick upload failed.
                return pStringNetDiskDentryPair.second;
            }
        });
    }
}
