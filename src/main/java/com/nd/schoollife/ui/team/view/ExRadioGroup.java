/*
 * Holds ExRadioButtons and keeps a single selection. A button that checks itself calls onChecked,
 * which records it and unchecks every other member that is checked.
 */
package com.nd.schoollife.ui.team.view;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组ExRadioButton，至多一个选中
 */
public class ExRadioGroup {
    private final List<ExRadioButton> mButtons = new ArrayList<ExRadioButton>();
    private ExRadioButton mChecked;

    public void addExRadioButton(ExRadioButton button) {
        mButtons.add(button);
        button.setGroup(this);
    }

    /** 选中的项，没有时为null */
    public ExRadioButton getCheckButton() {
        return mChecked;
    }

    void onChecked(ExRadioButton button) {
        mChecked = button;
        for (ExRadioButton other : mButtons) {
            // Only checked members are unchecked, so buttons that are already clear skip the
            // drawable update.
            if (other != button && other.getCheck()) {
                other.setCheck(false);
            }
        }
    }
}
