/*
 * Stand-in for the app's brite wrapper over DBFlow under the name DbflowBrite
 * (com.velsavan.android.brite.dbflow): the same as DbFlowBrite.
 */
package com.velsavan.android.brite.dbflow;

public class DbflowBrite extends DbFlowBrite {

    protected DbflowBrite() {
    }
}
