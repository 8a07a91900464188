/*
 * Holds one handwritten item, made of a bitmap, a type and strokes stored as lists of PathPoint,
 * and can cross a Parcel and render its strokes. writeToParcel writes the type value and the
 * bitmap, plus, for TEXT only, the strokes flattened to one string. The private Parcel constructor
 * reads these back in the same order. drawBitmapByPath needs setDrawArea first. It rescales and
 * centres the stored points in place, then stamps the node bitmap along each stroke, smoothing
 * strokes of three or more points with quadratic curves.
 */
package nd.com.handwrite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatWriteHandText implements Parcelable {
    private Bitmap mBitmap;
    /**
     * The outer list holds strokes; each inner list holds one stroke's points in drawing order.
     */
    private List<List<PathPoint>> mPath = new ArrayList<List<PathPoint>>();
    private ChatWriteTextType mType;
    private Rect mDrawArea;

    /**
     * Copies the outer list only. The stroke lists and points stay shared with the caller, and
     * drawing later moves those same points.
     */
    public ChatWriteHandText(Bitmap bitmap, List<List<PathPoint>> path) {
        mBitmap = bitmap;
        mType = ChatWriteTextType.TEXT;
        mPath.addAll(path);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Non-TEXT types get no path string
     * and keep an empty path.
     */
    private ChatWriteHandText(Parcel in) {
        mType = ChatWriteTextType.getType(in.readInt());
        mBitmap = in.readParcelable(ChatWriteHandText.class.getClassLoader());
        if (mType == ChatWriteTextType.TEXT) {
            String pathData = in.readString();
            unpackData(pathData);
        }
    }

    public ChatWriteHandText(ChatWriteTextType type) {
        mType = type;
    }

    public ChatWriteTextType getType() {
        return mType;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public List<List<PathPoint>> getPath() {
        return mPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mType.getValue());
        dest.writeParcelable(mBitmap, flags);
        if (mType == ChatWriteTextType.TEXT) {
            dest.writeString(transDataToString());
        }
    }

    /**
     * Each point becomes its toString JSON, with points joined by ';' and strokes by '-'; e.g.
     * strokes [p1, p2] and [p3] give "p1;p2-p3". Empty strokes are dropped, and no strokes give an
     * empty string.
     */
    private String transDataToString() {
        StringBuilder results = new StringBuilder();
        for (List<PathPoint> chatWritePathPoints : mPath) {
            if (!chatWritePathPoints.isEmpty()) {
                StringBuilder builder = new StringBuilder("");
                for (PathPoint chatWritePathPoint : chatWritePathPoints) {
                    builder.append(chatWritePathPoint.toString()).append(";");
                }
                // 去掉最后的分号
                results.append(builder.substring(0, builder.length() - 1)).append("-");
            }
        }
        // 去掉最后的横线
        return results.length() == 0 ? "" : results.substring(0, results.length() - 1);
    }

    /**
     * Clears the path first, then splits on '-' and ';'. Empty segments are skipped, so an empty
     * string restores no strokes. Each detail is appended exactly as PathPoint.parse returns it.
     */
    private void unpackData(String pathData) {
        mPath.clear();
        String[] data = pathData.split("-");
        if (data == null || data.length == 0) {
            return;
        }

        for (String s : data) {
            if (TextUtils.isEmpty(s)) {
                continue;
            }

            String[] details = s.split(";");
            if (details == null || details.length == 0) {
                continue;
            }

            ArrayList<PathPoint> points = new ArrayList<PathPoint>();
            for (String detail : details) {
                PathPoint point = PathPoint.parse(detail);
                points.add(point);
            }
            mPath.add(points);
        }
    }

    public static final Parcelable.Creator<ChatWriteHandText> CREATOR = new Parcelable.Creator<ChatWriteHandText>() {
        public ChatWriteHandText createFromParcel(Parcel in) {
            return new ChatWriteHandText(in);
        }

        public ChatWriteHandText[] newArray(int size) {
            return new ChatWriteHandText[size];
        }
    };

    /**
     * Starts from an inverted box so the first point sets every side. An empty stroke returns that
     * inverted box, which leaves the union in drawBitmapByPath unchanged. Coordinates are
     * truncated to int.
     */
    private Rect getRect(List<PathPoint> chatWritePathPoints) {
        Rect rect = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE,
                Integer.MIN_VALUE);
        for (int i = 0; i < chatWritePathPoints.size(); ++i) {
            PathPoint pathPoint = chatWritePathPoints.get(i);
            rect.left = (int) Math.min(rect.left, pathPoint.x);
            rect.top = (int) Math.min(rect.top, pathPoint.y);
            rect.right = (int) Math.max(rect.right, pathPoint.x);
            rect.bottom = (int) Math.max(rect.bottom, pathPoint.y);
        }
        return rect;
    }

    public void setDrawArea(Rect drawArea) {
        mDrawArea = drawArea;
    }

    public void drawBitmapByPath(Canvas canvas, Bitmap node, Rect rect, Paint paint) {
        // With no strokes, draws a newly created ALPHA_8 bitmap of the draw area's size at its
        // top-left corner and stops.
        if (mPath == null || mPath.isEmpty()) {
            Bitmap mb = Bitmap.createBitmap(mDrawArea.width(), mDrawArea.height(),
                    Bitmap.Config.ALPHA_8);
            canvas.drawBitmap(mb, mDrawArea.left, mDrawArea.top, new Paint());
            return;
        }

        // 找到所有点的外接矩形
        Rect area = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE,
                Integer.MIN_VALUE);
        for (List<PathPoint> chatWritePathPoints : mPath) {
            Rect temp = getRect(chatWritePathPoints);
            area.left = Math.min(area.left, temp.left);
            area.top = Math.min(area.top, temp.top);
            area.right = Math.max(area.right, temp.right);
            area.bottom = Math.max(area.bottom, temp.bottom);
        }

        int pathWidth = area.width();
        int pathHeight = area.height();

        // Adding the node rect's size widens the extent, so the strokes end up narrower than the
        // area. E.g. strokes 200 wide, a node rect 20 wide and an area 440 wide give rateW = 440 /
        // 220 = 2.
        pathWidth += rect.width();
        pathHeight += rect.height();

        // Only width sets the scale, and both axes use it, so the writing keeps its proportions
        // whatever the area's height.
        final float rateW = (float) mDrawArea.width() / (float) pathWidth;
        // 按绘制区域宽度缩放各个点
        for (List<PathPoint> chatWritePathPoints : mPath) {
            // Maps the box's left and top onto the area's left and top, scaling stroke width and
            // distance by the same factor as the coordinates.
            for (int i = 0; i < chatWritePathPoints.size(); ++i) {
                PathPoint pathPoint = chatWritePathPoints.get(i);
                pathPoint.x = (pathPoint.x - area.left) * rateW + mDrawArea.left;
                // y is offset by mDrawArea.top here; the centring step below adds vertical
                // placement relative to the draw area height.
                pathPoint.y = (pathPoint.y - area.top) * rateW + mDrawArea.top;
                pathPoint.width = pathPoint.width * rateW;
                pathPoint.distance = pathPoint.distance * rateW;
            }
        }

        // 缩放后的外接矩形
        Rect areaRither = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE,
                Integer.MIN_VALUE);
        // The box is measured again after scaling because the centring below needs the scaled
        // size.
        for (List<PathPoint> chatWritePathPoints : mPath) {
            for (int i = 0; i < chatWritePathPoints.size(); ++i) {
                PathPoint pathPoint = chatWritePathPoints.get(i);
                areaRither.left = (int) Math.min(areaRither.left, pathPoint.x);
                areaRither.top = (int) Math.min(areaRither.top, pathPoint.y);
                areaRither.right = (int) Math.max(areaRither.right, pathPoint.x);
                areaRither.bottom = (int) Math.max(areaRither.bottom, pathPoint.y);
            }
        }
        int heightRither = areaRither.height();
        int widthRither = areaRither.width();

        // 居中偏移量
        int top = (mDrawArea.height() - heightRither) / 2;
        // The offsets split the spare room evenly; with the numbers above, the strokes span 400 of
        // 440, so every point moves right by 20.
        int left = (mDrawArea.width() - widthRither) / 2;
        // 将各个点居中
        for (List<PathPoint> chatWritePathPoints : mPath) {
            for (int i = 0; i < chatWritePathPoints.size(); ++i) {
                PathPoint pathPoint = chatWritePathPoints.get(i);
                pathPoint.x = pathPoint.x + left;
                pathPoint.y = pathPoint.y + top;
            }
        }

        // One point gives one stamp, and two points give a stamp plus a straight fill. Longer
        // strokes fill from the first point to the midpoint of the first pair. Each further point
        // then adds a curve between consecutive midpoints with the shared point as control, so
        // drawing ends at the midpoint of the last pair.
        for (List<PathPoint> chatWritePathPoints : mPath) {
            int pointNum = chatWritePathPoints.size();
            if (pointNum == 0) {
                continue;
            } else if (pointNum == 1) {
                PathPoint point0 = chatWritePathPoints.get(0);
                drawNode(point0, node, rect, canvas, paint);
            } else if (pointNum == 2) {
                PathPoint point0 = chatWritePathPoints.get(0);
                PathPoint point1 = chatWritePathPoints.get(1);
                PathPoint center = getCenter(point0, point1);
                drawNode(point0, node, rect, canvas, paint);
                drawNodesBetweenPoints(point0, point1, node, rect, canvas, paint, rateW);
            } else {
                PathPoint beginPoint = chatWritePathPoints.get(0);
                PathPoint aPoint = chatWritePathPoints.get(1);
                PathPoint center = getCenter(beginPoint, aPoint);
                drawNode(beginPoint, node, rect, canvas, paint);
                drawNodesBetweenPoints(beginPoint, center, node, rect, canvas, paint, rateW);
                for (int j = 2; j < pointNum; j++) {
                    PathPoint nextPoint = chatWritePathPoints.get(j);
                    PathPoint next = getCenter(nextPoint, aPoint);
                    PathPoint last = center;
                    // k runs from 0 to te, so each curve is sampled at 11 points and reaches next
                    // exactly. Consecutive samples are joined with straight fills.
                    int te = 10;
                    for (int k = 0; k < te + 1; k++) {
                        PathPoint point = getBazierPath(center, next, aPoint, te, k);
                        drawNodesBetweenPoints(last, point, node, rect, canvas, paint, rateW);
                        last = point;
                    }

                    aPoint = nextPoint;
                    center = next;
                }
            }
        }
    }

    /**
     * Returns quietly for a null or recycled node, a null rect or a null point. Sets the shared
     * paint's alpha to 100 of 255, so overlapping stamps build up darker. Each stamp is a square
     * of side p.width centred on p.
     */
    private void drawNode(PathPoint p, Bitmap mNode, Rect mRect, Canvas canvas, Paint mPaint) {
        if (mNode == null || mNode.isRecycled() || mRect == null || p == null) {
            return;
        }
        mPaint.setAlpha(100);
        // 在p位置画一个点
        RectF target2 = getRectF(p, 1);
        canvas.drawBitmap(mNode, mRect, target2, mPaint);
    }

    /**
     * E.g. p at (50, 50) with width 10 and rateW 1 gives the rect (45, 45, 55, 55).
     */
    private RectF getRectF(PathPoint p, float rateW) {
        float nodeWith = p.width / 2 * rateW;
        float left = p.x - nodeWith;
        float right = p.x + nodeWith;
        float top = p.y - nodeWith;
        float bottom = p.y + nodeWith;
        return new RectF(left, top, right, bottom);
    }

    /**
     * Midpoint of the two points with their averaged width; distance is set to 0.
     */
    private PathPoint getCenter(PathPoint point1, PathPoint point2) {
        return new PathPoint((point1.x + point2.x) / 2, (point1.y + point2.y) / 2,
                (point1.width + point2.width) / 2, 0);
    }

    // 两点间画点
    private void drawNodesBetweenPoints(PathPoint last, PathPoint now, Bitmap aBitmap,
            Rect rect, Canvas canvas, Paint paint, float rateW) {
        // 两个点中间填充
        float py = now.y - last.y;
        float px = now.x - last.x;
        if (py == 0 && px == 0) {
            return;
        }
        float pw = now.width - last.width;

        // The step count follows the longer axis at one stamp per rateW pixels, with a minimum of
        // 3 so rate - 1 is never 0, and both ends are stamped. E.g. dx = 30, dy = 10 and rateW = 2
        // give 15 stamps spaced 30 / 14 apart in x.
        float roll = Math.max(Math.abs(px), Math.abs(py));
        float moveLimit = 1 * rateW;
        int rate = Math.max(3, (int) (roll / moveLimit));
        for (int i = 0; i < rate; i++) {
            float fi = last.x + i * px / (rate - 1);
            float fj = last.y + i * py / (rate - 1);
            float width = last.width + i * pw / (rate - 1);
            PathPoint point = new PathPoint(fi, fj, width, 0);
            drawNode(point, aBitmap, rect, canvas, paint);
        }
    }

    /**
     * Quadratic Bezier at t = k / te, with begin and end as endpoints and middle as control; at t
     * = 0.5, x = 0.25 begin + 0.5 middle + 0.25 end. Width mixes the three points with weights (1
     * - t), t(1 - t) and t squared.
     */
    private PathPoint getBazierPath(PathPoint beginPoint, PathPoint endPoint,
            PathPoint middlePoint, int te, int k) {
        float taBase = (float) k / (float) te;
        float xFloat = (1 - taBase) * (1 - taBase) * beginPoint.x + 2 * taBase * (1 - taBase)
                * middlePoint.x + taBase * taBase * endPoint.x;
        float yFloat = (1 - taBase) * (1 - taBase) * beginPoint.y + 2 * taBase * (1 - taBase)
                * middlePoint.y + taBase * taBase * endPoint.y;
        float widthFloat = (1 - taBase) * beginPoint.width + (1 - taBase) * taBase
                * middlePoint.width + taBase * taBase * endPoint.width;
        return new PathPoint(xFloat, yFloat, widthFloat, 0);
    }
}
