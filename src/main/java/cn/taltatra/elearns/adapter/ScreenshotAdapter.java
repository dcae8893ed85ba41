/*
 * Shows course screenshots, loading each image URL with Glide into screenshot_Img, with the
 * loading image as placeholder and on error.
 */
package cn.taltatra.elearns.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.bean.CourseScreenshotBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ScreenshotAdapter extends BaseQuickAdapter<CourseScreenshotBean, BaseViewHolder> {

    /**
     * Context handed to Glide in place of the adapter's own mContext.
     */
    Context context;

    /**
     * The caller picks the layout, which must contain an ImageView with id screenshot_Img.
     */
    public ScreenshotAdapter(Context context, int layoutResId, List<CourseScreenshotBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    protected void bindScreenshot(BaseViewHolder helper, CourseScreenshotBean item) {
        //加载截图，使用加载中占位图
        Glide.with(context).load(item.getPicUrl())
                .placeholder(R.mipmap.icon_loading)
                .error(R.mipmap.icon_loading)
                .into((ImageView) (helper.getView(R.id.screenshot_Img)));
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseScreenshotBean item) {
        bindScreenshot(helper, item);
    }

}
