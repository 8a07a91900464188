/*
 * Shows one conversation's files in a list, loads more pages as the user scrolls, and switches to
 * a second list for search results. Taps, long presses, menu actions and picked local files become
 * presenter calls. The presenter answers through the IView methods, which update the two adapters,
 * the empty header, a progress dialog and a searching spinner. Contact type, contact id and
 * conversation id come from the intent in onCreate, and subclasses create and start the presenter
 * after the views exist. mHasNext is shared between the scroll listener and onGetFileInfoComplete
 * so the same next page is not requested twice.
 */
package com.nd.module_im.chatfilelist.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.sdp.module_file_explorer.LocalFileExplorerActivity;
import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.adapter.ChatFileListAdapter;
import com.nd.module_im.chatfilelist.adapter.ChatFileListAdapter_Search;
import com.nd.module_im.chatfilelist.bean.FileGetResult;
import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.bean.FileSearchResult;
import com.nd.module_im.chatfilelist.bean.FileState;
import com.nd.module_im.chatfilelist.bean.FileType;
import com.nd.module_im.chatfilelist.bean.Session;
import com.nd.module_im.chatfilelist.interfaceview.ChatFileLongLickItem;
import com.nd.module_im.chatfilelist.presenter.IChatFileListPresenter;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.smartcan.content.model.Dentry;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 聊天文件列表页：一个会话（CHAT_CONTACT_TYPE、CHAT_CONTACT_ID、CHAT_CONVERSATION_ID）的文件，
 * 点击下载或打开，长按删除、转存网盘、转发，菜单可搜索、上传本地文件。子类给出业务（presenter）
 */
