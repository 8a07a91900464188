/*
 * Kinds of video-playback and resource-loading errors, each mapped to a localized description and
 * a numeric code. Both lookups switch on the errorType argument, not on the constant they are
 * called on.
 */
package com.nd.hy.android.error.log.model;

import android.content.Context;

import com.nd.hy.android.error.log.R;

/**
 * The type Error type.
 */
public enum ErrorType {
    /***************视频播放错误****************/
    /**
     * 资源地址错误
     */
    RESOURCE_MALFORMED_URL,
    /**
     * 返回错误
     */
    RESOURCE_RESPONSE_CODE_ERROR,
    /**
     * 资源ContentType检测失败
     */
    RESOURCE_CONTENT_TYPE_CHECK_FAIL,
    /**
     * 资源域名未知
     */
    RESOURCE_UNKNOWN_HOST,
    /**
     * 连接超时
     */
    RESOURCE_CONNECT_TIMEOUT,
    /**
     * 读取超时
     */
    RESOURCE_READ_TIMEOUT,
    /**
     * 读取数据失败
     */
    RESOURCE_READ_DATA_FAIL,
    /**
     * 文件未找到
     */
    RESOURCE_NOT_FOUND,
    /**
     * 播放失败
     */
    RESOURCE_PLAY_FAIL,

    /**
     * 卡顿
     */
    VIDEO_PLAY_NOT_SMOOTH,
    /**
     * 有图无声
     */
    VIDEO_PLAY_ONLY_IMAGE,
    /**
     * 有声无图
     */
    VIDEO_PLAY_ONLY_VOICE;


    /**
     * Gets description.
     *
     * @param context   the context
     * @param errorType the error type
     * @return the description
     */
    public String getDescription(Context context, ErrorType errorType) {
        // The description follows the argument, so RESOURCE_NOT_FOUND.getDescription(ctx,
        // RESOURCE_PLAY_FAIL) yields the play-fail text.
        String description;

        // Without a Context no string resource can be loaded, so the result is empty. A null
        // errorType with a non-null Context throws NullPointerException at the switch.
        if (context == null) {
            description = "";
        } else {
            switch (errorType) {
                case RESOURCE_MALFORMED_URL:
                    description = context.getString(R.string.plt_elg_error_desc_resource_malformed_url);
                    break;
                case RESOURCE_RESPONSE_CODE_ERROR:
                    description = context.getString(R.string.plt_elg_error_desc_resource_response_code_error);
                    break;
                case RESOURCE_UNKNOWN_HOST:
                    description = context.getString(R.string.plt_elg_error_desc_resource_content_unknown_host);
                    break;
                case RESOURCE_CONTENT_TYPE_CHECK_FAIL:
                    description = context.getString(R.string.plt_elg_error_desc_resource_content_type_check_fail);
                    break;
                case RESOURCE_CONNECT_TIMEOUT:
                    description = context.getString(R.string.plt_elg_error_desc_resource_connect_timeout);
                    break;
                case RESOURCE_READ_TIMEOUT:
                    description = context.getString(R.string.plt_elg_error_desc_resource_read_timeout);
                    break;
                case RESOURCE_READ_DATA_FAIL:
                    description = context.getString(R.string.plt_elg_error_desc_resource_read_data_fail);
                    break;
                case RESOURCE_NOT_FOUND:
                    description = context.getString(R.string.plt_elg_error_desc_file_no_found);
                    break;
                case RESOURCE_PLAY_FAIL:
                    description = context.getString(R.string.plt_elg_error_desc_play_fail);
                    break;
                // The three VIDEO_PLAY_* kinds have no case of their own and get the generic text.
                default:
                    description = context.getString(R.string.plt_elg_error_desc_other);
                    break;

            }
        }
        return description;
    }

    /**
     * Gets code.
     *
     * @param errorType the error type
     * @return the code
     */
    public int getCode(ErrorType errorType) {
        // Only two kinds have their own code. For example RESOURCE_NOT_FOUND gives 1001 and
        // RESOURCE_PLAY_FAIL gives 1002. RESOURCE_READ_TIMEOUT and every other kind fall to 1005.
        // A null argument throws NullPointerException.
        int code;
        switch (errorType) {
            case RESOURCE_NOT_FOUND:
                code = 1001;
                break;
            case RESOURCE_PLAY_FAIL:
                code = 1002;
                break;
            default:
                code = 1005;
                break;

        }
        return code;
    }


}
