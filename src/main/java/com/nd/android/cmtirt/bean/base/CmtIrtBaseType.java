package com.nd.android.cmtirt.bean.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Base of the comment/interaction beans read from the interaction service's JSON; fields the
 * beans do not name are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CmtIrtBaseType implements Serializable {

    private static final long serialVersionUID = 5607117804420986001L;
}
