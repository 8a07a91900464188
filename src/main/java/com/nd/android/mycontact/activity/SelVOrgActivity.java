/*
 * Shows a single root node, the signed-in user's organization, in a tree adapter, and acts on the
 * organization that the adapter reports through IOrgSelListener. All the static starters build the
 * same intent from the mode and an optional title. The Activity and Fragment starters expect a
 * result and the Context starter does not. In select, the mode decides what a choice does.
 */
package com.nd.android.mycontact.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.mycontact.OrgTreeManager;
import com.nd.android.mycontact.R;
import com.nd.android.mycontact.VOrgTreeManager;
import com.nd.android.mycontact.adapter.VOrgTreeAdapter;
import com.nd.android.mycontact.inter.IOrgSelListener;
import com.nd.android.mycontact.tree.Node;
import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Choosing an organization among those the signed-in user belongs to (VOrgTreeManager). A choice
 * is reported to VOrgTreeManager.OnVOrgSelcallBack and returned as the activity's result
 * (SEL_VORG_RESULT_KEY_ORG_ID, _ORG_NAME); in view mode it opens that organization's tree instead.
 */
public class SelVOrgActivity extends AppCompatActivity {

    /**
     * Starts with the default title.
     */
    public static void startVOrgActivity(Activity activity, int requestCode, int selVOrgMode) {
        startVOrgActivity(activity, requestCode, selVOrgMode, null);
    }

    public static void startVOrgActivity(Activity activity, int requestCode, int selVOrgMode, String title) {
        activity.startActivityForResult(intent(activity, selVOrgMode, title), requestCode);
    }

    public static void startVOrgActivity(Fragment fragment, int requestCode, int selVOrgMode) {
        // Uses the fragment's own startActivityForResult, so the result goes to the fragment, and
        // this starter always uses the default title.
        fragment.startActivityForResult(intent(fragment.getActivity(), selVOrgMode, null), requestCode);
    }

    public static void startVOrgActivity(Context context, int selVOrgMode) {
        Intent it = intent(context, selVOrgMode, null);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity, and
        // this start gets no result back.
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }

    private static Intent intent(Context context, int selVOrgMode, String title) {
        Intent it = new Intent(context, SelVOrgActivity.class);
        it.putExtra(VOrgTreeManager.SEL_VORG_MODE_KEY, selVOrgMode);
        if (title != null) {
            it.putExtra(VOrgTreeManager.SEL_VORG_TITLE_KEY, title);
        }
        return it;
    }

    private int mMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imx_activity_sel_vorg);
        // When the mode extra is missing, it falls back to single selection.
        mMode = getIntent().getIntExtra(VOrgTreeManager.SEL_VORG_MODE_KEY, VOrgTreeManager.SEL_VORG_MODE_SEL_SINGLE);
        String title = getIntent().getStringExtra(VOrgTreeManager.SEL_VORG_TITLE_KEY);
        ((TextView) findViewById(R.id.imx_vorg_title)).setText(TextUtils.isEmpty(title) ? getString(R.string.imx_vorg_title) : title);

        List<Node> roots = new ArrayList<Node>();
        Organization org = currentOrganization();
        // With no signed-in user or no organization the list stays empty, so nothing can be
        // chosen.
        if (org != null) {
            String name = orgName(org);
            // A blank name shows the org id instead; for example, id 42 is shown as "42".
            roots.add(new Node(org.getOrgId(), TextUtils.isEmpty(name) ? String.valueOf(org.getOrgId()) : name, false, org));
        }
        VOrgTreeAdapter adapter = new VOrgTreeAdapter(new TreeNodeBinder(roots, R.drawable.imx_tree_expanded, R.drawable.imx_tree_collapsed));
        adapter.setOrgSelListener(new IOrgSelListener() {
            @Override
            public void onSelect(long id, String name, Organization organization) {
                select(id, name, organization);
            }
        });
        ((ListView) findViewById(R.id.imx_vorg_list)).setAdapter(adapter);
    }

    /** The signed-in user's organization; null when nobody is signed in or the user has none. */
    private static Organization currentOrganization() {
        try {
            User user = UCManager.getInstance().getCurrentUser().getUser();
            return user == null ? null : user.getOrganization();
        } catch (Exception e) {
            return null;
        }
    }

    /** The organization's name; the app's configured one (UCManager) when the organization has none. */
    private static String orgName(Organization org) {
        try {
            // An empty name, or any exception while reading it, falls through to the name
            // configured in UCManager.
            if (!TextUtils.isEmpty(org.getOrgName())) {
                return org.getOrgName();
            }
        } catch (Exception e) {
            // not read: the configured name
        }
        return UCManager.getInstance().getOrgName();
    }

    /**
     * Called by the adapter's listener with the chosen organization's id, name and object.
     */
    void select(long orgId, String orgName, Organization organization) {
        // View mode opens that organization's tree and leaves this screen open, with no result and
        // no callback.
        if (mMode == VOrgTreeManager.SEL_VORG_MODE_SEL_VIEW) {
            OrgTreeManager.getInstance().openOrgTree(this, orgId, orgName);
            return;
        }
        // The listener is called first, then the result is set for a caller that used
        // startActivityForResult, and both carry the same id and name.
        VOrgTreeManager.getInstance().OnVOrgSelcallBack(orgId, orgName, organization);
        Intent data = new Intent();
        data.putExtra(VOrgTreeManager.SEL_VORG_RESULT_KEY_ORG_ID, orgId);
        data.putExtra(VOrgTreeManager.SEL_VORG_RESULT_KEY_ORG_NAME, orgName);
        setResult(RESULT_OK, data);
        finish();
    }
}
