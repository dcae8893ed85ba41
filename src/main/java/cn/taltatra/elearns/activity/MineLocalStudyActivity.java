/*
 * Lists the current user's cached courses. Each time the screen resumes, they are loaded from
 * PlaybackDataStore on an IO thread and handed to LocalCourseAdapter on the main thread. While it
 * loads, findLocalCourses also removes courses that have no attachments and fills in each
 * remaining course's file count and cache size. Tapping a row opens CourseCacheDetailActivity for
 * that course.
 */
package cn.taltatra.elearns.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.adapter.LocalCourseAdapter;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.bean.CourseAttachmentBean;
import cn.taltatra.elearns.bean.LocalCourseBean;
import cn.taltatra.elearns.player.PlaybackDataStore;
import cn.taltatra.elearns.utils.EmptyViews;
import cn.taltatra.elearns.utils.FileSizeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 本地缓存：当前用户已缓存的课程，点击进入缓存详情
 */
public class MineLocalStudyActivity extends BaseActivity2 {

    private RecyclerView rvList;
    /**
     * Created in initViews with an empty view, so an empty result shows the blank local study
     * message.
     */
    private LocalCourseAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_local_study;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setNavigationIcon(R.mipmap.back);
        setToolbarTitle(getString(R.string.mine_local_study));
    }

    @Override
    protected void initViews() {
        super.initViews();
        rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LocalCourseAdapter(this);
        adapter.setEmptyView(EmptyViews.createMessageEmptyView(R.mipmap.icon_blank_course, getString(R.string.blank_local_study)));
        rvList.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The items are LocalCourseBean because onResume fills the adapter with that list.
                LocalCourseBean course = (LocalCourseBean) adapter.getItem(position);
                CourseCacheDetailActivity.start(MineLocalStudyActivity.this, course, 100);
            }
        });
    }

    /**
     * Reloaded on every resume, so deletions made in the cache detail show here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // fromCallable runs findLocalCourses once per subscription on the io scheduler.
        // bindToLifecycle ties the subscription to this activity's lifecycle, so a late result is
        // not delivered after the screen has gone.
        Observable.fromCallable(new Callable<List<LocalCourseBean>>() {
            @Override
            public List<LocalCourseBean> call() {
                return findLocalCourses();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<LocalCourseBean>>bindToLifecycle())
                .subscribe(new Action1<List<LocalCourseBean>>() {
                    @Override
                    public void call(List<LocalCourseBean> courses) {
                        // Replaces the whole list rather than appending to it, so repeated resumes
                        // don't duplicate rows.
                        adapter.setNewData(courses);
                    }
                }, new Action1<Throwable>() {
                    // On an error the adapter is not touched and keeps whatever it showed before.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Each course gets its file count and the size of its files on disk. A course with no
     * attachments left is removed from the store.
     */
    private List<LocalCourseBean> findLocalCourses() {
        List<LocalCourseBean> result = new ArrayList<>();
        // Courses are looked up by the logged-in user's sid.
        List<LocalCourseBean> courses = PlaybackDataStore.findCourses(ELearnsApplication.getInstance().getUserInfo().getSid());
        // A null from the store becomes an empty list, so the adapter always receives a list.
        if (courses == null) {
            return result;
        }
        for (LocalCourseBean course : courses) {
            List<CourseAttachmentBean> attachments = PlaybackDataStore.findAttachments(course);
            if (attachments == null || attachments.isEmpty()) {
                // Deleted as a side effect of listing, and left out of the result.
                PlaybackDataStore.deleteCourse(course);
                continue;
            }
            long size = 0;
            for (CourseAttachmentBean attachment : attachments) {
                // Attachments without a local path still count toward fileCount but add nothing to
                // size. For example, three attachments where one has no path and the others
                // measure 10 and 20 give fileCount 3 and size 30, in the units getPathSize uses
                // with its second argument 1.
                if (!TextUtils.isEmpty(attachment.getLocalFilePath())) {
                    size += (long) FileSizeUtils.getPathSize(attachment.getLocalFilePath(), 1);
                }
            }
            course.setCacheSize(size);
            course.setFileCount(attachments.size());
            result.add(course);
        }
        return result;
    }
}
