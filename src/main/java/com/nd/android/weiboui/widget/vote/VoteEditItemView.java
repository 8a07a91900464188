/*
 * Edits the option list of a vote, keeping two separate lists of option rows, one for text options
 * and one for picture options, and showing whichever list the radio group selects. setData builds
 * both lists from a VoteInfo: loaded items go into the list matching its item type, and the other
 * list starts with two blank rows. getData writes the selected list back into that same VoteInfo.
 * Each row is a RelativeLayout built in code whose tag is an EditItemHolder, and a chosen picture
 * path or dentry id is kept as the tag of the row's ImageView. Tapping a picture starts the photo
 * picker, and the picked path reaches a row only through onPictureResult; the tapped row's index
 * is also saved to shared preferences so the result can still be matched when the remembered
 * holder is gone.
 */
package com.nd.android.weiboui.widget.vote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.weibo.bean.vote.VoteInfo;
import com.nd.android.weibo.bean.vote.VoteItem;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.vote.VoteTextWatcher;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;
import com.nd.android.weiboui.utils.weibo.WeiboSpHelper;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.weibo.GlobalSetting;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import utils.DensityUtils;

public class VoteEditItemView extends LinearLayout {

    /**
     * Preference key for the index, within itemPicViews, of the row whose picture was tapped last;
     * onPictureResult reads it back when currentClickHolder is null.
     */
    private static final String SP_POS_KEY = "vote_pic_click_pos";
    private Context context;
    private VoteInfo voteInfo;

    private LinearLayout itemLayout;
    private RadioGroup radioGroup;
    private RadioButton textRadio, picRadio;
    private TextView addItemBtn;

    /**
     * Row whose picture was tapped most recently; onPictureResult puts the picked image into it.
     */
    private EditItemHolder currentClickHolder;
    /**
     * Both lists are kept while the mode switches, so rows typed in one mode survive a switch and
     * back; only the list chosen by isPicChecked is shown or read.
     */
    private List<View> itemTextViews = new ArrayList<View>(2);
    private List<View> itemPicViews = new ArrayList<View>(2);

    /**
     * Holds at most one path, passed to the picker as the already chosen image; refilled on each
     * picture tap and after each non-empty result.
     */
    private ArrayList<String> mChooseImgPaths = new ArrayList<String>(1);
    /**
     * True in picture mode, written to VoteInfo as item type 1; text mode is 0.
     */
    private boolean isPicChecked;

    public VoteEditItemView(Context context) {
        super(context);
        init(context);
    }

