/*
 * Builds a quiz content view whose HTML text may embed a video marker in braces, such as {video:
 * X}, written with ASCII or full-width braces. create inflates the layout, and hasMediaType splits
 * the text into the part above the marker, the marker and the part below. It then loads the
 * resource in two steps subscribed on an IO thread: getVideoInfo fetches the VideoResource, and
 * getVideoUrls fetches its file URLs. Each step uses the store's query result and falls back to
 * network. addVideoView places an audio or video view in fl_video, and a failure turns the loading
 * label into a retry button.
 */
package com.nd.hy.android.ele.exam.media.view;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.ele.exam.media.manager.UrlInfoManager;
import com.nd.hy.android.ele.exam.media.model.MediaResource;
import com.nd.hy.android.ele.exam.media.model.ResourceType;
import com.nd.hy.android.ele.exam.media.view.base.SplitUtil;
import com.nd.hy.android.ele.platform.data.model.VideoFileUrl;
import com.nd.hy.android.ele.platform.data.model.VideoResource;
import com.nd.hy.android.ele.platform.data.store.VideoQueryStore;
import com.nd.hy.android.ele.platform.data.store.VideoQueryUrlStore;
import com.nd.hy.android.problem.assist.html.HtmlTextHelper;
import com.nd.hy.ele.exam.media.R;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VideoContentView {

    private FragmentActivity mFragmentActivity;
    public TextView mTvContentUp;
    public TextView mTvContentDown;
    public FrameLayout mFlVideo;
    public TextView mTvMediaLoading;

    private VideoViewConfig mVideoViewConfig;
    /**
     * Set only when getVideoInfo delivers a non-null resource. addVideoView reads its type and
     * cover, so getVideoUrls is started only after this is assigned.
     */
    private VideoResource mVideoResource;

    private VideoContentView(VideoViewConfig videoViewConfig) {
        mFragmentActivity = videoViewConfig.getFragmentActivity();
        mVideoViewConfig = videoViewConfig;
    }

    /**
     * Builds a config holding only the activity and the content, so the quiz type label, the score
     * and both listeners are null.
     */
    public static View create(FragmentActivity fragmentActivity, String content) {
        VideoViewConfig videoViewConfig = new VideoViewConfig.Builder().setFragmentActivity(fragmentActivity)
                                                                       .setContent(content).build();
        return create(videoViewConfig);
    }

    public static View create(VideoViewConfig videoViewConfig) {
        // Each call builds a fresh instance; only the inflated view goes back to the caller.
        VideoContentView quizTypeView = new VideoContentView(videoViewConfig);
        return quizTypeView.onCreateView();
    }

    private View onCreateView() {

        View view = LayoutInflater.from(mFragmentActivity).inflate(R.layout.ele_exam_quiz_video_content_view, null);
        initView(view);

        return view;
    }

    private void initView(View view) {

        mTvContentUp = (TextView) view.findViewById(R.id.tv_quiz_content_up);
        mTvContentDown = (TextView) view.findViewById(R.id.tv_quiz_content_down);
        mFlVideo = (FrameLayout) view.findViewById(R.id.fl_video);
        mTvMediaLoading = (TextView) view.findViewById(R.id.tv_media_loading);

        // The views must be bound before hasMediaType runs, because it writes into them.
        hasMediaType(mVideoViewConfig);
    }

    private void hasMediaType(VideoViewConfig videoViewConfig) {

        // mContent must be non-null, because matches is called on it directly.
        String mQuizTypeSpace = videoViewConfig.getQuizTypeSpace();
        String mScore = videoViewConfig.getScore();
        String mContent = videoViewConfig.getContent();
        ViewTreeObserver.OnGlobalLayoutListener listener = videoViewConfig.getListener();

        // Matches when the text holds an opening brace, optional spaces, "video", optional spaces,
        // a colon, at least 36 characters on one line and a closing brace, in either brace form.
        // The (?s:.*) on each side lets the marker sit anywhere, across line breaks.
        String regex = "(?s:.*)((\\{|｛)\\s*video\\s*:.{36,}?(\\}|｝))(?s:.*)";

        if (mContent.matches(regex)) {
            String splitRegex = "((\\{|｛)\\s*video\\s*:.{36,}?(\\}|｝))";
            // The code below reads items[0] as the text before the marker, items[1] as the marker
            // and items[2] as the text after it.
            String[] items = SplitUtil.split(mContent, splitRegex, true);

            // The top view is hidden only when its text is empty markup and there is no quiz type
            // label, because the label is shown through mTvContentUp.
            if (isHtmlInvalid(items[0]) && TextUtils.isEmpty(mQuizTypeSpace)) {
                mTvContentUp.setVisibility(View.GONE);
            } else {
                // The top text carries the quiz type label, and the bottom text carries the score.
                // restoreBeforeContent closes a paragraph that the marker cut open, so "<p>Watch "
                // becomes "<p>Watch </p>".
                HtmlTextHelper.setHtmlTextAndImageLightBox(mTvContentUp, restoreBeforeContent(items[0]), mFragmentActivity, mQuizTypeSpace, "", listener);
            }

            if (isHtmlInvalid(items[2])) {
                mTvContentDown.setVisibility(View.GONE);
            } else {
                mTvContentDown.setVisibility(View.VISIBLE);
                HtmlTextHelper.setHtmlTextAndImageLightBox(mTvContentDown, restoreAfterContent(items[2]), mFragmentActivity, "", mScore, listener);
            }

            // Splits the trimmed marker on a colon or a closing brace and takes the second piece.
            // For "{video: X}" the pieces are "{video" and " X", and " X" is trimmed again before
            // it is used.
            final String videoId = items[1].trim().split(":|(\\}|｝)")[1];

            Ln.d("videoId:%1$s", videoId);

            if (!TextUtils.isEmpty(videoId)) {
                mFlVideo.setVisibility(View.VISIBLE);
                getVideoInfo(videoId.trim());
            } else {
                // With no id, the label shows the failure text but gets no click listener, because
                // there is nothing to retry.
                showLoadingFail();
            }

        } else {
            // Text without a marker is shown whole in the top view, carrying both the label and
            // the score.
            HtmlTextHelper.setHtmlTextAndImageLightBox(mTvContentUp, mContent, mFragmentActivity, mQuizTypeSpace, mScore, listener);
        }

    }

    private void addVideoView(List<VideoFileUrl> videoFileUrls) {
        // transformUrlInfo may narrow an audio resource to its non-MP4 URLs, and it returns null
        // for a null list.
        MediaResource mediaResource = new MediaResource.Builder().setUrlInfoList(UrlInfoManager.transformUrlInfo(videoFileUrls, mVideoResource.getVideoType()))
                                                                 .setFrontCoverUrl(mVideoResource.getFrontCoverUrl())
                                                                 .build();
        View view;
        if (mVideoResource.getVideoType() == ResourceType.AUDIO) {
            view = QuizAudioView.createView(mFragmentActivity, mediaResource, mVideoViewConfig.getMediaViewLoadListener());
        } else {
            view = QuizVideoView.createView(mFragmentActivity, mediaResource, mVideoViewConfig.getMediaViewLoadListener());
        }
        // A null view leaves fl_video untouched. Otherwise the old children are removed first, so
        // a retry never stacks two players.
        if (view != null) {
            mFlVideo.removeAllViews();
            mFlVideo.addView(view);
        }
    }

    private void getVideoInfo(final String videoId) {
        final VideoQueryStore videoQueryStore = VideoQueryStore.get(videoId);
        // The query result is used when it is non-null; otherwise the store's network observable
        // supplies the resource.
        videoQueryStore.query().flatMap(new Func1<VideoResource, Observable<VideoResource>>() {
            @Override
            public Observable<VideoResource> call(VideoResource videoResource) {
                if (videoResource != null) {
                    return Observable.just(videoResource);
                } else {
                    return videoQueryStore.network();
                }
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1<VideoResource>() {
              @Override
              public void call(VideoResource videoResource) {
                  // A null resource ends the chain without effect: no URLs are fetched and no
                  // failure text is shown.
                  if (videoResource != null) {
                      mVideoResource = videoResource;
                      getVideoUrls(videoId);
                  }
              }
          }, new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                  showLoadingFail(throwable, videoId);
              }
          });
    }

    private void getVideoUrls(final String videoId) {
        final VideoQueryUrlStore videoQueryUrlStore = VideoQueryUrlStore.get(videoId);
        videoQueryUrlStore.query().flatMap(new Func1<List<VideoFileUrl>, Observable<List<VideoFileUrl>>>() {
            @Override
            public Observable<List<VideoFileUrl>> call(List<VideoFileUrl> videoFileUrls) {
                // An empty list counts as missing here, whereas the resource step only checks for
                // null.
                if (videoFileUrls != null && videoFileUrls.size() > 0) {
                    return Observable.just(videoFileUrls);
                } else {
                    return videoQueryUrlStore.network();
                }
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1<List<VideoFileUrl>>() {
              @Override
              public void call(List<VideoFileUrl> videoFileUrls) {
                  // Delivered on the main thread, which addVideoView needs because it changes
                  // views.
                  addVideoView(videoFileUrls);
              }
          }, new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                  showLoadingFail(throwable, videoId);
              }
          });
    }

    private void showLoadingFail() {
        showLoadingFail(null, null);
    }

    /**
     * Errors from either step arrive here with the id, which turns the label into a retry button
     * that restarts from getVideoInfo.
     */
    private void showLoadingFail(final Throwable throwable, final String videoId) {
        mTvMediaLoading.setText(R.string.ele_exam_media_loading_fail);
        if (!TextUtils.isEmpty(videoId)) {
            mTvMediaLoading.setEnabled(true);
            mTvMediaLoading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTvMediaLoading.setText(R.string.ele_exam_media_loading);
                    // Without a network, the label goes straight back to the failure text and the
                    // same listener is installed again. With a network, the label is disabled, so
                    // repeated taps cannot start loads in parallel.
                    if (!NetStateManager.onNet2()) {
                        Toast.makeText(mFragmentActivity, mFragmentActivity.getString(R.string.ele_exam_media_network_error)
                                       , Toast.LENGTH_SHORT).show();
                        showLoadingFail(throwable, videoId);
                    } else {
                        mTvMediaLoading.setEnabled(false);
                        getVideoInfo(videoId);
                    }
                }
            });
        }
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }


    /**
     * Treats the bare tags left around a marker as empty. Any other text, even whitespace, counts
     * as content.
     */
    private boolean isHtmlInvalid(String text) {
        return TextUtils.isEmpty(text) || text.equals("<span><p>") || text.equals("<p>") || text.equals("</p>");
    }

    private String restoreBeforeContent(String beforeVideoContent) {
        if (beforeVideoContent.startsWith("<p>")) {
            beforeVideoContent += "</p>";
        } else if (beforeVideoContent.startsWith("<span><p>")) {
            beforeVideoContent += "</p></span>";
        }
        return beforeVideoContent;
    }

    /**
     * Mirror of restoreBeforeContent: "text</p>" gains a leading "<p>". The "</p>" check runs
     * first, and "x</p></span>" does not end with "</p>", so it falls through to the span branch.
     */
    private String restoreAfterContent(String afterVideoContent) {
        if (afterVideoContent.endsWith("</p>")) {
            afterVideoContent = "<p>" + afterVideoContent;
        } else if (afterVideoContent.endsWith("</p></span>")) {
            afterVideoContent = "<span><p>" + afterVideoContent;
        }
        return afterVideoContent;
    }
}
