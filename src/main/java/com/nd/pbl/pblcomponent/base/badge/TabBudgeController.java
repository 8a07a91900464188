/*
 * Decides whether the "me" tab shows a badge and tells the registered listener only when that
 * visibility flips. Function data comes first from a SharedPreferences JSON cache and then from a
 * network load. The non-empty message fields of its funcs act as badge ids, and BudgeDb counts the
 * showing rows among them. Changes to the page name, listener or function data, and every badge
 * operation, rerun changeTabBudgeStatus. The database is opened lazily, and each use retries until
 * it opens.
 */
package com.nd.pbl.pblcomponent.base.badge;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.pbl.pblcomponent.command.CardCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.home.domain.FunctionInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * the class is used for manage the tab budges of the "me" page.
 */
public class TabBudgeController {
    private Context context;
    private FunctionInfo functionInfo;
    private BudgeDb budgeDb;
    /**
     * Set while a network load is in flight so repeated calls start no second load. Both callbacks
     * clear it.
     */
    private boolean networkLock;
    private IBadgetChangeListener listener;
    /**
     * Holds the last visibility sent to the listener. cancelListener resets it to false, so a
     * later listener is told when badges are showing.
     */
    private boolean tabBudgeShow;
    /**
     * Holds the JSON of the current function data. setFunctionInfo compares against it to skip
     * rewriting the cache and recounting when nothing changed.
     */
    private String functionInfoString;
    private String pageName;

    public TabBudgeController(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Reads the cache only while nothing is loaded. A stored value that does not start with "{" or
     * fails to parse leaves the result null.
     */
    public FunctionInfo getFunctionInfoFromCache() {
        if (this.functionInfo == null) {
            SharedPreferencesUtil util = new SharedPreferencesUtil(context);
            String strBean = util.getString("com.nd.pbl.pblcomponent.FUNC_DATA");
            if (strBean != null && strBean.startsWith("{")) {
                try {
                    FunctionInfo funcInfo = ClientResourceUtils.stringToObj(strBean, FunctionInfo.class);
                    if (funcInfo != null) {
                        this.functionInfo = funcInfo;
                        this.functionInfoString = strBean;
                    }
                } catch (ResourceException ignored) {
                }
            }
        }
        return this.functionInfo;
    }

    /**
     * A successful result goes through setFunctionInfo, so it is cached and recounted only if it
     * differs from what is held. A null result is dropped.
     */
    private synchronized void getFunctionInfoFromNetwork() {
        if (!networkLock) {
            networkLock = true;
            CardCmd.loadFuncData(new StarCallBack<FunctionInfo>() {
                @Override
                public void onSuccess(FunctionInfo result) {
                    networkLock = false;
                    if (result != null) {
                        TabBudgeController.this.setFunctionInfo(result);
                    }
                }

                @Override
                public void onFail(Exception e) {
                    networkLock = false;
                    super.onFail(e);
                }
            });
        }
    }

    /**
     * Returns true if a database already exists or opens now. On SQLException budgeDb stays null,
     * and the next call tries again.
     */
    private boolean initBudgeDb() {
        boolean result = true;
        if (this.budgeDb == null) {
            try {
                this.budgeDb = new BudgeDb(this.context);
            } catch (SQLException e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    /**
     * Null-safe equality check: setting the same name again, including null twice, returns early
     * without recounting.
     */
    public void setPageName(String pageName) {
        if ((this.pageName == null && pageName == null) || (this.pageName != null && this.pageName.equals(pageName))) {
            return;
        }
        this.pageName = pageName;
        changeTabBudgeStatus();
    }

    public void setListener(IBadgetChangeListener listener) {
        if (this.listener != listener) {
            this.listener = listener;
            changeTabBudgeStatus();
        }
    }

    public void cancelListener() {
        this.listener = null;
        this.tabBudgeShow = false;
    }

    /**
     * Serializes the data to JSON first. If any exception is thrown, the cache, fields and badge
     * state all stay unchanged.
     */
    public void setFunctionInfo(FunctionInfo functionInfo) {
        try {
            String funcInfo = ClientResourceUtils.turnObjectToJsonParams(functionInfo);
            //if data has been changed
            if (!funcInfo.equals(this.functionInfoString)) {
                SharedPreferencesUtil util = new SharedPreferencesUtil(context);
                util.putString("com.nd.pbl.pblcomponent.FUNC_DATA", funcInfo);

                this.functionInfo = functionInfo;
                this.functionInfoString = funcInfo;
                changeTabBudgeStatus();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the database cannot be opened, the operation is dropped and no recount happens.
     */
    public void operatorBudge(Map param) {
        if (initBudgeDb()) {
            budgeDb.operator(param);
            changeTabBudgeStatus();
        }
    }

    private void changeTabBudgeStatus() {
        // Only a logged-in user (id > 0), with a listener registered and the page set to "me",
        // gets a status. Otherwise nothing is computed or sent.
        if (URLParam.getUserId() > 0 && listener != null && "me".equals(this.pageName)) {
            if (this.functionInfo == null) {
                // The cached data is tried first and counted; a changed network result then
                // arrives through setFunctionInfo, which runs this method again.
                getFunctionInfoFromCache();
                getFunctionInfoFromNetwork();
            }
            if (this.functionInfo != null) {
                List<String> budgeIds = new ArrayList<>();
                if (this.functionInfo.getFuncs() != null) {
                    for (FunctionInfo.Function item : this.functionInfo.getFuncs()) {
                        if (item != null && item.getMessage() != null && item.getMessage().length() > 0) {
                            budgeIds.add(item.getMessage());
                        }
                    }
                }

                // An empty id list needs no database and counts as 0. For example, if the badge
                // was shown and the count drops to 0, the listener is told it is invisible. A
                // count of 3 while it is already shown sends nothing.
                if (budgeIds.isEmpty() || initBudgeDb()) {
                    long budgeNumbers = budgeIds.isEmpty() ? 0 : budgeDb.countRows(budgeIds);
                    if (this.tabBudgeShow != (budgeNumbers > 0)) {
                        this.tabBudgeShow = budgeNumbers > 0;
                        BadgetStatus status = new BadgetStatus();
                        status.setIsVisible(this.tabBudgeShow);
                        status.setMessage(" ");
                        status.setType(ProtocolConstant.TYPE_BADGET.NOT_MSG);
                        listener.onChange("me", status);
                    }
                }
            }
        }
    }
}