    public VoteEditItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initView();
    }

    /**
     * Inflates the layout into this view and wires the add button and the text/picture switch;
     * every change of the checked button re-renders the rows from the matching list.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.weibo_vote_edit_item_view, this);
        itemLayout = (LinearLayout) findViewById(R.id.item_layout);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        textRadio = (RadioButton) findViewById(R.id.radio_btn1);
        picRadio = (RadioButton) findViewById(R.id.radio_btn2);
        addItemBtn = (TextView) findViewById(R.id.vote_add_item_btn);

        addItemBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addItemView();
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the text button counts as picture mode.
                if (checkedId == R.id.radio_btn1) {
                    // text
                    isPicChecked = false;
                } else {
                    // pic
                    isPicChecked = true;
                }
                notifyItemView();

            }
        });
    }

    /**
     * A null argument is replaced by an empty VoteInfo, which getData later fills. Checking the
     * radio buttons here can fire the group listener and render the old lists, but initItemView
     * then clears, rebuilds and renders again.
     */
    public void setData(VoteInfo voteInfo) {
        if (voteInfo == null) {
            voteInfo = new VoteInfo();
        }
        this.voteInfo = voteInfo;
        // Only item type 1 selects picture mode; any other value falls back to text.
        isPicChecked = (voteInfo.getItemType() == 1) ? true : false;
        textRadio.setChecked(isPicChecked ? false : true);
        picRadio.setChecked(isPicChecked);

        initItemView(voteInfo.getItems());
    }

    /**
     * Rebuilds the item list from the rows of the current mode only, in display order, so rows
     * typed in the other mode are left out. Texts are taken as typed, without trimming. In picture
     * mode each item also gets the picView tag as its dentry id, or an empty string when no
     * picture was chosen; in text mode no dentry id is set. The VoteInfo from setData is changed
     * in place and returned.
     */
    public VoteInfo getData() {
        if (voteInfo == null) {
            voteInfo = new VoteInfo();
        }

        voteInfo.setItemType(isPicChecked ? 1 : 0);

        List<View> viewlist = getCheckedItemViewList();
        if (viewlist == null) {
            voteInfo.setItems(null);
        } else {
            List<VoteItem> itemList = new ArrayList<VoteItem>();
            for (View view : viewlist) {
                if (view != null && view.getTag() != null) {
                    EditItemHolder holder = (EditItemHolder) view.getTag();
                    if (holder != null) {
                        VoteItem item = new VoteItem();
                        if (isPicChecked) {
                            String str = "";
                            if (holder.picView.getTag() != null) {
                                str = holder.picView.getTag().toString();
                            }
                            item.setDentryId(str);
                        }
                        item.setItemText(holder.textEdit.getText().toString());
                        itemList.add(item);
                    }
                }
            }
            voteInfo.setItems(itemList);
        }

        return voteInfo;
    }

    /**
     * 验证投票信息
     */
    public boolean invalidateData() {
        // Returns true only when every shown row passes: picture mode needs a non-empty picture
        // tag on each row, every row needs text that is non-blank after trimming, and in text mode
        // the trimmed texts must differ. An empty list fails, and the first failure shows a single
        // toast and returns false. For example, text rows "A" and " A " fail as repeats because
        // both trim to "A".
        List<View> viewlist = getCheckedItemViewList();
        if (viewlist == null || viewlist.size() <= 0) {
            ToastUtils.display(context, R.string.weibo_vote_create_item_null);
            return false;
        }

        List<String> ckList = new ArrayList<String>();
        for (View view : viewlist) {
            EditItemHolder holder = (EditItemHolder) view.getTag();
            if (holder == null) {
                ToastUtils.display(context, R.string.weibo_vote_create_item_null);
                return false;
            } else {
                if (isPicChecked) {
                    if (holder.picView.getTag() == null
                            || TextUtils.isEmpty(holder.picView.getTag().toString())) {
                        ToastUtils.display(context, R.string.weibo_vote_create_pic_null);
                        return false;
                    }
                }

                String str = holder.textEdit.getText().toString().trim();
                if (TextUtils.isEmpty(str)) {
                    ToastUtils.display(context, R.string.weibo_vote_create_item_null);
                    return false;
                }

                // Repeated texts are rejected only for text options; picture rows may share a
                // caption.
                if (!isPicChecked) {
                    // 文字 选项
                    if (ckList.contains(str)) {
                        ToastUtils.display(context, R.string.weibo_vote_create_text_repeat);
                        return false;
                    } else {
                        ckList.add(str);
                    }
                }

            }
        }

        ckList.clear();
        return true;
    }

    /**
     * Loaded items fill the list of the current mode, and the other mode gets two blank rows so a
     * switch always starts with two. With no items, both lists get two blank rows. Clearing first
     * drops the rows from any earlier setData.
     */
    private void initItemView(List<VoteItem> itemList) {
        itemTextViews.clear();
        itemPicViews.clear();

        if (itemList != null && itemList.size() > 0) {
            if (isPicChecked) {
                // item 有图片
                addDefViews(itemTextViews);

                for (VoteItem item : itemList) {
                    itemPicViews.add(createItemView(item));
                }
            } else {
                // item 无图片
                for (VoteItem item : itemList) {
                    itemTextViews.add(createItemView(item));
                }

                addDefViews(itemPicViews);
            }
        } else {
            addDefViews(itemTextViews);
            addDefViews(itemPicViews);
        }

        notifyItemView();
    }

    /**
     * Appends exactly two blank rows, which is also the count at which delete buttons stay hidden.
     */
    private void addDefViews(List<View> viewList) {
        if (viewList != null) {
            for (int i = 0; i < 2; i++) {
                viewList.add(createItemView(null));
            }
        }
    }

    /**
     * Re-renders from scratch by removing every child and then adding each row of the current
     * list, each followed by a divider. Delete buttons show only with more than two rows, so
     * deleting through the UI stops at two. Hints are numbered by position, so after a delete the
     * rows below are renumbered.
     */
    private void notifyItemView() {
        List<View> viewList = getCheckedItemViewList();
        itemLayout.removeAllViews();

        if (viewList != null && viewList.size() > 0) {

            boolean isDelVisible = false;
            if (viewList.size() > 2) {
                isDelVisible = true;
            }

            for (int i = 0; i < viewList.size(); i++) {
                notifyItemView(viewList.get(i), i, isDelVisible);
            }

        }
    }

    /**
     * Row views were detached by removeAllViews just before, which lets the same view be added
     * again on every render; a view without a holder tag is skipped and not shown.
     */
    private void notifyItemView(View view, int pos, boolean isDelVisible) {
        if (view == null || view.getTag() == null) {
            return;
        }

        EditItemHolder holder = (EditItemHolder) view.getTag();
        if (holder == null) {
            return;
        }
        // The hint number is 1-based: the row at index 0 gets 1.
        holder.textEdit.setHint(context.getResources().getString(R.string.weibo_vote_item_text_hit, pos + 1));
        if (isPicChecked) {
            holder.picView.setVisibility(View.VISIBLE);
        } else {
            holder.picView.setVisibility(View.GONE);
        }
        if (isDelVisible) {
            holder.deleteView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }
        itemLayout.addView(view);
        itemLayout.addView(createDivideView());

    }

    /**
     * Every add, delete, render and read picks its list through this, so all of them follow the
     * current mode.
     */
    private List<View> getCheckedItemViewList() {
        return (isPicChecked ? itemPicViews : itemTextViews);
    }

    /**
     * New blank rows go only to the end of the current mode's list.
     */
    private void addItemView() {
        List<View> viewList = getCheckedItemViewList();
        if (viewList != null) {
            View view = createItemView(null);
            viewList.add(view);

            notifyItemView();
        }
    }

    /**
     * Builds one row and attaches its behaviour: a VoteTextWatcher built with the value 50, the
     * add-photo icon as the default picture, the picker launch on a picture tap and a confirm
     * dialog on delete. When voteItem is given, its non-empty text and dentry id fill in the row;
     * the id becomes the picView tag and is displayed as a local file image.
     */
    private View createItemView(VoteItem voteItem) {

        final View layout = inflatItemView();
        final EditItemHolder holder = (EditItemHolder) layout.getTag();
        holder.textEdit.addTextChangedListener(new VoteTextWatcher(holder.textEdit, 50));
        holder.picView.setImageResource(R.drawable.weibo_add_photo_selector);
        holder.picView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembered so that onPictureResult knows which row gets the image.
                currentClickHolder = holder;
                // 把当前的 pic 对应的pos 存储到sp
                WeiboSpHelper.saveIntPreference(context, SP_POS_KEY, getPosByPicView(layout));
                Activity activity = null;
                // If the context cannot be turned into an Activity, the exception is logged and
                // the picker is not opened.
                try {
                    activity = StyleUtils.contextThemeWrapperToActivity(context);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    WeiboLogTool.w("VoteEditItemView","Context 无法转换成Activity");
                }
                if (activity != null) {
                    // The row's current picture, if there is one, is passed as already chosen so
                    // the picker shows it selected.
                    mChooseImgPaths.clear();
                    if (currentClickHolder != null && currentClickHolder.picView.getTag() != null) {
                        mChooseImgPaths.add(currentClickHolder.picView.getTag().toString());
                    }
                    // At most one image, with the camera allowed and videos excluded.
                    PickerConfig config = new PickerConfig.Builder()
                            .setMaxCount(1)
                            .setChooseImages(mChooseImgPaths)
                            .setShowCamera(true)
                            .setVideo(false)
                            .setDoneTextRes(R.string.weibo_finish)
                            .build();
                    // Request code 1001; the path picked here reaches this view only when the host
                    // passes it to onPictureResult.
                    PhotoPickerActivity.startWithConfig(activity, 1001, config);
                }
            }
        });

        holder.deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.weibo_vote_item_del_confirm);
                builder.setPositiveButton(R.string.weibo_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removal is by identity of this row's layout; notifyItemView then
                                // renumbers the hints and hides delete buttons once two rows
                                // remain.
                                List<View> viewList = getCheckedItemViewList();
                                if (viewList != null) {
                                    viewList.remove(layout);
                                    notifyItemView();
                                }
                            }
                        }).setNegativeButton(R.string.weibo_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        if (voteItem != null) {
            if (!TextUtils.isEmpty(voteItem.getItemText())) {
                holder.textEdit.setText(voteItem.getItemText());
            }
            if (!TextUtils.isEmpty(voteItem.getDentryId())) {
                holder.picView.setTag(voteItem.getDentryId());
                displayImg(holder.picView, voteItem.getDentryId());
            }
        }
        layout.setTag(holder);
        return layout;
    }

    /**
     * Builds the row entirely in code: a RelativeLayout with an 80dp minimum height, a 70dp square
     * picture on the left, the delete icon on the right and a single-line EditText stretched
     * between them. The EditText's RIGHT_OF and LEFT_OF rules point at the two image ids, so those
     * ids are set before the rules are added. The holder is stored as the layout's tag, and
     * callers reach the child views through it.
     */
    private View inflatItemView() {
        EditItemHolder holder = new EditItemHolder();

        RelativeLayout layout = new RelativeLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setMinimumHeight(DensityUtils.dipToPx(context, 80));
        int padding = context.getResources().getDimensionPixelSize(R.dimen.weibo_vote_left_padding_more);
        layout.setPadding(padding, padding, padding, padding);
        layout.setLayoutParams(layoutParams);

        holder.picView = new ImageView(context);
        holder.picView.setId(getRandomId());
        holder.picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int imageWidth = DensityUtils.dipToPx(context, 70);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
        // -1 equals RelativeLayout.TRUE, which turns the rule on.
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        int imageMargin_right = context.getResources().getDimensionPixelSize(R.dimen.weibo_vote_left_padding_base);
        imageParams.setMargins(0, 0, imageMargin_right, 0);
        layout.addView(holder.picView, imageParams);

        holder.deleteView = new ImageView(context);
        holder.deleteView.setId(getRandomId());
        holder.deleteView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.deleteView.setImageResource(R.drawable.social_publish_icon_delete);
        RelativeLayout.LayoutParams deleteImageParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        deleteImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        deleteImageParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        deleteImageParams.setMargins(0, 0, DensityUtils.dipToPx(context, 5), 0);
        layout.addView(holder.deleteView, deleteImageParams);

        holder.textEdit = new EditText(context);
        holder.textEdit.setId(getRandomId());
        holder.textEdit.setBackgroundColor(context.getResources().getColor(R.color.weibo_vote_edtext_bg_color));
        holder.textEdit.setHintTextColor(context.getResources().getColor(R.color.weibo_vote_title_hint));
        holder.textEdit.setTextColor(context.getResources().getColor(R.color.weibo_vote_common_text_color));
        // Text size comes from the theme's FontSize font_medium attribute, with 16 pixels if it is
        // absent; getDimension already returns pixels, hence COMPLEX_UNIT_PX.
        TypedArray fontSizeArray = context.obtainStyledAttributes(R.styleable.FontSize);
        float textSize = fontSizeArray.getDimension(R.styleable.FontSize_font_medium, 16);
        fontSizeArray.recycle();
        holder.textEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        holder.textEdit.setSingleLine(true);
        holder.textEdit.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(context, 70));
        editParams.addRule(RelativeLayout.RIGHT_OF, holder.picView.getId());
        editParams.addRule(RelativeLayout.LEFT_OF, holder.deleteView.getId());
        editParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        layout.addView(holder.textEdit, editParams);

        layout.setTag(holder);
        return layout;
    }

    /**
     * Joins a random three-digit number (100–999) with the last three digits of the current time
     * in milliseconds. For example, 457 and a time ending in 082 give 457082, so the id stays
     * within six digits. If parsing fails, the three-digit number alone is returned.
     */
    private int getRandomId() {
        int num = 100 + ((int) (Math.random() * 900));

        long time = System.currentTimeMillis();
        String str = String.valueOf(time);
        if (!TextUtils.isEmpty(str)) {
            str = str.substring(str.length() - 3, str.length());
        }
        int id = num;
        try {
            id = Integer.parseInt(num + str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Half-dp line placed after each row.
     */
    private View createDivideView() {
        View divideView = new View(context);
        divideView.setBackgroundColor(context.getResources().getColor(R.color.weibo_vote_divide_line_color));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtils.dipToPx(context, 0.5f));
        divideView.setLayoutParams(params);
        return divideView;
    }

    /**
     * Stores the path as the picView tag, which getData and invalidateData read, and displays it;
     * an empty path still replaces the tag but leaves mChooseImgPaths as it was. When
     * currentClickHolder is null, the saved index is read back and the row at that index of
     * itemPicViews is looked up. The method then calls itself once with that row's holder set, and
     * the recursion ends because the holder is now non-null. Nothing happens for an index of -1 or
     * one out of range.
     */
    public void onPictureResult(String absolutePath) {
        if (currentClickHolder != null) {
            currentClickHolder.picView.setTag(absolutePath);
            displayImg(currentClickHolder.picView, absolutePath);

            if (!TextUtils.isEmpty(absolutePath)) {
                mChooseImgPaths.clear();
                mChooseImgPaths.add(absolutePath);
            }
        } else {
            // currentClickHolder 为空时，从sp中取回点击的pos
            Activity activity = null;
            if (context != null) {
                try {
                    activity = StyleUtils.contextThemeWrapperToActivity(context);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    WeiboLogTool.w("VoteEditItemView","Context 无法转换成Activity");
                }
            }
            // A context that is not an Activity still goes ahead; only a finishing Activity stops
            // the lookup.
            if (activity == null || !activity.isFinishing()) {
                int pos = WeiboSpHelper.getIntPreference(context, SP_POS_KEY, -1);
                View picView = getPicViewByPos(pos);
                if (picView != null && picView.getTag() != null && picView.getTag() instanceof EditItemHolder) {
                    currentClickHolder = (EditItemHolder) picView.getTag();

                    onPictureResult(absolutePath);
                }
            }
        }
    }

    /**
     * Identity comparison; -1 when the row is not in the picture list.
     */
    private int getPosByPicView(View view) {
        if (itemPicViews != null && itemPicViews.size() > 0) {
            for (int i = 0; i < itemPicViews.size(); i++) {
                View picview = itemPicViews.get(i);
                if (picview == view) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns null for a negative or out-of-range index, including the -1 default read from
     * preferences.
     */
    private View getPicViewByPos(int pos) {
        if (itemPicViews != null && itemPicViews.size() > 0 && pos >= 0 && itemPicViews.size() > pos) {
            return itemPicViews.get(pos);
        }
        return null;
    }

    /**
     * Copies item texts from voteInfo into the picture rows by index, and only when the item count
     * equals the row count.
     */
    private void refreshEdData() {
        if (itemPicViews != null && itemPicViews.size() > 0 && voteInfo != null && voteInfo.getItems() != null
                && voteInfo.getItems().size() == itemPicViews.size()) {
            for (int i = 0; i < itemPicViews.size(); i++) {
                View picView = itemPicViews.get(i);
                if (picView != null && picView.getTag() != null && picView.getTag() instanceof EditItemHolder) {
                    EditItemHolder holder = (EditItemHolder) picView.getTag();
                    holder.textEdit.setText(voteInfo.getItems().get(i).getItemText());
                }
            }
        }
    }

    /**
     * Stored as a row layout's tag; picView's own tag carries the chosen image path or dentry id.
     */
    private static class EditItemHolder {
        public ImageView picView;
        public ImageView deleteView;
        public EditText textEdit;
    }

    @SuppressWarnings("deprecation")
    private void displayImg(ImageView imageView, String imgPath) {
        ImageLoader.getInstance().displayImage("File:///" + imgPath, imageView,
                GlobalSetting.getWeiboCacheOpt(),
                null, GlobalSetting.getHttpHashMap());
    }
}
