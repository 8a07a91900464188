/*
 * Holds received socket bytes in one array, where the readable window runs from nContentStart up
 * to nContentEnd. getBytes copies from the front of the window, while popBytes and eraseBytes move
 * its start forward. putBytes appends at the end. When only the tail lacks room it first shifts
 * the window to index 0, and otherwise it grows the array, never past nMaxBufferSize. Both
 * adjustSpace and expandSpace leave the window starting at index 0.
 */
package com.nd.sdp.lib.trantor.codec;

/**
 * Socket数据的Buffer，可以扩展和收缩
 */
@SuppressWarnings("JavaDoc")
public class ExpandableByteBuffer {
    /**
     * Default ceiling of 1 MiB (1,048,576 bytes) used when no larger maximum is given.
     */
    public final static int DEFAULT_MAX_SIZE = 1024 * 1024;

    /**
     * Current array length. It starts at 32 KiB (32,768) and changes only through expandSpace.
     */
    private int nBufferSize = 32 * 1024;
    private int nMaxBufferSize = DEFAULT_MAX_SIZE;
    private byte[] mBytesContent = null;

    private int nContentStart = 0;//buffer的有效内容开始位置
    private int nContentEnd = 0;//buffer的有效内容结束位置

    public ExpandableByteBuffer() {
        mBytesContent = new byte[nBufferSize];
    }

    /**
     * A size above DEFAULT_MAX_SIZE becomes both the initial and the maximum size, so that buffer
     * never grows. A smaller size may grow to 1 MiB. For example, 2 MiB gives initial = max = 2
     * MiB, while 16 KiB can grow to 1,048,576.
     */
    public ExpandableByteBuffer(int nSize) {
        if (nSize > DEFAULT_MAX_SIZE) {
            nBufferSize = nSize;
            nMaxBufferSize = nSize;
            mBytesContent = new byte[nSize];
        } else {
            nBufferSize = nSize;
            nMaxBufferSize = DEFAULT_MAX_SIZE;
            mBytesContent = new byte[nSize];
        }
    }

    /**
     * 设置缓存区大小
     *
     * @param nSize 初始大小，默认32K
     * @param nMax  最大大小，制定的初始大小不能大于最大大小，默认最大1M
     */
    public ExpandableByteBuffer(int nSize, int nMax) {
        if (nSize > nMax) {
            throw new IllegalArgumentException("init size can not bigger than max size");
        }
        nBufferSize = nSize;
        nMaxBufferSize = nMax;
        mBytesContent = new byte[nSize];
    }

    /**
     * 从Buffer中获取指定长度的字节内容
     *
     * @param nLen 长度
     * @return 将Buffer内部数据Copy到外部返回，如果出错，返回<code>null</code>
     */
    public synchronized byte[] getBytes(int nLen) {
        // A peek that leaves the offsets untouched. A length of zero or less, or one beyond the
        // readable bytes, gives null.
        if (nLen > getContentLength() || nLen <= 0) {
            return null;
        }
        byte[] bytes = new byte[nLen];
        System.arraycopy(mBytesContent, nContentStart, bytes, 0, nLen);
        return bytes;
    }

    /**
     * 弹出最前面长度为Len的字节内容
     *
     * @param nLen 长度
     * @return 如果弹出成功返回的Buffer的内容，否则返回<code>null</code>
     */
    public synchronized byte[] popBytes(int nLen) {
        byte[] bytes = getBytes(nLen);
        if (bytes == null) {
            return null;
        }
        // The start moves only after a successful copy, so a failed pop leaves the window
        // unchanged.
        nContentStart += nLen;
        return bytes;
    }

