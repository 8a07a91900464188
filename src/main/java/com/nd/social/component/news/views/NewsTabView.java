/*
 * Builds a tab strip from an inflated layout. setTitle creates one centered NewsTabItemView per
 * title in a horizontal scroll container, plus a grid popup menu of the same titles. The menu
 * button and cover appear only when there are more than four titles. Tab clicks and menu picks
 * both go through selectTab. It clears every tab, marks the chosen one, scrolls it into view after
 * a delay, notifies the listener and highlights it in the menu adapter. Opening the menu replaces
 * the strip with a text mark, and any dismissal brings the strip back.
 */
package com.nd.social.component.news.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.social.component.news.adapter.NewsTabMenuTextAdapter;
import com.nd.social.news.R;
import com.nd.social.nnv.lib.util.DisplayUtil;
import com.nd.social.nnv.lib.util.PropertySp;

import java.util.ArrayList;
import java.util.List;

public class NewsTabView extends LinearLayout {
    /**
     * Up to this many tabs share the screen width. Beyond it, a menu button and cover view appear
     * and the extra tabs scroll.
     */
    private static final int MAX_TAB_COUNT = 4;

    private Context context;
    /**
     * Holds each tab's RelativeLayout in title order, so an index here is the position passed to
     * selectTab and to the listener.
     */
    private List<View> views;
    private ImageView coverView;
    private NDHorizontalScrollView scrollView;

    private String[] titles;
    private LinearLayout container;
    private OnTabSelectedListener tabSelectedListener;
    private NewsTabMenuTextAdapter adapter;

    private int padding;
    private int tabDefColor;
    private int tabSelectedColor;
    private View menuLayout;
    private ImageView menuImgView;
    private GridView menuGridView;
    private PopupWindow popupWindow;
    private TextView mTxtPopupMark;

    /*************
     *PUBLIC API
     *************
     */
    public NewsTabView(Context context) {
        super(context);
        init(context);
    }

