/*
 * Binds downloaded-course rows in the single item_list_local_study layout: cover picture, title,
 * formatted cache size and file count, with the row divider hidden under the last row.
 */
package cn.taltatra.elearns.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.bean.LocalCourseBean;
import cn.taltatra.elearns.utils.FileSizeUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 课程下载的Adapter
 */

public class LocalCourseAdapter extends BaseQuickAdapter<LocalCourseBean, BaseViewHolder> {

    /**
     * Used to resolve the dyna_file_count string resource with the item's file count.
     */
    private Context context;

    public LocalCourseAdapter(Context context) {
        super(R.layout.item_list_local_study);
        this.context = context;
    }

    protected void bindLocalCourse(BaseViewHolder holder, LocalCourseBean item) {
        ImageView imageView = holder.getView(R.id.iv_cover);
        // Glide is tied to the application instance rather than the row's context; a failed load
        // shows search_bg_shape.
        Glide.with(ELearnsApplication.getInstance()).load(item.getCoverImg()).error(R.drawable.search_bg_shape).into(imageView);
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_size, FileSizeUtils.formatFileSize(item.getCacheSize()));
        holder.setText(R.id.tv_file_count, context.getString(R.string.dyna_file_count, item.getFileCount()));
        // INVISIBLE hides the divider but keeps its space; for example, with 4 items only position
        // 3 hides it.
        holder.getView(R.id.v_divider).setVisibility(holder.getAdapterPosition() == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalCourseBean item) {
        bindLocalCourse(helper, item);
    }
}
