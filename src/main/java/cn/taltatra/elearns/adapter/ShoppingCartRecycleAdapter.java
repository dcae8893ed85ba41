/*
 * Binds shopping-cart rows. For each item it binds the adapter's annotated view fields to that
 * row's views, then fills in the selection state, cover image, title, price and collection label.
 * It also registers child click ids that BaseQuickAdapter reports to its child click listener. The
 * fields are shared by all rows and point only at the most recently bound row, so they are read
 * only inside bindItem, right after ButterKnife.bind.
 */
package cn.taltatra.elearns.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.bean.ShoppingCartListBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShoppingCartRecycleAdapter extends BaseQuickAdapter<ShoppingCartListBean, BaseViewHolder> {

    /**
     * Used only as the Glide load context.
     */
    private Context context;

    @BindView(R.id.item_select)
    ImageView itemSelect;

    @BindView(R.id.course_Iv)
    ImageView courseIv;

    @BindView(R.id.course_title_Txt)
    TextView courseTitleTxt;

    @BindView(R.id.course_price_Txt)
    TextView coursePriceTxt;

    @BindView(R.id.shopping_cart_item)
    LinearLayout shoppingCartItem;

    @BindView(R.id.course_collection)
    TextView courseCollection;

    @BindView(R.id.course_share)
    TextView courseShare;

    @BindView(R.id.course_delete)
    TextView courseDelete;

    public ShoppingCartRecycleAdapter(Context context, int layoutResId, List<ShoppingCartListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingCartListBean item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder helper, final ShoppingCartListBean shoppingCartListBean) {
        // Points every @BindView field at this row's views. It must run before the field reads
        // below; otherwise they would touch the previous row's views, or be null on the first
        // bind.
        ButterKnife.bind(this,helper.getConvertView());
        itemSelect.setSelected(shoppingCartListBean.isSelect());
        Glide.with(context)
                .load(shoppingCartListBean.getPicUrl())
                .error(R.mipmap.icon_loading)
                .placeholder(R.mipmap.icon_loading)
                .into(courseIv);
        courseTitleTxt.setText(shoppingCartListBean.getName());
        coursePriceTxt.setText(shoppingCartListBean.getPrice());
        // The label switches between the already-collected string and the collect string, based on
        // isCollection.
        courseCollection.setText(shoppingCartListBean.isCollection()?R.string.shopping_cart_collection_already:R.string.shopping_cart_collection);

        // Taps on these five views are reported through the adapter's child click callback
        // together with the view id. This lets the screen tell row, select, collect, delete and
        // share taps apart.
        helper.addOnClickListener(R.id.shopping_cart_item)
                .addOnClickListener(R.id.item_select)
                .addOnClickListener(R.id.course_collection)
                .addOnClickListener(R.id.course_delete)
                .addOnClickListener(R.id.course_share);
    }
}
