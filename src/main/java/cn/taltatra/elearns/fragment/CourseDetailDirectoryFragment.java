/*
 * Shows a course's catalogue as one flat list. Each top-level entry is followed by its
 * sub-entries, marked with item types 0 and 1 so the adapter can tell parent rows from child rows.
 * The course detail comes from the arguments at start-up. CourseDetailFragmentRefresh events later
 * replace the detail and rebuild the rows, and VideoItemEvent refresh events change the selected
 * attachment. Both handlers stay inactive until initData has created the adapter.
 */
package cn.taltatra.elearns.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.adapter.CourseDirectoryAdapter;
import cn.taltatra.elearns.base.BaseFragment;
import cn.taltatra.elearns.bean.CourseCatalogBean;
import cn.taltatra.elearns.bean.CourseDetailBean;
import cn.taltatra.elearns.bean.event.CourseDetailFragmentRefresh;
import cn.taltatra.elearns.bean.event.VideoItemEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseDetailDirectoryFragment extends BaseFragment {
    @BindView(R.id.course_comment_Rv)
    RecyclerView courseCommentRv;

    private LinearLayoutManager layoutManager;

    /**
     * This is the list the adapter is built on. fillCatalog clears and refills this same object
     * rather than assigning a new one.
     */
    private List<CourseCatalogBean> catalogList;
    private CourseDirectoryAdapter adapter;

    public static CourseDetailDirectoryFragment newInstance(CourseDetailBean detailBean) {
        CourseDetailDirectoryFragment fragment = new CourseDetailDirectoryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseDetailBean", detailBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_detail_directory;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The list is created before the early returns, so it is non-null after initData even when
        // no adapter is made.
        catalogList = new ArrayList<>();
        //目录信息
        CourseDetailBean data = (CourseDetailBean) getArguments().getSerializable("courseDetailBean");
        if (data == null) {
            return;
        }
        List<CourseCatalogBean> catalogBeanList = data.getCourseCatalogVoList();
        // With no bean or an empty catalogue, the RecyclerView gets no layout manager or adapter
        // and adapter stays null, so both event handlers ignore later events.
        if (catalogBeanList == null || catalogBeanList.size() <= 0) {
            return;
        }
        layoutManager = new LinearLayoutManager(getActivity());
        courseCommentRv.setLayoutManager(layoutManager);
        courseCommentRv.setItemAnimator(new DefaultItemAnimator());
        adapter = new CourseDirectoryAdapter(catalogList,data);
        courseCommentRv.setAdapter(adapter);
        fillCatalog(catalogBeanList);
    }

    private void fillCatalog(List<CourseCatalogBean> catalogBeanList) {
        // Clearing first keeps repeated refreshes from stacking duplicate rows. For example, two
        // top entries with 3 and 2 sub-entries yield 7 rows typed 0,1,1,1,0,1,1.
        catalogList.clear();
        for (CourseCatalogBean courseCatalogBean : catalogBeanList) {
            courseCatalogBean.setItemType(0);
            catalogList.add(courseCatalogBean);
            // getSubList is iterated directly, so each top entry needs a non-null sub-list, which
            // may be empty.
            for (CourseCatalogBean catalogBean : courseCatalogBean.getSubList()) {
                catalogBean.setItemType(1);
                catalogList.add(catalogBean);
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregisters the subscription made in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListPlayState(VideoItemEvent event) {
        // Other VideoItemEvent types are ignored, as is every event while the adapter is null.
        if (!event.isType(VideoItemEvent.TYPE_REFRESH_LIST) || adapter == null) {
            return;
        }
        adapter.setSelectedAttachmentId(event.getVideoAttachment().getAttachmentId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPageData(CourseDetailFragmentRefresh event) {
        // Needs both a bean and an adapter. The adapter keeps the new detail and the rows take
        // the new catalog, whose attachments carry the play and download addresses once unlocked.
        if (event.getCourseDetailBean() != null && adapter != null){
            adapter.setCourseDetail(event.getCourseDetailBean());
            fillCatalog(event.getCourseDetailBean().getCourseCatalogVoList());
        }
    }

}
