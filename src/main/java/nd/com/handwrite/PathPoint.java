/*
 * One sampled handwriting point with a position, stroke width and distance value, turned into and
 * read back from a JSON object keyed x, y, width and distance.
 */
package nd.com.handwrite;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PathPoint {
    public float x;
    public float y;
    public float width;
    public float distance;

    public PathPoint(float x, float y, float width, float distance) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.distance = distance;
    }

    /**
     * Returns null if a value can't be stored, since JSONObject rejects NaN and infinite numbers.
     */
    @Override
    public String toString() {
        JSONObject json;
        String data = null;
        try {
            json = new JSONObject();
            json.put("x", this.x);
            json.put("y", this.y);
            json.put("width", this.width);
            json.put("distance", this.distance);
            data = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Returns null for an empty string, malformed JSON or a missing key. Values are read as double
     * and narrowed to float.
     */
    public static PathPoint parse(String data) {
        PathPoint point = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                float x = (float) json.getDouble("x");
                float y = (float) json.getDouble("y");
                float width = (float) json.getDouble("width");
                float distance = (float) json.getDouble("distance");
                point = new PathPoint(x, y, width, distance);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return point;
    }
}
