/*
 * Binds a course catalogue list where chapter rows show only a title and section rows show their
 * first attachment with a type icon, a selection highlight and download controls. Tapping a
 * section row posts an EventBus play event for a video or opens DocReaderActivity for a document.
 * Video and document downloads follow the same path: the row reads the item's status from the
 * shared download manager, draws one of four states, points any task already registered in
 * DownloadManagerProvider at its views, and on click starts, resumes or pauses the download. A
 * locked course disables every section row, and setSelectedAttachmentId redraws all rows to move
 * the highlight.
 */
package cn.taltatra.elearns.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.TextView;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.bean.CourseAttachmentBean;
import cn.taltatra.elearns.bean.CourseCatalogBean;
import cn.taltatra.elearns.bean.CourseDetailBean;
import cn.taltatra.elearns.bean.LocalCourseBean;
import cn.taltatra.elearns.bean.event.VideoItemEvent;
import cn.taltatra.elearns.player.DocReaderActivity;
import cn.taltatra.elearns.player.MobileNetworkPolicy;
import cn.taltatra.elearns.player.PlaybackDataStore;
import cn.taltatra.elearns.player.download.DocDownloadTask;
import cn.taltatra.elearns.player.download.DownloadManagerProvider;
import cn.taltatra.elearns.player.download.DownloadStatusHelper;
import cn.taltatra.elearns.player.download.VideoDownloadTask;

import com.baidu.bdocreader.downloader.DocDownloadManager;
import com.baidu.bdocreader.downloader.DocDownloadableItem;
import com.baidu.cloud.media.download.DownloadableVideoItem;
import com.baidu.cloud.media.download.VideoDownloadManager;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.lzyzsd.circleprogress.DonutProgress;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 课程目录适配器
 */
public class CourseDirectoryAdapter extends BaseMultiItemQuickAdapter<CourseCatalogBean, BaseViewHolder> {

    /**
     * Shared managers fetched with the application context; video items are looked up by play URL,
     * document items by document id.
     */
    private VideoDownloadManager videoDownloadManager;
    private DocDownloadManager docDownloadManager;

    /**
     * Id of the attachment drawn as checked; null leaves every row unchecked. It changes only
     * through setSelectedAttachmentId, which rebinds all rows.
     */
    private String selectedAttachmentId;
    /**
     * Source of the LocalCourseBean saved with an attachment when its download is first started.
     */
    private CourseDetailBean courseDetail;
    /**
     * Copy of courseDetail.isLocked(), set by the constructor and setCourseDetail; while true
     * every section row is disabled and shows no download controls.
     */
    private boolean locked;

    /**
     * courseDetail must be non-null, because its lock flag is read at once.
     */
    public CourseDirectoryAdapter(List<CourseCatalogBean> data, CourseDetailBean courseDetail) {
        super(data);
        this.courseDetail = courseDetail;
        this.locked = courseDetail.isLocked();

        //0：章节标题，1：小节
        addItemType(0, R.layout.fragment_course_detail_directory_item);
        addItemType(1, R.layout.fragment_course_detail_directory_sub_item);

        //初始化下载管理器
        videoDownloadManager = DownloadManagerProvider.getVideoDownloadManager(ELearnsApplication.getInstance());
        docDownloadManager = DownloadManagerProvider.getDocDownloadManager(ELearnsApplication.getInstance());
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseCatalogBean item) {
        // All binding goes through bindHolder, which picks the binder from the holder's view type.
        bindHolder(helper, item);
    }

    /**
     * Draws a video attachment's download state and wires its controls. Every view is first hidden
     * so a recycled row shows only what the chosen branch turns on. The computed status is stored
     * on the attachment so the click handler and the progress listener later read the same value.
     */
    private void bindVideoItem(final View downloadLayout, final TextView downloadButton, final DonutProgress progressView, final TextView stateView, final CourseAttachmentBean attachment) {
        final String videoUrl = attachment.getPlayUrl();
        final DownloadableVideoItem video = videoDownloadManager.getDownloadableVideoItemByUrl(videoUrl);

        //隐藏所有状态
        stateView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.GONE);

