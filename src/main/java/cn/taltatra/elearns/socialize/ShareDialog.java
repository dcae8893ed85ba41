/*
 * Bottom-anchored, full-width share menu for one ShareBean. showShare stores the content and then
 * shows the dialog; show toasts instead of opening when no content has been set. Tapping a grid
 * cell maps its position to a SHARE_MEDIA through ShareMenuAdapter. The activity, content and
 * target are then handed to the SocialShareManager singleton, and the dialog closes.
 */
package cn.taltatra.elearns.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.bean.ShareBean;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareDialog extends Dialog {
    private ShareBean shareBean;
    private Activity activity;

    public ShareDialog(@NonNull Activity activity) {
        super(activity, R.style.ShareDialogTheme);
        this.activity = activity;
        // Obtains the manager with the activity up front, the same way OAuthShareDialog does.
        SocialShareManager.getInstance(activity);
    }

    /**
     * The bean must be stored before showing, because the show() override rejects a null bean;
     * calling this again replaces the stored content.
     */
    public void showShare(ShareBean shareBean) {
        this.shareBean = shareBean;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_socialize_menu);
        Window dialogWindow = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = dm.widthPixels;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.Anim_BottomAppear);
        setCanceledOnTouchOutside(true);

        TextView tvTitle = findViewById(R.id.tv_menu_title);
        tvTitle.setText(R.string.menu_title_share);
        GridView gvShareMenu = findViewById(R.id.gv_menu);
        gvShareMenu.setAdapter(new ShareMenuAdapter());
        gvShareMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SHARE_MEDIA media = ((ShareMenuAdapter) parent.getAdapter()).getMedia(position);
                // Uses whatever shareBean is stored at tap time.
                SocialShareManager.getInstance(activity).share(activity, shareBean, media);
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // The guard also covers callers that use show() directly without setting content.
        if (shareBean == null) {
            Toast.makeText(getContext(), "分享信息为空", Toast.LENGTH_SHORT).show();
        } else {
            super.show();
        }
    }

}
