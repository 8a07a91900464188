/*
 * Stand-in for com.nd.android.flower.activity.FlowerThankDataActivity (flower pages, not in the
 * tree): the thank page, where the user sets the messages sent with flowers (FlowerEtraLayout);
 * "title" (the component's custoMsgTitle) replaces the default title.
 */
package com.nd.android.flower.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.nd.android.flower.R;
import com.nd.android.flower.view.FlowerEtraLayout;

public class FlowerThankDataActivity extends Activity {

    private FlowerEtraLayout mEtraLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flower_activity_thank);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.flower_thank_title)).setText(title);
        }
        mEtraLayout = (FlowerEtraLayout) findViewById(R.id.flower_thank_etra);
    }

    @Override
    protected void onDestroy() {
        mEtraLayout.destroy();
        super.onDestroy();
    }
}
