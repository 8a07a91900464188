/*
 * Maps a microblog to a content-type code and builds the matching view for it. getMicroblogView
 * asks getMicroblogViewType for the code, and that method reads the root status. With status 0 the
 * post is classified from its own content by getMicroblogType. With status 1 the root post is
 * classified and the result is turned into its forward variant. getMicroblogType checks for a
 * shared link first, then for images, audio, video and a vote; the private helpers read a set
 * PostParam or, without one, the stored fields. getMsgCenterPraiseMicroblogView reuses
 * getMicroblogType to build the message-center views, which only come in non-forward kinds.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.bean.SharedLinkInfo;
import com.nd.android.weiboui.utils.weibo.UiBusinessHelper;

public class MicroblogViewFactory {

    public static MicroblogViewProxy getMicroblogView(final Context ctx
            , MicroblogInfoExt microblog, ViewConfig viewConfig) {
        // Left null only if the code matches no case; each code getMicroblogViewType can return
        // has one.
        MicroblogViewProxy view = null;
        int type = getMicroblogViewType(microblog);
        switch (type) {
        case MicroblogView.CONTENT_TYPE_TEXT:
            view = new MicroblogView(ctx, viewConfig);
            break;
        case MicroblogView.CONTENT_TYPE_FORWARD_TEXT:
            view = new ForwardMicroblogView(ctx, viewConfig);
            break;
        case MicroblogView.CONTENT_TYPE_MULTI_MEDIA:
            view = new MultiMediaMicroblogView(ctx, viewConfig);
            break;
        case MicroblogView.CONTENT_TYPE_FORWARD_MULTI_MEDIA:
            view = new ForwardMultiMediaMicroblogView(ctx, viewConfig);
            break;
        case MicroblogView.CONTENT_TYPE_LINK:
            view = new LinkMicroblogView(ctx, viewConfig);
            break;
        case MicroblogView.CONTENT_TYPE_FORWARD_LINK:
            view = new ForwardLinkMicroblogView(ctx, viewConfig);
            break;
        case MicroblogView.CONTENT_TYPE_VOTE:
            view = new VoteMicroblogView(ctx, viewConfig);
            break;
        case MicroblogView.CONTENT_TYPE_FORWARD_VOTE:
            view = new ForwardVoteMicroblogView(ctx, viewConfig);
            break;
        case MicroblogView.CONTENT_TYPE_WHOLE:
            view = new WholeMicroblogView(ctx, viewConfig);
            break;
        case MicroblogView.CONTENT_TYPE_FORWARD_WHOLE:
            view = new ForwardWholeMicroblogView(ctx, viewConfig);
            break;
        default:
            break;
        }
        return view;
    }

    public static int getMicroblogViewType(MicroblogInfoExt microblog) {

        // Kept for a null microblog, for any status outside 0 to 3, and for status 1 when this
        // post fails the normal-state check.
        int microblogType = MicroblogView.CONTENT_TYPE_TEXT;

        if (microblog != null) {
            // Checked on this post, not on the root from getMicroblogRootExt, and used only for
            // status 1.
            boolean isNormalState = UiBusinessHelper.checkIsNormalState(microblog);
            int rootState = microblog.getRootStatus();
            switch (rootState) {
            case 0:
                microblogType = getMicroblogType(microblog);
                break;

            case 2:
            case 3:
                // Statuses 2 and 3 skip every content check and show as forwarded text, whatever
                // the root contains.
                microblogType = MicroblogView.CONTENT_TYPE_FORWARD_TEXT;
                break;

            case 1:
                if (isNormalState) {
                    // Example: a root with one image and a vote gives CONTENT_TYPE_WHOLE, which
                    // becomes CONTENT_TYPE_FORWARD_WHOLE; a plain-text root, or a root that fails
                    // the normal-state check, gives CONTENT_TYPE_TEXT and ends in the else branch
                    // as CONTENT_TYPE_FORWARD_TEXT.
                    int type = getMicroblogType(microblog.getMicroblogRootExt());
                    if (type == MicroblogView.CONTENT_TYPE_MULTI_MEDIA) {
                        microblogType = MicroblogView.CONTENT_TYPE_FORWARD_MULTI_MEDIA;
                    } else if (type == MicroblogView.CONTENT_TYPE_LINK) {
                        microblogType = MicroblogView.CONTENT_TYPE_FORWARD_LINK;
                    } else if (type == MicroblogView.CONTENT_TYPE_VOTE) {
                        microblogType = MicroblogView.CONTENT_TYPE_FORWARD_VOTE;
                    } else if (type == MicroblogView.CONTENT_TYPE_WHOLE) {
                        microblogType = MicroblogView.CONTENT_TYPE_FORWARD_WHOLE;
                    } else {
                        microblogType = MicroblogView.CONTENT_TYPE_FORWARD_TEXT;
                    }
                }
                break;

            default:
                break;
            }
        }

        return microblogType;

    }

    public static int getMicroblogType(MicroblogInfoExt microblog) {
        // A post that fails the normal-state check stays text, whatever attachments it has.
        int microblogType = MicroblogView.CONTENT_TYPE_TEXT;

        if (UiBusinessHelper.checkIsNormalState(microblog)) {
            // A shared link wins over media and votes, so a link post with images is still classed
            // as a link.
            if (SharedLinkInfo.isShareLink(microblog)) {
                //分享
                microblogType = MicroblogView.CONTENT_TYPE_LINK;
            } else {
                boolean hasMultiMedia = UiBusinessHelper
                        .checkHasMicroblogImage(microblog)
                        || isHasAudio(microblog)
                        || isHasVideo(microblog);
                boolean hasVote = isHasVote(microblog);
                // Example: an image plus a vote gives WHOLE, a vote alone gives VOTE, and no media
                // and no vote leaves TEXT.
                if (hasMultiMedia && hasVote) {//多媒体加投票
                    microblogType = MicroblogView.CONTENT_TYPE_WHOLE;
                } else if (hasMultiMedia) {
                  //多媒体
                    microblogType = MicroblogView.CONTENT_TYPE_MULTI_MEDIA;
                } else if (hasVote) {
                  //投票
                    microblogType = MicroblogView.CONTENT_TYPE_VOTE;
                }
            }
        }

        return microblogType;
    }

    private static boolean isHasVote(MicroblogInfoExt microblog) {
        // The initial true is always overwritten: null gives false, a set PostParam decides by its
        // vote info, and otherwise the stored vote result decides.
        boolean isHasVote = true;
        if (microblog == null) {
            isHasVote = false;
        } else if(microblog.getPostParam() != null) {
            isHasVote = microblog.getPostParam().getVoteInfo() != null;
        } else {
            isHasVote = microblog.getVoteResInfo() != null;
        }

        return isHasVote;
    }

    private static boolean isHasAudio(MicroblogInfoExt microblog) {
        // Same pattern as isHasVote: the PostParam's audio info when a PostParam is set, otherwise
        // a non-empty audio id.
        boolean isHasAudio = true;
        if (microblog == null) {
            isHasAudio = false;
        } else if(microblog.getPostParam() != null) {
            isHasAudio = microblog.getPostParam().getAudioInfo() != null;
        } else {
            isHasAudio = !TextUtils.isEmpty(microblog.getAudioId());
        }

        return isHasAudio;
    }

    private static boolean isHasVideo(MicroblogInfoExt microblog) {
        // The PostParam's video info when a PostParam is set, otherwise a non-empty video id.
        boolean isHasVideo = true;
        if (microblog == null) {
            isHasVideo = false;
        } else if(microblog.getPostParam() != null) {
            isHasVideo = microblog.getPostParam().getVideoInfo() != null;
        } else {
            isHasVideo = !TextUtils.isEmpty(microblog.getVideoId());
        }

        return isHasVideo;
    }



    public interface MicroblogViewProxy {
        final static int JUST_SET_PRAISE_BG = -1;
        View getView();
        void setMicroblog(MicroblogInfoExt microblog);
        void notifyChangePraiseCount(int praiseCount, int praiseState);
    }

    public static PraiseMicroblogViewProxy getMsgCenterPraiseMicroblogView(
            final Context ctx, MicroblogInterActionExt microblogInterAction, ViewConfig viewConfig) {

        // Stays null when ctx or the interaction is null.
        PraiseMicroblogViewProxy praiseMicroblogView = null;

        if (ctx != null && microblogInterAction != null) {
            // Uses getMicroblogType, not getMicroblogViewType, so the root status is ignored and
            // only the five non-forward codes come back, each with a case below.
            int type = getMicroblogType(microblogInterAction.getMicroblogInfoExt());
            switch (type) {
            case MicroblogView.CONTENT_TYPE_TEXT:
                praiseMicroblogView = new PraiseMicroblogView(ctx, viewConfig);
                break;

            case MicroblogView.CONTENT_TYPE_MULTI_MEDIA:
                praiseMicroblogView = new PraiseMultiMediaMicroblogView(ctx, viewConfig);
                break;

            case MicroblogView.CONTENT_TYPE_LINK:
                praiseMicroblogView = new PraiseLinkMicroblogView(ctx, viewConfig);
                break;
            case MicroblogView.CONTENT_TYPE_VOTE:
                praiseMicroblogView = new PraiseVoteMicroblogView(ctx, viewConfig);
                break;
            case MicroblogView.CONTENT_TYPE_WHOLE:
                praiseMicroblogView = new PraiseWholeMicroblogView(ctx, viewConfig);
                break;
            }
        }

        return praiseMicroblogView;
    }

    /**
     * 专用于消息中心
     */
    public interface PraiseMicroblogViewProxy {
        View getView();
        void setMicroblogInterAction(MicroblogInterActionExt microblogInterAction);
    }

}
