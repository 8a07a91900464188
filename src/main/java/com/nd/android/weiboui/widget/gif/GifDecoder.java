/*
 * Decodes a GIF held in memory into full-size frames. read copies the whole stream into mData,
 * checks the header and global colour table, then walks the blocks: a graphic control extension
 * sets disposal, transparency and delay for the next image only, and each image descriptor is
 * LZW-decoded and drawn onto one canvas that carries over from frame to frame. Each composed
 * canvas becomes a bitmap, handed to the callback or kept in mFrames. Truncated data ends decoding
 * quietly, keeping the frames already made.
 */
package com.nd.android.weiboui.widget.gif;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * GIF解码（GIF87a/GIF89a）：逐帧合成整幅画面。设了回调时每解出一帧就交给回调（带到下一帧的延时），
 * 不留帧；没设回调时帧留在 getFrames() 中。read 返回 STATUS_OK、STATUS_FORMAT_ERROR 或 STATUS_OPEN_ERROR。
 */
public class GifDecoder {

    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;
    public static final int STATUS_OPEN_ERROR = 2;

    /**
     * GIF codes are at most 12 bits, so the LZW dictionary never holds more than 4096 entries.
     */
    private static final int MAX_CODES = 4096;

    public interface BitmapDecodeCallback {
        void onDecoded(Bitmap bitmap, int nextFrameDelay);
    }

    private BitmapDecodeCallback mCallback;
    /**
     * Volatile so a quit() called from another thread is seen by the loop in read.
     */
    private volatile boolean mQuit;
    private final Vector<GifFrame> mFrames = new Vector<GifFrame>();

    /**
     * All bytes of the stream, read by index through mPos; released in finally at the end of read.
     */
    private byte[] mData;
    private int mPos;
    private int mWidth;
    private int mHeight;
    /**
     * Always 256 entries when present, or null when the header has no global table.
     */
    private int[] mGlobalColors;

    // 图形控制扩展，只作用于下一幅图像
    private int mDispose;
    private boolean mTransparency;
    private int mTransIndex;
    private int mDelay;

    public void setBitmapDecodeCallback(BitmapDecodeCallback callback) {
        mCallback = callback;
    }

    /** 停止解码：read 在当前帧后返回 */
    public void quit() {
        mQuit = true;
    }

    public Vector<GifFrame> getFrames() {
        return mFrames;
    }