    public NewsTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewsTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    private void init(Context context) {
        this.context = context;
        // Colors come from the skin, with black and red used when the skin returns 0.
        tabDefColor = getColor(context, R.color.navigation_title_second_color, Color.BLACK);
        tabSelectedColor = getColor(context, R.color.navigation_title_second_pressed_color, Color.RED);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.news_pager_tab, this);
        coverView = (ImageView) view.findViewById(R.id.cover_view);
        container = (LinearLayout) view.findViewById(R.id.news_pager_tab_container);
        mTxtPopupMark = (TextView) view.findViewById(R.id.txt_popup_mark);
        scrollView = (NDHorizontalScrollView) view.findViewById(R.id.news_pager_tab_scrollview);
        menuLayout = view.findViewById(R.id.news_tab_menu_layout);
        menuImgView = (ImageView) view.findViewById(R.id.news_tab_menu_icon);
        // 5 dp of text padding on each side of a tab.
        padding = DisplayUtil.dip2px(context, 5.0f);
    }

    public void setTitle(String... titles) {
        // A null or empty title list is ignored and the existing tabs stay.
        if (titles != null && titles.length > 0) {
            adapter = new NewsTabMenuTextAdapter(context, titles);
            // the menu popup is built again with the new adapter when next opened
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
            this.titles = titles;
            addItem();
            // Resets the strip to visible in case the menu had hidden it.
            showTab(true);
        }
    }

    private void addItem() {
        // Old tabs are removed first, so calling setTitle again replaces the tabs rather than
        // adding to them.
        container.removeAllViews();
        if (titles == null || titles.length == 0) {
            return;
        }

        menuLayout.setVisibility(View.GONE);
        updateCoverView(); //覆盖才会在滚动时出现
        if(titles.length > MAX_TAB_COUNT){
            menuLayout.setVisibility(View.VISIBLE);
        }

        views = new ArrayList<View>(titles.length);
        for (String title : titles) {
            addItem(title);
        }
        // Click handlers are attached only after every tab exists.
        registeTabListener();
        setMenu();
    }

    private void updateCoverView(){
        coverView.setVisibility(View.GONE);
        if(titles.length > MAX_TAB_COUNT){
            coverView.setVisibility(View.VISIBLE);
        }
    }

    private void addItem(String title) {
        RelativeLayout layout = new RelativeLayout(context);
        NewsTabItemView titleView = new NewsTabItemView(context);
        titleView.setPadding(padding, 0, padding, 0);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.news_tab_text_size));
        titleView.setGravity(Gravity.CENTER);
        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setText(title);

        Drawable drawable = CommonSkinUtils.getDrawable(getContext(), R.color.navigation_title_second_line_color);
        titleView.initView(drawable, tabDefColor, tabSelectedColor);
        // Every tab gets the same fixed width, so more than four tabs overflow the scroll view.
        RelativeLayout.LayoutParams tvLp = new RelativeLayout.LayoutParams(getTabItemWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        // -1 is RelativeLayout.TRUE, which centers the title in its cell.
        tvLp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        layout.addView(titleView, tvLp);

        TabHolder holder = new TabHolder();
        holder.titleView = titleView;
        // The holder stored in the tag is how getHolder later finds the title view.
        layout.setTag(holder);
        views.add(layout);
        container.addView(layout);
    }

    class TabHolder {
        NewsTabItemView titleView;
    }

    /**
     * Example: on a 1080 px screen, 3 titles give 360 each. With 6 titles and a 120 px menu, each
     * tab is (1080 - 120) / 4 = 240, and the rest scroll. Titles is never empty here, so the
     * divisor is at least 1.
     */
    private int getTabItemWidth(){
        int width = DisplayUtil.getScreenWidth(context);
        int itemCount = MAX_TAB_COUNT;
        if(titles.length > MAX_TAB_COUNT){
            int menuWidth = context.getResources().getDimensionPixelOffset(R.dimen.news_tag_menu_width);
            width = width - menuWidth;
        }
        if(titles.length < MAX_TAB_COUNT){
            itemCount = titles.length;
        }

        return width/itemCount;
    }

    private void registeTabListener() {
        if (views != null && views.size() > 0) {
            for (int i = 0; i < views.size(); i++) {
                View view = views.get(i);
                // A final copy of i, so each listener keeps its own position.
                final int j = i;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectTab(j);
                    }
                });
            }
        }
    }

    public void selectTab(int pos) {
        // An out-of-range position does nothing, including no listener call.
        if (views == null || views.size() <= 0 || pos < 0 || pos >= views.size()) {
            return;
        }

        // Clearing all tabs before marking one keeps at most one underlined.
        clearState();
        final View view = views.get(pos);
        TabHolder holder = getHolder(view);
        if (holder == null) {
            return;
        }
        setViewState(view, true);
        final int _pos = pos;
        // After 200 ms, p[0] is the tab's left edge on screen, compared with the scroll view's
        // width as if that view began at screen x 0. Example: p[0] 900, tab 240, view 1000,
        // scrollX 100 gives 900 + 240 - 1000 + 100 = 240. A tab cut off at the left is scrolled
        // back by p[0].
        postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] p = new int[2];
                view.getLocationOnScreen(p);
                int scorllX = scrollView.getScrollX();
                if (p[0] + view.getWidth() > scrollView.getWidth()) {
                    scorllX = p[0] + view.getWidth() - scrollView.getWidth() + scrollView.getScrollX();
                } else if (p[0] < 0) {
                    scorllX = scrollView.getScrollX() + p[0];
                }

                scrollView.smoothScrollTo(scorllX, 0);
            }
        }, 200);

        // The listener is called at once, before the delayed scroll runs.
        if (tabSelectedListener != null) {
            tabSelectedListener.onSelected(pos);
        }

        if(adapter!=null){
            // The adapter was built from the same titles, so this position matches the tab.
            adapter.setCurItem(adapter.getItem(_pos));
            adapter.notifyDataSetChanged();
        }

    }

    public interface OnTabSelectedListener {
        void onSelected(int pos);
    }

    private void clearState() {
        if (views == null || views.isEmpty()) {
            // With no tabs, this just empties the container.
            container.removeAllViews();
            return;
        }
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            setViewState(view, false);
        }
    }

    private void setViewState(View view, boolean selected) {
        TabHolder holder = getHolder(view);
        if (holder != null) {
            holder.titleView.setSelected(selected);
        }
    }

    public int getColor(Context context, int id, int defaultColor) {
        int color = CommonSkinUtils.getColor(context, id);
        // A skin color of 0 is treated as missing, so fully transparent black always becomes the
        // default.
        return color != 0 ? color : defaultColor;
    }

    private TabHolder getHolder(View view) {
        // Views without a TabHolder tag yield null, which the callers skip.
        return view != null && view.getTag()!=null && view.getTag() instanceof TabHolder ? ((TabHolder)view.getTag()) : null;
    }


    /*************
     *POPUP WINDOW
     *************
     */
    private void setMenu(){
        menuLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showOrDisPopWindow();
            }
        });
    }

    /**
     * Toggles the menu. The popup is built on the first open and reused until setTitle discards
     * it.
     */
    private void showOrDisPopWindow(){
        if(popupWindow==null){
            View popView = LayoutInflater.from(context).inflate(R.layout.news_tab_more_layout, null);
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            menuGridView = (GridView) popView.findViewById(R.id.news_tab_more_grid);

            PropertySp propertySp = PropertySp.getInstance(context);
            // The column count is read from stored preferences, defaulting to 3.
            int gridColunm = propertySp.getInt("news_menu_colunm", 3);
            menuGridView.setNumColumns(gridColunm);
            menuGridView.setAdapter(adapter);
            adapter.setItemClickListener(new NewsTabMenuTextAdapter.ItemClickListener() {
                @Override
                public void onSelected(int pos) {
                    // A pick selects the tab and then toggles the popup, which is showing, so it
                    // closes.
                    selectTab(pos);
                    showOrDisPopWindow();
                }
            });
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Runs on every dismissal, including outside taps, so the strip always
                    // returns.
                    showTab(true);
                }
            });
            popView.findViewById(R.id.news_menu_blank_layout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // The background, outside-touchable and focusable settings together let taps outside
            // the popup and the back key dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.News_PopupAnimation);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
        }

        if(popupWindow.isShowing()){
            showTab(true);
            popupWindow.dismiss();
        }else{
            showTab(false);
            // Hides the strip and drops the popup just below this view.
            popupWindow.showAsDropDown(NewsTabView.this, 0, 0);
        }

    }

    private void showTab(boolean isShow){
        // Showing re-checks the cover, which appears only beyond four titles; hiding always
        // removes the cover.
        if(isShow){
            mTxtPopupMark.setVisibility(GONE);
            scrollView.setVisibility(VISIBLE);
            updateCoverView();
            setMoreImgState(menuImgView, false);
        }else{
            mTxtPopupMark.setVisibility(VISIBLE);
            scrollView.setVisibility(GONE);
            setMoreImgState(menuImgView, true);
            coverView.setVisibility(GONE);
        }
    }

    private void setMoreImgState(ImageView imageView, boolean isShow) {
        // isShow true means the menu is open, so the close icon is shown.
        int drawableId = isShow ? R.drawable.news_tab_more_close_selector : R.drawable.news_tab_more_show_selector;
        Drawable drawable = CommonSkinUtils.getDrawable(getContext(), drawableId);
        imageView.setImageDrawable(drawable);
    }

    public OnTabSelectedListener getTabSelectedListener() {
        return tabSelectedListener;
    }

    public void setTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

}
