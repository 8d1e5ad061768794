/*
 * Builder for a download confirmation dialog. showConfirm sets the title, an optional message and
 * the buttons from the device's network info. The buttons and the cancel listener call back into
 * this class, which notifies the ConfirmListener. setContextService must come before showConfirm,
 * and the caller still has to show the built dialog.
 */
package com.welnefen.ads.internals.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.welnefen.ads.internals.core.ContextService;
import com.welnefen.ads.internals.core.ServiceAware;
import com.welnefen.ads.internals.device.DeviceInfo;
import com.welnefen.ads.internals.utils.StringUtils;

public class DownloadConfirmDialog extends AlertDialog.Builder implements ServiceAware {

    private ContextService serviceContext;
    private ConfirmListener listener;

    public DownloadConfirmDialog(Context context) {
        super(context);
    }

    /**
     * Dismisses first, then passes the network code picked in showConfirm to the listener.
     */
    final void onConfirm(int network, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (listener != null)
            listener.onConfirm(network);
    }

    /**
     * Reports a cancel without dismissing, unlike onNegative.
     */
    void onCancel(DialogInterface di) {
        if (listener != null)
            listener.onCancel();
    }

    final void onNegative(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (listener != null)
            listener.onCancel();
    }

    public void showConfirm() {
        DeviceInfo info = serviceContext.getService(DeviceInfo.class);
        info.load(2);

        String message;
        // Network code 2 with no message when getNetworkExtra() is "0"; any other value keeps code
        // 3 and sets a warning message.
        int network = 3;
        if ("0".equals(info.getNetworkExtra())) {
            message = "";
            network = 2;
        } else
            message = "您当前网络环境为3G网络，建议您在wifi环境中下载。";


        setTitle("要下载此应用吗?");
        // The message is left unset when empty, so the dialog shows only the title and buttons.
        if (!StringUtils.isEmpty(message))
            setMessage(message);
        setPositiveButton("立即下载", ConfirmClickListener.create(this, network));
        setNegativeButton("残忍拒绝", CancelClickListener.create(this));
        setOnCancelListener(CancelListener.create(this));
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void setContextService(ContextService service) {
        this.serviceContext = service;
    }

}