        int status = DownloadStatusHelper.getVideoStatus(video);
        attachment.setDownloadStatus(status);
        // Four branches: 1000 shows only the download button, 1020 and any unlisted status show
        // the progress ring with the continue or stop icon, and 1010 shows the downloaded label
        // with no download controls.
        if (status == 1000) {
            //显示下载按钮
            downloadButton.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.VISIBLE);
        } else if (status == 1020) {
            //已暂停，显示继续图标
            progressView.setProgress(video.getProgress());
            progressView.setAttributeResourceId(R.mipmap.icon_download_continue);
            progressView.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.VISIBLE);
        } else if (status == 1010) {
            //显示已下载
            stateView.setText(R.string.downloaded);
            stateView.setVisibility(View.VISIBLE);
            // The local path is copied onto the attachment only in this branch; other states leave
            // any earlier path in place.
            attachment.setLocalFilePath(video.getLocalAbsolutePath());
        } else {
            //显示下载进度与暂停图标
            progressView.setProgress(video.getProgress());
            progressView.setAttributeResourceId(R.mipmap.icon_download_stop);
            progressView.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.VISIBLE);
        }

        //注册或替换下载监听器
        final VideoDownloadTask.VideoDownloadListener listener = new VideoDownloadTask.VideoDownloadListener() {
            @Override
            public void onItemUpdate(final DownloadableVideoItem item) {
                // Download callbacks are posted to the view so every view change runs on the UI
                // thread.
                progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        progressView.setProgress(item.getProgress());
                        int status = DownloadStatusHelper.getVideoStatus(item);
                        // The fresh status is written back so the next click acts on the current
                        // state; a reported 1000 falls into the last branch and shows progress
                        // with the stop icon.
                        attachment.setDownloadStatus(status);
                        if (status == 1010) {
                            downloadLayout.setVisibility(View.GONE);

                            stateView.setText(R.string.downloaded);
                            stateView.setVisibility(View.VISIBLE);
                            attachment.setLocalFilePath(item.getLocalAbsolutePath());
                        } else if (status == 1020) {
                            downloadButton.setVisibility(View.GONE);

                            progressView.setAttributeResourceId(R.mipmap.icon_download_continue);
                            progressView.setVisibility(View.VISIBLE);
                            downloadLayout.setVisibility(View.VISIBLE);
                        } else {
                            downloadButton.setVisibility(View.GONE);

                            progressView.setAttributeResourceId(R.mipmap.icon_download_stop);
                            progressView.setVisibility(View.VISIBLE);
                            downloadLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        };
        // Tasks live in DownloadManagerProvider keyed by URL and outlive the row, so each bind
        // points an existing task's listener at this bind's views; otherwise progress would keep
        // going to the views of an earlier bind.
        final VideoDownloadTask task = DownloadManagerProvider.getVideoTask(videoUrl);
        if (task != null) {
            task.setListener(listener);
        }
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from the attachment, not the bind-time local, so it reflects any listener
                // updates since the row was drawn.
                int downloadStatus = attachment.getDownloadStatus();
                // Only 1000 and 1020 start or resume and only 1030 pauses; 1010 and any other
                // status ignore the click.
                if (downloadStatus == 1000 || downloadStatus == 1020) {
                    // When the mobile-network policy refuses, no task is registered and nothing is
                    // saved.
                    if (MobileNetworkPolicy.getInstance().checkDownloadAllowed(mContext, v)) {
                        // A task made on this click gets this bind's listener through its
                        // constructor and is registered so later binds find it.
                        final VideoDownloadTask activeTask = (task != null) ? task : new VideoDownloadTask(listener);
                        if (task == null) {
                            DownloadManagerProvider.putVideoTask(videoUrl, activeTask);
                        }
                        // Resuming from 1020 skips this save, so the attachment is stored only
                        // when a download starts from 1000.
                        if (downloadStatus == 1000) {
                            //首次下载时保存课程附件信息
                            PlaybackDataStore.saveAttachment(LocalCourseBean.newInstance(courseDetail), attachment);
                        }
                        videoDownloadManager.startOrResumeDownloader(videoUrl, activeTask);
                    }
                } else if (downloadStatus == 1030) {
                    videoDownloadManager.pauseDownloader(videoUrl);
                }
            }
        });
    }

    /**
     * Same state drawing, listener and click flow as bindVideoItem, keyed by document id instead
     * of URL; the attachment's token and host are captured here and passed both to a new
     * DocDownloadTask and to startOrResumeDownloader.
     */
    private void bindDocItem(final View downloadLayout, final TextView downloadButton, final DonutProgress progressView, final TextView stateView, final CourseAttachmentBean attachment) {
        final String docId = attachment.getDocumentId();
        final String token = attachment.getToken();
        final String host = attachment.getHost();
        final DocDownloadableItem doc = docDownloadManager.getDocDownloadableItemByDocId(docId);

        //隐藏所有状态
        stateView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.GONE);

        int status = DownloadStatusHelper.getDocStatus(doc);
        attachment.setDownloadStatus(status);
        if (status == 1000) {
            //显示下载按钮
            downloadButton.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.VISIBLE);
        } else if (status == 1020) {
            //已暂停，显示继续图标
            progressView.setProgress(doc.getProgress());
            progressView.setAttributeResourceId(R.mipmap.icon_download_continue);
            progressView.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.VISIBLE);
        } else if (status == 1010) {
            //显示已下载
            stateView.setText(R.string.downloaded);
            stateView.setVisibility(View.VISIBLE);
            attachment.setLocalFilePath(doc.getLocalAbsolutePath());
        } else {
            //显示下载进度与暂停图标
            progressView.setProgress(doc.getProgress());
            progressView.setAttributeResourceId(R.mipmap.icon_download_stop);
            progressView.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.VISIBLE);
        }

        //注册或替换下载监听器
        final DocDownloadTask.DocDownloadListener listener = new DocDownloadTask.DocDownloadListener() {
            @Override
            public void onItemUpdate(final DocDownloadableItem item) {
                progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        progressView.setProgress(item.getProgress());
                        int status = DownloadStatusHelper.getDocStatus(item);
                        attachment.setDownloadStatus(status);
                        if (status == 1010) {
                            downloadLayout.setVisibility(View.GONE);

                            stateView.setText(R.string.downloaded);
                            stateView.setVisibility(View.VISIBLE);
                            attachment.setLocalFilePath(item.getLocalAbsolutePath());
                        } else if (status == 1020) {
                            downloadButton.setVisibility(View.GONE);

                            progressView.setAttributeResourceId(R.mipmap.icon_download_continue);
                            progressView.setVisibility(View.VISIBLE);
                            downloadLayout.setVisibility(View.VISIBLE);
                        } else {
                            downloadButton.setVisibility(View.GONE);

                            progressView.setAttributeResourceId(R.mipmap.icon_download_stop);
                            progressView.setVisibility(View.VISIBLE);
                            downloadLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        };
        // As with videos, rebinding redirects an existing task's updates to these views.
        final DocDownloadTask task = DownloadManagerProvider.getDocTask(docId);
        if (task != null) {
            task.setListener(listener);
        }
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int downloadStatus = attachment.getDownloadStatus();
                if (downloadStatus == 1000 || downloadStatus == 1020) {
                    // As for videos, a refused download registers and saves nothing.
                    if (!MobileNetworkPolicy.getInstance().checkDownloadAllowed(mContext, v)) {
                        return;
                    }
                    final DocDownloadTask activeTask = (task != null) ? task : new DocDownloadTask(token, host, listener);
                    if (task == null) {
                        DownloadManagerProvider.putDocTask(docId, activeTask);
                    }
                    if (downloadStatus == 1000) {
                        //首次下载时保存课程附件信息
                        PlaybackDataStore.saveAttachment(LocalCourseBean.newInstance(courseDetail), attachment);
                    }
                    docDownloadManager.startOrResumeDownloader(docId, token, host, activeTask);
                } else if (downloadStatus == 1030) {
                    docDownloadManager.pauseDownloader(docId);
                }
            }
        });
    }

    /**
     * Binds a section row in one of three modes: locked course, section with a null or empty
     * attachment list, or the first attachment with selection and download state; elements after
     * index 0 are never used.
     */
    private void bindCatalogItem(BaseViewHolder helper, CourseCatalogBean item) {
        final CheckedTextView titleView = helper.getView(R.id.tv_title);
        final CheckBox typeView = helper.getView(R.id.cb_type);
        final View downloadLayout = helper.getView(R.id.ly_download);
        final TextView downloadButton = helper.getView(R.id.btn_download);
        final DonutProgress progressView = helper.getView(R.id.progress_download);
        final TextView stateView = helper.getView(R.id.tv_state);
        final View subLayout = helper.getView(R.id.ly_sub);

        titleView.setText(item.getTitle());
        // A recycled row may still be checked from its earlier bind.
        titleView.setChecked(false);
        typeView.setChecked(false);

        // INVISIBLE keeps the type icon's space; disabling subLayout stops clicks, including a
        // listener left from an earlier bind of this recycled view.
        if (locked) {
            typeView.setVisibility(View.INVISIBLE);
            downloadLayout.setVisibility(View.GONE);
            stateView.setVisibility(View.GONE);

            subLayout.setEnabled(false);
        } else if (item.getAttachmentVo() == null || item.getAttachmentVo().isEmpty()) {
            // A section without an attachment gets a file icon and the R.string.making label, with
            // no download controls.
            typeView.setButtonDrawable(R.drawable.icon_type_file);
            typeView.setVisibility(View.VISIBLE);

            stateView.setText(R.string.making);
            stateView.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.GONE);

            subLayout.setEnabled(false);
        } else {
            final CourseAttachmentBean attachment = item.getAttachmentVo().get(0);
            // The adapter position counts every row above, chapter rows included.
            attachment.setOrderIndex(helper.getAdapterPosition());

            final boolean isMedia = attachment.isMedia();
            typeView.setButtonDrawable(isMedia ? R.drawable.icon_type_video : R.drawable.icon_type_file);
            typeView.setVisibility(View.VISIBLE);
            // Checked when the attachment id equals selectedAttachmentId; a null selection checks
            // nothing.
            boolean checked = !locked && selectedAttachmentId != null && selectedAttachmentId.equals(attachment.getAttachmentId());
            titleView.setChecked(checked);
            typeView.setChecked(checked);

            subLayout.setEnabled(true);
            subLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Videos are handed to whatever subscribes to VideoItemEvent; documents open
                    // directly in the reader.
                    if (isMedia) {
                        //发送播放视频事件
                        EventBus.getDefault().post(new VideoItemEvent(VideoItemEvent.TYPE_PLAY, attachment));
                    } else {
                        DocReaderActivity.start(mContext, attachment);
                    }
                }
            });

            // The same isMedia flag that chose the icon picks the download binder.
            if (isMedia) {
                bindVideoItem(downloadLayout, downloadButton, progressView, stateView, attachment);
            } else {
                bindDocItem(downloadLayout, downloadButton, progressView, stateView, attachment);
            }
        }
    }

    /**
     * Updates the lock state without notifying the adapter, so rows already drawn keep their old
     * state until they are bound again.
     */
    public void setCourseDetail(CourseDetailBean detail) {
        this.courseDetail = detail;
        this.locked = detail.isLocked();
    }

    protected void bindHolder(BaseViewHolder helper, CourseCatalogBean item) {
        // Type 0 goes to chapter binding and type 1 to section binding; any other type is left
        // unbound.
        switch (helper.getItemViewType()) {
            case 0:
                bindChapterItem(helper, item);
                break;
            case 1:
                bindCatalogItem(helper, item);
                break;
            default:
                break;
        }
    }

    private void bindChapterItem(BaseViewHolder helper, CourseCatalogBean item) {
        // The chapter layout's root view must itself be a TextView, or this cast throws.
        TextView titleView = (TextView) helper.itemView;
        titleView.setText(item.getTitle());
    }

    public void setSelectedAttachmentId(String selectedAttachmentId) {
        this.selectedAttachmentId = selectedAttachmentId;
        // Rebinding every row moves the highlight and also re-attaches each visible row's download
        // listener.
        this.notifyDataSetChanged();
    }
}
