/*
 * Parcelable state of a tab badge: message type, text, visibility, drag-animation flag and an
 * optional custom background style. writeToParcel and the Parcel constructor move the same ten
 * values in the same order, and CREATOR lets Android rebuild the object from a Parcel.
 */
package com.nd.smartcan.appfactory.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * 页签角标状态：类型(有无消息)、消息文字、是否显示、是否开启拖拽动画
 */
public class BadgetStatus implements Parcelable {

    /**
     * New badges start as NOT_MSG; setType can still set null, which the parcel code writes and
     * reads back.
     */
    private ProtocolConstant.TYPE_BADGET mType = ProtocolConstant.TYPE_BADGET.NOT_MSG;
    private String mMessage;
    private boolean mIsVisible;
    private boolean mOpenAnimation;
    // 自定义角标背景样式(dp)，宽高都大于0时生效
    private float mBgOvalWidth;
    /**
     * The style fields default to 0, so a badge without setBgStyle keeps IsWork false.
     */
    private float mBgOvalHeight;
    private float mBgMarginTop;
    private float mBgMarginRight;
    private int mBgColor;
    private float mTextSize;

    public BadgetStatus() {
    }

    protected BadgetStatus(Parcel in) {
        int type = in.readInt();
        // -1 stands for null; any other value is a TYPE_BADGET ordinal, so reordering that enum
        // changes what parcelled badges read back.
        mType = type < 0 ? null : ProtocolConstant.TYPE_BADGET.values()[type];
        mMessage = in.readString();
        // Booleans travel as one byte each, any non-zero byte reading as true.
        mIsVisible = in.readByte() != 0;
        mOpenAnimation = in.readByte() != 0;
        mBgOvalWidth = in.readFloat();
        mBgOvalHeight = in.readFloat();
        mBgMarginTop = in.readFloat();
        mBgMarginRight = in.readFloat();
        mBgColor = in.readInt();
        mTextSize = in.readFloat();
    }

    public ProtocolConstant.TYPE_BADGET getType() {
        return mType;
    }

    public void setType(ProtocolConstant.TYPE_BADGET type) {
        mType = type;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    public void setIsVisible(boolean isVisible) {
        mIsVisible = isVisible;
    }

    /** 是否使用自定义的角标背景样式(宽高都已设置) */
    public boolean IsWork() {
        // Both sizes must be positive: width 16 with height 0 gives false, so the custom style is
        // not used.
        return mBgOvalWidth > 0 && mBgOvalHeight > 0;
    }

    /** 设置自定义角标背景：宽、高、上边距、右边距(dp)、颜色、文字大小 */
    public void setBgStyle(float ovalWidth, float ovalHeight, float marginTop, float marginRight, int color,
                           float textSize) {
        mBgOvalWidth = ovalWidth;
        mBgOvalHeight = ovalHeight;
        mBgMarginTop = marginTop;
        mBgMarginRight = marginRight;
        mBgColor = color;
        mTextSize = textSize;
    }

    public float getBgOvalWidth() {
        return mBgOvalWidth;
    }

    public float getBgOvalHeight() {
        return mBgOvalHeight;
    }

    public float getBgMarginTop() {
        return mBgMarginTop;
    }

    public float getBgMarginRight() {
        return mBgMarginRight;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public boolean isOpenAnimation() {
        return mOpenAnimation;
    }

    public void setOpenAnimation(boolean openAnimation) {
        mOpenAnimation = openAnimation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields must be written in exactly the order the Parcel constructor reads them, or values
        // land in the wrong fields.
        dest.writeInt(mType == null ? -1 : mType.ordinal());
        dest.writeString(mMessage);
        dest.writeByte((byte) (mIsVisible ? 1 : 0));
        dest.writeByte((byte) (mOpenAnimation ? 1 : 0));
        dest.writeFloat(mBgOvalWidth);
        dest.writeFloat(mBgOvalHeight);
        dest.writeFloat(mBgMarginTop);
        dest.writeFloat(mBgMarginRight);
        dest.writeInt(mBgColor);
        dest.writeFloat(mTextSize);
    }

    /**
     * Android looks up this static field by name to rebuild badges and arrays of them from a
     * Parcel.
     */
    public static final Creator<BadgetStatus> CREATOR = new Creator<BadgetStatus>() {
        @Override
        public BadgetStatus createFromParcel(Parcel in) {
            return new BadgetStatus(in);
        }

        @Override
        public BadgetStatus[] newArray(int size) {
            return new BadgetStatus[size];
        }
    };

    @Override
    public String toString() {
        // Covers type, message and the two flags only; the background style fields are left out.
        return "BadgetStatus{type=" + mType + ", message='" + mMessage + "', isVisible=" + mIsVisible
            + ", openAnimation=" + mOpenAnimation + '}';
    }
}
