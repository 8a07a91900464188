/*
 * Lists every region from RegionCodeUtil as its localized country name followed by its calling
 * code, and returns the tapped region to the caller.
 */
package com.nd.sdp.uc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.utils.RegionCodeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 选择手机号的国家/地区区号
 * <p>Returns RESULT_OK with RegionCode (the calling code as an int) and RegionDisplayName.</p>
 */
public class UcChooseRegionCodeActivity extends UcBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.uc_component_choose_region);

        // regions is final so the click listener can map a tapped position back to its region.
        // items is built in the same order, so the positions match.
        final List<String> regions = RegionCodeUtil.getRegions();
        List<String> items = new ArrayList<>();
        for (String region : regions) {
            items.add(getDisplayName(region) + "  " + RegionCodeUtil.getRegionCodeStr(RegionCodeUtil.getRegionCode(region)));
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result carries the code as the int from getRegionCode and the same display
                // name shown in the list.
                String region = regions.get(position);
                Intent data = new Intent();
                data.putExtra("RegionCode", RegionCodeUtil.getRegionCode(region));
                data.putExtra("RegionDisplayName", getDisplayName(region));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(listView);
    }

    private static String getDisplayName(String region) {
        // The Locale has only a country set, so getDisplayCountry gives that country's name in the
        // device's default language, or the code itself when no name is known.
        return new Locale("", region).getDisplayCountry();
    }
}
