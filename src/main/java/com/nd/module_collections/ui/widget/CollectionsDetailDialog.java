/*
 * Builds an action menu for a collected item, with refresh, forward, delete, copy and open rows
 * plus a cancel button. The constructor inflates the layout, hides the rows that do not apply to
 * the item type and stretches the window to the screen width. A click on a row is passed to the
 * listener set through setOnItemClickLintener, while cancel just dismisses the dialog.
 */
package com.nd.module_collections.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nd.module_collections.R;
import com.nd.module_collections.ui.utils.CommonUtils;

public class CollectionsDetailDialog extends Dialog implements View.OnClickListener {
    ItemClickLintener itemClickLintener;
    private int type;
    /**
     * These are the type codes passed as the third constructor argument; TYPE_FILE leaves every
     * row as the layout defines it.
     */
    public static int TYPE_TEXT = 1;
    public static int TYPE_PICTURE = 2;
    public static int TYPE_URL = 3;
    public static int TYPE_FILE = 4;
    public static int TYPE_AUDIO = 5;
    public static int TYPE_VIDEO = 6;

    /**
     * This constructor leaves type at 0 and sets no content view, so the dialog has none of the
     * rows.
     */
    protected CollectionsDetailDialog(Context context) {
        super(context);
    }

    public CollectionsDetailDialog(Context context, int theme, int type) {
        super(context, theme);
        this.type = type;
        View view = LayoutInflater.from(context).inflate(R.layout.collections_detail_pop, null);
        view.findViewById(R.id.tv_cancle).setOnClickListener(this);
        View mLlRefresh = view.findViewById(R.id.ll_refresh);
        View mLlForward = view.findViewById(R.id.ll_forward);
        View mLlDelete = view.findViewById(R.id.ll_delete);
        View mLlCopy = view.findViewById(R.id.ll_copy);
        View mLlOpen = view.findViewById(R.id.ll_open);
        mLlRefresh.setOnClickListener(this);
        mLlForward.setOnClickListener(this);
        mLlDelete.setOnClickListener(this);
        mLlCopy.setOnClickListener(this);
        mLlOpen.setOnClickListener(this);
        setContentView(view);
        // Forward is shown only when CommonUtils.isContainsIm() returns true, whatever the type.
        if(CommonUtils.isContainsIm()){
            mLlForward.setVisibility(View.VISIBLE);
        }else {
            mLlForward.setVisibility(View.GONE);
        }

        // Text keeps only delete and, when allowed, forward. Rows set to GONE collapse, while the
        // ll_temp views are made INVISIBLE so they keep their space. These lookups go through the
        // dialog and work because setContentView has already run.
        if (type == TYPE_TEXT) {
            mLlCopy.setVisibility(View.GONE);
            mLlRefresh.setVisibility(View.GONE);
            mLlOpen.setVisibility(View.GONE);
            findViewById(R.id.ll_temp3).setVisibility(View.INVISIBLE);
            findViewById(R.id.ll_temp1).setVisibility(View.INVISIBLE);
            findViewById(R.id.ll_temp2).setVisibility(View.INVISIBLE);
        } else if (type == TYPE_PICTURE) {
            mLlCopy.setVisibility(View.GONE);
            mLlRefresh.setVisibility(View.GONE);
            findViewById(R.id.ll_temp1).setVisibility(View.INVISIBLE);
            findViewById(R.id.ll_temp2).setVisibility(View.INVISIBLE);
        } else if (type == TYPE_URL) {
            // Links keep copy, refresh and open but lose delete.
            mLlDelete.setVisibility(View.GONE);
            findViewById(R.id.ll_temp1).setVisibility(View.INVISIBLE);
        } else if (type == TYPE_FILE) {

        } else if (type == TYPE_AUDIO) {
            // Audio gets the same reduced set as text: only delete, plus forward when allowed.
            mLlCopy.setVisibility(View.GONE);
            mLlRefresh.setVisibility(View.GONE);
            mLlOpen.setVisibility(View.GONE);
            findViewById(R.id.ll_temp3).setVisibility(View.INVISIBLE);
            findViewById(R.id.ll_temp1).setVisibility(View.INVISIBLE);
            findViewById(R.id.ll_temp2).setVisibility(View.INVISIBLE);
        } else if (type == TYPE_VIDEO) {
            mLlCopy.setVisibility(View.GONE);
            mLlRefresh.setVisibility(View.GONE);
            findViewById(R.id.ll_temp1).setVisibility(View.INVISIBLE);
            findViewById(R.id.ll_temp2).setVisibility(View.INVISIBLE);
        }
        setCanceledOnTouchOutside(true);
        Window dialogWindow = this.getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // The window width is set to the display's pixel width so the menu spans the screen; the
        // height stays as the layout gives it.
        p.width = d.getWidth(); // 宽度设置为屏幕宽度
        getWindow().setAttributes(p); // 设置生效
        setContentView(view);
    }

    @Override
    public void onClick(View v) {

        // Row clicks do nothing until a listener is set. Cancel dismisses without calling the
        // listener, and the dialog does not dismiss itself on a row click.
        int id = v.getId();
        if (id == R.id.tv_cancle) {
            dismiss();
        } else if (id == R.id.ll_refresh) {
            if (itemClickLintener != null) {
                itemClickLintener.refresh();
            }
        } else if (id == R.id.ll_forward) {
            if (itemClickLintener != null) {
                itemClickLintener.forward();
            }
        } else if (id == R.id.ll_delete) {
            if (itemClickLintener != null) {
                itemClickLintener.delete();
            }
        } else if (id == R.id.ll_copy) {
            if (itemClickLintener != null) {
                itemClickLintener.copy();
            }
        } else if (id == R.id.ll_open) {
            if (itemClickLintener != null) {
                itemClickLintener.open();
            }
        }

    }

    public void setOnItemClickLintener(ItemClickLintener onItemCLickLintener) {
        itemClickLintener = onItemCLickLintener;
    }

    /**
     * Callbacks for the five action rows, one per row id.
     */
    public interface ItemClickLintener {
        void refresh();

        void forward();

        void delete();

        void copy();

        void open();
    }
}
