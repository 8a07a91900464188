/*
 * Shows a sign-in page that fetches one SignFJTInfo and fills a fixed layout with it.
 * onBasicCreate inflates the layout and caches all the views in fields, and afterCreate then calls
 * loadData. loadData's callback makes the body visible and passes a non-null result to setData.
 * setData picks one of four festival panels from the special days and the day count, sets the wish
 * text and background image, and rebuilds a row of one-character-wide text columns from the Buddha
 * text. The views must be bound before setData runs, because it writes only through the cached
 * fields.
 */
package com.nd.pbl.pblcomponent.sign;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.command.SignCmd;
import com.nd.pbl.pblcomponent.sign.domain.SignFJTInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.DisplayUtil;

import javax.inject.Singleton;

@Singleton
public class SignFJTActivity extends BaseActivity {

    /**
     * Outer container, made visible by loadData once a non-null result arrives.
     */
    private ViewGroup body;
    /**
     * The four festival panels: the 1_x ones are used when the day count is zero or less and have
     * no countdown, the 2_x ones show the count, and the _1/_2 suffix is how many day names the
     * panel shows.
     */
    private TextView festival_1_1;
    private ViewGroup festival_1_2;
    private TextView festival_1_2_day_1;
    private TextView festival_1_2_day_2;
    private ViewGroup festival_2_1;
    private TextView festival_2_1_day;
    private TextView festival_2_1_countdown;
    private ViewGroup festival_2_2;
    private TextView festival_2_2_day_1;
    private TextView festival_2_2_day_2;
    private TextView festival_2_2_countdown;
    private TextView wish_days;
    private ImageView dynamic_img;
    private TextView dynamic_title;
    private HorizontalScrollView dynamic_text_scroll;
    private LinearLayout dynamic_text_ll;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.starapp_life_fjt_sign_activity);

        body = (ViewGroup) findView(R.id.body);
        festival_1_1 = (TextView) findView(R.id.festival_1_1);
        festival_1_2 = (ViewGroup) findView(R.id.festival_1_2);
        festival_1_2_day_1 = (TextView) findView(R.id.festival_1_2_day_1);
        festival_1_2_day_2 = (TextView) findView(R.id.festival_1_2_day_2);
        festival_2_1 = (ViewGroup) findView(R.id.festival_2_1);
        festival_2_1_day = (TextView) findView(R.id.festival_2_1_day);
        festival_2_1_countdown = (TextView) findView(R.id.festival_2_1_countdown);
        festival_2_2 = (ViewGroup) findView(R.id.festival_2_2);
        festival_2_2_day_1 = (TextView) findView(R.id.festival_2_2_day_1);
        festival_2_2_day_2 = (TextView) findView(R.id.festival_2_2_day_2);
        festival_2_2_countdown = (TextView) findView(R.id.festival_2_2_countdown);
        wish_days = (TextView) findView(R.id.wish_days);
        dynamic_img = (ImageView) findView(R.id.dynamic_img);
        dynamic_title = (TextView) findView(R.id.dynamic_title);
        dynamic_text_scroll = (HorizontalScrollView) findView(R.id.dynamic_text_scroll);
        dynamic_text_ll = (LinearLayout) findView(R.id.dynamic_text_ll);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        loadData();
    }

    @Override
    public void loadData() {
        // Only onSuccess is overridden, so on a failed call or a null result the body's visibility
        // is not changed.
        SignCmd.getSignFjtData(new StarCallBack<SignFJTInfo>() {
            @Override
            public void onSuccess(SignFJTInfo result) {
                if (result != null) {
                    body.setVisibility(View.VISIBLE);
                    setData(result);
                }
            }
        });
    }

    public void setData(SignFJTInfo data) {
        // When the special-days array is null, all four festival panels keep whatever state they
        // had.
        if (data.getSpecialDays() != null) {
            // All four are hidden first, so after the branch below exactly one panel is visible.
            festival_1_1.setVisibility(View.GONE);
            festival_1_2.setVisibility(View.GONE);
            festival_2_1.setVisibility(View.GONE);
            festival_2_2.setVisibility(View.GONE);

            // A missing element, a null element or a null text all become "", so a one-element
            // array yields day_2 = "" and selects a single-name panel.
            String day_1 = data.getSpecialDays().length > 0 && data.getSpecialDays()[0] != null && data.getSpecialDays()[0].getText() != null ? data.getSpecialDays()[0].getText() : "";
            String day_2 = data.getSpecialDays().length > 1 && data.getSpecialDays()[1] != null && data.getSpecialDays()[1].getText() != null ? data.getSpecialDays()[1].getText() : "";

            // For example, days = 3 with two names shows festival_2_2 with countdown "3", while
            // days = 0 with one name shows festival_1_1.
            if (data.getDays() <= 0) {
                if (day_2.isEmpty()) {
                    festival_1_1.setVisibility(View.VISIBLE);
                    festival_1_1.setText(day_1);
                } else {
                    festival_1_2.setVisibility(View.VISIBLE);

                    festival_1_2_day_1.setText(day_1);
                    festival_1_2_day_2.setText(day_2);
                }
            } else {
                if (day_2.isEmpty()) {
                    festival_2_1.setVisibility(View.VISIBLE);

                    festival_2_1_day.setText(day_1);
                    festival_2_1_countdown.setText(String.valueOf(data.getDays()));
                } else {
                    festival_2_2.setVisibility(View.VISIBLE);

                    festival_2_2_day_1.setText(day_1);
                    festival_2_2_day_2.setText(day_2);
                    festival_2_2_countdown.setText(String.valueOf(data.getDays()));
                }
            }
        }

        // The wish text changes only when present; otherwise it keeps its earlier text.
        if (data.getSigns() != null && data.getSigns().getSigns() != null) {
            wish_days.setText(data.getSigns().getSigns());
        }

        if (data.getBuddha() != null && data.getBuddha().getBackground() != null) {
            dynamic_img.setVisibility(View.VISIBLE);
            GlideImageLoader.with(this).loadImage(data.getBuddha().getBackground(), dynamic_img);
        } else {
            dynamic_img.setVisibility(View.GONE);
        }

        if (data.getBuddha() != null && data.getBuddha().getTitle() != null) {
            dynamic_title.setText(data.getBuddha().getTitle());
        } else {
            dynamic_title.setText("");
        }

        // Cleared on every call, even when the text is null, so repeated setData calls do not
        // stack old columns.
        dynamic_text_ll.removeAllViews();
        if (data.getBuddha() != null && data.getBuddha().getText() != null) {
            // Splits on a real newline or the literal two characters "/n", so "a/nb\nc" gives
            // ["a","b","c"].
            String[] arr = data.getBuddha().getText().split("(\\n|/n)");
            int marginRight = DisplayUtil.dip2px(this, 8);
            int lineSpace = DisplayUtil.dip2px(this, 2);
            int color = getResources().getColor(R.color.starapp_life_fjt_sign_desc_text_color);
            int index = arr.length;
            // Walks from the last segment to the first, so the last segment is added leftmost and
            // the first ends up rightmost: ["a","b","c"] is added as c, b, a.
            while (--index >= 0) {
                String str = arr[index];

                TextView textView = new TextView(this);
                // One em wide forces one character per line, turning each segment into a vertical
                // column.
                textView.setEms(1);
                textView.setLineSpacing(lineSpace, 1);
                textView.setText(str);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTextColor(color);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, marginRight, 0);
                dynamic_text_ll.addView(textView, params);
            }

            // Posted so it runs after layout, when the child width is known; scrolling by the full
            // width lands on the right end, where the first segment sits.
            dynamic_text_scroll.post(new Runnable() {
                @Override
                public void run() {
                    dynamic_text_scroll.scrollTo(dynamic_text_scroll.getChildAt(0).getWidth(), 0);
                }
            });
        }
    }
}
