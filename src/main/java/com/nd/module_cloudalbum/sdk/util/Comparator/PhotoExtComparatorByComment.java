/*
 * Ranks photo entries by popularity, putting the highest combined comment and like count first,
 * for use when sorting lists.
 */
package com.nd.module_cloudalbum.sdk.util.Comparator;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;

import java.util.Comparator;

/**
 * 比较器 附带信息的照片按点赞数评论数的排序器
 */

public class PhotoExtComparatorByComment implements Comparator<PhotoExt> {

	@Override
	public int compare(PhotoExt lhs, PhotoExt rhs) {
		// A null entry on either side compares as equal to anything.
		if (lhs == null || rhs == null){
			return 0;
		}

		PhotoInteraction photoInteractionLhs = lhs.getInteraction();
		PhotoInteraction photoInteractionRhs = rhs.getInteraction();

		// A missing interaction record counts as zero; for example, 3 comments plus 5 likes gives
		// 8, which ranks ahead of a photo with 6.
		long lCommentLike = photoInteractionLhs == null ? 0 : (photoInteractionLhs.getComment()+photoInteractionLhs.getLike());
		long lCommentLikeRhs = photoInteractionRhs == null ? 0 : (photoInteractionRhs.getComment()+photoInteractionRhs.getLike());

		int iCmp = 0;
		// The sign is inverted so that larger totals sort first.
		if (lCommentLike - lCommentLikeRhs > 0){
			iCmp = -1;
		} else if (lCommentLike - lCommentLikeRhs < 0){
			iCmp = 1;
		} else {
			iCmp = 0;
		}

		return iCmp;
	}

}
