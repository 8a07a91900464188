/*
 * Splits a flat array of function entries into pages of rows of cells for a ViewPager, builds a
 * grid of item views for each page, and fills in icons, titles and badges. init turns a
 * FunctionInfo into functionList (page, then row, then function) and fixes the grid size;
 * instantiateItem then reuses or builds a page view through createView and fills it with
 * setViewData and setBudge. Badges are read from a BudgeDb by a background command and are applied
 * only if the cell still shows the same function. Tapping a cell opens its URL, or the login page
 * when a guest taps an entry that requires login.
 */
package com.nd.pbl.pblcomponent.home.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseCmd;
import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.pbl.pblcomponent.base.badge.BudgeDb;
import com.nd.pbl.pblcomponent.base.badge.BudgeInfo;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.home.domain.FunctionInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.DisplayUtil;
import com.nd.smartcan.accountclient.UCManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunctionViewAdapter extends PagerAdapter implements View.OnClickListener {
    /**
     * Created inside the first badge query that runs and then shared by every later query.
     */
    private BudgeDb db;
    /**
     * Pages of rows of functions: a row holds at most colNum entries and a page at most
     * defaultRowNum rows, and only the last row and last page can be shorter.
     */
    private List<List<List<FunctionInfo.Function>>> functionList = new ArrayList<>();
    private int colNum = 4;
    /**
     * Row count of the page views that get built; it can drop below defaultRowNum when every
     * function fits on one page.
     */
    private int rowNum = 2;
    /**
     * Configured rows per page, used for paging and as the starting row count on each init.
     */
    private int defaultRowNum = 2;
    /**
     * Page views taken out by destroyItem, keyed by page position, so instantiateItem can reuse
     * them.
     */
    private Map<Integer, View> viewMap = new HashMap<>();

    public FunctionViewAdapter(FunctionInfo functionInfo) {
        init(functionInfo);
    }

    /**
     * A full refresh works because getItemPosition returns POSITION_NONE, so every page is
     * destroyed and built again from the new lists.
     */
    public void setData(FunctionInfo functionInfo) {
        init(functionInfo);
        notifyDataSetChanged();
    }

    /**
     * Height of the first page: one item height per row plus a 0.5dp divider between rows. Example
     * with 2 rows and an item height of 100px: 100*2 + dip2px(0.5). Returns 0 when there are no
     * functions.
     */
    public int getHeight(Context context) {
        int height = 0;
        if (functionList != null && !functionList.isEmpty() && !functionList.get(0).isEmpty()) {
            int num = functionList.get(0).size();
            int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.starapp_life_home_func_fragment_func_height);
            int lineHeight = DisplayUtil.dip2px(context, 0.5f * (num - 1));
            height = itemHeight * num + lineHeight;
        }
        return height;
    }

    private void init(FunctionInfo functionInfo) {
        int colNum = this.colNum;
        // Starts from defaultRowNum rather than rowNum, because rowNum may have been shrunk by an
        // earlier single-page init.
        int rowNum = this.defaultRowNum;
        int defaultRowNum = this.defaultRowNum;
        List<List<List<FunctionInfo.Function>>> functionList = new ArrayList<>();
        if (functionInfo != null && functionInfo.getFuncs() != null) {
            if (functionInfo.getLayoutInfo() != null) {
                // Layout values of zero or below keep the last given column and row counts.
                if (functionInfo.getLayoutInfo().getFuncColNum() > 0) {
                    colNum = functionInfo.getLayoutInfo().getFuncColNum();
                }
                if (functionInfo.getLayoutInfo().getFuncRowNum() > 0) {
                    rowNum = defaultRowNum = functionInfo.getLayoutInfo().getFuncRowNum();
                }
            }
            // Example with 4 columns, 2 rows and 10 functions: page 0 holds indices 0-3 and 4-7;
            // page 1 starts at 8 and gets one row with 8 and 9, since its second row would start
            // at 12, past the end.
            for (int i = 0; i * colNum * rowNum < functionInfo.getFuncs().length; i++) {
                List<List<FunctionInfo.Function>> pageData = new ArrayList<>();
                functionList.add(pageData);
                int pageIndex = i * colNum * rowNum;
                for (int j = 0; j < rowNum; j++) {
                    if (j * colNum + pageIndex < functionInfo.getFuncs().length) {
                        List<FunctionInfo.Function> rowData = new ArrayList<>();
                        pageData.add(rowData);
                        int rowIndex = pageIndex + (j * colNum);
                        for (int m = 0; m < colNum; m++) {
                            if (rowIndex + m < functionInfo.getFuncs().length) {
                                rowData.add(functionInfo.getFuncs()[rowIndex + m]);
                            }
                        }
                    }
                }
            }
            // With a single page the grid is built with only the rows it uses. Example: 3
            // functions in 4 columns give one row, so rowNum is 1 and no divider is built.
            if (functionList.size() == 1) {
                rowNum = functionList.get(0).size();
            }
        }
        // Fields are written only at the end, so a null FunctionInfo or null funcs leaves an empty
        // list but keeps the last grid size.
        this.colNum = colNum;
        this.rowNum = rowNum;
        this.defaultRowNum = defaultRowNum;
        this.functionList = functionList;
    }

    @Override
    public int getCount() {
        return functionList == null ? 0 : functionList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The view is only detached here; keeping it lets instantiateItem skip inflating when the
        // same position comes back with the same grid size.
        viewMap.put(position, ((View) object));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A cached view is reused only when its holder was built for the current rowNum and
        // colNum; otherwise a new grid is created.
        View view = viewMap.remove(position);
        FunctionViewHolder holder;
        if (view == null) {
            holder = null;
        } else {
            holder = (FunctionViewHolder) view.getTag();
        }
        if (holder == null || holder.rowNum != rowNum || holder.colNum != colNum) {
            view = createView(container.getContext(), rowNum, colNum);
            holder = (FunctionViewHolder) view.getTag();
        }
        setViewData(holder, functionList.get(position));
        setBudge(holder, functionList.get(position));
        container.addView(view, 0);
        return view;
    }

    /**
     * Builds a vertical layout of rowNum horizontal rows with colNum inflated cells each, with a
     * dotted divider after every row except the last. The holder is stored as the layout's tag so
     * instantiateItem can check its size and reuse its views.
     */
    private View createView(Context context, int rowNum, int colNum) {
        LinearLayout view = new LinearLayout(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        view.setOrientation(LinearLayout.VERTICAL);
        FunctionViewHolder holder = new FunctionViewHolder();
        holder.rowNum = rowNum;
        holder.colNum = colNum;
        holder.funcHolders = new FunctionViewHolder.FuncHolder[rowNum][colNum];
        // One divider between each pair of rows, so rowNum - 1 of them.
        holder.lines = new View[rowNum - 1];
        view.setTag(holder);
        LayoutInflater inflater = DisplayUtil.getLayoutInflater(context);
        for (int i = 0; i < rowNum; i++) {
            LinearLayout rowView = new LinearLayout(context);
            rowView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            rowView.setOrientation(LinearLayout.HORIZONTAL);
            view.addView(rowView);
            for (int j = 0; j < colNum; j++) {
                View itemView = inflater.inflate(R.layout.starapp_life_fragment_func_item, rowView, false);
                itemView.setOnClickListener(this);
                rowView.addView(itemView);
                FunctionViewHolder.FuncHolder funcHolder = new FunctionViewHolder.FuncHolder();
                funcHolder.view = itemView;
                funcHolder.leftLine = itemView.findViewById(R.id.leftLine);
                funcHolder.imageLarge = (ImageView) itemView.findViewById(R.id.imageLarge);
                funcHolder.imageSmall = (ImageView) itemView.findViewById(R.id.imageSmall);
                funcHolder.text = (TextView) itemView.findViewById(R.id.text);
                funcHolder.budge = itemView.findViewById(R.id.budge);
                funcHolder.budgeText = (TextView) itemView.findViewById(R.id.budgeText);
                holder.funcHolders[i][j] = funcHolder;
            }
            if (i < holder.lines.length) {
                ImageView line = new ImageView(context);
                line.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                line.setBackgroundDrawable(DisplayUtil.getDrawable(line.getContext(), R.drawable.starapp_life_mine_middle_pic_dotted_cross));
                view.addView(line);
                holder.lines[i] = line;
            }
        }
        return view;
    }

    /**
     * Fills every cell of the grid from one page. In a row that has data, the first empty slot
     * after the last function is drawn as a blank visible cell with its left line, and any slots
     * after that become invisible. Rows without data are invisible too. Divider i is visible only
     * when row i has data.
     */
    private void setViewData(FunctionViewHolder holder, List<List<FunctionInfo.Function>> pageData) {
        int i;
        for (i = 0; i < holder.funcHolders.length; i++) {
            for (int j = 0, length = holder.funcHolders[i].length; j < length; j++) {
                FunctionViewHolder.FuncHolder funcHolder = holder.funcHolders[i][j];
                FunctionInfo.Function func;
                if (i < pageData.size() && j < pageData.get(i).size()) {
                    func = pageData.get(i).get(j);
                    setItemViewData(funcHolder, func);
                } else if (i< pageData.size() && j == pageData.get(i).size()) {
                    setItemViewData(funcHolder, null);
                } else {
                    funcHolder.view.setTag(null);
                    funcHolder.view.setVisibility(View.INVISIBLE);
                }
            }
        }
        for (i = 0; i < holder.lines.length; i++) {
            if (i < pageData.size()) {
                holder.lines[i].setVisibility(View.VISIBLE);
            } else {
                holder.lines[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A function cell shows a small icon with the title, a large icon alone, the title alone, or
     * nothing, depending on which of icon URL and title are non-empty. A null function gives a
     * blank cell with no tag, so clicks on it do nothing, and its badge hidden.
     */
    private void setItemViewData(FunctionViewHolder.FuncHolder funcHolder, FunctionInfo.Function func) {
        if (func != null) {
            funcHolder.view.setTag(func);
            funcHolder.view.setVisibility(View.VISIBLE);
            funcHolder.view.setBackgroundResource(R.drawable.starapp_life_card_press_background);
            funcHolder.leftLine.setVisibility(View.VISIBLE);
            String iconUrl = func.getFuncIcon();
            String title = func.getFuncTitle();
            if (iconUrl != null && iconUrl.length() > 0 && title != null && title.length() > 0) {
                funcHolder.imageLarge.setVisibility(View.GONE);
                funcHolder.imageSmall.setVisibility(View.VISIBLE);
                funcHolder.text.setVisibility(View.VISIBLE);
                GlideImageLoader.with(funcHolder.view.getContext()).loadImage(iconUrl, funcHolder.imageSmall);
                funcHolder.text.setText(title);
            } else if (iconUrl != null && iconUrl.length() > 0) {
                funcHolder.imageLarge.setVisibility(View.VISIBLE);
                funcHolder.imageSmall.setVisibility(View.GONE);
                funcHolder.text.setVisibility(View.GONE);
                GlideImageLoader.with(funcHolder.view.getContext()).loadImage(iconUrl, funcHolder.imageLarge);
            } else if (title != null && title.length() > 0) {
                funcHolder.imageLarge.setVisibility(View.GONE);
                funcHolder.imageSmall.setVisibility(View.GONE);
                funcHolder.text.setVisibility(View.VISIBLE);
                funcHolder.text.setText(title);
            } else {
                funcHolder.imageLarge.setVisibility(View.GONE);
                funcHolder.imageSmall.setVisibility(View.GONE);
                funcHolder.text.setVisibility(View.GONE);
            }
        } else {
            funcHolder.view.setTag(null);
            funcHolder.view.setVisibility(View.VISIBLE);
            funcHolder.view.setBackgroundDrawable(null);
            funcHolder.leftLine.setVisibility(View.VISIBLE);
            funcHolder.imageLarge.setVisibility(View.GONE);
            funcHolder.imageSmall.setVisibility(View.GONE);
            funcHolder.text.setVisibility(View.GONE);
            funcHolder.hideBudge();
        }
    }

    /**
     * Only cells that hold a function get a badge query; blank cells already had their badge
     * hidden by setItemViewData.
     */
    private void setBudge(FunctionViewHolder holder, List<List<FunctionInfo.Function>> pageData) {
        for (int i = 0; i < pageData.size(); i++) {
            List<FunctionInfo.Function> rowData = pageData.get(i);
            for (int j = 0; j < rowData.size(); j++) {
                final FunctionInfo.Function function = rowData.get(j);
                final FunctionViewHolder.FuncHolder holder2 = holder.funcHolders[i][j];
                // Looks up each badge off the calling thread. If the view has been reused for
                // another function when the callback runs, the callback leaves this holder alone.
                BaseCmd.doCommand(new BaseRequest<BudgeInfo>() {
                    @Override
                    public BudgeInfo execute() throws Exception {
                        if (db == null) {
                            db = new BudgeDb(holder2.view.getContext());
                        }
                        // The function's message value is the key for the badge row.
                        return db.queryForId(function.getMessage());
                    }
                }, new StarCallBack<BudgeInfo>() {
                    @Override
                    public void onSuccess(BudgeInfo budgeInfo) {
                        // Compares by identity with the tag set in setItemViewData, so a result
                        // for a cell that now shows another function, or a blank cell, is dropped.
                        if (holder2.view.getTag() != function) {
                            return;
                        }
                        if (budgeInfo != null) {
                            // badge type 0 shows a plain dot
                            if (budgeInfo.getBadge_type() == 0) {
                                holder2.showBudge();
                            } else if (budgeInfo.getBadge_message() > 0) {
                                holder2.showBudgeText();
                                // Counts above 99 show as dots. Example: 150 shows "···", 42 shows
                                // "42", and 0 or less hides the badge.
                                if (budgeInfo.getBadge_message() > 99) {
                                    holder2.budgeText.setText("···");
                                } else {
                                    holder2.budgeText.setText(String.valueOf(budgeInfo.getBadge_message()));
                                }
                            } else {
                                holder2.hideBudge();
                            }
                        } else {
                            holder2.hideBudge();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (holder2.view.getTag() != function) {
                            return;
                        }
                        holder2.hideBudge();
                    }
                });
            }
        }
    }

    /**
     * Only cells tagged with a function react. Guests tapping an entry whose isLogin value is "1"
     * go to the login page instead of the entry's URL.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof FunctionInfo.Function) {
            if (UCManager.getInstance().isGuest() && "1".equals(((FunctionInfo.Function) v.getTag()).getIsLogin())) {
                URLParam.goPage(v.getContext(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
            } else {
                URLParam.goPage(v.getContext(), ((FunctionInfo.Function) v.getTag()).getFuncUrl());
            }
        }
    }
}
