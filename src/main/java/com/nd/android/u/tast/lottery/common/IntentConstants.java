/*
 * Names the extra that carries a rank's record list to the detail screen.
 */
package com.nd.android.u.tast.lottery.common;

public class IntentConstants {
    
    public static final String DATA_LOTTERY_DETAIL = "data_lottery_detail";
}