    public int getFrameCount() {
        return mFrames.size();
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int read(InputStream is) {
        if (is == null) {
            return STATUS_OPEN_ERROR;
        }
        try {
            // The whole stream is buffered first because the parser reads bytes by position; a
            // read returning 0 or -1 ends the copy.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            mData = out.toByteArray();
        } catch (IOException e) {
            return STATUS_OPEN_ERROR;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Position and stored frames are reset, so each call starts a fresh parse.
        mPos = 0;
        mFrames.clear();
        int decoded = 0;
        try {
            if (!readHeader()) {
                return STATUS_FORMAT_ERROR;
            }
            // The canvas keeps the composed picture, since an image may cover only a rectangle of
            // the screen and must be drawn over what came before.
            int[] canvas = new int[mWidth * mHeight];
            int[] saved = null;
            int lastDispose = 0;
            int[] lastRect = null;
            // Reset before the first block, so an image with no control extension gets dispose 0,
            // no transparency and no delay.
            resetControl();
            while (!mQuit) {
                int code = readByte();
                // 0x21 starts an extension: label 0xF9 is the graphic control block, and every
                // other kind is skipped by its sub-blocks.
                if (code == 0x21) {
                    int label = readByte();
                    if (label == 0xF9) {
                        readGraphicControl();
                    } else {
                        skipBlocks();
                    }
                } else if (code == 0x2C) {
                    // The descriptor gives left, top, width and height as little-endian shorts,
                    // then a packed byte.
                    int ix = readShort();
                    int iy = readShort();
                    int iw = readShort();
                    int ih = readShort();
                    int packed = readByte();
                    boolean interlace = (packed & 0x40) != 0;
                    int[] colors = mGlobalColors;
                    // Bit 0x80 marks a local colour table of 2 << (packed & 7) entries, e.g. low
                    // bits 7 give 256, used instead of the global one.
                    if ((packed & 0x80) != 0) {
                        colors = readColorTable(2 << (packed & 7));
                    }
                    if (colors == null) {
                        // An image with no colour table at all stops decoding; frames already made
                        // still count as success.
                        return decoded > 0 ? STATUS_OK : STATUS_FORMAT_ERROR;
                    }
                    // 上一帧的处置：2 恢复为背景（透明），3 恢复为它之前的画面
                    if (lastDispose == 2 && lastRect != null) {
                        fill(canvas, lastRect, 0);
                    } else if (lastDispose == 3 && saved != null) {
                        System.arraycopy(saved, 0, canvas, 0, canvas.length);
                    }
                    // For dispose 3 the canvas is saved before this image is drawn, so it can be
                    // put back before the next image.
                    if (mDispose == 3) {
                        saved = canvas.clone();
                    }
                    byte[] pixels = decodeImageData(iw * ih);
                    draw(canvas, pixels, colors, ix, iy, iw, ih, interlace);
                    // The bitmap is made from the whole canvas, so every delivered frame is a full
                    // picture.
                    Bitmap bitmap = Bitmap.createBitmap(canvas, mWidth, mHeight, Bitmap.Config.ARGB_8888);
                    decoded++;
                    if (mCallback != null) {
                        mCallback.onDecoded(bitmap, mDelay);
                    } else {
                        // Frames are stored only when no callback is set, so a callback user
                        // receives them one by one without holding them all.
                        mFrames.add(new GifFrame(bitmap, mDelay));
                    }
                    // This image's disposal and rectangle are applied just before the next image
                    // is drawn.
                    lastDispose = mDispose;
                    lastRect = new int[]{ix, iy, iw, ih};
                    resetControl();
                } else {
                    // 0x3B 结尾，其余视为结束
                    break;
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // 数据不完整：已解出的帧保留
            return decoded > 0 ? STATUS_OK : STATUS_FORMAT_ERROR;
        } finally {
            // Runs on every return path, dropping the buffered bytes.
            mData = null;
        }
        // A quit before any frame still counts as success.
        return decoded > 0 || mQuit ? STATUS_OK : STATUS_FORMAT_ERROR;
    }

    private boolean readHeader() {
        // 13 bytes are the 6-byte signature plus the 7-byte logical screen descriptor.
        if (mData.length < 13) {
            return false;
        }
        String id = new String(mData, 0, 6);
        // Only the "GIF" prefix is checked; 87a and 89a both pass.
        if (!id.startsWith("GIF")) {
            return false;
        }
        mPos = 6;
        mWidth = readShort();
        mHeight = readShort();
        int packed = readByte();
        readByte(); // 背景色索引：处置为背景时画成透明
        readByte(); // 像素宽高比
        mGlobalColors = null;
        if ((packed & 0x80) != 0) {
            mGlobalColors = readColorTable(2 << (packed & 7));
        }
        // A zero width or height is rejected, so the canvas always has at least one pixel.
        return mWidth > 0 && mHeight > 0;
    }

    private void resetControl() {
        mDispose = 0;
        mTransparency = false;
        mTransIndex = 0;
        mDelay = 0;
    }

    private void readGraphicControl() {
        readByte(); // 块大小，固定为4
        int packed = readByte();
        // Disposal is bits 2 to 4 and transparency bit 0: packed 0x09 gives dispose 2 with
        // transparency.
        mDispose = (packed & 0x1c) >> 2;
        mTransparency = (packed & 1) != 0;
        // The delay is in hundredths of a second: 10 becomes 100 ms.
        mDelay = readShort() * 10;
        mTransIndex = readByte();
        readByte(); // 块结束
    }

    private int[] readColorTable(int count) {
        // 256 slots whatever the count, so any 8-bit index stays in range; missing entries stay 0,
        // fully transparent.
        int[] colors = new int[256];
        for (int i = 0; i < count; i++) {
            int r = readByte();
            int g = readByte();
            int b = readByte();
            // Opaque alpha with r, g and b packed into ARGB.
            colors[i] = 0xff000000 | (r << 16) | (g << 8) | b;
        }
        return colors;
    }

    private void skipBlocks() {
        int size;
        // Sub-blocks are a length byte and that many bytes, ended by a zero length.
        while ((size = readByte()) > 0) {
            mPos += size;
        }
    }

    private int readByte() {
        // Masked to 0 to 255; reading past the end throws ArrayIndexOutOfBoundsException, which
        // read treats as truncated data.
        return mData[mPos++] & 0xff;
    }

    private int readShort() {
        // Little-endian: bytes 0x2C 0x01 give 300.
        return readByte() | (readByte() << 8);
    }

    /** 把一帧的区域（画面内的部分）填成一种颜色 */
    private void fill(int[] canvas, int[] rect, int color) {
        // Bounds are clipped to the canvas, so an image overhanging the screen writes only its
        // visible part.
        for (int y = rect[1]; y < rect[1] + rect[3] && y < mHeight; y++) {
            for (int x = rect[0]; x < rect[0] + rect[2] && x < mWidth; x++) {
                canvas[y * mWidth + x] = color;
            }
        }
    }

    private void draw(int[] canvas, byte[] pixels, int[] colors, int ix, int iy, int iw, int ih, boolean interlace) {
        int pass = 1;
        int inc = 8;
        int line = 0;
        for (int i = 0; i < ih; i++) {
            int row = i;
            // Interlaced rows come in four passes: for ih = 10 the stored rows land on 0, 8, then
            // 4, then 2, 6, then 1, 3, 5, 7, 9.
            if (interlace) {
                if (line >= ih) {
                    pass++;
                    switch (pass) {
                        case 2:
                            line = 4;
                            break;
                        case 3:
                            line = 2;
                            inc = 4;
                            break;
                        default:
                            line = 1;
                            inc = 2;
                            break;
                    }
                }
                row = line;
                line += inc;
            }
            int y = iy + row;
            // Rows below the canvas are skipped and columns past its right edge end the row.
            if (y >= mHeight) {
                continue;
            }
            for (int j = 0; j < iw; j++) {
                int x = ix + j;
                if (x >= mWidth) {
                    break;
                }
                int index = pixels[i * iw + j] & 0xff;
                // A transparent index leaves the canvas pixel as it was, so the earlier picture
                // shows through.
                if (mTransparency && index == mTransIndex) {
                    continue;
                }
                canvas[y * mWidth + x] = colors[index];
            }
        }
    }

    /**
     * LZW 解出一幅图像的 npix 个颜色索引（不足的补0）
     */
    private byte[] decodeImageData(int npix) {
        // The code data is split into sub-blocks, which are joined into one array before decoding.
        int minCodeSize = readByte();
        ByteArrayOutputStream blocks = new ByteArrayOutputStream();
        int size;
        while ((size = readByte()) > 0) {
            blocks.write(mData, mPos, size);
            mPos += size;
        }
        byte[] data = blocks.toByteArray();
        byte[] pixels = new byte[npix];
        // Example: minCodeSize 2 gives clear 4, end 5, first free code 6, and codes start at 3
        // bits.
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        int available = clear + 2;
        int codeSize = minCodeSize + 1;
        int codeMask = (1 << codeSize) - 1;
        int oldCode = -1;
        short[] prefix = new short[MAX_CODES];
        byte[] suffix = new byte[MAX_CODES];
        byte[] stack = new byte[MAX_CODES + 1];
        // Codes below clear stand for a single colour index each.
        for (int code = 0; code < clear && code < MAX_CODES; code++) {
            suffix[code] = (byte) code;
        }
        int datum = 0;
        int bits = 0;
        int at = 0;
        int first = 0;
        int top = 0;
        int out = 0;
        while (out < npix) {
            if (top == 0) {
                // Codes are packed least-significant bit first across bytes, so new bytes are
                // shifted in above the bits still waiting.
                while (bits < codeSize && at < data.length) {
                    datum |= (data[at++] & 0xff) << bits;
                    bits += 8;
                }
                // When data runs out the loop stops, and the remaining pixels stay index 0.
                if (bits < codeSize) {
                    break;
                }
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                if (code == clear) {
                    codeSize = minCodeSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                }
                // The end code, or a code beyond the next free slot, stops the image.
                if (code == end || code > available) {
                    break;
                }
                // The first code after a clear is a root and is written out directly.
                if (oldCode == -1) {
                    pixels[out++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                // A code equal to the next free slot is not yet in the table; its string is the
                // previous string plus that string's first index.
                if (code == available) {
                    stack[top++] = (byte) first;
                    code = oldCode;
                }
                // Following the prefix chain pushes the string in reverse onto the stack, which is
                // then popped one pixel at a time.
                while (code > clear) {
                    stack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xff;
                stack[top++] = (byte) first;
                // The new entry is the previous string plus first; when available reaches
                // 2^codeSize the width grows, e.g. at 8 the mask goes from 7 to 7 + 8 = 15, and it
                // stays at 12 bits once the table is full.
                if (available < MAX_CODES) {
                    prefix[available] = (short) oldCode;
                    suffix[available] = (byte) first;
                    available++;
                    if ((available & codeMask) == 0 && available < MAX_CODES) {
                        codeSize++;
                        codeMask += available;
                    }
                }
                oldCode = inCode;
            }
            // One pixel is popped per pass of the outer loop; a new code is read only when the
            // stack is empty.
            top--;
            pixels[out++] = stack[top];
        }
        return pixels;
    }
}
