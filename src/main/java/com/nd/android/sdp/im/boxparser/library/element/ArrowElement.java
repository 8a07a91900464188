/*
 * InfoElement with END gravity, which puts the arrow at the trailing edge in both left-to-right
 * and right-to-left layouts.
 */
package com.nd.android.sdp.im.boxparser.library.element;

import android.content.Context;
import android.view.Gravity;

import org.jsoup.nodes.Element;

public class ArrowElement extends InfoElement {

    public ArrowElement(Context context, Element pLeafElement) {
        super(context);
        //设置箭头向右
        setGravity(Gravity.END);
    }
}
