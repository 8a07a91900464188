/*
 * Runs the tree and the search list on one ListView by swapping adapters. The tree adapter sits
 * over a TreeNodeBinder whose nodes LoadNodeTask fills lazily, and the search adapter is built on
 * the first result. Selection state lives in the ListenersManager singleton, which onCreate starts
 * with the extras and which is cleared only when the activity finishes. mUsersById gathers every
 * user seen in the tree or in search, so confirmMulti can hand back full User objects. mLoading
 * keeps one load per node at a time, and a search answer is dropped unless it belongs to the
 * latest keyword.
 */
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
import com.nd.android.mycontact.tree.Node;
import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.OrgNodeDao;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The organization tree: the organization (the signed-in user's, or the one asked for), its
 * departments and their users, read from the organization service through the account client as
 * each node is opened; typing a keyword searches the users instead. Opened by OrgTreeManager with its extras (title, limit users and tips,
 * single or multiple selection, the most users, users chosen already, the organization to open).
 * A single selection reports the user to OrgTreeManager.callBack(User); a multiple one reports
 * the users to callBack(List) and returns their ids (KEY_RESULT_USERIDS) to a caller waiting for
 * a result. A tap on a limit user shows the limit tip and is refused.
 */
public class MyContactActivity extends AppCompatActivity {
    private static final String TAG = "MyContactActivity";
    /** How many departments or users of a node (or search results) are read at most. */
    private static final int PAGE_SIZE = 200;
    /** Node id of an organization's root. */
    private static final long ROOT_NODE_ID = 0;

    private boolean mMultiSelected;
    /**
     * These are the uids the caller forbids; ListenersManager also receives them and answers
     * isLimited.
     */
    private long[] mLimitUsers;
    private String mLimitTips;
    /**
     * Stays 0 unless the caller gives it or the root's task sets it from the user's organization,
     * and every node load then reads it.
     */
    private long mOrgId;
    /** Whether the caller named the organization; else the root's task reads the user's own. */
    private boolean mOrgGiven;
    private String mOrgName;

    private ListView mListView;
    private EditText mSearch;
    private Button mConfirm;
    private TreeNodeBinder mBinder;
    private SimpleTreeAdapter mTreeAdapter;
    private SearchTreeAdapter mSearchAdapter;
    private String mKeyword = "";
    /**
     * A LinkedHashMap keyed by uid: a later put for the same uid replaces the User but keeps its
     * first position.
     */
    private final Map<Long, User> mUsersById = new LinkedHashMap<Long, User>();
    /** Nodes whose load task has not finished yet. */
    private final Set<Node> mLoading = new HashSet<Node>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imx_activity_my_contact);
        Intent it = getIntent();
        // Single selection is the default when the extra is absent.
        mMultiSelected = it.getBooleanExtra(OrgTreeManager.IS_MULTISELECTED, false);
        mLimitUsers = it.getLongArrayExtra(OrgTreeManager.LIMIT_USERS);
        mLimitTips = it.getStringExtra(OrgTreeManager.LIMIT_TIPS);
        if (TextUtils.isEmpty(mLimitTips)) {
            mLimitTips = getString(R.string.imx_contact_limit_tips);
        }
        mOrgId = it.getLongExtra(OrgTreeManager.KEY_ORG_ID, 0);
        mOrgName = it.getStringExtra(OrgTreeManager.KEY_ORG_NAME);
        // Holds -1 when the caller gives no limit, and that value is still formatted into the
        // number-limit tip below.
        int numLimit = it.getIntExtra(OrgTreeManager.NUM_LIMIT, -1);
        // This must run before any row tap, because onRowClick and confirmMulti read the selection
        // from this singleton.
        ListenersManager.getInstance().start(it.getLongArrayExtra(OrgTreeManager.CHECKED_USERS), mLimitUsers,
                numLimit, mLimitTips, getString(R.string.imx_contact_num_limit_tips, numLimit));

        String title = it.getStringExtra(OrgTreeManager.TREE_TITLE);
        // The title is chosen in order: an explicit TREE_TITLE first, then the given organization
        // name, then the default string.
        if (title == null) {
            title = mOrgName != null ? mOrgName : getString(R.string.imx_contact_title);
        }
        ((TextView) findViewById(R.id.imx_contact_title)).setText(title);
        mListView = (ListView) findViewById(R.id.imx_contact_list);
        mSearch = (EditText) findViewById(R.id.imx_contact_search);
        mConfirm = (Button) findViewById(R.id.imx_contact_confirm);
        // Only multiple selection needs a confirm step, since single selection returns on the tap
        // itself.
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
                // The keyword is trimmed, so typing only spaces returns to the tree.
                showSearch(s.toString().trim());
            }
        });
        // This tests whether the extra is present, not its value, so an explicit org id of 0 still
        // counts as given and stops the root's task from replacing it.
        mOrgGiven = it.hasExtra(OrgTreeManager.KEY_ORG_ID);
        String orgName = mOrgName != null ? mOrgName : UCManager.getInstance().getOrgName();
        // The root is a department node with id 0, so it loads through LoadNodeTask like any other
        // department.
        Node root = new Node(ROOT_NODE_ID, TextUtils.isEmpty(orgName) ? getString(R.string.imx_contact_title) : orgName, false, null);
        List<Node> roots = new ArrayList<Node>();
        roots.add(root);
        mBinder = new TreeNodeBinder(roots, R.drawable.imx_tree_expanded, R.drawable.imx_tree_collapsed);
        mTreeAdapter = new SimpleTreeAdapter(mBinder);
        mTreeAdapter.setMultiSelect(mMultiSelected);
        mListView.setAdapter(mTreeAdapter);
        // Loading the root starts at once, so the first level appears open without a tap.
        new LoadNodeTask(root).execute();
    }

    /** The signed-in user's organization; null when nobody is signed in or the user has none. */
    private static Organization currentOrganization() {
        // Any exception, including one from having no current user, yields null, so callers need
        // only a null check.
        try {
            User user = UCManager.getInstance().getCurrentUser().getUser();
            return user == null ? null : user.getOrganization();
        } catch (Exception e) {
            return null;
        }
    }

    /** What a node holds: its departments (with their user amounts) and its users. */
    private static class NodeContent {
        /**
         * amounts runs parallel to nodes: index i holds the user count of department i, or -1 when
         * that count could not be read.
         */
        final List<OrgNode> nodes = new ArrayList<OrgNode>();
        final List<Long> amounts = new ArrayList<Long>();
        final List<User> users = new ArrayList<User>();
    }

    /** Reads a node's departments and users from the organization service, then shows them open. */
    private class LoadNodeTask extends AsyncTask<Void, Void, NodeContent> {
        private final Node mNode;

        /**
         * The node is added to mLoading in the constructor, on the main thread and before execute,
         * so a second tap cannot start a duplicate task.
         */
        LoadNodeTask(Node node) {
            mNode = node;
            mLoading.add(node);
        }

        @Override
        protected NodeContent doInBackground(Void... params) {
            NodeContent content = new NodeContent();
            // This applies only to the root when no organization was given, and mOrgId stays as it
            // was if the user has none.
            if (!mOrgGiven && mNode.getId() == ROOT_NODE_ID) {
                // reading the user's organization may reach the service, so not on the main thread
                Organization org = currentOrganization();
                if (org != null) {
                    mOrgId = org.getOrgId();
                }
            }
            try {
                OrgNodeDao nodeDao = UCDaoFactory.getInstance().newOrgNodeDao();
                // At most PAGE_SIZE (200) departments are read, starting from offset 0.
                List<OrgNode> nodes = nodeDao.list(mOrgId, mNode.getId(), PAGE_SIZE, 0);
                if (nodes != null) {
                    for (OrgNode orgNode : nodes) {
                        // -1 marks an unknown count, so one failed count does not fail the whole
                        // load.
                        long amount = -1;
                        try {
                            amount = nodeDao.getUserAmount(mOrgId, orgNode.getNodeId());
                        } catch (Exception e) {
                            // the amount is counted from the users once they are read
                        }
                        content.nodes.add(orgNode);
                        content.amounts.add(amount);
                    }
                }
                // The users directly under the node are read with the same cap of 200.
                List<User> users = UCDaoFactory.getInstance().newUserDao().list(mOrgId, mNode.getId(), PAGE_SIZE, 0);
                if (users != null) {
                    content.users.addAll(users);
                }
                return content;
            } catch (Exception e) {
                // Any listing failure discards partial results. onPostExecute then shows the
                // failure toast and leaves the node unloaded, so a later tap tries again.
                Log.e(TAG, "read node " + mNode.getId(), e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(NodeContent content) {
            // The node is removed before the finishing check, so the set never keeps a node whose
            // task has ended.
            mLoading.remove(mNode);
            if (isFinishing()) {
                return;
            }
            if (content == null) {
                Toast.makeText(MyContactActivity.this, R.string.imx_contact_load_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            for (int i = 0; i < content.nodes.size(); i++) {
                OrgNode orgNode = content.nodes.get(i);
                Node child = new Node(orgNode.getNodeId(), orgNode.getNodeName(), false, orgNode);
                child.setUserAmount(content.amounts.get(i));
                mNode.addChild(child);
            }
            for (User user : content.users) {
                // Null users are skipped, and so are users attached to the root (a node with no
                // parent) unless OrgConfig shows them.
                if (user == null || (!OrgConfig.isRootUserVisible() && mNode.getParent() == null)) {
                    continue;
                }
                // The user is recorded so that confirmMulti can return this User for its uid.
                mUsersById.put(user.getUid(), user);
                mNode.addChild(new Node(user.getUid(), CommonUtil.getUsrName(user), true, user));
            }
            // The node is marked loaded only on success, so from now on onRowClick opens or closes
            // it instead of loading it again.
            mNode.setLoaded(true);
            mNode.setExpanded(true);
            mBinder.refresh();
            mTreeAdapter.notifyDataSetChanged();
        }
    }

    /** Shows the users the account client finds for the keyword; the tree when it is empty. */
    private void showSearch(final String keyword) {
        // The field is set before the task starts, and each task keeps its own keyword. If tasks
        // for "a" and "ab" both run, only the "ab" answer is shown, even when "a" answers later.
        mKeyword = keyword;
        if (TextUtils.isEmpty(keyword)) {
            // The tree adapter is put back only if the search list is showing, and the same tree
            // adapter and binder are reused.
            if (mListView.getAdapter() != mTreeAdapter) {
                mListView.setAdapter(mTreeAdapter);
            }
            return;
        }
        new AsyncTask<Void, Void, List<User>>() {
            @Override
            protected List<User> doInBackground(Void... params) {
                try {
                    return UCManager.getInstance().searchUser(keyword, PAGE_SIZE, 0);
                } catch (Exception e) {
                    Log.e(TAG, "search " + keyword, e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<User> users) {
                // Only the answer to the last keyword typed is shown.
                if (isFinishing() || !keyword.equals(mKeyword)) {
                    return;
                }
                List<SearchBean> found = new ArrayList<SearchBean>();
                // A failed search (null) shows an empty list rather than the previous results.
                if (users != null) {
                    for (User user : users) {
                        if (user != null) {
                            mUsersById.put(user.getUid(), user);
                            found.add(new SearchBean(user));
                        }
                    }
                }
                // The adapter is created on the first result and reused for later ones.
                if (mSearchAdapter == null) {
                    mSearchAdapter = new SearchTreeAdapter(MyContactActivity.this, mMultiSelected);
                }
                mSearchAdapter.setData(found);
                mListView.setAdapter(mSearchAdapter);
            }
        }.execute();
    }

    /**
     * Resolves the tapped row to a user from whichever adapter is showing. A department row opens
     * or closes instead, and loads its children on the first tap.
     */
    private void onRowClick(int position) {
        User user;
        if (mListView.getAdapter() == mSearchAdapter) {
            user = mSearchAdapter.getItem(position).user;
        } else {
            Node node = mBinder.getItem(position);
            if (!node.isUser()) {
                if (node.isLoaded()) {
                    mBinder.expandOrCollapse(position);
                    mTreeAdapter.notifyDataSetChanged();
                } else if (!mLoading.contains(node)) {
                    new LoadNodeTask(node).execute();
                }
                return;
            }
            user = (User) node.getObjData();
        }
        // Limit users are refused before any selection change or callback happens.
        if (ListenersManager.getInstance().isLimited(user.getUid())) {
            Toast.makeText(this, mLimitTips, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mMultiSelected) {
            ListenersManager lm = ListenersManager.getInstance();
            // Tapping a selected user deselects it.
            lm.setSelected(user.getUid(), !lm.isSelected(user.getUid()));
            return;
        }
        // Single selection reports the user and closes at once without setting an activity result.
        OrgTreeManager.getInstance().callBack(user);
        finish();
    }

    private void confirmMulti() {
        // A selected uid not seen in the tree or in search results gets a User built from the uid
        // alone.
        long[] uids = ListenersManager.getInstance().getSelected();
        List<User> users = new ArrayList<User>();
        for (long uid : uids) {
            User user = mUsersById.get(uid);
            users.add(user != null ? user : new User(uid));
        }
        OrgTreeManager.getInstance().callBack(users);
        Intent data = new Intent();
        // Both paths carry the same uids: callBack for listeners, and the result extra for a
        // caller that used startActivityForResult.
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
        // The selection is cleared only when finishing, so it survives a destroy and re-create
        // such as a rotation.
        if (isFinishing()) {
            ListenersManager.getInstance().clear();
        }
        super.onDestroy();
    }
}