    /**
     * 从Buffer中抹去最前面的指定长度的内容
     *
     * @param nLen 长度
     * @return 返回成功或者失败, 失败代表实际Buffer的有效内容没有给定的长度多
     */
    public synchronized boolean eraseBytes(int nLen) {
        if (getContentLength() >= nLen) {
            nContentStart += nLen;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 将提供的Buffer内容追加到Buffer的尾部
     *
     * @param buf  提供的Buffer
     * @param nPos 入参Buffer的起始位置
     * @param nLen 长度
     * @throws Exception 操作异常
     */
    public synchronized void putBytes(byte[] buf, int nPos, int nLen) throws Exception {
        if (buf == null || nPos < 0) {
            throw new IllegalArgumentException("buffer is null or pos invalid");
        }
        if (nLen > buf.length) {
            throw new IllegalArgumentException("put buf content length invalid");
        }
        //如果剩余空间足够
        if (getRemainSpaceLength() >= nLen) {
            //如果剩余空间的尾部足够
            if (getRemainLength() >= nLen) {
                // Fast path: the room after nContentEnd is enough, so the bytes are written right
                // after the window.
                System.arraycopy(buf, nPos, mBytesContent, nContentEnd, nLen);
                nContentEnd += nLen;
            } else {//不够尾部空间
                // Total free space is enough but is split between the head and the tail. Shifting
                // the window to index 0 lets the recursive call take the fast path. Example: size
                // 32768, start 30000, end 32000, put 2000 bytes. Free space is 30768 but the tail
                // is 768; after the shift the tail is 30768.
                adjustSpace();
                putBytes(buf, nPos, nLen);
            }
        } else {//需要空间
            //最多可以扩展的Buffer大小
            int nMaxRemain = nMaxBufferSize - nBufferSize + getRemainSpaceLength();
            //如果不够扩展，抛出异常，最大不能超过最大限制
            if (nLen > nMaxRemain) {
                // Thrown when nLen exceeds the current free space plus the room left to grow.
                // Example: max 1,048,576, size 32768, content 1000 gives nMaxRemain = 1,048,576 −
                // 32768 + 31768 = 1,047,576.
                throw new IllegalArgumentException("no enough space:" + nLen + " max Remain");
            }
            // Only the shortfall beyond current free space is requested. Because nLen ≤
            // nMaxRemain, this shortfall is at most nMaxBufferSize − nBufferSize, so the new size
            // stays within the maximum and the recursive put fits.
            int nNeedSpace = nLen - getRemainSpaceLength();
            expandSpace(nNeedSpace);
            putBytes(buf, nPos, nLen);
        }
    }

    public void printStatus() {
    }

    /**
     * 对Buffer进行空间调整
     */
    private void adjustSpace() {
        // System.arraycopy handles the overlapping source and destination in the same array as if
        // through a temporary copy.
        int nContentLength = getContentLength();
        //将有效数据拷贝到前面
        System.arraycopy(mBytesContent, nContentStart, mBytesContent, 0, nContentLength);
        nContentStart = 0;
        nContentEnd = nContentLength;
    }

    /**
     * 需要扩展空间
     *
     * @param nNeedSpace 需要的空间
     */
    private void expandSpace(int nNeedSpace) {
        //扩展总空间
        int nNewSize = getExpandBufferSize(nNeedSpace);
        //如果能够扩展
        if (nNewSize != nBufferSize) {
            // A new array is used only when the size really changes. Either branch moves the
            // window to index 0 and sets the end to the content length.
            byte[] newBytes = new byte[nNewSize];
            //将当前有效内容，移动到新空间的起始位置
            int nContentLength = getContentLength();
            if (nContentLength == 0) {
                nContentStart = 0;
                nContentEnd = 0;
                mBytesContent = newBytes;
                nBufferSize = nNewSize;
            } else {
                System.arraycopy(mBytesContent, nContentStart, newBytes, 0, nContentLength);
                nContentStart = 0;
                nContentEnd = nContentLength;
                mBytesContent = newBytes;
                nBufferSize = nNewSize;
            }
        }
    }

    /**
     * 当不够的时候，每次扩展现有大小的一半，而且至少满足需要的空间
     *
     * @param nNeedSpace 我当前需要的空间
     * @return 扩展后的空间大小
     */
    private int getExpandBufferSize(int nNeedSpace) {
        // Example at size 32768: a need of 5000 gives a step of 16384, which is at least 5000, so
        // the new size is 49152. A need of 20000 gives 52768. At size 800000 with a 1 MiB max,
        // 800000 + 400000 exceeds the max, so the result is 1,048,576 whatever the need.
        int nStep = nBufferSize / 2;//扩展空间基准，现有的一半
        int nNewSize;
        if (nBufferSize + nStep > nMaxBufferSize) {//最大空间不超过最大限制
            nNewSize = nMaxBufferSize;
        } else if (nStep >= nNeedSpace) {//基准比我需要空间大的话
            nNewSize = nBufferSize + nStep;
        } else {//否则，为我需要空间的大小
            nNewSize = nBufferSize + nNeedSpace;
        }
        return nNewSize;
    }

    /**
     * 获取有效长度
     *
     * @return 有效长度
     */
    public int getContentLength() {
        // Length is end minus start. A fully popped buffer has start equal to end, so it also
        // reads as 0, but its offsets are not reset.
        if (nContentEnd == 0 && nContentStart == 0) {
            return 0;
        } else {
            return nContentEnd - nContentStart;
        }
    }

    /**
     * 获取剩余Buffer的长度
     *
     * @return 剩余Buffer的长度
     */
    private int getRemainLength() {
        // Counts only the room after the end offset, not head bytes freed by pops.
        return nBufferSize - nContentEnd;
    }

    /**
     * 获取剩余空间，剩余Buffer长度+头部空间长度
     *
     * @return 剩余空间长度
     */
    private int getRemainSpaceLength() {
        // Counts head and tail free bytes together, which is what a shift can make contiguous.
        return nBufferSize - getContentLength();
    }

    public int getMaxBufferSize() {
        return nMaxBufferSize;
    }
}
