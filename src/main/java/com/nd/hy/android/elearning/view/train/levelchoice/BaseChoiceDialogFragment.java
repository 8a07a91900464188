/*
 * Shows a full-width dialog that lists the labels of a serialized list of ItemInfo entries. When
 * one is tapped, it records the entry's value, posts the chosen entry on the event bus under the
 * flag from the arguments and dismisses. Title, list, flag and preselected value all come from the
 * arguments Bundle, and subclasses supply the adapter that draws each row. mSelectedValue is
 * shared with those adapters, which compare it with each row's value to mark the current choice.
 */
package com.nd.hy.android.elearning.view.train.levelchoice;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.base.BaseDialogFragment;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class BaseChoiceDialogFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    private String mTitle;
    protected String mSelectedValue = null;
    private String mEventBusFlag;

    private Button mBtnClose;
    private TextView mTxtTitle;
    private ListView mListContent;

    private ArrayList<ItemInfo> mItems;
    private ArrayAdapter mDataAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.CommonsDialog);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.DialogWindowFromLeft;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_dialog_choice_fragment;
    }

    /**
     * initFields comes first because every later step uses the views, and recoverData must fill
     * mItems before bindView iterates it.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initFields();
        setAttributes();
        recoverData();
        bindView();
    }

    private void initFields() {
        mBtnClose = (Button) mRootView.findViewById(R.id.choice_dialog_fragment_btn_cancel);
        mTxtTitle = (TextView) mRootView.findViewById(R.id.choice_dialog_fragment_txt_title);
        mListContent = (ListView) mRootView.findViewById(R.id.choice_dialog_fragment_listview_data);
    }

    /**
     * Arguments must be set, and the keys must match those written by the subclasses' newInstance
     * methods; key_selected_index carries an item value, not a position.
     */
    private void recoverData() {
        Bundle bundle = getArguments();
        mSelectedValue = bundle.getString("key_selected_index");
        mTitle = bundle.getString("key_title");
        mEventBusFlag = bundle.getString("key_choice_event_bus");
        mItems = (ArrayList<ItemInfo>) bundle.getSerializable("key_value");
        // A null or empty item list dismisses the dialog. bindView still runs after this, so a
        // null list is replaced by an empty one.
        if ((mItems == null) || mItems.isEmpty()) {
            if (mItems == null) {
                mItems = new ArrayList<>();
            }
            dismiss();
        }
    }


    /**
     * Sizes the window to the full screen width and to the current height of the activity's
     * content view; nothing changes when the fragment is detached.
     */
    public void setAttributes() {
        if (getActivity() != null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            final View rootView = getActivity().findViewById(android.R.id.content);
            DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
            lp.width = dm.widthPixels;
            lp.height = rootView.getHeight();
            dialogWindow.setAttributes(lp);
        }
    }


    public ArrayList<ItemInfo> getItems() {
        return mItems;
    }

    public ArrayAdapter getDataAdapter() {
        return mDataAdapter;
    }

    public String getEventBusFlag() {
        return mEventBusFlag;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The adapter is refreshed so rows redraw with the new selection before the entry is
        // posted; with no flag nothing is posted, but the dialog still closes.
        mSelectedValue = mItems.get(position).getValue();
        mDataAdapter.notifyDataSetChanged();
        if (mEventBusFlag != null) {
            EventBus.postEvent(mEventBusFlag, mItems.get(position));
        }
        dismiss();
    }


    /**
     * Labels are added in mItems order, so list position i maps to mItems.get(i); the subclass
     * adapters and the click handlers rely on that.
     */
    protected void bindView() {
        mTxtTitle.setText(mTitle);
        mDataAdapter = getAdapter();
        for (ItemInfo child : mItems) {
            mDataAdapter.add(child.getLabel());
        }
        mListContent.setAdapter(mDataAdapter);
        mListContent.setOnItemClickListener(this);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    protected abstract ArrayAdapter getAdapter();


    /**
     * Serializable so a list of entries can travel in the arguments Bundle; value identifies an
     * entry, label is what is shown, and the child list lets an entry head a further level of
     * choices.
     */
    public static class ItemInfo implements Serializable {
        private String mValue;
        private String mLabel;
        private ArrayList<ItemInfo> mChildItems;

        public ItemInfo(String value, String label) {
            mChildItems = new ArrayList<>();
            mValue = value;
            mLabel = label;
        }

        public void addChild(ItemInfo item) {
            mChildItems.add(item);
        }

        public String getLabel() {
            return mLabel;
        }

        public String getValue() {
            return mValue;
        }

        public ArrayList<ItemInfo> getChildItems() {
            return mChildItems;
        }
    }
}
