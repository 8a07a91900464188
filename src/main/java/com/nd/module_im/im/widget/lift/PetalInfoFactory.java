/*
 * Lazily loads the petal configuration from the asset lift/lift.json with Jackson into a
 * PetalInfoList held by the enum's single instance. It returns the first entry whose trigger
 * matches a message text.
 */
package com.nd.module_im.im.widget.lift;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.module_im.IMGlobalVariable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.InputStream;

/**
 * 天降工厂类
 */

public enum PetalInfoFactory {
    instance;

    private PetalInfoList petalInfoList;

    public void loadPetalInfo() {
        try {
            InputStream is = IMGlobalVariable.getContext().getAssets().open("lift/lift.json");

            // available() is taken as the whole asset length; a shorter read is only logged, and
            // the rest of the buffer stays zero.
            int size = is.available();

            byte[] buffer = new byte[size];
            int temp = is.read(buffer);
            if (temp != size) {
                Logger.e("loadPetalInfo", " read size != available size");
            }

            is.close();
            String text = new String(buffer, "utf-8");
            ObjectMapper mapper = new ObjectMapper();
            petalInfoList = mapper.readValue(text, PetalInfoList.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 给定文本内容， 判断是否触发天降 如果触发， 返回PetalInfo对象，
     *
     * @param text 触发内容
     * @return 触发的PetalInfo对象
     */
    public PetalInfo getTriggerPetalInfo(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (petalInfoList == null) {
                loadPetalInfo();
            }

            // List order decides: the first non-expired entry that matches wins.
            for (PetalInfo info : petalInfoList.petalInfos) {
                if (info.isExpire()) {
                    continue;
                }
                if (info.isTrigger(text)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Empties the list without nulling it, so getTriggerPetalInfo does not reload and finds no
     * match until loadPetalInfo runs again.
     */
    public void clear() {
        petalInfoList.petalInfos.clear();
    }
}
