/*
 * Declares the black-list presenter: init, read the list, check one uri, add or remove by uri,
 * then release. Each operation answers its View through a success method carrying the updated list
 * of uris, or a fail method carrying the Throwable.
 */
package com.nd.module_im.friend.presenter;

import java.util.List;

/**
 * 黑名单：读取、加入、移出（结果为更新后的整个名单）
 */
public interface IFriendBlackListPresenter {

    void init();

    void getBlackList();

    boolean isBlackListUser(String uri);

    void addToBlackList(String uri);

    void deleteFromBlackList(String uri);

    void release();

    interface View {
        void getBlackListSuccess(List<String> blackList);

        void getBlackListFail(Throwable e);

        void addToBlackListSuccess(List<String> blackList);

        void addToBlackListFail(Throwable e);

        void deleteFromBlackListSuccess(List<String> blackList);

        void deleteFromBlackListFail(Throwable e);
    }
}
