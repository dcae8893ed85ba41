/*
 * Shows the user's private letters as a list that pages in 10 items at a time, with
 * pull-to-refresh and load-more at the end of the list. initView registers the fragment on the
 * default EventBus, builds the adapter and posts the first load. loadFirstPage replaces the list
 * and resets the page counter. loadNextPage appends a page and advances the counter. A tap stores
 * the item's position and opens the letter's detail screen. When a PrivateLetterEvent later
 * arrives, refreshUnRead updates the row at that stored position.
 */
package cn.taltatra.elearns.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.activity.PrivateLetterDetailActivity;
import cn.taltatra.elearns.adapter.PrivateLetterAdapter;
import cn.taltatra.elearns.base.BaseFragment;
import cn.taltatra.elearns.bean.PrivateLetterBean;
import cn.taltatra.elearns.bean.PrivateLetterListResponse;
import cn.taltatra.elearns.bean.event.PrivateLetterEvent;
import cn.taltatra.elearns.bean.model.MessageModel;
import cn.taltatra.elearns.utils.EmptyViews;
import cn.taltatra.elearns.utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PrivateLetterFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.ly_refresh)
    SwipeRefreshLayout lyRefresh;

    private PrivateLetterAdapter adapter;

    /**
     * Next page for loadNextPage to request. After a successful first load it is 2, so load-more
     * asks for page 2 and then moves it to 3.
     */
    private int pageIndex = 1;
    /**
     * Adapter position of the last tapped item. The click handler writes it and refreshUnRead
     * reads it.
     */
    private int selectedPosition;

    public static PrivateLetterFragment newInstance() {
        return new PrivateLetterFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_private_letter;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Registration here is paired with unregister in onDestroy, so refreshUnRead receives
        // events for as long as the fragment exists.
        EventBus.getDefault().register(this);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PrivateLetterAdapter();
        adapter.setEmptyView(EmptyViews.createMessageEmptyView(R.mipmap.icon_blank_mes, getResources().getString(R.string.blank_message_2)));
        rvList.setAdapter(adapter);

        adapter.setEnableLoadMore(true);
        // Passing rvList lets the adapter fire onLoadMoreRequested when the list is scrolled to
        // its end.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadNextPage();
            }
        }, rvList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Stored before the detail screen opens, so that a later PrivateLetterEvent
                // updates this same row.
                selectedPosition = i;
                // Uses the fragment's adapter field because the callback parameter with the same
                // name hides it. The null check skips the tap when no item is returned.
                PrivateLetterBean dataBean = PrivateLetterFragment.this.adapter.getItem(selectedPosition);
                if (dataBean != null) {
                    PrivateLetterDetailActivity.start(getActivity(), dataBean.getId());
                }
            }
        });

        lyRefresh.setOnRefreshListener(this);
        // The posted runnable shows the spinner and starts the first load. onRefresh is not relied
        // on here, because the spinner is switched on from code rather than by a pull.
        lyRefresh.post(new Runnable() {
            @Override
            public void run() {
                lyRefresh.setRefreshing(true);
                loadFirstPage();
            }
        });
    }

    private void loadFirstPage() {
        // Always asks for page 1 with 10 items. On success with data, the list is replaced and
        // pageIndex becomes 2. If the data is null, the list and pageIndex stay as they were. The
        // spinner stops on every outcome except an error, which the second action handles.
        MessageModel.getPrivateLetterList(1, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Action1<PrivateLetterListResponse>() {
                    @Override
                    public void call(PrivateLetterListResponse response) {
                        if (response.isRequestSuccess()) {
                            if (response.getData() != null) {
                                adapter.setNewData(response.getData().getList());
                                pageIndex = 2;
                                // An end flag stops further load-more calls. Otherwise the footer
                                // is reset so the next scroll to the end can load again.
                                if (response.getData().isIsEnd()) {
                                    adapter.loadMoreEnd(true);
                                } else {
                                    adapter.loadMoreComplete();
                                }
                            }
                        } else {
                            ToastUtils.showLongToast(getContext(), response.getErrorInfo());
                        }
                        lyRefresh.setRefreshing(false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request only stops the spinner, so the current list and
                        // pageIndex remain.
                        lyRefresh.setRefreshing(false);
                    }
                });
    }

    private void loadNextPage() {
        // Requests pageIndex with 10 items and appends them. pageIndex advances only after a
        // successful page, so a failure leaves it unchanged and the retry footer asks for the same
        // page again.
        MessageModel.getPrivateLetterList(pageIndex, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Action1<PrivateLetterListResponse>() {
                    @Override
                    public void call(PrivateLetterListResponse response) {
                        if (response.isRequestSuccess()) {
                            if (response.getData() != null) {
                                adapter.addData(response.getData().getList());
                                ++pageIndex;
                                if (response.getData().isIsEnd()) {
                                    adapter.loadMoreEnd(true);
                                } else {
                                    adapter.loadMoreComplete();
                                }
                            } else {
                                // Null data is treated like a failure, and the adapter shows its
                                // retry footer.
                                adapter.loadMoreFail();
                            }
                        } else {
                            ToastUtils.showLongToast(getContext(), response.getErrorInfo());
                            adapter.loadMoreFail();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        adapter.loadMoreFail();
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus to match the registration made in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // A pull reloads from page 1 and replaces the whole list, which also resets pageIndex.
        loadFirstPage();
    }

    // Marks the last opened letter as read
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUnRead(PrivateLetterEvent evt) {
        // Reads the item at the position stored by the last tap. It is changed in place, and only
        // that row is redrawn.
        PrivateLetterBean dataBean = adapter.getItem(selectedPosition);
        dataBean.setStatus(1);
        adapter.notifyItemChanged(selectedPosition);
    }
}
