/*
 * Lets the user walk a tree of ItemInfo entries, one dialog per level, and reports the whole path
 * when a leaf is chosen. Tapping a branch registers a receiver on the branch value and opens a
 * child dialog of its children whose event flag is that value. A leaf posts the path held so far
 * plus itself under this dialog's flag. When a child reports, the receiver appends the child's
 * path to this level's branch, reposts under its own flag and closes, so the top-level flag
 * receives the root-to-leaf path.
 */
package com.nd.hy.android.elearning.view.train.levelchoice;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.ViewUtil;

import java.util.ArrayList;

public class LevelChoiceDialogFragment extends BaseChoiceDialogFragment {

    private String mReceiveEventName = null;
    private EventReceiver<ArrayList<ItemInfo>> mEventReceiver = null;
    private ArrayList<ItemInfo> mLevelChoiceItem = new ArrayList<>();


    /**
     * This three-argument form builds a flat SimpleChoiceDialogFragment with no preselected value,
     * so its taps post a single entry and never open children.
     */
    public static SimpleChoiceDialogFragment newInstance(String title,
                                                         ArrayList<ItemInfo> items,
                                                         String eventBusFlag) {
        return SimpleChoiceDialogFragment.newInstance(title, items, eventBusFlag, null);
    }

    public static LevelChoiceDialogFragment newInstance(String title,
                                                        ArrayList<ItemInfo> items,
                                                        String eventBusFlag,
                                                        String selectedValue) {
        LevelChoiceDialogFragment fragment = new LevelChoiceDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_selected_index", selectedValue);
        bundle.putString("key_title", title);
        bundle.putString("key_choice_event_bus", eventBusFlag);
        bundle.putSerializable("key_value", items);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is created here so it exists before any branch tap registers it; onDestroy
        // unregisters it in case no child ever reported.
        mEventReceiver = new LevelChoiceEventReceiver();
    }

    @Override
    public void onDestroy() {
        if (mEventReceiver != null) {
            EventBus.unregisterReceiver(mEventReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected ArrayAdapter getAdapter() {
        return new ArrayAdapter<String>(getActivity(), R.layout.ele_dialog_choice_fragment_item, R.id.choice_dialog_fragment_item_txt_label) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = super.getView(position, convertView, parent);
                View viewLabel = itemView.findViewById(R.id.choice_dialog_fragment_item_txt_label);
                ImageView imgSelected = (ImageView) itemView.findViewById(R.id.choice_dialog_fragment_item_img_selected);
                String value = getItems().get(position).getValue();
                // Level 2 marks a branch; level 3 for the selected row overrides it. A leaf that
                // is not selected is reset to level 0.
                if (getItems().get(position).getChildItems().size() > 0) {
                    imgSelected.setImageLevel(2);
                } else {
                    imgSelected.setImageLevel(0);
                }
                if (value.equals(mSelectedValue)) {
                    imgSelected.setImageLevel(3);
                }
                viewLabel.setEnabled(!value.equals(mSelectedValue));
                viewLabel.setClickable(value.equals(mSelectedValue));
                return itemView;
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Example: in a root dialog with flag F, tapping branch A keeps [A] and registers on A;
        // the child dialog's leaf A1 posts [A1] under A; the receiver here makes [A, A1], posts it
        // under F and dismisses.
        final ItemInfo currentItem = getItems().get(i);
        mSelectedValue = currentItem.getValue();
        getDataAdapter().notifyDataSetChanged();
        if (currentItem.getChildItems().isEmpty()) {
            if (getEventBusFlag() != null) {
                // In a child dialog the list starts empty, so a leaf posts a one-entry list; with
                // no flag nothing is posted, but the dialog still closes.
                mLevelChoiceItem.add(currentItem);
                EventBus.postEvent(getEventBusFlag(), mLevelChoiceItem);
            }
            dismiss();
        } else {
            mReceiveEventName = currentItem.getValue();
            // Only the branch last opened at this level heads the path.
            mLevelChoiceItem.clear();
            mLevelChoiceItem.add(currentItem);
            EventBus.registerReceiver(mEventReceiver, mReceiveEventName);
            ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder() {
                @Override
                public DialogFragment build() {
                    return createChildFragment();
                }

                BaseChoiceDialogFragment createChildFragment() {
                    // The branch's own value is passed as the selected value, so a child row is
                    // marked only if it shares that value.
                    return LevelChoiceDialogFragment.newInstance(currentItem.getLabel(), currentItem.getChildItems(), mReceiveEventName, currentItem.getValue());
                }

            }, currentItem.getValue());

        }
    }


    private class LevelChoiceEventReceiver implements EventReceiver<ArrayList<ItemInfo>> {

        @Override
        public void onEvent(String eventName, ArrayList<ItemInfo> data) {
            addReceivedItems(eventName, data);
        }

        /**
         * The receiver unregisters itself after the first report, so later events under the same
         * name are not added to this path.
         */
        public void addReceivedItems(String event, ArrayList<ItemInfo> items) {
            mLevelChoiceItem.addAll(items);
            EventBus.postEvent(getEventBusFlag(), mLevelChoiceItem);
            EventBus.unregisterReceiver(this);
            dismiss();
        }
    }
}
