/*
 * Shows a course attachment as a document in a BDocView, resuming from the page saved for the
 * current user. initData reads the attachment from the launch intent, builds the document info
 * through PlayerHelper and starts loading. A listener hides the progress bar when loading ends and
 * stores each new page through PlaybackDataStore. The two text buttons step the reader font size,
 * and the right toolbar button closes the screen.
 */
package cn.taltatra.elearns.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseFragment;
import cn.taltatra.elearns.base.ToolBarActivity;
import cn.taltatra.elearns.bean.AttachmentPlayRecord;
import cn.taltatra.elearns.bean.CourseAttachmentBean;
import cn.taltatra.elearns.utils.ToastUtils;

import com.baidu.bdocreader.BDocInfo;
import com.baidu.bdocreader.BDocView;

public class DocReaderActivity extends ToolBarActivity implements View.OnClickListener {

    @BindView(R.id.toolbar_right)
    TextView toolbarRight;
    @BindView(R.id.dv_doc)
    BDocView dvDoc;
    @BindView(R.id.tv_bigger)
    TextView tvBigger;
    @BindView(R.id.tv_smaller)
    TextView tvSmaller;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private CourseAttachmentBean attachment;//附件数据

    /**
     * Scale passed to BDocView.setFontSize; onClick keeps it between 0.5 and 2 in steps of 0.5.
     */
    private float fontSize = 1.0f;//文档阅读字体,默认为1

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doc_reader;
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.mipmap.icon_back_white);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.TC1));
        toolbarTitle.setTextColor(Color.WHITE);
        toolbarRight.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The key must match the one written by start(); without an attachment there is nothing to
        // load, so the screen closes before any listener is registered.
        attachment = (CourseAttachmentBean) getIntent().getSerializableExtra("attachmentBean");
        if (attachment == null) {
            ToastUtils.showToast(this, "空文档");
            finish();
            return;
        }

        BDocInfo docInfo = PlayerHelper.createBDocInfo(attachment);
        // 获取播放记录
        AttachmentPlayRecord playRecord = PlaybackDataStore.findPlayRecord(ELearnsApplication.getInstance().getUserInfo().getSid(), attachment.getAttachmentId());
        // A saved page beyond the document's page count is ignored. For example, a record of 12 in
        // a 10-page document keeps the default start page.
        if (playRecord != null && playRecord.getPlayRecord() <= docInfo.getTotalPage()) {
            docInfo.setStartPage(playRecord.getPlayRecord());
        }
        toolbarTitle.setText(docInfo.getDocTitle());
        dvDoc.setOnDocLoadStateListener(new BDocView.OnDocLoadStateListener() {
            @Override
            public void onDocLoadComplete() {
                // Visibility changes are posted through the view so they run on the UI thread,
                // whichever thread delivers the callback.
                dvDoc.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        dvDoc.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onDocLoadFailed(String s) {
                // On failure only the spinner is hidden. The document view keeps its current
                // visibility, and the error string is not shown.
                dvDoc.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onCurrentPageChanged(int i) {
                // Each page change overwrites the stored record, so the lookup in initData resumes
                // at the last page viewed.
                savePlayRecord(i);
            }
        });

        dvDoc.loadDoc(docInfo);
        tvBigger.setOnClickListener(this);
        tvSmaller.setOnClickListener(this);
    }

    // 保存当前页作为播放记录
    private void savePlayRecord(int i) {
        // Attachment is set before the listener exists, so this guard only matters if the field is
        // cleared later.
        if (attachment != null) {
            AttachmentPlayRecord attachmentPlayRecord = AttachmentPlayRecord.newInstance(attachment);
            attachmentPlayRecord.setPlayRecord(i);
            PlaybackDataStore.savePlayRecord(attachmentPlayRecord);
        }

    }

    @Override
    protected BaseFragment createRootFragment() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bigger:
                // Each tap adds 0.5, capped at 2. Starting from 1.0, two taps give 1.5 and then
                // 2.0, and a third tap leaves it at 2.0.
                fontSize = Math.min(2, fontSize + 0.5f);
                dvDoc.setFontSize(fontSize);
                break;
            case R.id.tv_smaller:
                // Each tap subtracts 0.5 with a floor of 0.5. From 1.0, one tap gives 0.5 and
                // later taps keep it there.
                fontSize = Math.max(0.5f, fontSize - 0.5f);
                dvDoc.setFontSize(fontSize);
                break;
            case R.id.toolbar_right:
                finish();
                break;
        }
    }

    /**
     * Puts the attachment under the "attachmentBean" key that initData reads back; it must be
     * Serializable to travel in the intent.
     */
    public static void start(Context context, CourseAttachmentBean attachmentBean) {
        Intent intent = new Intent(context, DocReaderActivity.class);
        intent.putExtra("attachmentBean", attachmentBean);
        context.startActivity(intent);
    }

}
