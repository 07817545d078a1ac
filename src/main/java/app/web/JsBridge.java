package app.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;
import com.branevan.auditapp.App;

import json.JsonObject;
import wendu.dsbridgex5.CompletionHandler;

public final class JsBridge {
    public final Activity activity;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public final boolean advertShield(JsonObject jsonObject) {
        return true;
    }

    @JavascriptInterface
    public final void bind(JsonObject jsonObject, CompletionHandler handler) {
    }

    @JavascriptInterface
    public final void bindAliPay(JsonObject jsonObject, CompletionHandler handler) {
    }

    @JavascriptInterface
    public final void cacheAd(JsonObject jsonObject) {
    }

    @JavascriptInterface
    public final void checkAntiAddictionPage(JsonObject jsonObject, CompletionHandler handler) {
    }

    @JavascriptInterface
    public final void checkHighAdCache(JsonObject jsonObject, CompletionHandler handler) {
    }

    @JavascriptInterface
    public final void close(JsonObject jsonObject) {
    }

    @JavascriptInterface
    public final void configPush(JsonObject jsonObject) {
    }

    @JavascriptInterface
    public final void copyToClipboard(JsonObject jsonObject) {
        String content = jsonObject.getString("content");
        Object systemService = Utils.getApp().getSystemService("clipboard");
        ((ClipboardManager) systemService).setPrimaryClip(ClipData.newPlainText(Utils.getApp().getPackageName(), content));
    }

    @JavascriptInterface
    public final void downloadApp(JsonObject jsonObject, CompletionHandler handler) {
    }

    @JavascriptInterface
    public final void downloadFile(JsonObject jsonObject, CompletionHandler handler) {
    }

    @JavascriptInterface
    public final void enableOnBackpressed(JsonObject jsonObject) {
    }

    @JavascriptInterface
    public final void enableOnResumeOnPause(JsonObject jsonObject) {
    }

    @JavascriptInterface
    public final void enableUploadAdSdkStatistic(JsonObject jsonObject) {
    }

    @JavascriptInterface
    public final void finishCocosLaunch(JsonObject jsonObject) {
    }

    @JavascriptInterface
    public final void gameBegin(JsonObject jsonObject) {
    }

    @JavascriptInterface
    public final String getAdheadString(JsonObject jsonObject) {
        return "{\"platform\":\"android\",\"signatureD\":\"\",\"signatureWebD\":\"\",\"prdId\":\"PRD_ID_PLACEHOLDER\"}";
    }

    @JavascriptInterface
    public final void getCommonFilter(JsonObject jsonObject, CompletionHandler handler) {
    }

    @JavascriptInterface
    public final int getEightUserType(JsonObject jsonObject) {
        return 1;
    }

    @JavascriptInterface
    public final String getHost(JsonObject jsonObject) {
        return "";
    }

    @JavascriptInterface
    public final String getItem(JsonObject jsonObject) {
        return "";
    }

    @JavascriptInterface
    public final String getNetworkState(JsonObject jsonObject) {
        return "";
    }

    @JavascriptInterface
    public final void getNetworkState(JsonObject jsonObject, CompletionHandler handler) {
    }

    @JavascriptInterface
    public final int getNotchHeight(JsonObject jsonObject) {
        return 1;
    }

    @JavascriptInterface
    public final String getPheadString(JsonObject jsonObject) {
        return "";
    }

    @JavascriptInterface
    public final String getPhoneId(JsonObject jsonObject) {
        return "";
    }

    @JavascriptInterface
    public final String getScreenResolution(JsonObject jsonObject) {
        return 1 + "*" + 1;
    }

    @JavascriptInterface
    public final String getSpData(JsonObject jsonObject) {
        return "";
    }

    @JavascriptInterface
    public final double getSplashEcpm(JsonObject jsonObject) {
        return 1.0d;
    }

    @JavascriptInterface
    public final int getStatusBarHeight(JsonObject jsonObject) {
        Resources resources = Utils.getApp().getResources();
        return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
    }

    @JavascriptInterface
    public final void getSystemConfig(JsonObject jsonObject, CompletionHandler handler) {
    }

    @JavascriptInterface
    public final void hideAdView(JsonObject jsonObject) {
    }

    @JavascriptInterface
    public final void hideCoverPageLoading(JsonObject jsonObject) {
    }

    @JavascriptInterface
    public final void hideLoadingPage(JsonObject jsonObject) {
    }

    @JavascriptInterface
    public final void isAliPayBind(JsonObject jsonObject, CompletionHandler handler) {
    }

