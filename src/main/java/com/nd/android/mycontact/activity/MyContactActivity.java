package com.nd.android.mycontact.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.mycontact.OrgConfig;
import com.nd.android.mycontact.OrgTreeManager;
import com.nd.android.mycontact.R;
import com.nd.android.mycontact.adapter.SearchTreeAdapter;
import com.nd.android.mycontact.adapter.SimpleTreeAdapter;
import com.nd.android.mycontact.bean.SearchBean;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.common.ListenersManager;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.android.mycontact.tree.Node;
import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The organization tree: the organization, its departments and their users, as the account
 * client lists them. Opened by OrgTreeManager with its extras (title, limit users and tips,
 * single or multiple selection, the most users, users chosen already, the organization to open).
 * A single selection reports the user to OrgTreeManager.callBack(User); a multiple one reports
 * the users to callBack(List) and returns their ids (KEY_RESULT_USERIDS) to a caller waiting for
 * a result. A tap on a limit user shows the limit tip and is refused.
 */
public class MyContactActivity extends AppCompatActivity {
    private static final String TAG = "MyContactActivity";
    /** How many users are read from the account client at most. */
    private static final int MAX_USERS = 500;

    private boolean mMultiSelected;
    private long[] mLimitUsers;
    private String mLimitTips;
    private long mOrgId;
    private String mOrgName;

