/*
 * Shows a list of text messages in a RecyclerView with a vertical linear layout. The backing list
 * starts empty, so the adapter's empty view, with the blank-message icon and text, is what appears
 * until items are added.
 */
package cn.taltatra.elearns.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.adapter.TextItemAdapter;
import cn.taltatra.elearns.base.BaseFragment;
import cn.taltatra.elearns.utils.EmptyViews;

import java.util.ArrayList;

public class InformFragment extends BaseFragment {
    @BindView(R.id.rv_list)
    RecyclerView rvList;


    /**
     * Adapter over messageList; it shows its empty view while that list has no items.
     */
    private TextItemAdapter messageAdapter;

    /**
     * Backing list shared with messageAdapter by reference; to show rows, add to it and notify the
     * adapter.
     */
    private ArrayList<String> messageList;


    public static InformFragment newInstance() {
        return new InformFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_inform;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {

        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        messageList = new ArrayList<>();
        messageAdapter = new TextItemAdapter(messageList);
        messageAdapter.setEmptyView(EmptyViews.createMessageEmptyView(R.mipmap.icon_blank_mes, getResources().getString(R.string.blank_message_1)));
        rvList.setAdapter(messageAdapter);
    }
}
