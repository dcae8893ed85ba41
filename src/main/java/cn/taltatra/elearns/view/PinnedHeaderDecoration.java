/*
 * Draws a sticky group header over a RecyclerView after its items. Registered creators decide per
 * view type, and per position through create(), which items are headers. onDrawOver walks back
 * from the first visible item to the nearest header and keeps one adapter-made ViewHolder,
 * rebinding it when that position changes. It then draws the header at the top, pushed up by the
 * next visible header.
 */
package cn.taltatra.elearns.view;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表顶部悬停的分组头：第一个可见项所属的分组头画在顶部，下一个分组头到达时把它推上去。
 * 哪些类型的项是分组头由 registerTypePinnedHeader 注册
 */
public class PinnedHeaderDecoration extends RecyclerView.ItemDecoration {

    private final SparseArray<PinnedHeaderCreator> creators = new SparseArray<>();
    private RecyclerView.Adapter headerAdapter;
    private RecyclerView.ViewHolder header;
    /**
     * Adapter position the held ViewHolder is bound to; -1 forces a new bind.
     */
    private int headerPosition = -1;

    public void registerTypePinnedHeader(int itemType, PinnedHeaderCreator creator) {
        creators.put(itemType, creator);
    }

    private boolean isPinnedHeader(RecyclerView parent, int position) {
        PinnedHeaderCreator creator = creators.get(parent.getAdapter().getItemViewType(position));
        // A type can be registered yet still return false for some positions.
        return creator != null && creator.create(parent, position);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        // A child with no adapter position gives -1, which the loop and the check below turn into
        // no header.
        int position = parent.getChildAdapterPosition(parent.getChildAt(0));
        while (position >= 0 && !isPinnedHeader(parent, position)) {
            position--;
        }
        if (position < 0) {
            return;
        }
        // The header view is built once per adapter and item type, and bound again only when
        // the group changes.
        int type = adapter.getItemViewType(position);
        if (header == null || headerAdapter != adapter || header.getItemViewType() != type) {
            header = adapter.createViewHolder(parent, type);
            headerAdapter = adapter;
            headerPosition = -1;
        }
        View view = header.itemView;
        if (headerPosition != position) {
            adapter.bindViewHolder(header, position);
            headerPosition = position;
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // A fixed height in the layout params is used exactly; otherwise the header measures
            // its own height.
            int heightSpec = lp != null && lp.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
            // Laid out at the origin; the canvas translate below places it.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // The next group's header pushes this one up as it reaches the top.
        int offset = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            if (childPosition > position && isPinnedHeader(parent, childPosition)) {
                // e.g. header height 48 and next header top 30 gives offset -18; at a top of 48 or
                // more the offset stays 0.
                offset = Math.min(0, child.getTop() - view.getHeight());
                break;
            }
        }
        c.save();
        c.translate(parent.getPaddingLeft(), parent.getPaddingTop() + offset);
        view.draw(c);
        c.restore();
    }

    public interface PinnedHeaderCreator {
        boolean create(RecyclerView parent, int adapterPosition);
    }
}
