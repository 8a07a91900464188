/*
 * Builds a drop-down filter panel made of three radio groups and a grid of keyword checkboxes,
 * which are read back when the complete button is pressed. The constructor inflates the layout,
 * relabels four reward buttons when isSale is set, and hands the keyword list to FilterAdapter.
 * FilterAdapter owns the selected-keyword list and keeps row 0 exclusive of the other rows. Each
 * user click that leaves something selected calls a listener here that rewrites the keyword
 * summary text. On completion the checked radio ids become integer codes, the window is dismissed,
 * and FilterListener.onComplete receives the codes with the adapter's live selection list.
 */
package com.nd.sdp.android.module.bbm.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.sdp.android.module.bbm.R;
import com.nd.sdp.android.module.bbm.bean.Keyword;

import java.util.ArrayList;
import java.util.List;

/**
 * @类描述：过滤弹窗
 */
public class MainFilterPopupWindow extends PopupWindow{

    private Context context;
    private List<Keyword> list;
    /**
     * Created in the constructor before any row can be clicked, so getCheckedList can read it from
     * the listeners.
     */
    private FilterAdapter<Keyword> adapter;
    private FilterListener listener;
    /**
     * Read by the completion handler, where it swaps the codes produced by reward buttons 2 and 3.
     */
    private boolean isSale;

