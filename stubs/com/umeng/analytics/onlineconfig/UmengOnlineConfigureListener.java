// Stand-in for the umeng analytics SDK's online-config listener (a third-party analytics SDK no
// registry serves): told the online parameters once they are updated.
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {

    void onDataReceived(JSONObject data);
}
