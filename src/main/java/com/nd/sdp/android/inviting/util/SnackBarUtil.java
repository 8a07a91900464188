/*
 * Builds long-duration Snackbars whose message text is set to white. The two show overloads take a
 * string or a string resource and display the Snackbar at once. make applies the same styling for
 * a resource but returns the Snackbar unshown, so the caller can add to it and call show.
 */
package com.nd.sdp.android.inviting.util;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.nd.sdp.android.inviting.R;

public class SnackBarUtil {
    public static void show(View view, String content) {
        Snackbar make = Snackbar.make(view, content, Snackbar.LENGTH_LONG);
        View view1 = make.getView();
        // Looks up the message TextView by the snackbar_text id and assumes it is present.
        TextView textView = (TextView) view1.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.parseColor("#ffffff"));
        make.show();
    }

    public static void show(View view, int contentId) {
        Snackbar make = Snackbar.make(view, contentId, Snackbar.LENGTH_LONG);
        View view1 = make.getView();
        TextView textView = (TextView) view1.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.parseColor("#ffffff"));
        make.show();
    }

    public static Snackbar make(View view, int contentId) {
        Snackbar make = Snackbar.make(view, contentId, Snackbar.LENGTH_LONG);
        View view1 = make.getView();
        TextView textView = (TextView) view1.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.parseColor("#ffffff"));
        return make;
    }
}
