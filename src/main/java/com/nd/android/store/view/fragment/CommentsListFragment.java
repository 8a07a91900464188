/*
 * Shows a goods item's comments under three tabs (all, like, dislike), each backed by a child
 * TypedCommentsFragment in its own container. onCreate reads the goods id and the starting tab
 * from the arguments. onCreateView then looks up the views, wires the tab clicks, requests the
 * per-level counts and selects the starting tab. The count request goes through postCommand, and
 * its callback writes the totals into the three number labels. A tab click checks that tab and
 * unchecks the other two; each tab setter switches label state, background and container
 * visibility, records mListType and adds its child fragment on first selection.
 */
package com.nd.android.store.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.nd.android.store.R;
import com.nd.android.store.businiss.StoreServiceManager;
import com.nd.android.store.businiss.bean.ObjectLevelCounter;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.view.base.StoreBaseFragment;

public class CommentsListFragment extends StoreBaseFragment implements View.OnClickListener {

    /**
     * Goods id from the arguments; passed to the count request and to every child
     * TypedCommentsFragment.
     */
    private String mGoodsId;

    /**
     * Selected tab: 1 is like, 2 is dislike, and any other value is treated as all. Each setter
     * overwrites it with 0, 1 or 2 when it checks its tab.
     */
    private int mListType;

    private View mAllContainerView;

    private CheckedTextView mAllCtv;

    private CheckedTextView mAllNumCtv;

    private View mLikeContainerView;

    private CheckedTextView mLikeCtv;

    private CheckedTextView mLikeNumCtv;

    private View mDislikeContainerView;

    private CheckedTextView mDislikeCtv;

    private CheckedTextView mDislikeNumCtv;

    /**
     * Containers that hold the child fragments; only the checked tab's container is VISIBLE, the
     * others are GONE.
     */
    private View mAllListView;
    private View mLikeListView;
    private View mDislikeListView;

    /**
     * Cached child fragments, filled on first selection, so switching back to a tab reuses its
     * fragment instead of adding another.
     */
    private TypedCommentsFragment mAllFragment;
    private TypedCommentsFragment mLikeFragment;
    private TypedCommentsFragment mDislikeFragment;


    /**
     * No list type is stored, so onCreate falls back to 0 and the all tab opens first.
     */
    public static CommentsListFragment getInstance(String mGoodsId) {
        CommentsListFragment instance = new CommentsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_COMMODITY_ID", mGoodsId);
        instance.setArguments(bundle);

        return instance;
    }

    /**
     * listType 1 opens the like tab and 2 the dislike tab; any other value opens the all tab.
     */
    public static CommentsListFragment getInstance(String mGoodsId, int listType) {
        CommentsListFragment instance = new CommentsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_COMMODITY_ID", mGoodsId);
        bundle.putInt("comments_list_type", listType);
        instance.setArguments(bundle);

        return instance;
    }

    /**
     * Re-runs the count request. The views must already exist, because the success callback writes
     * straight into the number labels.
     */
    public void refreshLevelCounter() {
        getObjectLevelCounter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Arguments are expected to come from one of the getInstance factories; without them
        // getArguments returns null and this line throws.
        this.mGoodsId = bundle.getString("KEY_COMMODITY_ID");
        this.mListType = bundle.getInt("comments_list_type",0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_fragment_comments_list, null);
        initViews(view);
        // initViews must run first, since both the count request callback and refreshTopbarStatus
        // use the view fields it sets.
        getObjectLevelCounter();
        refreshTopbarStatus();
        return view;
    }

    private void getObjectLevelCounter() {

        // The request body fetches the level counter for mGoodsId; whatever executeRequest returns
        // reaches onSuccess below as a plain Object.
        CmdRequest getLevelCounterRequest = new CmdRequest(getActivity()) {
            @Override
            public Object executeRequest() throws Exception {
                return loadLevelCounter();
            }

            public ObjectLevelCounter loadLevelCounter() throws Exception {
                return StoreServiceManager.INSTANCE.getInteractionService().getObjectLevelCounter(mGoodsId);
            }
        };

        postCommand(getLevelCounterRequest, new CmdCallback() {
            @Override
            public void onSuccess(Object data) {
                showLevelCounter((ObjectLevelCounter) data);
            }

            public void showLevelCounter(ObjectLevelCounter result) {
                // The same bracket pattern resource formats all three counts, so only the number
                // differs between labels.
                mAllNumCtv.setText(String.format(getString(R.string.store_pattern_num_with_brackets), result.getAllNum()));
                mLikeNumCtv.setText(String.format(getString(R.string.store_pattern_num_with_brackets), result.getLikeNum()));
                mDislikeNumCtv.setText(String.format(getString(R.string.store_pattern_num_with_brackets), result.getDislikeNUm()));
            }

            @Override
            public void onFail(Exception e) {
                // On failure only a toast is shown; the number labels keep their previous text.
                ToastUtil.show(e.getMessage());
            }
        });
    }

    private void refreshTopbarStatus() {
        // Only the matching tab is checked here; the other two keep the state the layout was
        // inflated with.
        if(mListType == 1){
            setLikeChecked(true);
        } else if(mListType == 2){
            setDislikeChecked(true);
        } else {
            setAllChecked(true);
        }
    }

