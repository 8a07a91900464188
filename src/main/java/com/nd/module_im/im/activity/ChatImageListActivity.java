/*
 * Shows one conversation's pictures as a grid of square thumbnails, opened through start with a
 * conversation id and a starting position. onCreate loads the conversation's picture-key list once
 * into mPictures, and the anonymous adapter reads that list for its count, its items and the
 * thumbnail path of each cell. After the adapter is set, the grid jumps to the requested position,
 * but only when that position lies inside the list.
 */
package com.nd.module_im.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.im.util.PictureKeyMessageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;

/**
 * 会话中的图片：按时间（新的在前）列出会话发过的图片，从给定位置起显示
 */
public class ChatImageListActivity extends BaseIMCompatActivity {
    private static final String KEY_CONVERSATION_ID = "CONVERSATION_ID";
    private static final String KEY_POSITION = "POSITION";

    private final List<PictureKeyMessage> mPictures = new ArrayList<>();

    public static void start(Context context, String conversationId, int position) {
        Intent intent = new Intent(context, ChatImageListActivity.class);
        intent.putExtra(KEY_CONVERSATION_ID, conversationId);
        intent.putExtra(KEY_POSITION, position);
        // Starting an activity from a context that is not an Activity, such as an application or
        // service context, needs FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_image_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A null result is skipped, so mPictures stays empty and the grid shows no cells.
        List<PictureKeyMessage> pictures = PictureKeyTableOperator.getPictureKeyList(
                getIntent().getStringExtra(KEY_CONVERSATION_ID), null);
        if (pictures != null) {
            mPictures.addAll(pictures);
        }
        GridView gridView = (GridView) findViewById(R.id.gv_images);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mPictures.size();
            }

            @Override
            public Object getItem(int position) {
                return mPictures.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(parent.getContext());
                    // Each new cell is sized once, to a quarter of the grid's width, and recycled
                    // cells keep that size; for example, a 400-pixel-wide grid gives 100 by 100
                    // cells.
                    int size = parent.getWidth() / 4;
                    imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // A recycled view is reused as it is and only its image is replaced, loaded by the
                // image loader from the thumbnail path of the picture at this position.
                ImageLoader.getInstance().displayImage(PictureKeyMessageUtil.getThumbPath(mPictures.get(position)), imageView);
                return imageView;
            }
        });
        // The default is 0, which needs no jump; a position outside the list, such as 10 when
        // there are 5 pictures, is ignored rather than passed to setSelection.
        int position = getIntent().getIntExtra(KEY_POSITION, 0);
        if (position > 0 && position < mPictures.size()) {
            gridView.setSelection(position);
        }
    }
}
