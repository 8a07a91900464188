package com.nd.module_im.im.widget.chat_bottom.editStyle;

/**
 * The type Edit text style filter.
 */
public class EditTextStyleFilter implements IEditTextStyleFilter {

    private boolean isBirthday;
    private boolean isBurn;


    /**
     * Instantiates a new Edit text style filter.
     *
     * @param isBirthday the is birthday
     * @param isBurn     the is burn
     */
    public EditTextStyleFilter(boolean isBirthday, boolean isBurn) {
        this.isBirthday = isBirthday;
        this.isBurn = isBurn;
    }

    @Override
    public IEditTextStyle getStyle() {
        // Burn takes precedence when both flags are set; with neither set the normal style is
        // returned.
        if (isBurn) {
            return new BurnEditTextStyle();
        } else if (isBirthday) {
            return new BirthdayEditTextStyle();
        } else {
            return new NormalEditTextStyle();
        }
    }
}
