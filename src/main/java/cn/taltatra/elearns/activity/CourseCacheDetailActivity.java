/*
 * Lists the downloaded attachments of one locally cached course and lets the user open one, delete
 * one, or go to the full course. onResume reloads the list each time. It reads the attachments
 * from PlaybackDataStore on an io thread, sets each one's size from the folder that holds its
 * file, and hands the list to the adapter on the main thread. A tap opens a finished download in
 * the document reader or the video player. A long press stores the item and its position, then a
 * menu and a confirm dialog lead to deleteAttachment, which removes the download, the stored
 * record and the row.
 */
package cn.taltatra.elearns.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.adapter.CourseCacheAdapter;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.bean.CourseAttachmentBean;
import cn.taltatra.elearns.bean.LocalCourseBean;
import cn.taltatra.elearns.player.DocReaderActivity;
import cn.taltatra.elearns.player.PlaybackDataStore;
import cn.taltatra.elearns.player.VideoPlayerActivity;
import cn.taltatra.elearns.player.download.DownloadManagerProvider;
import cn.taltatra.elearns.utils.FileSizeUtils;
import cn.taltatra.elearns.utils.ToastUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 缓存详情
 */
public class CourseCacheDetailActivity extends BaseActivity2 {

    /**
     * The caller gets RESULT_OK back under requestCode after an attachment is deleted.
     */
    public static void start(Activity activity,LocalCourseBean localCourseBean,int requestCode){
        // The course travels as a Serializable extra under "localCourse" and is read back in
        // initViews.
        Intent intent = new Intent(activity,CourseCacheDetailActivity.class);
        intent.putExtra("localCourse",localCourseBean);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.iv_cover)
    RoundedImageView ivCover;
    @BindView(R.id.tv_course_title)
    TextView tvCourseTitle;
    @BindView(R.id.tv_see_course)
    TextView tvSeeCourse;

    private CourseCacheAdapter adapter;
    /**
     * Set once in initViews. Both loadAttachments and the see-course link read it.
     */
    private LocalCourseBean localCourse;
    private MaterialDialog deleteDialog;
    private MaterialDialog fileSizeDialog;
    /**
     * The long press saves this attachment and its row position so the dialogs, which run later,
     * know what to delete.
     */
    private CourseAttachmentBean selectedAttachment;
    private int selectedPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_cache_detail;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setToolbarTitle("缓存详情");
        localCourse = (LocalCourseBean) getIntent().getSerializableExtra("localCourse");
        // finish() does not return from this method, so the list setup below still runs and the
        // adapter exists for initListeners.
        if (localCourse == null) {
            ToastUtils.showToast(CourseCacheDetailActivity.this, "课程信息为空");
            finish();
        } else {
            tvCourseTitle.setText(localCourse.getTitle());
            // Glide shows search_bg_shape until the cover image has loaded.
            Glide.with(this).load(localCourse.getCoverImg()).placeholder(R.drawable.search_bg_shape).into(ivCover);
        }

        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CourseCacheAdapter();
        rvList.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Here adapter is the listener's parameter, the BaseQuickAdapter that was clicked,
                // and not the field.
                CourseAttachmentBean attachment = (CourseAttachmentBean) adapter.getItem(position);
                // 1010: download finished
                if (attachment.getDownloadStatus() == 1010) {
                    // Documents go to DocReaderActivity; every other attachment is opened as
                    // video.
                    if (attachment.isDocument()) {
                        DocReaderActivity.start(CourseCacheDetailActivity.this, attachment);
                    } else {
                        VideoPlayerActivity.start(CourseCacheDetailActivity.this, attachment);
                    }
                } else {
                    ToastUtils.showToast(getBaseContext(), "下载未完成");
                }
            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                selectedPosition = position;
                selectedAttachment = (CourseAttachmentBean) adapter.getItem(position);
                showDeleteMenu();
                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire.
                return true;
            }
        });

        tvSeeCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseDetailActivity.start(CourseCacheDetailActivity.this, Integer.valueOf(localCourse.getCourseId()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than once refreshes the list and sizes on return from the
        // player, the reader or the course page.
        loadAttachments();
    }

    private void loadAttachments() {
        // A single course goes in. flatMap turns it into one item per stored attachment so each
        // can be sized on its own, and toList gathers them back into one list for setNewData.
        Observable.just(localCourse)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<LocalCourseBean, Observable<CourseAttachmentBean>>() {
                    @Override
                    public Observable<CourseAttachmentBean> call(LocalCourseBean localCourseBean) {
                        return Observable.from(PlaybackDataStore.findAttachments(localCourseBean));
                    }
                })
                .doOnNext(new Action1<CourseAttachmentBean>() {
                    @Override
                    public void call(CourseAttachmentBean courseAttachmentBean) {
                        String filePath = courseAttachmentBean.getLocalFilePath();
                        // Attachments with no path, or whose file no longer exists, keep whatever
                        // size they already had.
                        if (!TextUtils.isEmpty(filePath)) {
                            File file = new File(filePath);
                            if (file.exists()) {
                                // Counts the whole containing folder: a directory path is measured
                                // as itself, and a file path by its parent. For example, a file at
                                // a/b/v.mp4 is counted as all of a/b.
                                long size = FileSizeUtils.getDirectorySize(
                                        file.isDirectory() ? file : file.getParentFile());
                                courseAttachmentBean.setAttachmentSize(size);
                            }
                        }
                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CourseAttachmentBean>>() {
                    @Override
                    public void call(List<CourseAttachmentBean> attachments) {
                        // setNewData replaces the adapter's entire list on every load.
                        adapter.setNewData(attachments);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }


    private void showDeleteMenu() {
        // The menu dialog is built once and reused; its single item always leads to the size
        // confirmation.
        if (deleteDialog == null) {
            deleteDialog = new MaterialDialog.Builder(CourseCacheDetailActivity.this)
                    .items(new CharSequence[]{getString(R.string.delete)})
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {
                            showDeleteConfirm();
                        }
                    }).build();
        }
        deleteDialog.show();
    }

    private void showDeleteConfirm() {
        // Built anew each time because the message includes the selected attachment's size,
        // formatted by FileSizeUtils.
        fileSizeDialog = new MaterialDialog.Builder(CourseCacheDetailActivity.this)
                .content(R.string.dyna_delete_file_size, FileSizeUtils.formatFileSize(selectedAttachment.getAttachmentSize()))
                .negativeText(R.string.cancel)
                .positiveText(R.string.sure)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteAttachment();
                    }
                }).build();
        fileSizeDialog.show();
    }

    private void deleteAttachment() {
        // Removes the download, then the stored record, then the adapter row at the position saved
        // by the long press that led here.
        if (selectedAttachment != null) {
            DownloadManagerProvider.deleteDownload(selectedAttachment);
            PlaybackDataStore.deleteAttachment(selectedAttachment);
            adapter.remove(selectedPosition);
            // Only a deletion sets this result, so the caller sees RESULT_OK only when something
            // was removed.
            setResult(RESULT_OK);
        }
    }
}