    public MainFilterPopupWindow(final Context context,final List<Keyword> list,FilterListener listener,boolean isSale){
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.isSale = isSale;
        final View conentView = LayoutInflater.from(context).inflate(R.layout.bbm_main_filter_popupwindow, null);
        this.setContentView(conentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside close the window; on older Android
        // releases that also needs the background drawable set next.
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        this.setBackgroundDrawable(new ColorDrawable(0x0000));
        // In sale mode reward buttons 1 to 4 get other labels; button 0 keeps the text from the
        // layout.
        if(isSale){
            ((RadioButton)conentView.findViewById(R.id.filter_reward_1)).setText(R.string.bbm_sale_money);
            ((RadioButton)conentView.findViewById(R.id.filter_reward_2)).setText(R.string.bbm_sale_free);
            ((RadioButton)conentView.findViewById(R.id.filter_reward_3)).setText(R.string.bbm_reward_interview);
            ((RadioButton)conentView.findViewById(R.id.filter_reward_4)).setText(R.string.bbm_reward_skill);
        }
        GridView listView = (GridView)conentView.findViewById(R.id.filter_gridview);
        // The adapter calls this from its click handler, not from check changes, so it runs only
        // after a user click that leaves at least one item selected. It joins the selected names
        // with a full-width comma, so keywords A then B give "A，B".
        adapter = new FilterAdapter<>(list, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String str = "";
                List<Keyword> checkedList = getCheckedList();
                for (int i = 0; i < checkedList.size(); i++) {
                    if (i == 0) {
                        str += checkedList.get(i).name;
                    } else {
                        str += "，" + checkedList.get(i).name;
                    }
                }
                ((TextView) conentView.findViewById(R.id.filter_keyword)).setText(str);
            }
        });
        listView.setAdapter(adapter);
        conentView.findViewById(R.id.filter_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each group falls back to code 0 when no listed button is checked, for example
                // when getCheckedRadioButtonId returns -1 for a group with nothing checked.
                int sex=0;
                int sexid = ((RadioGroup)conentView.findViewById(R.id.filter_sex)).getCheckedRadioButtonId();
                if(sexid== R.id.filter_sex_0){
                    sex = 0;
                }else if(sexid== R.id.filter_sex_1){
                    sex = 1;
                }else if(sexid == R.id.filter_sex_2){
                    sex = 2;
                }

                int reward = 0;
                int rewardid = ((RadioGroup)conentView.findViewById(R.id.filter_reward)).getCheckedRadioButtonId();
                if(rewardid == R.id.filter_reward_0){
                    reward = 0;

                }else if(rewardid == R.id.filter_reward_1){
                    reward = 1;
                }else if(rewardid == R.id.filter_reward_2){
                    // Codes for buttons 2 and 3 swap with isSale: in sale mode button 2 yields 3
                    // and button 3 yields 2, while buttons 1 and 4 always yield 1 and 4.
                    if(isSale){
                        reward = 3;
                    }else{
                        reward = 2;
                    }
                }else if(rewardid == R.id.filter_reward_3){
                    if(isSale){
                        reward = 2;
                    }else{
                        reward = 3;
                    }
                }else if(rewardid == R.id.filter_reward_4){
                    reward = 4;
                }
                int grade=0;
                int gradeid = ((RadioGroup)conentView.findViewById(R.id.filter_university)).getCheckedRadioButtonId();
                if(gradeid== R.id.filter_university_0){
                    grade = 0;
                }else if(gradeid== R.id.filter_university_1){
                    grade = 1;
                }else if(gradeid == R.id.filter_university_2){
                    grade = 2;
                }else if(gradeid == R.id.filter_university_3){
                    grade = 3;
                }else if(gradeid == R.id.filter_university_4){
                    grade = 4;
                }
                // The window closes before the listener runs, so the callback already sees it
                // dismissed.
                dismiss();
                // The list passed is the adapter's own selection list, not a copy.
                listener.onComplete(sex,reward,grade,getCheckedList());
            }
        });
        this.update();
    }

    /**
     * Returns the list the adapter keeps mutating, so later checkbox changes also change what an
     * earlier caller holds.
     */
    public List<Keyword> getCheckedList(){
        return adapter.getSelectedItems();
    }

    public interface FilterListener{
        void onComplete(int sex,int reward,int university,List<Keyword> checkedList);
    }

    /**
     * Rows render String or Keyword items; any other type leaves the checkbox text unchanged.
     * firstItemExclusive decides how rows are drawn: while it is true only row 0 shows checked;
     * otherwise row 0 shows unchecked and every other row shows whether its item is in
     * selectedItems.
     */
    private class FilterAdapter<T> extends BaseAdapter {

        /**
         * Starts true, so the first render shows row 0 checked even though selectedItems starts
         * empty.
         */
        private boolean firstItemExclusive = true;
        private List<T> items;
        private List<T> selectedItems= new ArrayList<>();;

        private CompoundButton.OnCheckedChangeListener checkedListener;

        public FilterAdapter(List<T> items, CompoundButton.OnCheckedChangeListener checkedListener){
            this.items = items;
            this.checkedListener = checkedListener;
        }

        public List<T> getSelectedItems(){
            return selectedItems;
        }

        @Override
        public int getCount() {
            // A null item list yields an empty grid.
            return items== null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.bbm_main_filter_popupwindow_item, null);
            }
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.filter_item_cb);
            // A recycled view still carries the previous row's listener, so it is detached before
            // these setChecked calls and the new one is attached afterwards.
            checkBox.setOnCheckedChangeListener(null);
            if(firstItemExclusive){
                //默认第0条为选中状态
                if(position == 0){
                    checkBox.setChecked(true);
                }else{
                    checkBox.setChecked(false);
                }
            }else{
                //否则第0条设为不选中
                if(position == 0){
                    checkBox.setChecked(false);
                }else{
                    // contains compares with equals, so equal items at different positions show
                    // the same state.
                    checkBox.setChecked(selectedItems.contains(items.get(position)));
                }
            }
            final T t = items.get(position);
            if (t instanceof String) {
                checkBox.setText((String) t);
            } else if (t instanceof Keyword) {
                checkBox.setText(((Keyword) t).name);
            }
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b){
                        // Checking row 0 resets the selection to row 0's item alone: for example,
                        // a selection of [B, C] becomes [row 0 item], and the redraw shows every
                        // other row unchecked.
                        if(position == 0){
                            //如果选择第一条，则清空其他
                            firstItemExclusive = true;
                            selectedItems.clear();
                            selectedItems.add(t);
                            notifyDataSetChanged();
                        }else{
                            //如果选择之后的，则覆盖第0条
                            selectedItems.add(t);
                            if(firstItemExclusive){
                                //如果选择了非0条，则移除第0条选中
                                firstItemExclusive = false;
                                selectedItems.remove(items.get(0));
                                notifyDataSetChanged();
                            }
                        }
                    }else{
                        //即使是第0条，点击了也移除掉
                        selectedItems.remove(t);
                    }
                }
            });
            // CompoundButton toggles its checked state, firing the listener above, before this
            // click listener runs, so selectedItems is already updated here. If the toggle left
            // nothing selected, the box is checked again, which re-adds its item through the
            // listener above; otherwise the popup's listener refreshes the summary text.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(selectedItems.size() < 1){
                        //如果全都没选中了，则保持当前项选中
                        if(!((CheckBox)view).isChecked()){
                            ((CheckBox)view).setChecked(true);
                        }
                    }else{
                        checkedListener.onCheckedChanged((CheckBox) view, ((CheckBox) view).isChecked());
                    }

                }
            });
            return view;
        }
    }
}
