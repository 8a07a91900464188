/*
 * Turns parsed HTML elements into views. createElement maps grid structure: an hr tag becomes an
 * HrElement, and otherwise the class attribute decides by substring, row before col-, with
 * anything else rejected by ParseException. createLeafElement chooses the content view placed
 * inside a column.
 */
package com.nd.android.sdp.im.boxparser.library.element;

import android.content.Context;
import android.view.View;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.exception.ParseException;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ElementFactory {
    private static final String TAG_HR = "hr";
    private static final String CLASS_ROW = "row";
    private static final String CLASS_BTN_DEFAULT = "btn-default";
    private static final String CLASS_IMG_SQUARE = "img-square";
    private static final String CLASS_IMG_CIRCLE = "img-circle";
    private static final String CLASS_ARROW_DEFAULT = "arrow-default";
    private static final String CLASS_COL = "col-";

    public static View createElement(Context pContext, Element pElement, Config config) throws ParseException {
        String clazz = pElement.attr("class");
        if (clazz == null) {
            throw new ParseException("Element without class");
        }

        // The checks run in order, so a class string such as "row col-3" yields a RowElement.
        if (pElement.tagName().equals(TAG_HR)) {
            return new HrElement(pContext, pElement, config);
        } else if (clazz.contains(CLASS_ROW)) {
            return new RowElement(pContext, pElement);
        } else if (clazz.contains(CLASS_COL)) {
            return new ColElement(pContext, pElement);
        } else {
            throw new ParseException("Element with unknow class");
        }
    }

    /**
     * A specialised view is chosen only when there is exactly one child element, tested by
     * hasClass in the order img-square, btn-default, arrow-default, img-circle. Zero or several
     * children, or an unknown class, give an InfoElement.
     */
    public static View createLeafElement(Context pContext, Elements pLeafElements, int pWeight, Config config) {
        View infoElement;
        if (pLeafElements.size() == 1) {
            Element pLeafElement = pLeafElements.get(0);

            if (pLeafElement.hasClass(CLASS_IMG_SQUARE)) {
                infoElement = new SquareImageElement(pContext, pLeafElement, pWeight);
            } else if (pLeafElement.hasClass(CLASS_BTN_DEFAULT)) {
                infoElement = new ButtonElement(pContext, pLeafElement, config);
                // Runs after ButtonElement is built, so that view saw the original style. The
                // element itself is changed in place, so a later read of its style, such as the
                // column's HTML render, finds "background-color:#f00;color:#fff" rewritten as
                // "background-invalid:#f00;color:#fff".
                String styleNew = pLeafElement.attr("style").replaceAll("background-color", "background-invalid");
                pLeafElement.attr("style", styleNew);//remove background-color,use default button style
            } else if (pLeafElement.hasClass(CLASS_ARROW_DEFAULT)) {
                infoElement = new ArrowElement(pContext, pLeafElement);
            } else if (pLeafElement.hasClass(CLASS_IMG_CIRCLE)) {
                infoElement = new CircleImageElement(pContext, pLeafElement, pWeight);
            } else {
                infoElement = new InfoElement(pContext);
            }
        } else {
            infoElement = new InfoElement(pContext);
        }
        return infoElement;
    }
}
