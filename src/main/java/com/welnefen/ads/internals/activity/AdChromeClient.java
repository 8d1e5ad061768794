/*
 * Runs the ad web view's browser-side callbacks. It shows page alert and confirm dialogs, drives
 * the progress bar from load progress, and opens a system file picker for upload fields. When a
 * file is picked, the page's callback is stored on the AdWebView fields uriCallback or
 * uriArrayCallback. The pick result is later delivered by AdWebView.onActivityResult, so the
 * hosting activity must forward its results there. Confirm-dialog buttons reach the static helpers
 * here through small listener classes, and those helpers settle the JsResult.
 */
package com.welnefen.ads.internals.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Keep;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.welnefen.ads.internals.report.ErrorLogBuilder;
import com.welnefen.ads.internals.utils.Logger;

class AdChromeClient extends WebChromeClient  {

    final AdWebView webView;
    private final ProgressBar progressBar;

    AdChromeClient(AdWebView webView, ProgressBar progressBar) {
        super();
        this.webView = webView;
        this.progressBar = progressBar;
    }

    /**
     * These static helpers are called by CancelListener, CancelClickListener and
     * ConfirmClickListener. They ignore the dialog and button arguments and only settle the
     * captured JsResult.
     */
    static void cancelResult(JsResult jsResult, DialogInterface dialogInterface) {
        jsResult.cancel();
    }

    static void cancelOnClick(JsResult jsResult, DialogInterface dialog, int which) {
        jsResult.cancel();
    }

    static void confirmOnClick(JsResult jsResult, DialogInterface dialog, int which) {
        jsResult.confirm();
    }

    /**
     * The callers here pass one of the two callbacks as null: openFileChooser supplies the
     * single-Uri form and onShowFileChooser the Uri[] form. Storing both replaces any callback
     * still pending. If the context is not an Activity, the cast throws; the error is caught,
     * logged and reported with error type 5000 and currentUrl as the click id.
     */
    protected void chooseFile(ValueCallback uriCallback, ValueCallback uriArrayCallback) {
        try {
            webView.uriCallback = uriCallback;
            webView.uriArrayCallback = uriArrayCallback;
            Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
            fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
            fileIntent.setType("*/*");
            Activity activity = (Activity) webView.getContext();
            // request code 1 is answered in AdWebView.onActivityResult
            activity.startActivityForResult(Intent.createChooser(fileIntent, "请选择文件"), 1);
        } catch (Throwable e) {
            String errMsg = "openFileInput error:" + e.getMessage();
            Logger.errorThrowable(errMsg, e);
            new ErrorLogBuilder().setMessage(errMsg).setErrType(5000).setClickId(webView.currentUrl).setThrowable(e).send(webView.serviceContext);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage(message).setPositiveButton("确定", null);
        builder.setCancelable(false);
        builder.create().show();
        // The result is confirmed at once, before the user taps the button, so page script
        // continues without waiting for the dialog. Returning true tells the WebView the alert was
        // handled here.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage(message);
        builder.setPositiveButton("确定", ConfirmClickListener.create(result));
        builder.setNeutralButton("取消", CancelClickListener.create(result));
        builder.setOnCancelListener(CancelListener.create(result));
        // Because the dialog is not cancelable, the back key cannot dismiss it, so the result is
        // normally settled by one of the two buttons.
        builder.setCancelable(false);
        builder.create().show();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // With no bar nothing happens. Otherwise progress 30 shows the bar, re-showing it if it
        // was hidden, and sets it to 30; progress 100 hides it until the next load reports less
        // than 100.
        if (progressBar != null) {
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                progressBar.setProgress(newProgress);
            }
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true claims the request, so the Uri[] callback must later receive a value;
        // AdWebView.onActivityResult supplies it.
        chooseFile(null, filePathCallback);
        return true;
    }


    @Keep
    public void openFileChooser(ValueCallback uploadMsg) {
        this.openFileChooser(uploadMsg, null);
    }

    @Keep
    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        this.openFileChooser(uploadMsg, acceptType, null);
    }

    @Keep
    public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
        this.chooseFile(uploadMsg, null);
    }
}
