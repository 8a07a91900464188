/*
 * Stand-in for the app's brite wrapper over DBFlow under the name DbFlowHelper
 * (com.velsavan.android.brite.dbflow): the same as DbFlowBrite.
 */
package com.velsavan.android.brite.dbflow;

public class DbFlowHelper extends DbFlowBrite {

    protected DbFlowHelper() {
    }
}
