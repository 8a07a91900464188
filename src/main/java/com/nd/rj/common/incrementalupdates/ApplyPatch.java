/*
 * Static pass-through to AppFactoryApplyPatch with no state of its own. canUseNative reports
 * whether the merge library is usable, and applyPatch writes the merge of oldPath and patchPath to
 * newPath, returning the library's status code.
 */
package com.nd.rj.common.incrementalupdates;

import com.nd.sdp.android.increment.AppFactoryApplyPatch;

/**
 * 增量包合并：使用应用的xdelta3补丁合并库（AppFactoryApplyPatch）
 */
public final class ApplyPatch {
    private ApplyPatch() {
    }

    /**
     * @return 合并库是否可用；不可用时只能下载全量包
     */
    public static boolean canUseNative() {
        return AppFactoryApplyPatch.canUseNative();
    }

    /**
     * @return 0为成功
     */
    public static int applyPatch(String oldPath, String patchPath, String newPath) {
        return AppFactoryApplyPatch.applyPatch(oldPath, patchPath, newPath);
    }
}
