/*
 * Holds one IGeneralDialogDoubleRequest in a static slot: pull stores it and replaces any earlier
 * one, and peek hands it back once, so a second peek returns null until the next pull.
 */
package com.telmeno.core.base.common.ad;

public class DoubleRequestSaver {
    private static IGeneralDialogDoubleRequest sGeneralDialogDoubleRequest;

    public static void pull(IGeneralDialogDoubleRequest generalDialogDoubleRequest) {
        sGeneralDialogDoubleRequest = generalDialogDoubleRequest;
    }

    /**
     * 返回保存的请求并将其清空
     */
    public static IGeneralDialogDoubleRequest peek() {
        IGeneralDialogDoubleRequest generalDialogDoubleRequest = sGeneralDialogDoubleRequest;
        sGeneralDialogDoubleRequest = null;
        return generalDialogDoubleRequest;
    }
}
