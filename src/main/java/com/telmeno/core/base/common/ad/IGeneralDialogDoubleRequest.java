package com.telmeno.core.base.common.ad;

/**
 * A general dialog's second ad request, handed over once through DoubleRequestSaver.
 */
public interface IGeneralDialogDoubleRequest {
}
