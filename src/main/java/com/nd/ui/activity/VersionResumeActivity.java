/*
 * Builds a changelog screen from a bundled JSON array. getVerSionList reads the file, parses it
 * into VersionResumeInfo entries and drops those with blank text. initComponent passes that list
 * to VersionResumeAdapter to fill the ListView. onCreate must set the layout before calling
 * initComponent, because initComponent finds the toolbar and the list by id.
 */
package com.nd.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ListView;

import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.guide.SettingComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.JsonFileUtils;
import com.nd.ui.adapter.VersionResumeAdapter;
import com.nd.ui.bean.VersionResumeInfo;
import com.sdp.nd.social.settingui.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本履历
 */
public class VersionResumeActivity extends SocialBaseCompatActivity {

    private ListView mListView;
    /**
     * This is the relative path passed to JsonFileUtils. The file should hold a JSON array of
     * objects with "version", "date" and "description" keys.
     */
    private static final String VERSION_URL = "ci/version_hist.json";
    private VersionResumeAdapter mVersionResumeAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_version_changelog);
        initComponent();
        getVerSionList();
    }

    protected void initComponent() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.setting_version_resume);
        SettingComponent component = (SettingComponent) AppFactory.instance().getComponent(
                "com.nd.social.appsetting");
        mListView = (ListView) findViewById(R.id.version_listview);
        // A zero divider height leaves the spacing between entries to the item layout.
        mListView.setDividerHeight(0);
        mVersionResumeAdapter = new VersionResumeAdapter(this,getVerSionList());
        mListView.setAdapter(mVersionResumeAdapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private ArrayList<VersionResumeInfo> getVerSionList(){
        ArrayList<VersionResumeInfo> versionList = new ArrayList<>();
        // Trimming happens only when the source is non-null. Text that is not a valid JSON array
        // throws JSONException, which is caught below, so the list comes back empty.
        String source = JsonFileUtils.getJosnFromFile(this, VERSION_URL);

        if (source != null) {
            source = source.trim();
        }

        try {
            JSONArray handlersArr = new JSONArray(source);
            if (handlersArr != null && handlersArr.length() > 0) {

                int hLength = handlersArr.length();

                for (int h = 0; h < hLength; h++) {
                    JSONObject hObject = handlersArr.optJSONObject(h);
                    // optString returns "" for a missing key, so absent fields become empty
                    // strings rather than null.
                    String version = hObject.optString("version");
                    String date = hObject.optString("date");
                    String description = hObject.optString("description");
                    VersionResumeInfo versionResumeInfo = new VersionResumeInfo();
                    versionResumeInfo.version_code = version;
                    versionResumeInfo.date = date;
                    if(!TextUtils.isEmpty(description)) {
                        // Rejoins the description lines with "\r\n" and adds no separator after
                        // the last one, so "a\nb" becomes "a\r\nb". String.split drops trailing
                        // empty pieces, so "a\n" becomes just "a".
                        String[] spileDesc = description.split("\n");
                        int subLength = spileDesc.length;
                        StringBuffer bf = new StringBuffer();
                        for (int k = 0; k < subLength; k++) {
                            if(k == subLength - 1) {
                                bf.append(spileDesc[k]);
                            } else {
                                bf.append(spileDesc[k]);
                                bf.append("\r\n");
                            }
                        }
                        versionResumeInfo.version_text = bf.toString();
                    //如果是null转换成""
                    } else {
                        versionResumeInfo.version_text = "";
                    }
                    // An entry whose text is blank after trimming, including one with no
                    // description, is left out even when it has a version and a date.
                    if (!versionResumeInfo.version_text.trim().isEmpty())
                        versionList.add(versionResumeInfo);

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns an empty list rather than null when the file has no usable entries or fails to
        // parse.
        return versionList;
    }
}