    private void initViews(View view) {
        mAllContainerView = view.findViewById(R.id.ll_comment_list_all_container);
        mAllCtv = (CheckedTextView) view.findViewById(R.id.ctv_comment_list_all);
        mAllNumCtv = (CheckedTextView) view.findViewById(R.id.ctv_comment_list_all_num);

        mLikeContainerView = view.findViewById(R.id.ll_comment_list_like_container);
        mLikeCtv = (CheckedTextView) view.findViewById(R.id.ctv_comment_list_like);
        mLikeNumCtv = (CheckedTextView) view.findViewById(R.id.ctv_comment_list_like_num);

        mDislikeContainerView = view.findViewById(R.id.ll_comment_list_dislike_container);
        mDislikeCtv = (CheckedTextView) view.findViewById(R.id.ctv_comment_list_dislike);
        mDislikeNumCtv = (CheckedTextView) view.findViewById(R.id.ctv_comment_list_dislike_num);

        mAllListView = view.findViewById(R.id.fl_comments_all_container);
        mLikeListView = view.findViewById(R.id.fl_comments_like_container);
        mDislikeListView = view.findViewById(R.id.fl_comments_dislike_container);

        initListeners();
    }

    private void initListeners() {
        mAllContainerView.setOnClickListener(this);
        mLikeContainerView.setOnClickListener(this);
        mDislikeContainerView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the stored containers. Clicking the tab that is
        // already checked does nothing, so its child fragment is not looked up or added again.
        if (v == mAllContainerView) {
            if (!mAllCtv.isChecked()) {
                setAllChecked(true);

                setLikeChecked(false);
                setDislikeChecked(false);
            }
        } else if (v == mLikeContainerView) {
            if (!mLikeCtv.isChecked()) {
                setLikeChecked(true);

                setAllChecked(false);
                setDislikeChecked(false);
            }
        } else if (v == mDislikeContainerView) {
            if (!mDislikeCtv.isChecked()) {
                setDislikeChecked(true);

                setAllChecked(false);
                setLikeChecked(false);
            }
        }
    }

    /**
     * Checks or unchecks the all tab. When checked, it also sets mListType to 0 and makes sure the
     * all child fragment exists.
     */
    private void setAllChecked(boolean checked) {
        mAllCtv.setChecked(checked);
        mAllNumCtv.setChecked(checked);
        mAllContainerView.setBackgroundResource(checked ? R.drawable.store_shape_comment_selector_bg_checked :
                R.drawable.store_shape_comment_selector_bg_normal);

        mAllListView.setVisibility(checked ? View.VISIBLE : View.GONE);
        if(checked){
            mListType = 0;
            // Looks in the child FragmentManager by container id first, so a fragment it already
            // holds, for example one restored after recreation, is reused rather than duplicated.
            if(mAllFragment == null){
                mAllFragment = (TypedCommentsFragment) getChildFragmentManager().findFragmentById(R.id.fl_comments_all_container);
            }
            // Only when neither the cache nor the manager has one is a new type-0 fragment created
            // and committed into the all container.
            if(mAllFragment == null){
                mAllFragment = TypedCommentsFragment.getInstance(mGoodsId, 0);

                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.fl_comments_all_container , mAllFragment);
                transaction.commit();
            }
        }
    }

    /**
     * Same steps as setAllChecked for the like tab, with type 1 and the like container.
     */
    private void setLikeChecked(boolean checked) {
        mLikeCtv.setChecked(checked);
        mLikeNumCtv.setChecked(checked);
        mLikeContainerView.setBackgroundResource(checked ? R.drawable.store_shape_comment_selector_bg_checked :
                R.drawable.store_shape_comment_selector_bg_normal);

        mLikeListView.setVisibility(checked ? View.VISIBLE : View.GONE);
        if(checked){
            mListType = 1;
            if(mLikeFragment == null){
                mLikeFragment = (TypedCommentsFragment) getChildFragmentManager().findFragmentById(R.id.fl_comments_like_container);
            }
            if(mLikeFragment == null){
                mLikeFragment = TypedCommentsFragment.getInstance(mGoodsId, 1);

                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.fl_comments_like_container , mLikeFragment);
                transaction.commit();
            }
        }
    }

    /**
     * Same steps as setAllChecked for the dislike tab, with type 2 and the dislike container.
     */
    private void setDislikeChecked(boolean checked) {
        mDislikeCtv.setChecked(checked);
        mDislikeNumCtv.setChecked(checked);
        mDislikeContainerView.setBackgroundResource(checked ? R.drawable.store_shape_comment_selector_bg_checked :
                R.drawable.store_shape_comment_selector_bg_normal);

        mDislikeListView.setVisibility(checked ? View.VISIBLE : View.GONE);
        if(checked){
            mListType = 2;
            if(mDislikeFragment == null){
                mDislikeFragment = (TypedCommentsFragment) getChildFragmentManager().findFragmentById(R.id.fl_comments_dislike_container);
            }
            if(mDislikeFragment == null){
                mDislikeFragment = TypedCommentsFragment.getInstance(mGoodsId, 2);

                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.fl_comments_dislike_container , mDislikeFragment);
                transaction.commit();
            }
        }
    }
}
