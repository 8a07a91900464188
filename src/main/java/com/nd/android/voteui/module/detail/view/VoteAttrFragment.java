/*
 * Lets the user narrow a vote item attribute level by level and hands the chosen path to the
 * hosting VoteOperationActivity. Picks are kept in a stack indexed by grade. A parallel track list
 * tells the adapter which value to show checked at each grade. Tapping a value pushes or
 * overwrites it at the current grade. It then either finishes, when the stack depth reaches the
 * attribute's grade count, or asks VoteAttrPresenter for the next level, whose reply arrives
 * through onGetVoteAttrInfo. Each list is prefixed with an "unlimited" entry that finishes with
 * the picks made so far, and both the back arrow and cancelling the loading dialog step up one
 * level.
 */
package com.nd.android.voteui.module.detail.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.votesdk.bean.VoteAttrInfo;
import com.nd.android.votesdk.bean.VoteItemAttr;
import com.nd.android.voteui.R;
import com.nd.android.voteui.dialog.VoteLoadDialog;
import com.nd.android.voteui.module.detail.presenter.VoteAttrPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 投票项筛选信息页面
 */
public class VoteAttrFragment extends Fragment implements IVoteAttrView{

    /**
     * Index i holds the value chosen at grade i, so the stack depth is how many grades are already
     * fixed and the grade the next pick belongs to.
     */
    private Stack<String> mSelectedAttrs = new Stack<>(); //计算各个层级选择的结果
    private ArrayList<String> mAttrsTrack; //该属性值选择可以再次回到筛选状态所记录的结果
    private int mCurrentGrade;  //当前属性层级

    private VoteItemAttr mAttr; //投票项属性
    private VoteAttrPresenter mPresenter; //表现层
    private VoteAttrAdapter mAdapter; //数据适配

    private TextView mAttrTitleTv; //筛选字段类别
    private ListView mAttrLv; //筛选信息列表
    private ImageView mBackIv; //返回键
    private TextView mSelectedConditionTv; //选择的筛选结果
    private VoteLoadDialog mDialog;

