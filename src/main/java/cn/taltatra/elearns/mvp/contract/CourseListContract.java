/*
 * Methods the course list presenter uses to drive the refresh indicator and to report loaded pages
 * or a cancelled collection.
 */
package cn.taltatra.elearns.mvp.contract;

/**
 * 我的学习、我的收藏课程列表
 */
public interface CourseListContract {

    interface CourseListView {
        void setRefreshing(boolean refreshing);

        boolean isRefreshing();

        // 列表数据已更新
        void showContent();

        // 已取消收藏
        void onCollectionCancelled();
    }
}