    private ListView mListView;
    private EditText mSearch;
    private Button mConfirm;
    private TreeNodeBinder mBinder;
    private SimpleTreeAdapter mTreeAdapter;
    private SearchTreeAdapter mSearchAdapter;
    private final List<User> mUsers = new ArrayList<User>();
    private final Map<Long, User> mUsersById = new LinkedHashMap<Long, User>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imx_activity_my_contact);
        Intent it = getIntent();
        mMultiSelected = it.getBooleanExtra(OrgTreeManager.IS_MULTISELECTED, false);
        mLimitUsers = it.getLongArrayExtra(OrgTreeManager.LIMIT_USERS);
        mLimitTips = it.getStringExtra(OrgTreeManager.LIMIT_TIPS);
        if (TextUtils.isEmpty(mLimitTips)) {
            mLimitTips = getString(R.string.imx_contact_limit_tips);
        }
        mOrgId = it.getLongExtra(OrgTreeManager.KEY_ORG_ID, 0);
        mOrgName = it.getStringExtra(OrgTreeManager.KEY_ORG_NAME);
        int numLimit = it.getIntExtra(OrgTreeManager.NUM_LIMIT, -1);
        ListenersManager.getInstance().start(it.getLongArrayExtra(OrgTreeManager.CHECKED_USERS), mLimitUsers,
                numLimit, mLimitTips, getString(R.string.imx_contact_num_limit_tips, numLimit));

        String title = it.getStringExtra(OrgTreeManager.TREE_TITLE);
        if (title == null) {
            title = mOrgName != null ? mOrgName : getString(R.string.imx_contact_title);
        }
        ((TextView) findViewById(R.id.imx_contact_title)).setText(title);
        mListView = (ListView) findViewById(R.id.imx_contact_list);
        mSearch = (EditText) findViewById(R.id.imx_contact_search);
        mConfirm = (Button) findViewById(R.id.imx_contact_confirm);
        mConfirm.setVisibility(mMultiSelected ? View.VISIBLE : View.GONE);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmMulti();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(position);
            }
        });
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showSearch(s.toString().trim());
            }
        });
        new LoadUsersTask().execute();
    }

    /** Reads the organization's users from the account client. */
    private class LoadUsersTask extends AsyncTask<Void, Void, List<User>> {
        @Override
        protected List<User> doInBackground(Void... params) {
            try {
                return UCManager.getInstance().searchUser("", MAX_USERS, 0);
            } catch (Exception e) {
                Log.e(TAG, "read users", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<User> users) {
            if (isFinishing()) {
                return;
            }
            if (users == null) {
                Toast.makeText(MyContactActivity.this, R.string.imx_contact_load_failed, Toast.LENGTH_SHORT).show();
                users = new ArrayList<User>();
            }
            setUsers(users);
        }
    }

    /** Shows the users as the tree: the organization, its departments, their users. */
    void setUsers(List<User> users) {
        mUsers.clear();
        mUsersById.clear();
        for (User user : users) {
            if (user != null && !mUsersById.containsKey(user.getUid())) {
                mUsers.add(user);
                mUsersById.put(user.getUid(), user);
            }
        }
        String orgName = mOrgName != null ? mOrgName : UCManager.getInstance().getOrgName();
        Node root = new Node(mOrgId, TextUtils.isEmpty(orgName) ? getString(R.string.imx_contact_title) : orgName, false, null);
        Map<String, Node> departments = new LinkedHashMap<String, Node>();
        long nodeId = -1;
        for (User user : mUsers) {
            String department = CommonUtil.getUserNodeName(user);
            Node parent = root;
            if (!TextUtils.isEmpty(department)) {
                parent = departments.get(department);
                if (parent == null) {
                    parent = new Node(nodeId--, department, false, null);
                    departments.put(department, parent);
                }
            }
            parent.addChild(new Node(user.getUid(), CommonUtil.getUsrName(user), true, user));
        }
        for (Node department : departments.values()) {
            root.addChild(department);
        }
        root.setExpanded(true);
        List<Node> roots = new ArrayList<Node>();
        roots.add(root);
        mBinder = new TreeNodeBinder(roots, R.drawable.imx_tree_expanded, R.drawable.imx_tree_collapsed);
        if (mTreeAdapter != null) {
            mTreeAdapter.clear();
        }
        mTreeAdapter = new SimpleTreeAdapter(mBinder);
        mTreeAdapter.setMultiSelect(mMultiSelected);
        showSearch(mSearch.getText().toString().trim());
    }

    /** Shows the users whose name, nick name or user code holds the keyword; the tree when it is empty. */
    private void showSearch(String keyword) {
        if (mTreeAdapter == null) {
            return;
        }
        if (TextUtils.isEmpty(keyword)) {
            if (mListView.getAdapter() != mTreeAdapter) {
                mListView.setAdapter(mTreeAdapter);
            }
            return;
        }
        String key = keyword.toLowerCase();
        List<SearchBean> found = new ArrayList<SearchBean>();
        for (User user : mUsers) {
            if (contains(CommonUtil.getUsrName(user), key) || contains(UserHelper.getUserDisplayName(user), key)
                    || (OrgConfig.isOrgCodeVisible() && contains(CommonUtil.getUserOrgId(user), key))) {
                found.add(new SearchBean(user));
            }
        }
        if (mSearchAdapter == null) {
            mSearchAdapter = new SearchTreeAdapter(this, mMultiSelected);
        }
        mSearchAdapter.setData(found);
        mListView.setAdapter(mSearchAdapter);
    }

    private static boolean contains(String value, String key) {
        return value != null && value.toLowerCase().contains(key);
    }

    private void onRowClick(int position) {
        User user;
        if (mListView.getAdapter() == mSearchAdapter) {
            user = mSearchAdapter.getItem(position).user;
        } else {
            Node node = mBinder.getItem(position);
            if (!node.isUser()) {
                mBinder.expandOrCollapse(position);
                mTreeAdapter.notifyDataSetChanged();
                return;
            }
            user = (User) node.getObjData();
        }
        if (ListenersManager.getInstance().isLimited(user.getUid())) {
            Toast.makeText(this, mLimitTips, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mMultiSelected) {
            ListenersManager lm = ListenersManager.getInstance();
            lm.setSelected(user.getUid(), !lm.isSelected(user.getUid()));
            return;
        }
        OrgTreeManager.getInstance().callBack(user);
        finish();
    }

    private void confirmMulti() {
        long[] uids = ListenersManager.getInstance().getSelected();
        List<User> users = new ArrayList<User>();
        for (long uid : uids) {
            User user = mUsersById.get(uid);
            users.add(user != null ? user : new User(uid));
        }
        OrgTreeManager.getInstance().callBack(users);
        Intent data = new Intent();
        data.putExtra(OrgTreeManager.KEY_RESULT_USERIDS, uids);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mTreeAdapter != null) {
            mTreeAdapter.clear();
        }
        if (mSearchAdapter != null) {
            mSearchAdapter.clear();
        }
        if (isFinishing()) {
            ListenersManager.getInstance().clear();
        }
        super.onDestroy();
    }
}
