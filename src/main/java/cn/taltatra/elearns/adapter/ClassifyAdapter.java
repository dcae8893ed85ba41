/*
 * Binds a two-kind classification list: type 0 rows show a learning stage and can be highlighted,
 * and type 1 rows show a grade. The owning screen calls setSelectedPosition to move the highlight.
 * That call triggers a full rebind, during which bindItem compares each row's adapter position
 * with the stored index.
 */
package cn.taltatra.elearns.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.bean.ClassifyBean;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ClassifyAdapter extends BaseMultiItemQuickAdapter<ClassifyBean,BaseViewHolder> {

    /**
     * Adapter position of the highlighted stage row. It starts at 0, so the first row is
     * highlighted until it is changed.
     */
    private int selectedPosition;

    public ClassifyAdapter(List<ClassifyBean> data) {
        super(data);
        addItemType(0, R.layout.item_classify_learning_stages);
        addItemType(1, R.layout.item_classify_discipline);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh redraws both the previously selected row and the newly selected one.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyBean item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder helper, final ClassifyBean classifyBean) {
        int position = helper.getAdapterPosition();
        // 0: learning stage, 1: discipline
        switch (helper.getItemViewType()){
            case 0:
                LinearLayout lvLearning = helper.getView(R.id.lv_learning);
                TextView tvLearning = helper.getView(R.id.tv_learning);
                tvLearning.setText(classifyBean.getLearningStages());

                // The container and its text both get the selected state so they display it
                // together. The else branch clears the state, because a recycled view may still
                // carry it.
                if (position == selectedPosition) {
                    lvLearning.setSelected(true);
                    tvLearning.setSelected(true);
                } else {
                    lvLearning.setSelected(false);
                    tvLearning.setSelected(false);
                }
                break;
            case 1:
                helper.setText(R.id.tv_discipline,classifyBean.getGrade());
                break;
        }

    }
}
