/*
 * A ListView adapter for a settings list built from an array of SettingInfo.Item. Each item's
 * value type picks one of five view types. getView inflates a fresh row every time, fills the
 * value according to the type and item code, then sets the name and shows the arrow only for items
 * with a link. A "sex" value is turned into a display label asynchronously by looking it up in the
 * "sex" select list that SettingCmd returns.
 */
package com.nd.pbl.pblcomponent.setting.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.command.CardCmd;
import com.nd.pbl.pblcomponent.command.SettingCmd;
import com.nd.pbl.pblcomponent.setting.domain.SettingInfo;
import com.nd.pbl.pblcomponent.setting.domain.SettingSelectInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.DisplayUtil;

public class SettingAdapter extends BaseAdapter {

    /**
     * A null array counts as an empty list in getCount and getItem.
     */
    private SettingInfo.Item[] items;

    /**
     * Replaces the whole array and tells the list to rebuild its rows.
     */
    public void init(SettingInfo.Item[] items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Must cover every code that getItemViewType returns, which are 0 to 4.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * A null item, a null value type or an unrecognised type all map to 0. Types 1 to 4 are
     * returned only for a non-null item, which the item dereferences in getView rely on.
     */
    @Override
    public int getItemViewType(int position) {
        SettingInfo.Item item = (SettingInfo.Item) getItem(position);
        if(item != null && item.getValueType() != null) {
            switch (item.getValueType()) {
                case "image": return 1;
                case "text": return 2;
                case "multi-medals": return 3;
                case "multi-flowers": return 4;
            }
        }
        return 0;
    }

    @Override
    public int getCount() {
        return items != null ? items.length : 0;
    }

    /**
     * Positions at or beyond the array length return null and do not throw.
     */
    @Override
    public Object getItem(int position) {
        return items != null && position < items.length ? items[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The incoming convertView is always replaced by a newly inflated layout, so rows are never
     * recycled and each row owns its views. Types 0, 3 and 4 only get the name and arrow, with no
     * value filled in.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = DisplayUtil.getLayoutInflater(parent.getContext());
        SettingInfo.Item item = (SettingInfo.Item) getItem(position);

        switch (getItemViewType(position)) {
            case 0:
                convertView = inflater.inflate(R.layout.starapp_life_setting_item_image, parent, false);
                break;
            case 1:
                convertView = inflater.inflate(R.layout.starapp_life_setting_item_image, parent, false);
                // The codes "pic" and "picts" get a 55dp row with a 40dp circular image and no
                // right margin. Every other image row gets a 44dp row, a content-sized image and
                // an 8dp right margin. Calling setLayoutParams again makes the edited params take
                // effect.
                if(item.getCode().equals("pic") || item.getCode().equals("picts")) {
                    convertView.getLayoutParams().height = DisplayUtil.dip2px(parent.getContext(), 55);
                    convertView.setLayoutParams(convertView.getLayoutParams());

                    ImageView imageView = (ImageView) convertView.findViewById(R.id.starapp_life_personal_setting_item_value);
                    imageView.getLayoutParams().width = DisplayUtil.dip2px(parent.getContext(), 40);
                    imageView.getLayoutParams().height = DisplayUtil.dip2px(parent.getContext(), 40);
                    ((ViewGroup.MarginLayoutParams)imageView.getLayoutParams()).rightMargin = 0;
                    imageView.setLayoutParams(imageView.getLayoutParams());

                    GlideImageLoader.with(parent.getContext()).loadCircleImage(item.getValueText(), imageView);
                } else {
                    convertView.getLayoutParams().height = DisplayUtil.dip2px(parent.getContext(), 44);
                    convertView.setLayoutParams(convertView.getLayoutParams());

                    ImageView imageView = (ImageView) convertView.findViewById(R.id.starapp_life_personal_setting_item_value);
                    imageView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    imageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    ((ViewGroup.MarginLayoutParams)imageView.getLayoutParams()).rightMargin = DisplayUtil.dip2px(parent.getContext(), 8);
                    imageView.setLayoutParams(imageView.getLayoutParams());
                    // The "vip" code draws its icon through CardCmd and does not load valueText as
                    // an image URL.
                    if(item.getCode().equals("vip")) {
                        CardCmd.loadVipIcon(imageView, 0);
                    } else {
                        GlideImageLoader.with(parent.getContext()).loadImage(item.getValueText(), imageView);
                    }
                }
                break;
            case 2:
                convertView = inflater.inflate(R.layout.starapp_life_setting_item_text, parent, false);
                // "sex" values are codes that loadSex resolves to a label, while other text values
                // are shown as they are.
                if("sex".equals(item.getCode())) {
                    loadSex((TextView) convertView.findViewById(R.id.starapp_life_personal_setting_item_value), item.getValueText());
                } else {
                    ((TextView)convertView.findViewById(R.id.starapp_life_personal_setting_item_value)).setText(item.getValueText());
                }
                break;
            case 3:
                convertView = inflater.inflate(R.layout.starapp_life_setting_item_image, parent, false);
                break;
            case 4:
                convertView = inflater.inflate(R.layout.starapp_life_setting_item_image, parent, false);
                break;
        }

        if(item != null) {
            ((TextView)convertView.findViewById(R.id.starapp_life_personal_setting_item_name)).setText(item.getName());

            // The arrow is shown only when the link has at least one non-whitespace character.
            if(item.getLink() != null && item.getLink().trim().length() > 0) {
                convertView.findViewById(R.id.starapp_life_personal_setting_item_arrow).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.starapp_life_personal_setting_item_arrow).setVisibility(View.GONE);
            }
        }

        // The tag holds the row's item, or null.
        convertView.setTag(item);
        return convertView;
    }

    /**
     * A null value clears the text at once. Otherwise the "sex" select list is requested, and on
     * success the label of the first entry whose value matches is shown, or an empty string if
     * that label is null. If nothing matches, the raw value is shown.
     */
    private void loadSex(final TextView textView, final String value) {
        if(value == null) {
            textView.setText("");
        } else {
            SettingCmd.getSelectList(new StarCallBack<SettingSelectInfo>() {
                // Runs after getView has returned, so it writes into the text view that was
                // captured for this row.
                @Override
                public void onSuccess(SettingSelectInfo result) {
                    if(result != null && result.getItems() != null) {
                        for(SettingSelectInfo.Item item : result.getItems()) {
                            if(value.equals(item.getValue())) {
                                textView.setText(item.getText() == null ? "" : item.getText());
                                return;
                            }
                        }
                    }
                    textView.setText(value);
                }
            }, "sex");
        }
    }
}