public abstract class ChatFileListActivity_Base extends BaseIMCompatActivity implements IChatFileListPresenter.IView,
        ChatFileListAdapter.OnDownload, ChatFileListAdapter.OnOpen, ChatFileListAdapter.OnSession {
    /** 选本地文件上传 */
    protected static final int REQUEST_CODE_SELECT_FILE = 4101;

    /**
     * Set by the subclass in createPresenter; every user action and refresh goes through it.
     */
    protected IChatFileListPresenter mPresenter;
    protected int mContactType;
    protected long mContactId;
    protected String mConversationId;
    protected ChatFileListAdapter mAdapter;
    protected ChatFileListAdapter_Search mSearchAdapter;
    protected ListView mScrollListView;
    protected ListView mSearchListView;
    protected TextView mNoFileHeader;
    protected MenuItem mUploadMenuItem;
    protected MenuItem mSearchMenuItem;
    private View mSearchingPb;
    private ProgressDialog mPendingDialog;
    /**
     * True only after a page result said more files exist, and cleared as soon as the next-page
     * request is sent.
     */
    private boolean mHasNext;

    /**
     * Must assign mPresenter; it runs after the views and listeners are set up.
     */
    protected abstract void createPresenter();

    /**
     * Runs right after createPresenter, so it can use mPresenter and the intent values.
     */
    protected abstract void initPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_chat_file_list);
        // Missing extras fall back to 0 for type and id and to null for the conversation id.
        mContactType = getIntent().getIntExtra("CHAT_CONTACT_TYPE", 0);
        mContactId = getIntent().getLongExtra("CHAT_CONTACT_ID", 0);
        mConversationId = getIntent().getStringExtra("CHAT_CONVERSATION_ID");
        // Views and adapters must exist before the presenter starts, because its callbacks write
        // straight into them.
        initComponentValue();
        initEvent();
        createPresenter();
        initPresenter();
    }

    /**
     * Subclasses can override these two factories to supply different row adapters, such as ones
     * for picking files.
     */
    protected ChatFileListAdapter getAdapter() {
        return new ChatFileListAdapter(this);
    }

    protected ChatFileListAdapter_Search getSearchAdapter() {
        return new ChatFileListAdapter_Search(this);
    }

    protected void initComponentValue() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.im_chat_file_list_title);
        setSupportActionBar(toolbar);
        mNoFileHeader = (TextView) findViewById(R.id.tv_no_file);
        mSearchingPb = findViewById(R.id.pb_searching);
        mScrollListView = (ListView) findViewById(R.id.lv_files);
        mSearchListView = (ListView) findViewById(R.id.lv_search_files);
        mAdapter = getAdapter();
        mSearchAdapter = getSearchAdapter();
        // Both lists share the same download, open and session callbacks; the array type compiles
        // because the search adapter is a ChatFileListAdapter.
        for (ChatFileListAdapter adapter : new ChatFileListAdapter[]{mAdapter, mSearchAdapter}) {
            adapter.setOnDownload(this);
            adapter.setOnOpen(this);
            adapter.setOnSession(this);
        }
        mScrollListView.setAdapter(mAdapter);
        mSearchListView.setAdapter(mSearchAdapter);
    }

    protected void initEvent() {
        // One click listener and one long-click listener serve both lists, and getItemAtPosition
        // reads from whichever list was touched.
        AdapterView.OnItemClickListener click = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                doItemClick((FileInfo) parent.getItemAtPosition(position));
            }
        };
        AdapterView.OnItemLongClickListener longClick = new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showLongMenu((FileInfo) parent.getItemAtPosition(position));
                // Returning true consumes the long press so the tap handler does not fire as well.
                return true;
            }
        };
        mScrollListView.setOnItemClickListener(click);
        mScrollListView.setOnItemLongClickListener(longClick);
        mSearchListView.setOnItemClickListener(click);
        mSearchListView.setOnItemLongClickListener(longClick);
        mScrollListView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 滑到底且还有下一页时取下一页
                if (mHasNext && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // The flag is cleared before the request so further scroll callbacks during
                    // the load do not send the same request; for example totalItemCount 20,
                    // firstVisibleItem 15 and visibleItemCount 5 reach the bottom and ask once.
                    mHasNext = false;
                    FileInfo last = mAdapter.getLastItem();
                    // The last row's time is the cursor, the presenter asks for files updated
                    // before it, and an empty adapter passes 0.
                    mPresenter.getFileInfo(true, last == null ? 0 : last.getTime());
                }
            }
        });
    }

    /** 点一个文件：已下载则打开，否则下载（失败的上传则重传） */
    public void doItemClick(FileInfo fileInfo) {
        if (fileInfo == null) {
            return;
        }
        // A finished transfer opens. An upload reacts only when it failed, by uploading again, so
        // an upload in progress ignores taps. A download in progress pauses, and any other
        // download state starts the download again.
        if (fileInfo.getState() == FileState.TRANSMIT_SUCCESS) {
            onOpen(fileInfo);
        } else if (fileInfo.getType() == FileType.UPLOAD) {
            if (fileInfo.getState() == FileState.TRANSMIT_FAIL) {
                onUpload(fileInfo);
            }
        } else if (fileInfo.getState() == FileState.TRANSMITTING) {
            mPresenter.pause(fileInfo);
        } else {
            // onDown ignores the index argument, so -1 is passed.
            onDown(fileInfo, -1);
        }
    }

    /** 长按菜单的各项 */
    protected void createLongMenu(FileInfo fileInfo, List<ChatFileLongLickItem> menuItems) {
        // The order of items here is the order of the dialog entries, and subclasses can override
        // the add methods to drop or replace entries.
        addLongMenuItemSaveNetDisk(fileInfo, menuItems);
        addLongMenuItemForward(fileInfo, menuItems);
        addLongMenuItemDelete(fileInfo, menuItems);
    }

    protected void addLongMenuItemSaveNetDisk(final FileInfo fileInfo, List<ChatFileLongLickItem> menuItems) {
        menuItems.add(new ChatFileLongLickItem(R.string.im_chat_file_save_netdisk) {
            @Override
            public void onClick() {
                mPresenter.saveToNetDisk(fileInfo);
            }
        });
    }

    protected void addLongMenuItemForward(final FileInfo fileInfo, List<ChatFileLongLickItem> menuItems) {
        menuItems.add(new ChatFileLongLickItem(R.string.im_chat_file_forward) {
            @Override
            public void onClick() {
                mPresenter.forwardFile(fileInfo);
            }
        });
    }

    protected void addLongMenuItemDelete(final FileInfo fileInfo, List<ChatFileLongLickItem> menuItems) {
        menuItems.add(new ChatFileLongLickItem(R.string.im_chat_file_delete) {
            @Override
            public void onClick() {
                mPresenter.deleteFile(fileInfo);
            }
        });
    }

    private void showLongMenu(FileInfo fileInfo) {
        if (fileInfo == null) {
            return;
        }
        final List<ChatFileLongLickItem> items = new ArrayList<>();
        createLongMenu(fileInfo, items);
        // When a subclass adds no items, no dialog is shown.
        if (items.isEmpty()) {
            return;
        }
        String[] titles = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            titles[i] = getString(items.get(i).getTitleRes());
        }
        new AlertDialog.Builder(this).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog index maps back to the same position in items, which is why the
                // titles are built in list order.
                items.get(which).onClick();
            }
        }).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mSearchMenuItem = menu.add(R.string.im_chat_file_search);
        // Collapse-action-view lets the SearchView expand in the toolbar and fires the collapse
        // listener that brings back the file list.
        mSearchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        SearchView searchView = new SearchView(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling, so only a
                // submit starts a search.
                return false;
            }
        });
        mSearchMenuItem.setActionView(searchView);
        mSearchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // true allows the search view to expand.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                onSearchMenuItemCollapse(item);
                return true;
            }
        });
        mUploadMenuItem = menu.add(R.string.im_chat_file_upload);
        mUploadMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        mUploadMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Permission is checked before the file picker opens, and the picked paths come
                // back in onActivityResult under REQUEST_CODE_SELECT_FILE.
                if (!mPresenter.hasRightToUpload()) {
                    toast(R.string.IMG_NOT_ADMIN_DENIED);
                } else {
                    startActivityForResult(new Intent(ChatFileListActivity_Base.this, LocalFileExplorerActivity.class),
                            REQUEST_CODE_SELECT_FILE);
                }
                return true;
            }
        });
        return true;
    }

    /** 按关键字搜索文件（显示搜索结果列表） */
    public void search(String keyword) {
        // The key is set before results arrive and set again from the result in onSearchComplete.
        mSearchAdapter.setKey(keyword);
        mScrollListView.setVisibility(View.GONE);
        mSearchListView.setVisibility(View.VISIBLE);
        // false and 0 ask for a first page rather than a local-only or follow-up search.
        mPresenter.search(keyword, false, 0);
    }

    protected void onSearchMenuItemCollapse(MenuItem item) {
        showNormal();
    }

    /** 回到文件列表 */
    protected void showNormal() {
        mSearchListView.setVisibility(View.GONE);
        mScrollListView.setVisibility(View.VISIBLE);
    }

    /** 能否上传该文件 */
    protected boolean isValidFile(String filePath) {
        // The base accepts every path; a subclass can override it to reject files, which then get
        // a not-supported toast.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_FILE && resultCode == RESULT_OK && data != null) {
            // The picker returns its paths under the paths extra, and each path is checked on its
            // own, so one pick can upload some files and show a toast for others.
            ArrayList<String> paths = data.getStringArrayListExtra("paths");
            if (paths != null) {
                for (String path : paths) {
                    if (isValidFile(path)) {
                        mPresenter.upload(path);
                    } else {
                        toast(R.string.im_chat_file_not_support);
                    }
                }
            }
        }
    }

    // ---- adapter callbacks

    @Override
    public void onDown(FileInfo pInfo, int pIndex) {
        mPresenter.downloadFile(pInfo);
        // Redraws the rows so a state the presenter set on the same item, such as transmitting,
        // shows up.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUpload(FileInfo pInfo) {
        mPresenter.upload(pInfo);
    }

    @Override
    public void onOpen(FileInfo pInfo) {
        mPresenter.onFileSelected(this, pInfo);
    }

    @Override
    public Session onSession() {
        return null;
    }

    // ---- view

    @Override
    public void onGetFileInfoComplete(FileGetResult result) {
        // Turns paging on or off for the scroll listener according to this page's result.
        mHasNext = result.isHasNext();
        if (result.isAppend()) {
            mAdapter.append(result.getFileInfos());
        } else {
            mAdapter.setData(result.getFileInfos());
        }
        // The empty header follows the adapter's count after the merge, so an empty appended page
        // keeps the earlier rows and keeps the header hidden.
        mNoFileHeader.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFileDeleteComplete(boolean isSuc, FileInfo fileInfo) {
        if (isSuc) {
            // Removed from both adapters so the search list does not keep showing a deleted file.
            mAdapter.delete(fileInfo);
            mSearchAdapter.delete(fileInfo);
        } else {
            toast(R.string.im_chat_file_delete_failed);
        }
    }

    @Override
    public void onSearchComplete(FileSearchResult fileSearchResult) {
        // The result's key replaces the one set in search, so the highlight matches the keyword
        // these results came from.
        mSearchAdapter.setKey(fileSearchResult.getKey());
        if (fileSearchResult.isAppend()) {
            mSearchAdapter.append(fileSearchResult.getFileInfos());
        } else {
            mSearchAdapter.setData(fileSearchResult.getFileInfos());
        }
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void onUpLoadFileInfoTransmitChage(String fileName, long cur, long total) {
        // Upload events find their row by file name; the download events below find theirs by id.
        mAdapter.notifyUploadTransmit(fileName, cur, total);
    }

    @Override
    public void onUpLoadFileInfoSuccess(String fileName, Dentry dentry) {
        mAdapter.notifyUploadSuccess(fileName, dentry);
    }

    @Override
    public void onUpLoadFileInfoFaild(String fileName, Exception e) {
        mAdapter.notifyUploadFaild(fileName);
    }

    @Override
    public void onUploadNewFile(FileInfo fileInfo) {
        // New uploads go to the top and the empty header hides, since at least one row now exists.
        mAdapter.insert(0, fileInfo);
        mNoFileHeader.setVisibility(View.GONE);
    }

    @Override
    public void onDownloadFileInfoTransmitChage(String id, long cur, long total) {
        mAdapter.notifyDownloadTransmit(id, cur, total);
    }

    @Override
    public void onDownloadFileInfoSuccess(String id, String filePath) {
        mAdapter.notifyDownloadSuccess(id, filePath);
    }

    @Override
    public void onDownloadFileInfoFaild(String id) {
        mAdapter.notifyDownloadFaild(id);
    }

    @Override
    public void onDownloadFileInfoPause(String id) {
        mAdapter.notifyDownloadPause(id);
    }

    @Override
    public void onException(FileInfo fileInfo, Exception e) {
        toast(ExceptionUtils.getDisplayMessage(this, e));
    }

    @Override
    public void toast(String msg) {
        ToastUtils.display(this, msg);
    }

    @Override
    public void toast(int strid) {
        ToastUtils.display(this, strid);
    }

    @Override
    public void onGetConversation(IConversation conversation) {
        // A null conversation keeps the id from the intent.
        if (conversation != null) {
            mConversationId = conversation.getConversationId();
        }
    }

    @Override
    public void clearPending() {
        if (mPendingDialog != null) {
            mPendingDialog.dismiss();
            mPendingDialog = null;
        }
    }

    @Override
    public void showPending() {
        showPending(R.string.im_chat_waiting);
    }

    @Override
    public void showPending(int resId) {
        // Only one pending dialog exists at a time, so any earlier one is dismissed first.
        clearPending();
        mPendingDialog = ProgressDialog.show(this, null, getString(resId));
    }

    @Override
    public void refreshFileList() {
        // Reloads the first page and replaces the list contents.
        mPresenter.getFileInfo(false, 0);
    }

    @Override
    public void showSearchingPb(boolean isShow) {
        mSearchingPb.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog here keeps it from outliving the activity window.
        clearPending();
        // mPresenter is assigned by subclass code, so it is checked before its work is stopped.
        if (mPresenter != null) {
            mPresenter.onActivityDestroy();
        }
        mAdapter.clear();
        mSearchAdapter.clear();
    }
}
