/*
 * Defines a contact navigation entry: its label, click action, icon and view id, plus the key and
 * name under which ContactDisplayItemFactory stores it so a sort list can refer to it by either.
 */
package com.nd.module_im.viewInterface.contact;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.widget.TextView;

public interface IContactDisplayItem
{
    void showTip(TextView pView, boolean pIsShort);

    void onClick(Activity pActivity);

    //map key
    @Deprecated
    String getSortKey();

    String getSortName();

    @IdRes
    int getId();

    int getImage();

}
