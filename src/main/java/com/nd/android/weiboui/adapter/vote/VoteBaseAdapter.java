/*
 * Backs a list or grid of vote options. setData loads the options, the single- or multi-choice
 * mode, the total vote count and the per-option results, and getView passes each option with its
 * matching result to the subclass's getVoteView. Selections live in checkList, which clickCheck
 * edits and subclasses read while binding rows; every setData call empties it first. Results are
 * looked up by item id in resultMap, but only when setData received at least one result, which is
 * what sets isVoted. The other helpers load option images, open a full-screen viewer and turn vote
 * counts into percentages with one decimal.
 */
package com.nd.android.weiboui.adapter.vote;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nd.android.sdp.im.common.lib.pictureviewer.PhotoViewPagerActivity;
import com.nd.android.weibo.bean.vote.VoteInfo;
import com.nd.android.weibo.bean.vote.VoteItem;
import com.nd.android.weibo.bean.vote.VoteResInfo;
import com.nd.android.weibo.bean.vote.VoteResult;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.utils.weibo.WeiboUtil;
import com.nd.contentService.utils.ContentServiceCircleProcessor;
import com.nd.smartcan.content.CsManager;
import com.nd.weibo.GlobalSetting;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class VoteBaseAdapter extends BaseAdapter {
    protected Context context;
    /**
     * setData clears this list in place rather than replacing it, so a list obtained from
     * getCheckList stays the live selection.
     */
    protected List<VoteItem> checkList = new ArrayList<VoteItem>();
    protected boolean isMulti;
    /**
     * Total votes across all options and the divisor in computePercent; zero or less yields 0%.
     */
    protected int allCount;
    protected List<VoteItem> infos;
    protected boolean isVoted;
    /**
     * Results are keyed by the id each VoteResult reports through getItId, and getResult matches
     * that id against VoteItem.getItemId.
     */
    protected Map<Long, VoteResult> resultMap = new HashMap<Long, VoteResult>();

    private DisplayImageOptions circleOptions;

    public VoteBaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * isVoted is true only for a non-null, non-empty result list; the check list is emptied before
     * the results are indexed again.
     */
    public void setData(List<VoteItem> items, boolean isMulti, List<VoteResult> rests, int allCount) {
        this.infos = items;
        this.isMulti = isMulti;
        this.allCount = allCount;
        this.isVoted = rests != null && rests.size() > 0;
        resetCheckList();
        resetResultMap(rests);
    }

    public void setData(VoteResInfo voteResInfo) {
        resetCheckList();
        if (voteResInfo != null && voteResInfo.getVoteInfo() != null) {
            VoteInfo voteInfo = voteResInfo.getVoteInfo();
            this.infos = voteInfo.getItems();
            // Vote type 1 selects multi-choice; any other value is single-choice.
            this.isMulti = voteInfo.getVoteType() == 1;
            resetResultMap(voteResInfo.getVoteResList());
            this.allCount = voteInfo.getVotesCount();
            this.isVoted = voteResInfo.getVoteResList() != null && voteResInfo.getVoteResList().size() > 0;

        } else {
            infos = null;
            isMulti = false;
            allCount = 0;
            isVoted = false;
            resetResultMap(null);
        }
    }

    public List<VoteItem> getCheckList() {
        return checkList;
    }

    @Override
    public int getCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int pos) {
        return infos.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup vg) {
        final VoteItem item = infos.get(pos);

        // A null entry in the list gets a null result without any lookup.
        return getVoteView(view, vg, item, item == null ? null : getResult(item.getItemId()));
    }

    protected abstract View getVoteView(View view, ViewGroup vg, final VoteItem voteItem, VoteResult voteResult);

    protected VoteResult getResult(long id) {
        // Gives null whenever isVoted is false, so callers see every option as having no result
        // until results arrive.
        return (isVoted && resultMap != null) ? resultMap.get(Long.valueOf(id)) : null;
    }

    private void resetResultMap(List<VoteResult> rests) {
        if (resultMap == null) {
            resultMap = new HashMap<Long, VoteResult>();
        } else {
            resultMap.clear();
        }
        if (rests != null && rests.size() > 0) {
            for (int i = 0; i < rests.size(); ++i) {
                VoteResult rest = rests.get(i);
                // A later result with the same item id replaces an earlier one.
                resultMap.put(rest.getItId(), rest);
            }
        }
    }

    private void resetCheckList() {
        if (checkList == null) {
            checkList = new ArrayList<VoteItem>();
        } else {
            checkList.clear();
        }
    }

    /**
     * Toggles an option. In single-choice mode the previous selection is unflagged and dropped
     * first, so clicking A then B leaves only B, and clicking A twice leaves nothing. In
     * multi-choice mode the option is added or removed on its own. The item's check flag is then
     * set to match, and the adapter redraws.
     */
    protected void clickCheck(VoteItem voteItem) {
        // Membership is read before the list changes, because both branches and the final flag
        // depend on the prior state.
        boolean exits = checkList.contains(voteItem);
        if (!isMulti) {
            if (checkList.size() > 0) {
                checkList.get(0).setIsCheck(false);
            }
            checkList.clear();
            if (!exits) {
                checkList.add(voteItem);
            }
        } else {
            if (!exits) {
                checkList.add(voteItem);
            } else {
                checkList.remove(voteItem);
            }
        }
        voteItem.setIsCheck(!exits);
        notifyDataSetChanged();
    }

    protected void displayIcon(ImageView iv, String id, CsManager.CS_FILE_SIZE sz) {
        String url = WeiboUtil.appendExtInfoAfterImageUrl(CsManager.getDownCsUrlByRangeDen(id, sz));
        // The URL gets extra info appended and is loaded with the shared weibo cache options, no
        // listener and the HTTP map from GlobalSetting.
        ImageLoader.getInstance().displayImage(url, iv, GlobalSetting.getWeiboCacheOpt(), null,
                GlobalSetting.getHttpHashMap());
    }

    protected void displayCircleIcon(final ImageView iv, final String id, CsManager.CS_FILE_SIZE sz) {
        try {
            final String url = CsManager.getDownCsUrlByRangeDen(id, sz);
            if (circleOptions == null) {
                circleOptions = getCircleCacheOpt();
            }
            final String dealUrl = "drawable://" + R.drawable.contentservice_ic_circle_default;
            ImageLoader.getInstance().displayImage(url, iv, circleOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Only a failure of this request's own URL triggers the fallback, and the
                    // fallback call carries no listener, so a failing fallback cannot start
                    // another one.
                    if(url.equals(imageUri)){                        
                        if(view != null && view instanceof ImageView){
                            ImageLoader.getInstance().displayImage(dealUrl, ((ImageView)view), circleOptions);
                        }
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }

                @Override
                public void onLoadingProgress(long current, long total) {
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the photo viewer on a one-picture list at index 0, using the URL built from the id
     * without a size argument.
     */
    protected void openPhotoView(String id) {
        ArrayList<String> pics = new ArrayList<String>();
        String curPic = CsManager.getDownCsUrlByRangeDen(id);
        pics.add(curPic);
        PhotoViewPagerActivity.startPhotoViewer(context, pics, 0);
    }

    /**
     * Built once and reused. The same default drawable shows while loading, for an empty URI and
     * on failure. Images are cached in memory and on disk, with the disk cache capped at 128 *
     * 1024 * 1024 = 134,217,728 bytes, and each image passes through ContentServiceCircleProcessor
     * before display.
     */
    private DisplayImageOptions getCircleCacheOpt() {
        if (circleOptions == null) {
            circleOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.contentservice_ic_circle_default)
                    .showImageForEmptyUri(R.drawable.contentservice_ic_circle_default).showImageOnFail(R.drawable.contentservice_ic_circle_default)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .discCache(new TotalSizeLimitedDiscCache(GlobalSetting.getCacheImageFilePath(), 128 * 1024 * 1024))
                    .preProcessor(new ContentServiceCircleProcessor()).setNeedCheckExpired(true).build();
        }
        return circleOptions;
    }

    protected float computePercent(int num) {
        float percent = 0;
        if (allCount > 0) {
            // Scaling by 1000 keeps one decimal after truncation: 1 vote of 3 gives 1000 / 3 =
            // 333.33, floored to 333, then divided to 33.3.
            percent = ((float) (num * 1000) / allCount);
            // Floor truncates rather than rounds, so 2 votes of 3 give 2000 / 3 = 666.67, then
            // 666, then 66.6, not 66.7.
            percent = ((int) Math.floor(percent)) / 10f;
        }
        return percent;
    }

    protected String getPercentString(float percent) {
        // Always shows one decimal place, so 33.3 stays "33.3" and 50 becomes "50.0"; the decimal
        // separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(percent);
    }
}
