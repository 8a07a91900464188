/*
 * Sends the module's write requests: uploading an image and creating or updating help and sale
 * entries. Each method takes its URL from Urls and passes it to FormSubmitDao's JSON or file
 * helpers, returning the server reply mapped to a bean.
 */
package com.nd.sdp.android.module.bbm.dao;

import com.nd.sdp.android.module.bbm.bean.BBMInfo;
import com.nd.sdp.android.module.bbm.bean.BaseBean;
import com.nd.sdp.android.module.bbm.bean.Component;
import com.nd.sdp.android.module.bbm.common.Urls;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;

public class UploadFileDao extends FormSubmitDao<BaseBean> {

    @Override
    protected String getResourceUri() {
        return null;
    }

    /**
     * Posts the file under the field name file. The result may be null when the response body is
     * empty.
     */
    public Component uploadPic(File file) throws DaoException {
        Component bean = new Component();
        String url = Urls.URL_COMPONENT_UPLOAD_POST();
        bean = this.postFile(url, "file", file, Component.class);
        return bean;
    }

    public BBMInfo submitHelp(BBMInfo form) throws DaoException {
        String url = Urls.URL_HELP_POST();
        BBMInfo bean = this.postForm(url, form, null, BBMInfo.class);
        return bean;
    }

    public BBMInfo updateHelp(BBMInfo form) throws DaoException {
        String url = Urls.URL_HELP_PUT();
        BBMInfo bean = this.putForm(url, form, null, BBMInfo.class);
        return bean;
    }

    public BBMInfo submitSale(BBMInfo form) throws Exception {
        BBMInfo bean = new BBMInfo();
        String url = Urls.URL_SALE_POST();
        bean = this.postForm(url, form, null, BBMInfo.class);

        return bean;
    }

    public BBMInfo updateSale(BBMInfo form) throws DaoException {
        String url = Urls.URL_SALE_PUT();
        BBMInfo bean = this.putForm(url, form, null, BBMInfo.class);
        return bean;
    }

    /**
     * Uses the same POST endpoint and call as submitSale, so a skill is sent as a sale entry.
     */
    public BBMInfo addSkill(BBMInfo form) throws Exception{
        BBMInfo bean = new BBMInfo();
        String url = Urls.URL_SALE_POST();
        bean = this.postForm(url, form, null, BBMInfo.class);

        return bean;
    }

    /**
     * Unlike updateSale, this calls the inherited RestDao put rather than putForm, so the request
     * is not set up by FormSubmitDao's JSON helper.
     */
    public BBMInfo updateSkill(BBMInfo form) throws Exception{
        BBMInfo bean = new BBMInfo();
        String url = Urls.URL_SALE_PUT();
        bean = this.put(url, form, null, BBMInfo.class);
        return bean;
    }
}
