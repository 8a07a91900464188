/*
 * Turns cloud album actions into calls on the CloudalbumHttpCom singleton and shapes the results
 * for callers. List reads and batch writes are split into fixed-size requests: albums are read 100
 * at a time until a short page arrives, and photo deletions and interaction lookups go out in
 * chunks of 50. Timeline pages are merged into one TimeLineItems that groups photos by day, so
 * each new page must be passed together with the object built from the earlier pages. Every method
 * lets a ResourceException from the HTTP layer propagate, so a failure partway through a loop
 * leaves the earlier requests already sent.
 */
package com.nd.module_cloudalbum.sdk.util;

import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.CloudalbumHttpCom;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;
import com.nd.module_cloudalbum.sdk.bean.Portrait;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.sdk.model.ResultGetAlbums;
import com.nd.module_cloudalbum.sdk.model.ResultGetDownload;
import com.nd.module_cloudalbum.sdk.model.ResultGetTimeLine;
import com.nd.module_cloudalbum.sdk.model.ResultPatchAlbumInteractions;
import com.nd.module_cloudalbum.sdk.model.ResultPatchPhotoInteractions;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

public class CloudalbumOperator {
    /**
     * Reads every album in a category by requesting pages of 100 until a page comes back shorter
     * than that. With 230 albums the offsets are 0, 100 and 200, returning 100, 100 and 30, and
     * the loop stops after the third request. With exactly 200 albums, a third request is still
     * needed to see a short page.
     */
    public static List<Album> getAlbumList(String category) throws ResourceException {

        List<Album> albums = new ArrayList<>();
        int currIndex = 0;
        int limit = 100;
        List<Album> listTmp;

        do {
            listTmp = getAlbumList(category, currIndex, limit);
            albums.addAll(listTmp);
            currIndex += limit;
        } while (listTmp.size() >= limit);

        return albums;
    }

    /**
     * Fetches one page and returns the response's item list as is.
     */
    public static List<Album> getAlbumList(String category, int offset, int limit)
            throws ResourceException {

        ResultGetAlbums resultGetAlbums = CloudalbumHttpCom.getInstance()
                .getAlbumsList(category, offset, limit);

        return resultGetAlbums.getItems();
    }

    /**
     * Builds an Album with only title and category set, and returns the Album that postAddAlbum
     * gives back rather than the one built here.
     */
    public static Album addAlbum(String title, int category) throws ResourceException {
        Album albumInfo = new Album();
        albumInfo.setTitle(title);
        albumInfo.setCategory(category);
        return CloudalbumHttpCom.getInstance()
                .postAddAlbum(albumInfo);
    }

    /**
     * Returns true whenever deleteAlbum returns. A failed delete shows up only as the thrown
     * ResourceException, never as false.
     */
    public static boolean deleteFavorite(String albumId)
            throws ResourceException {
        CloudalbumHttpCom.getInstance()
                .deleteAlbum(albumId);
        return true;
    }

    public static List<AlbumInteraction> patchAlbumInteractions(List<String> albumIds) throws ResourceException {

        ResultPatchAlbumInteractions resultPatchAlbumInteractions = CloudalbumHttpCom.getInstance()
                .patchAlbumInteractions(albumIds);

        return resultPatchAlbumInteractions.getItems();
    }

    /**
     * Sends a new Album rather than the one passed in. It copies create time, album id, category,
     * template album id and user id, sets the new title, and sets the cover only when coverImage
     * is not null. Every other field of albumInfo is left at its default in newAlbum, and
     * albumInfo itself is not changed.
     */
    public static Album editAlbum(Album albumInfo, String title, Image coverImage) throws ResourceException {

        Album newAlbum = new Album();
        newAlbum.setCreateTime(albumInfo.getCreateTime());
        newAlbum.setAlbumId(albumInfo.getAlbumId());
        newAlbum.setCategory(albumInfo.getCategory());
        newAlbum.setTemplateAlbumId(albumInfo.getTemplateAlbumId());
        newAlbum.setUserId(albumInfo.getUserId());
        if (coverImage != null) {
            newAlbum.setImage(coverImage);
        }
        newAlbum.setTitle(title);

        return CloudalbumHttpCom.getInstance()
                .patchEditAlbum(newAlbum);
    }

    /**
     * Deletes photos in chunks of 50 and returns true once every chunk's request has returned. A
     * null or empty list sends nothing and returns false. For 120 ids the windows are [0,50),
     * [50,100) and [100,120).
     */
    public static boolean patchDeletePhotos(List<String> photoIdList) throws ResourceException {

        boolean result = false;
        if (photoIdList != null && photoIdList.size() > 0) {
            List<String> photoIdListTmp = new ArrayList<>();
            int start = 0;
            int limit = 50;

            do {
                photoIdListTmp.clear();
                // Each pass refills the working list with all ids, then narrows it to the window
                // from start to the smaller of start + 50 and the list size, so the last chunk can
                // be shorter.
                photoIdListTmp.addAll(photoIdList);
                photoIdListTmp = photoIdListTmp.subList(start,
                        start + limit > photoIdList.size() ? photoIdList.size() : start + limit);
                CloudalbumHttpCom.getInstance()
                        .patchDeletePhotos(photoIdListTmp);
                start += limit;
            } while (start < photoIdList.size());

            result = true;
        }

        return result;
    }

