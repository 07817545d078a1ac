/*
 * Exposes methods that a page in a WebView can call through the JavaScript bridge, each marked
 * JavascriptInterface and taking the page's JSON argument. Most methods ignore that argument and
 * either do nothing or return a fixed value. The ones with real effects copy text to or read text
 * from the system clipboard, measure the status bar, read a saved privacy-consent flag, or show a
 * toast and close the activity. Methods taking a CompletionHandler reply asynchronously, and of
 * these only getLaunchStatus completes its handler.
 */
package app.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;
import com.branevan.auditapp.App;

import org.json.JSONException;
import org.json.JSONObject;
import wendu.dsbridgex5.CompletionHandler;

public final class JsBridge {
    /**
     * toast closes this activity, and no other method uses it.
     */
    public final Activity activity;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true whatever the argument, and isCloseAd returns this same result, so a change here
     * changes both.
     */
    @JavascriptInterface
    public final boolean advertShield(JSONObject jsonObject) {
        return true;
    }

    @JavascriptInterface
    public final void bind(JSONObject jsonObject, CompletionHandler handler) {
    }

    @JavascriptInterface
    public final void bindAliPay(JSONObject jsonObject, CompletionHandler handler) {
    }

    @JavascriptInterface
    public final void cacheAd(JSONObject jsonObject) {
    }

    @JavascriptInterface
    public final void checkAntiAddictionPage(JSONObject jsonObject, CompletionHandler handler) {
    }

    @JavascriptInterface
    public final void checkHighAdCache(JSONObject jsonObject, CompletionHandler handler) {
    }

    @JavascriptInterface
    public final void close(JSONObject jsonObject) {
    }

    @JavascriptInterface
    public final void configPush(JSONObject jsonObject) {
    }

    /**
     * Puts the argument's content value on the clipboard as plain text labelled with the app's
     * package name, and this replaces the current primary clip.
     */
    @JavascriptInterface
    public final void copyToClipboard(JSONObject jsonObject) throws JSONException {
        // getString throws JSONException when the key is absent, and the exception leaves the
        // bridge call. A non-string value such as 42 is coerced to the text 42.
        String content = jsonObject.getString("content");
        Object systemService = Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        ((ClipboardManager) systemService).setPrimaryClip(ClipData.newPlainText(Utils.getApp().getPackageName(), content));
    }

    @JavascriptInterface
    public final void downloadApp(JSONObject jsonObject, CompletionHandler handler) {
    }

    @JavascriptInterface
    public final void downloadFile(JSONObject jsonObject, CompletionHandler handler) {
    }

    @JavascriptInterface
    public final void enableOnBackpressed(JSONObject jsonObject) {
    }

    @JavascriptInterface
    public final void enableOnResumeOnPause(JSONObject jsonObject) {
    }

    @JavascriptInterface
    public final void enableUploadAdSdkStatistic(JSONObject jsonObject) {
    }

    @JavascriptInterface
    public final void finishCocosLaunch(JSONObject jsonObject) {
    }

    @JavascriptInterface
    public final void gameBegin(JSONObject jsonObject) {
    }

    /**
     * Returns a fixed JSON string with the platform set to android, two empty signature fields and
     * a product id field, and the argument has no effect on it.
     */
    @JavascriptInterface
    public final String getAdheadString(JSONObject jsonObject) {
        return "{\"platform\":\"android\",\"signatureD\":\"\",\"signatureWebD\":\"\",\"prdId\":\"PRD_ID_PLACEHOLDER\"}";
    }

    @JavascriptInterface
    public final void getCommonFilter(JSONObject jsonObject, CompletionHandler handler) {
    }

    @JavascriptInterface
    public final int getEightUserType(JSONObject jsonObject) {
        return 1;
    }

    @JavascriptInterface
    public final String getHost(JSONObject jsonObject) {
        return "";
    }

    @JavascriptInterface
    public final String getItem(JSONObject jsonObject) {
        return "";
    }

    /**
     * This overload returns an empty string at once, while the handler overload below never
     * completes its handler.
     */
    @JavascriptInterface
    public final String getNetworkState(JSONObject jsonObject) {
        return "";
    }

    @JavascriptInterface
    public final void getNetworkState(JSONObject jsonObject, CompletionHandler handler) {
    }

    /**
     * Returns the int 1 on every device, and notchHeight below returns the same value as the
     * double 1.0.
     */
    @JavascriptInterface
    public final int getNotchHeight(JSONObject jsonObject) {
        return 1;
    }

    @JavascriptInterface
    public final String getPheadString(JSONObject jsonObject) {
        return "";
    }

    @JavascriptInterface
    public final String getPhoneId(JSONObject jsonObject) {
        return "";
    }

    @JavascriptInterface
    public final String getScreenResolution(JSONObject jsonObject) {
        // An int followed by a String is concatenated rather than added, so this yields the text
        // 1*1 and not a number.
        return 1 + "*" + 1;
    }

    @JavascriptInterface
    public final String getSpData(JSONObject jsonObject) {
        return "";
    }

