/*
 * A share dialog that lists up to two share targets in a grid, with a cancel button below. The
 * constructors only keep the context. initDialog must run before the dialog is used, because it
 * fills dataList, inflates and sets the content, and wires the adapter and click handlers, and
 * both the adapter and the item methods read dataList. Item clicks go to the listener the caller
 * passes in, while the cancel button and the surrounding area dismiss the dialog. Items can be
 * added or removed afterwards through the list methods.
 */
package com.nd.hy.android.elearning.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.EleHeaderMenuItem;
import com.nd.hy.android.elearning.util.DimensUtils;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

import java.util.ArrayList;
import java.util.List;

public class EleShareDialog extends Dialog {

    private Context             context;
    private View                conentView;
    public GridView             gridView;
    public ShareAdapter         adapter;
    private Button              btn_cancle;
    private RelativeLayout      rldialog;

    private List<EleHeaderMenuItem> dataList;

    public EleShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public EleShareDialog(Context context) {
        super(context);
        this.context = context;
    }

    public List<EleHeaderMenuItem> getDataList() {
        return dataList;
    }

    /**
     * The passed listener receives grid clicks with the item's position, which matches its index
     * in dataList.
     */
    public void initDialog(AdapterView.OnItemClickListener headerMenuLitener) {
        initData();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.ele_dialog_share, null);
        gridView = (GridView) conentView.findViewById(R.id.menu_list);
        btn_cancle = (Button) conentView.findViewById(R.id.btn_share_cancle);
        rldialog = (RelativeLayout) conentView.findViewById(R.id.rldialog);
        setContentView(conentView);
        adapter = new ShareAdapter();
        gridView.setAdapter(adapter);
        btn_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        gridView.setOnItemClickListener(headerMenuLitener);

        // 让其他区域能够关闭该dialog
        rldialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Set last, this is the listener the cancel button keeps: it logs the cancel event and
        // then dismisses.
        btn_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UmengAnalyticsUtils.eventPublicShareCancle(context);//点击取消
                dismiss();
            }
        });

    }

    /**
     * True exactly when AppFactory has a component registered under the given code, so a target
     * whose component is absent is never listed.
     */
    private boolean isShowShareItem(String type) {
        ComponentBase component = AppFactory.instance().getComponent(type);
        boolean isShow = false;
        if (component != null) {
            isShow = true;
        }
        return isShow;
    }

    private void initData() {
        boolean isShowWeibo = true;
        boolean isShowIm = true;
        dataList = new ArrayList<EleHeaderMenuItem>();

        // “com.nd.hy.elearning”为elearning的组件编码
        ComponentBase component = AppFactory.instance().getComponent("com.nd.hy.elearning");
        // Without the elearning component both flags stay true, and each target then depends only
        // on its own component being present.
        if (component != null) {
            isShowWeibo = component.getPropertyBool("share_weibo", true);
            isShowIm = component.getPropertyBool("share_im", true);
        }

        // 一个是Im，一个是朋友圈
        if (isShowIm && isShowShareItem("com.nd.social.im")) {
            // The trailing number, 2 here and 3 below, is passed to the item along with its icon
            // and label.
            dataList.add(new EleHeaderMenuItem(R.drawable.ele_share_icon_friends_selector,
                    context.getString(R.string.ele_share_tofriends), 2));
        }
        if (isShowWeibo && isShowShareItem("com.nd.social.weibo")) {
            dataList.add(new EleHeaderMenuItem(R.drawable.ele_share_icon_circle_selector,
                    context.getString(R.string.ele_share_tocircle), 3));
        }

    }

    class ShareAdapter extends BaseAdapter {
        private int itemSize = 0;

        public ShareAdapter() {
            // Requires the context to be an Activity, or the cast throws. With w the screen width
            // and d the value dip2px returns for 20, itemSize = (w - 6d) / 5; for w = 1080 and d =
            // 60 that is (1080 - 60 - 300) / 5 = 144 pixels.
            itemSize = (DimensUtils.getScreenWidth((Activity) context)
                    - DimensUtils.dip2px(context, 20) - DimensUtils.dip2px(context, 20) * 5) / 5;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            EleHeaderMenuItem item = dataList.get(i);
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the tag, so view lookups run only when a row
            // is first inflated.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.ele_share_pop_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.iconView.setImageResource(item.getImgResId());
            // The cast to LinearLayout params assumes the icon's parent in the item layout is a
            // LinearLayout.
            LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) holder.iconView.getLayoutParams();
            layout.width = itemSize;
            layout.height = itemSize;
            holder.iconView.setLayoutParams(layout);
            holder.nameView.setText(item.getItemName());
            return view;
        }

    }

    class ViewHolder {
        private TextView  nameView;
        private ImageView iconView;

        public ViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.textView);
            iconView = (ImageView) view.findViewById(R.id.image);
        }
    }

    /**
     * Matches by equals through indexOf and removes only the first match; dataList changes in
     * place without notifying the adapter.
     */
    public void removeItem(EleHeaderMenuItem titleItem) {
        int index = dataList.indexOf(titleItem);
        if (index != -1) {
            dataList.remove(index);
        }
    }

    /**
     * Skips an item that is already present; otherwise indx must be from 0 to the list size, or
     * List.add throws.
     */
    public void addPositionItem(int indx, EleHeaderMenuItem item) {
        if (dataList.indexOf(item) == -1) {
            dataList.add(indx, item);
        }
    }

    public void addItem(EleHeaderMenuItem item) {
        if (dataList.indexOf(item) == -1) {
            dataList.add(item);
        }
    }

}