    /**
     * Looks up interactions in the same 50-id chunks as patchDeletePhotos and joins the returned
     * items in chunk order. There is no empty check here, so an empty list still sends one request
     * with an empty chunk.
     */
    public static List<PhotoInteraction> patchPhotoInteractions(List<String> photoIdList) throws ResourceException {

        List<PhotoInteraction> photoInteractionList = new ArrayList<>();
        photoInteractionList.clear();

        List<String> photoIdListTmp = new ArrayList<>();
        int start = 0;
        int limit = 50;
        do {
            photoIdListTmp.clear();
            photoIdListTmp.addAll(photoIdList);
            photoIdListTmp = photoIdListTmp.subList(start,
                    start + limit > photoIdList.size() ? photoIdList.size() : start + limit);
            ResultPatchPhotoInteractions resultPatchPhotoInteractions = CloudalbumHttpCom.getInstance()
                    .patchPhotoInteractions(photoIdListTmp);
            photoInteractionList.addAll(resultPatchPhotoInteractions.getItems());
            start += limit;
        } while (start < photoIdList.size());

        return photoInteractionList;
    }

    /**
     * Returns only the download string from the response.
     */
    public static String getDownloadPhoto(String photoId) throws ResourceException {

        ResultGetDownload resultGetDownload = CloudalbumHttpCom.getInstance()
                .getDownloadPhoto(photoId);

        return resultGetDownload.getDownload();
    }

    /**
     * Requests one timeline page starting from offsetId with the given limit, always passing
     * "true" as the third argument, then merges it into oldItems. Pass null for the first page and
     * the returned object for later pages.
     */
    public static TimeLineItems getTimeLine(TimeLineItems oldItems, String offsetId, String limit)
            throws ResourceException {
        ResultGetTimeLine resultGetTimeLine = CloudalbumHttpCom.getInstance()
                .getTimeLine(offsetId, limit, "true");

        return createTimeLineItems(oldItems, resultGetTimeLine);
    }

    public static TimeLineItems createTimeLineItems(TimeLineItems oldItem, ResultGetTimeLine resultGetTimeLine) {

        // A missing or empty page returns oldItem untouched, which may still be null on the first
        // call.
        if (resultGetTimeLine == null
                || resultGetTimeLine.getItems() == null || resultGetTimeLine.getItems().size() < 1) {
            return oldItem;
        }
        // A first page starts a new result with an empty group list, so the grouping below can
        // read it and append to it.
        if (oldItem == null) {
            oldItem = new TimeLineItems();
            oldItem.setItems(new ArrayList<TimeLineItems.TimeLineItem>());
        }

        final int dateLength = 10;
        // curTotal grows by the page's photo count in both branches, including photos skipped
        // below for lacking a time. total is then replaced with the server's value.
        if (oldItem.getTotal() == 0) {
            oldItem.setCurTotal(oldItem.getCurTotal() + resultGetTimeLine.getItems().size());
        } else {
            oldItem.setCurTotal(oldItem.getCurTotal() + resultGetTimeLine.getItems().size());
        }
        oldItem.setTotal(resultGetTimeLine.getTotal());


        // With no groups yet, the first dated photo is compared against this placeholder and so
        // starts a new group.
        String dateLast = "yyyy-MM-dd";
        // Continuing from the last group lets a page that begins on the same day as the previous
        // page ended add to that group instead of opening a second one.
        if (oldItem.getItems().size() > 0) {
            dateLast = oldItem.getItems().get(oldItem.getItems().size() - 1).getDate();
        }


        // Photos are compared only against the most recent group, so they must arrive in date
        // order. For a last group dated D1 and a page with photos on D1, D1 and D2, the first two
        // join the D1 group and D2 opens a new group; a later photo on D1 would open another D1
        // group.
        for (PhotoExt temp : resultGetTimeLine.getItems()
        ) {
            Photo temPhoto = temp.getPhoto();
            // Photos without a create time, or whose time formats to an empty string, are dropped
            // and join no group.
            if (!TextUtils.isEmpty(temPhoto.getCreateTime())) {
                String timeTemp = CommonUtils.formatServerTime(temPhoto.getCreateTime(),
                        DateUtil.NOW_TIME_MIN);
                if (!TextUtils.isEmpty(timeTemp)) {
                    // The first ten characters of the formatted time are the day key, so the
                    // formatted string must be at least ten characters long.
                    if (timeTemp.substring(0, dateLength)
                            .equals(
                                    dateLast)) {
                        oldItem.getItems()
                                .get(oldItem.getItems().size() - 1)
                                .getPhotos()
                                .add(temp);
                    } else {

                        dateLast = timeTemp.substring(0, dateLength);
                        TimeLineItems.TimeLineItem timeLineItem = new TimeLineItems.TimeLineItem();
                        ArrayList<PhotoExt> photos = new ArrayList<>();
                        photos.add(temp);
                        timeLineItem.setDate(dateLast);
                        timeLineItem.setPhotos(photos);
                        oldItem.getItems()
                                .add(timeLineItem);
                    }
                }
            }
        }
        return oldItem;
    }

    /**
     * Sends a Portrait holding only the non-null arguments and returns the Portrait from
     * postSetPortrait. With both arguments null, an empty Portrait is posted.
     */
    public static Portrait setPortrait(Photo origin, Image small) throws ResourceException {
        Portrait portrait = new Portrait();
        if (origin != null) {
            portrait.setOrigin(origin);
        }
        if (small != null) {
            portrait.setSmall(small);
        }
        return CloudalbumHttpCom.getInstance()
                .postSetPortrait(portrait);
    }
}
