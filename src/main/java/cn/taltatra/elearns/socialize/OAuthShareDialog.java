/*
 * Bottom-anchored, full-width dialog that lists login targets from OAuthMenuAdapter. Tapping a
 * cell maps its position to a SHARE_MEDIA and asks the SocialShareManager singleton to fetch
 * authorization info for that target. The listener set beforehand is passed along, and the dialog
 * then closes. The constructor obtains the manager with the activity before any tap.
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

import cn.taltatra.elearns.R;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class OAuthShareDialog extends Dialog{
    private SocialShareManager.OAuthCallback listener;
    private Activity activity;

    public OAuthShareDialog(@NonNull Activity activity) {
        super(activity, R.style.ShareDialogTheme);
        this.activity = activity;
        SocialShareManager.getInstance(activity);
    }

    /**
     * The click handler reads this field at tap time, so it can be set any time before a tap; a
     * null listener is passed on unchanged.
     */
    public void setListener(SocialShareManager.OAuthCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_socialize_menu);
        Window dialogWindow = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the screen width in pixels; assigning it to lp.width stretches the dialog from
        // edge to edge.
        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = dm.widthPixels;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.Anim_BottomAppear);
        setCanceledOnTouchOutside(true);

        TextView tvTitle = findViewById(R.id.tv_menu_title);
        tvTitle.setText(R.string.menu_title_oauth);
        GridView gvShareMenu = findViewById(R.id.gv_menu);
        gvShareMenu.setAdapter(new OAuthMenuAdapter());
        gvShareMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the adapter back from the grid so the position maps to the same
                // SHARE_MEDIA order the icons use.
                SHARE_MEDIA media = ((OAuthMenuAdapter) parent.getAdapter()).getMedia(position);
                SocialShareManager.getInstance(activity).fetchOAuthInfo(activity, media, listener);
                // Dismisses right after starting the fetch; the dialog does not wait for the fetch
                // to finish.
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

}
