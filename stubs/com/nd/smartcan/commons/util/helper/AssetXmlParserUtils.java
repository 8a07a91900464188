package com.nd.smartcan.commons.util.helper;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the smartcan commons library's AssetXmlParserUtils: a pull parser over an XML file
 * in the app's assets.
 */
public final class AssetXmlParserUtils {

    private static final String TAG = "AssetXmlParserUtils";

    private AssetXmlParserUtils() {
    }

    /** A parser positioned at the start of assets/fileName, or null when it can't be read. */
    public static XmlPullParser getAssetsXml(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new ByteArrayInputStream(out.toByteArray()), "UTF-8");
            return parser;
        } catch (IOException | org.xmlpull.v1.XmlPullParserException e) {
            Log.e(TAG, "can't read assets/" + fileName + ": " + e);
            return null;
        }
    }
}
