/*
 * Offers a one-level choice in which each row's image is at level 3 for the selected value and
 * level 1 otherwise. A tap posts the single chosen ItemInfo, not a list, under the event flag and
 * then closes the dialog.
 */
package com.nd.hy.android.elearning.view.train.levelchoice;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.R;

import java.util.ArrayList;

public class SimpleChoiceDialogFragment extends BaseChoiceDialogFragment implements AdapterView.OnItemClickListener {

    /**
     * Convenience form that opens with no preselected value, so every row starts at image level 1.
     */
    public static SimpleChoiceDialogFragment newInstance(String title,
                                                         ArrayList<ItemInfo> items,
                                                         String eventBusFlag) {
        return newInstance(title, items, eventBusFlag, null);
    }

    /**
     * The Bundle keys must match those read by recoverData in the base class; a null or empty item
     * list makes the dialog dismiss itself.
     */
    public static SimpleChoiceDialogFragment newInstance(String title,
                                                         ArrayList<ItemInfo> items,
                                                         String eventBusFlag,
                                                         String selectedValue) {
        SimpleChoiceDialogFragment fragment = new SimpleChoiceDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_selected_index", selectedValue);
        bundle.putString("key_title", title);
        bundle.putString("key_choice_event_bus", eventBusFlag);
        bundle.putSerializable("key_value", items);
        fragment.setArguments(bundle);
        return fragment;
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

                // Selection is compared by value, so rows with duplicate values are marked
                // together; the selected row's label is disabled and made clickable, while other
                // rows keep an enabled label.
                imgSelected.setImageLevel(value.equals(mSelectedValue) ? 3 : 1);

                viewLabel.setEnabled(!value.equals(mSelectedValue));

                viewLabel.setClickable(value.equals(mSelectedValue));
                return itemView;
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions match getItems because the base class adds labels in list order; the adapter
        // is refreshed before the entry is posted, and with no flag the dialog just closes.
        mSelectedValue = getItems().get(i).getValue();
        getDataAdapter().notifyDataSetChanged();
        if (getEventBusFlag() != null) {
            EventBus.postEvent(getEventBusFlag(), getItems().get(i));
        }
        dismiss();
    }


}
