/*
 * A LinearLayout that inflates a titled container and fills it with a row of placeholder image
 * views. The count, title and size of the images come from XML attributes. Every constructor
 * builds the views first and then reads the attributes, because init writes into the title and
 * content views that initView finds. Callers fill in the images through getImageViewList and get a
 * click listener on the whole image row through setOnClick.
 */
package com.nd.sdf.activityui.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdf.activityui.R;

import java.util.ArrayList;
import java.util.List;

public class ActActivityPicture extends LinearLayout {

    private LinearLayout titleLinearLayout;
    private LinearLayout contentLinearLayout;
    private TextView tvTitle;
    private TextView tvMore;
    /**
     * The width and height go straight into LayoutParams, so they are raw pixels, not dp.
     */
    private int mWidth = 200;
    private int mHeight = 150;
    private View viewRoot;
    /**
     * The number of image views to create; with 0 or a negative value the loop adds no images.
     */
    private int imageNums = 1;
    private String mTitle = "";
    private List<ImageView> mImageViews;

    static final int FIRST_PICTURE = 1;
    static final int SECOND_PICTURE = 2;
    static final int THIRD_PICTURE = 3;

    public ActActivityPicture(Context context) {
        super(context);
        // initView must come first: init uses tvTitle and contentLinearLayout, which initView
        // assigns.
        initView();
        init(context, null);
    }

    public ActActivityPicture(Context context,
                              AttributeSet attrs) {
        super(context, attrs);
        initView();
        init(context, attrs);
    }

    public ActActivityPicture(Context context,
                              AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        init(context, attrs);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the root attaches the inflated layout to this view, so viewRoot is this
        // view itself and getView searches the whole widget.
        viewRoot = inflater.inflate(R.layout.act_activity_picture, this);
        tvTitle = (TextView) viewRoot.findViewById(R.id.title);
        contentLinearLayout = (LinearLayout) viewRoot.findViewById(R.id.content);
    }

    private void init(Context context, AttributeSet attrs) {
        if(attrs != null) {
            TypedArray aArray = context.obtainStyledAttributes(attrs,
                    R.styleable.ActActivityPicture);
            imageNums = aArray.getInt(R.styleable.ActActivityPicture_picture_num, imageNums);
            // getString returns null when the attribute is absent, and that null then replaces the
            // empty default title.
            mTitle = aArray.getString(R.styleable.ActActivityPicture_picture_title);
            mWidth = aArray.getInt(R.styleable.ActActivityPicture_picture_width, mWidth);
            mHeight = aArray.getInt(R.styleable.ActActivityPicture_picture_height, mHeight);
            aArray.recycle();
            // The title is only set when attributes exist; created from code, the widget keeps
            // whatever text the layout defines.
            tvTitle.setText(mTitle);
        }
        mImageViews = new ArrayList<ImageView>();
        for(int i =0; i<imageNums; i++) {
            ImageView imageView = createImageView(mWidth, mHeight);
            contentLinearLayout.addView(imageView);
            mImageViews.add(imageView);
        }
    }

    /**
     * Example: with the default 200x150 size and padding of 4 left and right and 8 top and bottom,
     * the drawable gets 192x134 pixels.
     */
    public ImageView createImageView(int width, int height) {
        ViewGroup.LayoutParams mm = new ViewGroup.LayoutParams(width, height);
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(mm);
        imageView.setPadding(4,8,4,8);
        imageView.setImageResource(R.drawable.act_img_actposter_default);
        return imageView;
    }

    public View getView(int id) {
        return viewRoot.findViewById(id);
    }

    public List<ImageView> getImageViewList() {
        return mImageViews;
    }

    /**
     * The listener goes on the container, not on each image, so a tap cannot tell which picture
     * was hit.
     */
    public void setOnClick(View.OnClickListener onClickListener) {
        contentLinearLayout.setOnClickListener(onClickListener);
    }
}
