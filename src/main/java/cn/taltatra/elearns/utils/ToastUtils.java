/*
 * Shows toasts, most of them through showToastWithLength, which builds a plain toast on the
 * ELearnsApplication instance whatever context is passed. The connection and network error
 * variants use their context only to look up the string. showToast(int) resolves ids against the
 * application. showCustomToast and showToastWithIcon inflate toast_custom_view, show the icon only
 * for a non-zero drawable id, and centre a short toast on screen.
 */
package cn.taltatra.elearns.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;

public class ToastUtils {

    /**
     * The context argument is unused; like the other plain toasts, this one is shown through the
     * application instance.
     */
    public static void showLongToast(Context context, String message) {
        showToastWithLength(ELearnsApplication.getInstance(), message, true);
    }

    public static void showConnectError(Context context) {
        // The context must not be null here, because it supplies the resources for the message
        // string.
        showToastWithLength(context, context.getResources()
                .getString(R.string.connect_server_error), false);
    }

    /**
     * longLength picks LENGTH_LONG or LENGTH_SHORT. The context is ignored, so a null argument is
     * harmless in this method.
     */
    public static void showToastWithLength(Context context, String message, boolean longLength) {
        Toast toast = longLength ? Toast.makeText(ELearnsApplication.getInstance(), message,
                Toast.LENGTH_LONG) : Toast.makeText(ELearnsApplication.getInstance(), message,
                Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(Context context, String message) {
        showToastWithLength(ELearnsApplication.getInstance(), message, false);
    }

    public static void showCustomToast(Context context, int drawableId, String msg) {
        // The Toast comes from the application, but the inflater comes from the passed context.
        // That context must not be null, and its theme styles the inflated view.
        Toast toast = new Toast(ELearnsApplication.getInstance());
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.toast_custom_view, null);

        TextView textView = v.findViewById(R.id.toast_Txt);
        // Zero means no icon. The icon view is left as inflated, and the text instead gets
        // wrap-content size with 15 dp horizontal and 25 dp vertical margins.
        if (drawableId != 0) {
            ImageView imageView = v.findViewById(R.id.toast_icon);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(drawableId);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(DeviceUtils.dpToPx(15), DeviceUtils.dpToPx(25), DeviceUtils.dpToPx(15), DeviceUtils.dpToPx(25));
            textView.setLayoutParams(params);
        }
        textView.setText(msg);

        toast.setView(v);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToastWithIcon(Context context, int drawableId, int msgId) {
        // Same layout and rules as showCustomToast, but the text comes from a string resource id
        // and the Toast is built on the context's application context.
        Toast toast = new Toast(context.getApplicationContext());
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.toast_custom_view, null);

        TextView textView = v.findViewById(R.id.toast_Txt);
        if (drawableId != 0) {
            ImageView imageView = v.findViewById(R.id.toast_icon);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(drawableId);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(DeviceUtils.dpToPx(15), DeviceUtils.dpToPx(25), DeviceUtils.dpToPx(15), DeviceUtils.dpToPx(25));
            textView.setLayoutParams(params);
        }
        textView.setText(msgId);

        toast.setView(v);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showNetworkError(Context context) {
        showToastWithLength(context, context.getResources()
                .getString(R.string.network_error_message), false);
    }

    /**
     * Passes the application instance on, so the id is resolved against application resources,
     * then shown as a short toast.
     */
    public static void showToast(Context context, int messageId) {
        showToastResWithLength(ELearnsApplication.getInstance(), messageId, false);
    }

    public static void showToastResWithLength(Context context, int messageId, boolean longLength) {
        // Looks the string up with its own context argument, while the toast itself is still shown
        // on the application.
        showToastWithLength(ELearnsApplication.getInstance(), context.getResources()
                .getString(messageId), longLength);
    }

}
