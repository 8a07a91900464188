package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One entry of a flower ranking's "dataObj"; nothing reads its fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RankingFlowerItem {
}
