package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A page of a ranking.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudyRankEntity<T> extends BaseListEntity<T> {
}