    @JavascriptInterface
    public final boolean isAliPayBind(JsonObject jsonObject) {
        return false;
    }

    @JavascriptInterface
    public final boolean isAliPayInstall(JsonObject jsonObject) {
        return false;
    }

    @JavascriptInterface
    public final boolean isCloseAd(JsonObject jsonObject) {
        return advertShield(jsonObject);
    }

    @JavascriptInterface
    public final boolean isDebug(JsonObject jsonObject) {
        return false;
    }

    @JavascriptInterface
    public final boolean isTest(JsonObject jsonObject) {
        return true;
    }

    @JavascriptInterface
    public final void launchFeedbackPage(JsonObject jsonObject) {
    }

    @JavascriptInterface
    public final void launchH5Page(JsonObject jsonObject) {
    }

    @JavascriptInterface
    public final void launchPrivacyPolicy(JsonObject jsonObject) {
    }

    @JavascriptInterface
    public final void launchPromoteLinkPage(JsonObject jsonObject) {
    }

    @JavascriptInterface
    public final void launchSdkSettingPage(JsonObject jsonObject) {
    }

    @JavascriptInterface
    public final void launchUserProtocol(JsonObject jsonObject) {
    }

    @JavascriptInterface
    public final void loadAdSdk(JsonObject jsonObject, CompletionHandler handler) {
    }

    @JavascriptInterface
    public final void loadAdView(JsonObject jsonObject) {
    }

    @JavascriptInterface
    public final void loadAdView(JsonObject jsonObject, CompletionHandler handler) {
    }

    @JavascriptInterface
    public final void logout(JsonObject jsonObject) {
    }

    @JavascriptInterface
    public final double notchHeight(JsonObject jsonObject) {
        return 1.0d;
    }

    @JavascriptInterface
    public final void postHttp(JsonObject jsonObject, CompletionHandler handler) {
    }

    @JavascriptInterface
    public final void preloadAd(JsonObject jsonObject, CompletionHandler handler) {
    }

    @JavascriptInterface
    public final void reload(JsonObject jsonObject) {
    }

    @JavascriptInterface
    public final String getClipboardText(JsonObject jsonObject) {
        CharSequence charSequence;
        ClipboardManager clipboardManager = (ClipboardManager) Utils.getApp().getSystemService("clipboard");
        ClipData primaryClip = clipboardManager.getPrimaryClip();
        return (primaryClip == null || primaryClip.getItemCount() <= 0 || (charSequence = primaryClip.getItemAt(0).coerceToText(Utils.getApp())) == null) ? "" : charSequence.toString();
    }

    @JavascriptInterface
    public final void getLaunchStatus(JsonObject jsonObject, CompletionHandler handler) {
        JsonObject result = new JsonObject();
        result.put("launchStatus", Boolean.TRUE);
        handler.complete(result.toString());
    }

    @JavascriptInterface
    public final boolean isPrivacyAgree(JsonObject jsonObject) {
        SharedPreferences sharedPreferences = App.AppContextAccessor.getAppContext().getSharedPreferences("test", 0);
        return sharedPreferences.getBoolean("isPrivacyAgree", false);
    }

    @JavascriptInterface
    public final void saveSpData(JsonObject jsonObject) {
    }

    @JavascriptInterface
    public final void sendUIMessage(JsonObject jsonObject) {
    }

    @JavascriptInterface
    public final void setH5Version(JsonObject jsonObject) {
    }

    @JavascriptInterface
    public final boolean setItem(JsonObject jsonObject) {
        return false;
    }

    @JavascriptInterface
    public final void showAd(JsonObject jsonObject) {
    }

    @JavascriptInterface
    public final void showAdView(JsonObject jsonObject) {
    }

    @JavascriptInterface
    public final void showAppDownloadTask(JsonObject jsonObject) {
    }

    @JavascriptInterface
    public final void showCoverPageLoading(JsonObject jsonObject) {
    }

    @JavascriptInterface
    public final void showNoNetworkDialog(JsonObject jsonObject) {
    }

    @JavascriptInterface
    public final void toast(JsonObject jsonObject) {
        Toast.makeText(App.AppContextAccessor.getAppContext(), "反馈成功", Toast.LENGTH_SHORT).show();
        this.activity.finish();
    }

    @JavascriptInterface
    public final void track(JsonObject jsonObject) {
    }

    @JavascriptInterface
    public final void triggerBehavior(JsonObject jsonObject) {
    }

    @JavascriptInterface
    public final void updateUserProperties(JsonObject jsonObject) {
    }
}
