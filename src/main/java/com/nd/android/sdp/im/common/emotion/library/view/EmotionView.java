/*
 * Builds an emotion panel in code: a GridView takes the height above a horizontally scrolling row
 * of text tabs, one tab per group in EmotionManager.getGroups() that has emotions. init must be
 * called to fill the panel. A tab calls showGroup, which marks that tab selected and gives the
 * group's emotions to the adapter. A grid click reports a picture emotion, with its drawable's
 * size, to the IEmotionEventV2, or else writes the emotion's code over the edit text's selection.
 */
package com.nd.android.sdp.im.common.emotion.library.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.IEmotionEventV2;
import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.bean.OrderedGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The emotion panel: a tab per group that has emotions, and the chosen group's emotions in a grid.
 * An emotion drawn in text is written into the edit text at the cursor (as its code); a picture
 * emotion is reported to the IEmotionEventV2 to be sent on its own.
 */
public class EmotionView extends LinearLayout {

    private final GridView mGrid;
    private final LinearLayout mTabs;
    /**
     * Groups in tab order. A group's index in this list equals its tab's child index in mTabs, and
     * showGroup relies on that.
     */
    private final List<OrderedGroup> mGroups = new ArrayList<OrderedGroup>();
    private final EmotionAdapter mAdapter = new EmotionAdapter();
    /**
     * Set by init. While null, clicks of that kind do nothing.
     */
    private IEmotionEventV2 mEvent;
    private EditText mEditText;

    public EmotionView(Context context) {
        this(context, null);
    }

    public EmotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mGrid = new GridView(context);
        mGrid.setAdapter(mAdapter);
        // Height 0 with weight 1 gives the grid whatever height the tab row leaves.
        addView(mGrid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(HORIZONTAL);
        scroll.addView(mTabs);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the array of the group shown last.
                onEmotionClick(mAdapter.getItem(position), position);
            }
        });
    }

    /**
     * Fills the panel from the loaded emotions.
     *
     * @param columns  emotions per grid row
     * @param event    told about picture emotions chosen
     * @param editText where emotions drawn in text are written
     */
    /** As init(columns, event, editText), each column taking its share of the panel's width (when known). */
    public void init(int columns, IEmotionEventV2 event, EditText editText, int width) {
        // The three-argument init runs first, so the column count is already set. Each column then
        // gets width/columns pixels; for example, 720 and 8 give 90. A zero width or column count
        // keeps the grid's own column width and avoids dividing by zero.
        init(columns, event, editText);
        if (width > 0 && columns > 0) {
            mGrid.setColumnWidth(width / columns);
        }
    }

    public void init(int columns, IEmotionEventV2 event, EditText editText) {
        mEvent = event;
        mEditText = editText;
        mGrid.setNumColumns(columns);
        // Clearing both lists together lets init run again without duplicate tabs and keeps
        // indexes matched.
        mGroups.clear();
        mTabs.removeAllViews();
        for (final OrderedGroup group : EmotionManager.getInstance().getGroups().values()) {
            // An empty group gets no tab and no index.
            if (group.getEmotionArrays().length == 0) {
                continue;
            }
            // Taken before the add, so it is this group's position in mGroups and its tab's child
            // index.
            final int index = mGroups.size();
            mGroups.add(group);
            TextView tab = new TextView(getContext());
            tab.setText(group.getName() != null ? group.getName() : group.getId());
            // 8 dip in pixels; at density 2 that is 16.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            tab.setPadding(pad, pad, pad, pad);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGroup(index);
                }
            });
            mTabs.addView(tab);
        }
        // With no groups, showGroup gives the grid an empty array.
        showGroup(0);
    }

    private void showGroup(int index) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setSelected(i == index);
        }
        // An index past the list gives an empty grid instead of an exception.
        mAdapter.setEmotions(index < mGroups.size() ? mGroups.get(index).getEmotionArrays() : new Emotion[0]);
    }

    private void onEmotionClick(Emotion emotion, int position) {
        String code = emotion.getCode();
        // A picture emotion is never put into the text. It is reported with its drawable's
        // intrinsic size, 0 by 0 when EmotionManager has no drawable, and 0 as the last argument.
        if (emotion.isPicture()) {
            if (mEvent != null) {
                Drawable picture = EmotionManager.getInstance().getDrawable(emotion);
                mEvent.onEmotionSend(code, picture == null ? 0 : picture.getIntrinsicWidth(),
                        picture == null ? 0 : picture.getIntrinsicHeight(), 0);
            }
        } else if (mEditText != null) {
            Editable text = mEditText.getText();
            // A selection end is -1 when there is no cursor, and clamping it then inserts at the
            // start. min and max order a backward selection, so start 7 and end 3 replace 3..7
            // with the code.
            int start = Math.max(mEditText.getSelectionStart(), 0);
            int end = Math.max(mEditText.getSelectionEnd(), 0);
            text.replace(Math.min(start, end), Math.max(start, end), code);
        }
    }

    /**
     * Holds one group's emotion array at a time. setEmotions swaps the array and redraws the grid.
     */
    private class EmotionAdapter extends BaseAdapter {
        /**
         * Empty at first, so the grid has no cells before init.
         */
        private Emotion[] mEmotions = new Emotion[0];

        void setEmotions(Emotion[] emotions) {
            mEmotions = emotions;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mEmotions.length;
        }

        @Override
        public Emotion getItem(int position) {
            return mEmotions[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled ImageView is reused. Otherwise a SquareImageView makes each cell as high
            // as it is wide.
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new SquareImageView(parent.getContext());
            Emotion emotion = getItem(position);
            Drawable drawable = EmotionManager.getInstance().getDrawable(emotion);
            view.setImageDrawable(drawable);
            // Falls back to the code when the emotion has no description.
            view.setContentDescription(emotion.getDescribe() != null ? emotion.getDescribe() : emotion.getCode());
            return view;
        }
    }
}