    @JavascriptInterface
    public final double getSplashEcpm(JSONObject jsonObject) {
        return 1.0d;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns it in whole pixels
     * for the current display.
     */
    @JavascriptInterface
    public final int getStatusBarHeight(JSONObject jsonObject) {
        Resources resources = Utils.getApp().getResources();
        // If the platform lacks that resource, getIdentifier returns 0 and getDimensionPixelSize
        // throws Resources.NotFoundException.
        return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
    }

    @JavascriptInterface
    public final void getSystemConfig(JSONObject jsonObject, CompletionHandler handler) {
    }

    @JavascriptInterface
    public final void hideAdView(JSONObject jsonObject) {
    }

    @JavascriptInterface
    public final void hideCoverPageLoading(JSONObject jsonObject) {
    }

    @JavascriptInterface
    public final void hideLoadingPage(JSONObject jsonObject) {
    }

    /**
     * This handler overload never completes its handler, while the overload below returns false at
     * once.
     */
    @JavascriptInterface
    public final void isAliPayBind(JSONObject jsonObject, CompletionHandler handler) {
    }

    @JavascriptInterface
    public final boolean isAliPayBind(JSONObject jsonObject) {
        return false;
    }

    @JavascriptInterface
    public final boolean isAliPayInstall(JSONObject jsonObject) {
        return false;
    }

    @JavascriptInterface
    public final boolean isCloseAd(JSONObject jsonObject) {
        return advertShield(jsonObject);
    }

    @JavascriptInterface
    public final boolean isDebug(JSONObject jsonObject) {
        return false;
    }

    /**
     * Returns true while isDebug above returns false, and both ignore the argument.
     */
    @JavascriptInterface
    public final boolean isTest(JSONObject jsonObject) {
        return true;
    }

    @JavascriptInterface
    public final void launchFeedbackPage(JSONObject jsonObject) {
    }

    @JavascriptInterface
    public final void launchH5Page(JSONObject jsonObject) {
    }

    @JavascriptInterface
    public final void launchPrivacyPolicy(JSONObject jsonObject) {
    }

    @JavascriptInterface
    public final void launchPromoteLinkPage(JSONObject jsonObject) {
    }

    @JavascriptInterface
    public final void launchSdkSettingPage(JSONObject jsonObject) {
    }

    @JavascriptInterface
    public final void launchUserProtocol(JSONObject jsonObject) {
    }

    @JavascriptInterface
    public final void loadAdSdk(JSONObject jsonObject, CompletionHandler handler) {
    }

    @JavascriptInterface
    public final void loadAdView(JSONObject jsonObject) {
    }

    @JavascriptInterface
    public final void loadAdView(JSONObject jsonObject, CompletionHandler handler) {
    }

    @JavascriptInterface
    public final void logout(JSONObject jsonObject) {
    }

    @JavascriptInterface
    public final double notchHeight(JSONObject jsonObject) {
        return 1.0d;
    }

    @JavascriptInterface
    public final void postHttp(JSONObject jsonObject, CompletionHandler handler) {
    }

    @JavascriptInterface
    public final void preloadAd(JSONObject jsonObject, CompletionHandler handler) {
    }

    @JavascriptInterface
    public final void reload(JSONObject jsonObject) {
    }

    /**
     * Returns the first clipboard item as text. It returns an empty string when there is no clip,
     * when the clip has no items, or when the item cannot be turned into text.
     */
    @JavascriptInterface
    public final String getClipboardText(JSONObject jsonObject) {
        CharSequence charSequence;
        ClipboardManager clipboardManager = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData primaryClip = clipboardManager.getPrimaryClip();
        // coerceToText also turns a URI or intent item into text, so a clip that holds only a URI
        // still yields a string instead of the empty fallback.
        return (primaryClip == null || primaryClip.getItemCount() <= 0 || (charSequence = primaryClip.getItemAt(0).coerceToText(Utils.getApp())) == null) ? "" : charSequence.toString();
    }

    /**
     * Completes the handler with the JSON text {"launchStatus":true} on every call. put declares
     * JSONException, but this fixed key and boolean value do not trigger it.
     */
    @JavascriptInterface
    public final void getLaunchStatus(JSONObject jsonObject, CompletionHandler handler) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("launchStatus", Boolean.TRUE);
        handler.complete(result.toString());
    }

    /**
     * Reads the isPrivacyAgree flag from the app's private preferences file named test, and the
     * flag reads false until something writes true there.
     */
    @JavascriptInterface
    public final boolean isPrivacyAgree(JSONObject jsonObject) {
        SharedPreferences sharedPreferences = App.AppContextAccessor.getAppContext().getSharedPreferences("test", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isPrivacyAgree", false);
    }

    @JavascriptInterface
    public final void saveSpData(JSONObject jsonObject) {
    }

    @JavascriptInterface
    public final void sendUIMessage(JSONObject jsonObject) {
    }

    @JavascriptInterface
    public final void setH5Version(JSONObject jsonObject) {
    }

    /**
     * Returns false for every argument and stores nothing.
     */
    @JavascriptInterface
    public final boolean setItem(JSONObject jsonObject) {
        return false;
    }

    @JavascriptInterface
    public final void showAd(JSONObject jsonObject) {
    }

    @JavascriptInterface
    public final void showAdView(JSONObject jsonObject) {
    }

    @JavascriptInterface
    public final void showAppDownloadTask(JSONObject jsonObject) {
    }

    @JavascriptInterface
    public final void showCoverPageLoading(JSONObject jsonObject) {
    }

    @JavascriptInterface
    public final void showNoNetworkDialog(JSONObject jsonObject) {
    }

    /**
     * Shows a fixed short toast through the application context, ignoring the argument, and then
     * finishes the activity given to the constructor.
     */
    @JavascriptInterface
    public final void toast(JSONObject jsonObject) {
        Toast.makeText(App.AppContextAccessor.getAppContext(), "反馈成功", Toast.LENGTH_SHORT).show();
        // The toast is shown just before the activity finishes, and it still appears because it is
        // tied to the application context and not to this activity.
        this.activity.finish();
    }

    @JavascriptInterface
    public final void track(JSONObject jsonObject) {
    }

    @JavascriptInterface
    public final void triggerBehavior(JSONObject jsonObject) {
    }

    @JavascriptInterface
    public final void updateUserProperties(JSONObject jsonObject) {
    }
}
