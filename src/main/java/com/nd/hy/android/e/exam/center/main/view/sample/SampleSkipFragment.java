/*
 * Test screen whose three text rows each fire the same "mutual_location" event through AppFactory,
 * differing only in the type and tag values carried in the event map. afterCreate finds each row
 * by id and wires its click to one of three private methods. Each method builds a fresh
 * MapScriptable with the same item key plus its own TAG_ID and TYPE_ID, then triggers the event
 * with the fragment's context.
 */
package com.nd.hy.android.e.exam.center.main.view.sample;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class SampleSkipFragment extends BaseFragment{

    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_test_fragment_skip;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {


        TextView tvFullItem = findView(R.id.tv_full_item);
        tvFullItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipFullItem();
            }
        });
        TextView tvPartItem = findView(R.id.tv_part_item);
        tvPartItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipPartItem();
            }
        });
        TextView tvNotItem = findView(R.id.tv_not_item);
        tvNotItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipNotItem();
            }
        });
    }

    private void skipFullItem() {
//        TypeId	0
//        TagId	null
        MapScriptable param = new MapScriptable<>();
        param.put("e-mutual-item-key", "eassessment");
        // The full case sends TAG_ID as null while the other two send a tag string, so only
        // TYPE_ID "0" goes with a null tag.
        param.put("TAG_ID", null);
        param.put("TYPE_ID", "0");
        // The event name and item key are shared by all three methods; only the two map values
        // differ between the cases.
        AppFactory.instance().triggerEvent(getContext(),"mutual_location", param);
    }

    private void skipPartItem() {
//        TypeId	1
//        TagId	3d22deda-fed5-457a-b928-f7a6914e1fec
        MapScriptable param = new MapScriptable<>();
        param.put("e-mutual-item-key", "eassessment");
        param.put("TAG_ID", "3d22deda-fed5-457a-b928-f7a6914e1fec");
        param.put("TYPE_ID", "1");
        AppFactory.instance().triggerEvent(getContext(),"mutual_location", param);
    }


    private void skipNotItem() {
//        TypeId	2
//        TagId	df4081a6-e827-49e2-81b5-d39d656a02f0
        MapScriptable param = new MapScriptable<>();
        param.put("e-mutual-item-key", "eassessment");
        param.put("TAG_ID", "df4081a6-e827-49e2-81b5-d39d656a02f0");
        param.put("TYPE_ID", "2");
        AppFactory.instance().triggerEvent(getContext(),"mutual_location", param);
    }

}
