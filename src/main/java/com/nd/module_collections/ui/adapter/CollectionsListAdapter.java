/*
 * Adapts a list of favorites for an Android list, with one row view class per content type.
 * getItemViewType and createViewHolder map the content type string the same way, so a recycled row
 * always matches its item. Unknown or null types fall back to the text row. getView reuses that
 * row and refills it through setData, passing the shared checkbox flag.
 */
package com.nd.module_collections.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.module_collections.sdk.bean.ContentType;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.widget.ListItem.ICollectionListItem;
import com.nd.module_collections.ui.widget.ListItem.ListItemAudio;
import com.nd.module_collections.ui.widget.ListItem.ListItemFile;
import com.nd.module_collections.ui.widget.ListItem.ListItemImage;
import com.nd.module_collections.ui.widget.ListItem.ListItemLink;
import com.nd.module_collections.ui.widget.ListItem.ListItemText;
import com.nd.module_collections.ui.widget.ListItem.ListItemVideo;

import java.util.List;

public class CollectionsListAdapter extends BaseAdapter {

    private Context mContext;
    private List<Favorite> mList;
    /**
     * Read by every row in getView, so flipping it with showCheckBox or hideCheckBox redraws all
     * visible rows.
     */
    public boolean isShowCheckBox;

    public CollectionsListAdapter(Context context, List<Favorite> list) {
        this.mContext = context;
        this.mList = list;
        isShowCheckBox = false;
    }

    /**
     * Replaces the list without notifying. Rows change only after a later notifyDataSetChanged,
     * such as from showCheckBox or hideCheckBox.
     */
    public void setData(List<Favorite> list) {
        mList = list;
    }

    public void showCheckBox() {
        isShowCheckBox = true;
        notifyDataSetChanged();
    }

    public void hideCheckBox() {
        isShowCheckBox = false;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Favorite getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return, or recycling by type breaks.
        return 6;
    }

    @Override
    public  int getItemViewType(int position) {
        // Text, link, image, audio and file map to 0 through 4. Video uses
        // ContentType.VIDEO.getValue(), and a null type gives 0, the same as text.
        int type = 0;
        ContentType contentType = ContentType.getTypeByString(mList.get(position).content_type);
        if (contentType == null) {
            return type;
        }
        switch (contentType) {
            case TEXT:
                type = 0;
                break;
            case LINK:
                type = 1;
                break;
            case IMAGE:
                type = 2;
                break;
            case AUDIO:
                type = 3;
                break;
            case FILE:
                type = 4;
                break;
            case VIDEO:
                type = ContentType.VIDEO.getValue();
                break;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list recycles views by item view type, so a non-null convertView was built by
        // createViewHolder for the same type and the cast holds.
        ICollectionListItem listItemView = (ICollectionListItem) convertView;
        Favorite model = mList.get(position);
        if (listItemView == null) {
            listItemView = createViewHolder(model);
        }
        listItemView.setData(model, isShowCheckBox);
        return (View) listItemView;
    }

    private ICollectionListItem createViewHolder(Favorite model) {
        ContentType type = ContentType.getTypeByString(model.content_type);
        ICollectionListItem holder;
        // A null type gets a text row, matching the type 0 that getItemViewType returns for it.
        if (type == null) {
            return new ListItemText(mContext);
        }
        switch (type) {
            case TEXT:
                holder = new ListItemText(mContext);
                break;
            case LINK:
                holder = new ListItemLink(mContext);
                break;
            case IMAGE:
                holder = new ListItemImage(mContext);
                break;
            case AUDIO:
                holder = new ListItemAudio(mContext);
                break;
            case FILE:
                holder = new ListItemFile(mContext);
                break;
            case VIDEO:
                holder = new ListItemVideo(mContext);
                break;
            default:
                holder = new ListItemText(mContext);
                break;
        }
        return holder;
    }

}