    /**
     * 第一层界面生成
     */
    public static VoteAttrFragment getInstance(VoteItemAttr attr) {
        VoteAttrFragment attrFragment = new VoteAttrFragment();
        Bundle bundle = new Bundle();
        // The attribute is stored under the same key that onCreate reads back from the arguments.
        bundle.putSerializable("filter_attr", attr);
        attrFragment.setArguments(bundle);
        return attrFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAttr = (VoteItemAttr) bundle.getSerializable("filter_attr");
            mCurrentGrade = 0;
            // The track list is null only on the first creation of this instance, so the track
            // list and the unlimited entry on the root children are set up once.
            if (mAttrsTrack == null) {
                mAttrsTrack = new ArrayList<>(mAttr.getGrade());
                formatDataWithUnLimit(mAttr.getChildren()); //适配无限制的筛选条件
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vote_fragment_attr, container, false);
        initLoadDialog();
        mAttrTitleTv = (TextView) view.findViewById(R.id.tv_filter_title);
        mBackIv = (ImageView) view.findViewById(R.id.iv_attr_back);
        mSelectedConditionTv = (TextView) view.findViewById(R.id.tv_selected_condition);
        mAttrLv = (ListView) view.findViewById(R.id.lv_attr);
        //箭头返回上一级
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        //设置下一级筛选项
        mAttrLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) { //无限制，点击之后按照无限制筛选
                    setFilterResult();
                } else {
                    int size = mSelectedAttrs.size();
                    //查找是否已经选择过该属性
                    if (size == 0 || mCurrentGrade + 1 > size) {
                        mSelectedAttrs.add(mAdapter.getItem(position));
                    } else { //有选择属性需要覆盖
                        mSelectedAttrs.set(mCurrentGrade, mAdapter.getItem(position));
                    }
                    // With a three-grade attribute, the third pick makes the depth 3 and ends the
                    // filter without another request.
                    if (mSelectedAttrs.size() == mAttr.getGrade()) { //已经是该属性最后一级
                        setFilterResult();
                    } else {
                        //设置属性跟踪
                        if (mCurrentGrade < mAttrsTrack.size()) {
                            // The track only grows at its end, so an index below its size is
                            // overwritten and an index equal to its size is appended.
                            mAttrsTrack.set(mCurrentGrade, mAdapter.getItem(position));
                        } else {
                            mAttrsTrack.add(mAdapter.getItem(position));
                        }
                        if (mSelectedConditionTv.getVisibility() == View.GONE) {
                            mSelectedConditionTv.setVisibility(View.VISIBLE);
                        }
                        mSelectedConditionTv.setText(getSelectedResultString());
                        //下一级选择
                        VoteAttrAdapter.ViewHolder holder = (VoteAttrAdapter.ViewHolder)view.getTag();
                        // The row is checked from its view holder right away, before the next
                        // level's list replaces it.
                        holder.selectCb.setChecked(true);
                        // The grade is not raised here; dealWithAttrInfo raises it only when the
                        // reply is handled.
                        loadAttrInfo(true);
                    }
                }
            }
        });
        // The adapter starts on the root children, which onCreate prefixed with the unlimited
        // entry.
        mAdapter = new VoteAttrAdapter();
        mAttrLv.setAdapter(mAdapter);
        mAdapter.setDatas(mAttr.getChildren(), mAttrsTrack, mCurrentGrade);
        mAttrTitleTv.setText(mAttr.getName());
        // The null check keeps one presenter per fragment instance even when the view is
        // recreated.
        if (mPresenter == null) {
            mPresenter = new VoteAttrPresenter(getActivity(), this);
        }
        return view;
    }

    private void initLoadDialog() {
        if (mDialog == null) {
            // Cancelling while a level loads calls handleBack. That steps up one grade, or leaves
            // the page when nothing is picked.
            mDialog = new VoteLoadDialog.Builder()
                    .setDialogDimen(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setMessage(0)
                    .setCanceable(true) //允许取消，取消时返回上一级
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            handleBack();
                        }
                    })
                    .build(getActivity());
        }
    }

    /**
     * 获取属性下的值信息
     */
    private void loadAttrInfo(boolean isNextGrade) {
        String attrName;
        // A null name requests the top level. Otherwise the joined path, for example A,B, names
        // the parent of the level being loaded.
        if (mSelectedAttrs.isEmpty()) {
            attrName = null;
        } else {
            attrName = getSelectedResultString();
        }
        mPresenter.getAttrInfoFromNet(mAttr, attrName, isNextGrade);
    }

    @Override
    public void showProgress() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onGetVoteAttrInfo(VoteAttrInfo info, boolean isSuccess, boolean isNextGrade) {
        // A failed request leaves the list, the grade and the picks as they were.
        if (isSuccess) {
            dealWithAttrInfo(info, isNextGrade);
        }
    }

    private void dealWithAttrInfo(VoteAttrInfo attrInfo, boolean isNextGrade) {
        // The grade is raised here rather than at the tap, so it moves only after a successful
        // reply.
        if (isNextGrade) {
            mCurrentGrade++;
        }
        if (attrInfo == null || attrInfo.getItems() == null || attrInfo.getItems().size() <= 0) { //没有属性值信息
            // For example, a three-grade attribute at grade 1 with no values shows a list holding
            // only the unlimited entry. Once the grade reaches the attribute's grade count, the
            // list falls back to the root children.
            if (mCurrentGrade < mAttr.getGrade()) { //尝试获取下一级属性值信息失败
                ArrayList<String> items = new ArrayList<>();
                formatDataWithUnLimit(items);
                mAdapter.setDatas(items, mAttrsTrack, mCurrentGrade);
            } else {
                mAdapter.setDatas(mAttr.getChildren(), mAttrsTrack, mCurrentGrade);
            }
        } else {
            // The entry is inserted into the reply's own list in place, so the adapter receives
            // that changed list.
            formatDataWithUnLimit(attrInfo.getItems());
            mAdapter.setDatas(attrInfo.getItems(), mAttrsTrack, mCurrentGrade);
        }
    }

    /**
     * 返回上级页面，有筛选选择则返回上一级属性网络列表
     */
    private void handleBack() {
        // With nothing selected, back leaves this page. Otherwise it drops the deepest pick, sets
        // the grade to the number of remaining picks and reloads that level's values with
        // isNextGrade false, so the grade is not raised again.
        if (mSelectedAttrs.isEmpty()) { //返回投票项筛选项页面
            ((VoteOperationActivity)getActivity()).showFilterFragment();
        } else {
            mSelectedAttrs.pop();
            // For example, picks A,B at grade 2: popping leaves A, the grade becomes 1 and the
            // reload uses the key A.
            mCurrentGrade = mSelectedAttrs.size();
            String key = getSelectedResultString();
            if (mSelectedAttrs.isEmpty()) {
                mSelectedConditionTv.setVisibility(View.GONE);
            } else {
                mSelectedConditionTv.setText(key);
            }
            loadAttrInfo(false);
        }
    }

    public void setAttrTrack(ArrayList<String> attrTrack) {
        // The contents are replaced, not the reference, so the list the adapter was given stays
        // the same object; a null argument just empties it.
        mAttrsTrack.clear();
        if (attrTrack != null) {
            mAttrsTrack.addAll(attrTrack);
        }
    }

    private void formatDataWithUnLimit(List<String> items) {
        // getResources needs an attached fragment, so a detached one leaves the list unchanged.
        if (!isAdded()) {
            return;
        }
        if (items.isEmpty()) {
            items.add(0, getResources().getString(R.string.vote_un_limited));
        } else {
            // Checking the first element keeps repeated calls on the same list from stacking
            // several unlimited entries.
            if (!items.get(0).equals(getResources().getString(R.string.vote_un_limited))) {
                items.add(0, getResources().getString(R.string.vote_un_limited));
            }
        }
    }

    private void setFilterResult() {
        // The string must be built before the stack is cleared. In the reverse order it would
        // always read as unlimited.
        String resultStr = getSelectedResultString();
        mSelectedAttrs.clear();
        ((VoteOperationActivity)getActivity()).setFilterResult(resultStr);
    }

    /**
     * 格式化属性值结果
     */
    private String getSelectedResultString() {
        String result;
        // No picks gives the unlimited label. Otherwise values are joined by commas in grade
        // order, so A then B gives A,B.
        if (mSelectedAttrs.isEmpty()) {
            result = getResources().getString(R.string.vote_un_limited);
        } else {
            StringBuilder sb = new StringBuilder();
            int size = mSelectedAttrs.size();
            for (int i = 0; i < size; ++i) {
                sb.append(mSelectedAttrs.get(i));
                if (i < size - 1) {
                    sb.append(",");
                }
            }
            result = sb.toString();
        }
        return result;
    }
}
