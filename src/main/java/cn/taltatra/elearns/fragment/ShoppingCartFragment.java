/*
 * Shows the user's shopping cart as a list of selectable courses, keeps a running total of the
 * selected ones, and starts order creation and payment for them. loadData creates the shared
 * cartList and its adapter, then loadShoppingCart fetches the cart. onCartLoaded refills cartList,
 * and refreshCartView switches between the list panel and the empty panel. Every selection change
 * goes through updateTotal, which rebuilds the price text, the pay-button state, the select-all
 * icon and the selectedIds string that createOrderAndPay later sends. Item buttons lead to detail,
 * collection, share and delete requests, a ShoppingCartRefresh event reloads the cart, and each
 * resume reloads the unread-message badge.
 */
package cn.taltatra.elearns.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.activity.CourseDetailActivity;
import cn.taltatra.elearns.activity.NotifycationMessageActivity;
import cn.taltatra.elearns.activity.PayResultActivity;
import cn.taltatra.elearns.adapter.ShoppingCartRecycleAdapter;
import cn.taltatra.elearns.base.BaseFragment2;
import cn.taltatra.elearns.bean.CoursePreOrderBean;
import cn.taltatra.elearns.bean.ShareBean;
import cn.taltatra.elearns.bean.ShoppingCartListBean;
import cn.taltatra.elearns.bean.ShoppingCartListResponse;
import cn.taltatra.elearns.bean.UnReadCountBean;
import cn.taltatra.elearns.bean.event.ShoppingCartRefresh;
import cn.taltatra.elearns.bean.model.CollectionModel;
import cn.taltatra.elearns.bean.model.IndexModel;
import cn.taltatra.elearns.bean.model.MessageModel;
import cn.taltatra.elearns.bean.model.PayModel;
import cn.taltatra.elearns.bean.model.ShoppingCartModel;
import cn.taltatra.elearns.http.retrofit.HttpModle;
import cn.taltatra.elearns.http.retrofit.ObservableUtils;
import cn.taltatra.elearns.http.retrofit.ResultSubscriber;
import cn.taltatra.elearns.pay.PayWayPopup;
import cn.taltatra.elearns.socialize.ShareDialog;
import cn.taltatra.elearns.utils.DeviceUtils;
import cn.taltatra.elearns.utils.FormatUtils;
import cn.taltatra.elearns.utils.NetworkUtils;
import cn.taltatra.elearns.utils.PayHelper;
import cn.taltatra.elearns.utils.ToastUtils;
import cn.taltatra.elearns.view.DeletePopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ShoppingCartFragment extends BaseFragment2 {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.select_all)
    LinearLayout selectAll;
    @BindView(R.id.course_pay_Btn)
    Button coursePayBtn;
    @BindView(R.id.select_icon)
    ImageView selectIcon;
    @BindView(R.id.total_price_Txt)
    TextView totalPriceTxt;
    @BindView(R.id.shopping_cart_Rl)
    RelativeLayout shoppingCartRl;
    @BindView(R.id.toolbar_right)
    ImageView toolbarRight;
    @BindView(R.id.shopping_cart_empty)
    LinearLayout shoppingCartEmpty;

    private LinearLayoutManager layoutManager;
    private ShoppingCartRecycleAdapter adapter;
    /**
     * Created once in loadData and refilled in place by onCartLoaded rather than replaced, so the
     * adapter built over it keeps seeing the same list object.
     */
    private List<ShoppingCartListBean> cartList;
    /**
     * Comma-joined ids of the selected items with no trailing comma, e.g. "3,7"; rebuilt on every
     * updateTotal call and read by createOrderAndPay.
     */
    private String selectedIds;
    /**
     * The pay, delete and share popups are each built on first use and reused afterwards.
     */
    private PayWayPopup payDialog;
    private DeletePopupWindow deletePopup;
    private ShareDialog shareDialog;
    private QBadgeView badgeView;
    /**
     * Root view kept from initView, used as the anchor when the pay and delete popups are shown.
     */
    private View rootView;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopping_cart;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        rootView = view;
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Registration lets onMessageEvent receive ShoppingCartRefresh events; onDestroy
        // unregisters, so the two calls must stay paired.
        EventBus.getDefault().register(this);
        badgeView = new QBadgeView(getActivity());
        badgeView.setBadgeBackgroundColor(ContextCompat.getColor(getContext(), R.color.CF));
        badgeView.setBadgePadding(3, true);
        // The unread badge sits on the toolbar's right icon, which also opens the message screen.
        badgeView.bindTarget(toolbarRight).setBadgeGravity(Gravity.END | Gravity.TOP).setGravityOffset(0, 10, true);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks before loadData has created the list are ignored.
                if (cartList != null) {
                    // position indexes cartList directly, so the adapter rows and cartList must
                    // stay in the same order.
                    final ShoppingCartListBean item = cartList.get(position);
                    switch (view.getId()) {
                        case R.id.item_select:
                            // Flips one item's selection, redraws only that row, then recomputes
                            // the total and the select-all state.
                            item.setSelect(!item.isSelect());
                            ShoppingCartFragment.this.adapter.notifyItemChanged(position);
                            updateTotal();
                            break;
                        case R.id.shopping_cart_item:
                            getActivity().startActivity(new Intent(getActivity(), CourseDetailActivity.class)
                                    .putExtra("courseId", item.getId()));
                            break;
                        case R.id.course_collection:
                            toggleCollection(item, position);
                            break;
                        case R.id.course_share:
                            shareCourse(item.getId());
                            break;
                        case R.id.course_delete:
                            // Each delete tap sets a new callback on the shared popup, so
                            // confirming deletes the item from the latest tap, using the position
                            // captured at that tap.
                            if (deletePopup == null) {
                                deletePopup = new DeletePopupWindow(getActivity());
                            }
                            deletePopup.setDeleteCallback(new DeletePopupWindow.DeleteCallback() {
                                @Override
                                public void delete() {
                                    deleteItem(item.getId(), position);
                                }
                            });
                            deletePopup.show(rootView);
                            break;
                    }
                }
            }
        });
        com.jakewharton.rxbinding.view.RxView.clicks(selectAll).compose(bindToLifecycle()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The icon state decides the direction: if it shows all selected, every item is
                // cleared; otherwise every item is selected.
                boolean selected = selectIcon.isSelected();
                for (int i = 0; i < cartList.size(); i++) {
                    cartList.get(i).setSelect(!selected);
                }
                updateTotal();
                adapter.notifyDataSetChanged();
                // Set last, so this value overrides the one updateTotal just set; for a non-empty
                // list the two agree.
                selectIcon.setSelected(!selected);
            }
        });

        // throttleFirst keeps only the first tap in each one-second window, so a quick double tap
        // opens the popup once.
        com.jakewharton.rxbinding.view.RxView.clicks(coursePayBtn)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (payDialog == null) {
                            payDialog = new PayWayPopup(getActivity());
                        }
                        payDialog.showAt(rootView);
                        // The callback is set again on every tap and replaces any earlier one on
                        // the reused popup.
                        payDialog.setCallback(new PayWayPopup.PayWayCallback() {
                            @Override
                            public void onPaySelected(int payType) {
                                //生成订单，进行支付
                                createOrderAndPay(payType);
                            }
                        });
                    }
                });

        com.jakewharton.rxbinding.view.RxView.clicks(toolbarRight)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        ShoppingCartFragment.this.startActivity(new Intent(getActivity(), NotifycationMessageActivity.class));
                    }
                });


    }

    private void createOrderAndPay(final int payType) {
        // Nothing is sent when updateTotal found no selected item.
        if (selectedIds.length() > 0) {
            PayResultActivity.setResultType(110);//生成预付款订单

            // One pre-order request covers every id in selectedIds; showLoading runs as soon as
            // the subscription starts.
            PayModel.requestPreOrder(selectedIds, 2)
                    .compose(ObservableUtils.<CoursePreOrderBean>httpModleTransformer())
                    .compose(bindToLifecycle())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showLoading();
                        }
                    })
                    .subscribe(new ResultSubscriber<CoursePreOrderBean>() {
                        @Override
                        public void onCompleted() {
                            hideLoading();
                        }

                        @Override
                        protected void onSuccess(CoursePreOrderBean data) {
                            // payType picks the channel: 0 calls payByAlipay, 1 calls payByWeChat
                            // with the device's local IP address, 2 calls payByYiWangTong, and any
                            // other value does nothing. Each call gets the cash fee, biz type and
                            // biz sid returned by the pre-order.
                            if (payType == 0) {
                                //支付宝支付
                                PayHelper.payByAlipay(data.getCashFee(), data.getBizType(), data.getBizSid(), getActivity());
                            } else if (payType == 1) {
                                //微信支付
                                PayHelper.payByWeChat(data.getCashFee(), data.getBizType(), data.getBizSid(), DeviceUtils.getLocalIpAddress(), getActivity());
                            } else if (payType == 2) {
                                PayHelper.payByYiWangTong(data.getCashFee(), data.getBizType(), data.getBizSid(), getActivity());
                            }
                        }

                        @Override
                        protected void onFailure(String message) {
                            // The spinner is hidden here as well as in onCompleted, so it also
                            // ends on the failure path.
                            hideLoading();
                            ToastUtils.showToast(getActivity(), "生成订单失败");
                        }
                    });
        }
    }

    private void deleteItem(int cartId, final int position) {
        // Deletes one cart entry on the server; the row and the totals change only after the
        // server reports success.
        ShoppingCartModel.requestDeleteShoppingCart(cartId)
                .compose(bindToLifecycle())
                .compose(ObservableUtils.httpModleTransformer())
                .subscribe(new ResultSubscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void onSuccess(Object data) {
                        handleDeleteSuccess((String) data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        ToastUtils.showToast(getActivity(), message);
                    }

                    protected void handleDeleteSuccess(String data) {
                        ToastUtils.showToastWithIcon(getActivity(), R.mipmap.toast_ok,
                                R.string.shopping_cart_delete_already);
                        // Removes the row through the adapter, then refreshCartView recomputes the
                        // total and shows the empty panel once no rows are left.
                        adapter.remove(position);
                        refreshCartView();
                    }
                });
    }

    private void toggleCollection(final ShoppingCartListBean data, final int position) {
        // Sends the item's current collection state. On success handleToggleSuccess flips it
        // locally, e.g. a collected item becomes uncollected and the cancel toast is shown.
        CollectionModel.requestCollection(data.getId(), data.isCollection())
                .compose(bindToLifecycle())
                .compose(ObservableUtils.httpModleTransformer())
                .subscribe(new ResultSubscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void onSuccess(Object data) {
                        handleToggleSuccess((String) data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        ToastUtils.showToast(getActivity(), message);
                    }

                    protected void handleToggleSuccess(String result) {
                        if (data.isCollection()) {
                            ToastUtils.showToastWithIcon(getActivity(), R.mipmap.toast_ok,
                                    R.string.course_collection_cancel);
                            data.setCollection(false);
                        } else {
                            ToastUtils.showToastWithIcon(getActivity(), R.mipmap.toast_collection,
                                    R.string.shopping_cart_collection_already);
                            data.setCollection(true);
                        }
                        // Only this row is redrawn, because the collection state does not affect
                        // the totals.
                        adapter.notifyItemChanged(position);
                    }
                });
    }

    private void loadShoppingCart() {
        // The request runs on the io scheduler and results arrive on the main thread. The
        // subscription stays active until the fragment's DESTROY event.
        ShoppingCartModel.requestShoppingCartList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Subscriber<ShoppingCartListResponse>() {
                    @Override
                    public void onCompleted() {
                        showSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors split on connectivity: with no network the no-network page is
                        // shown; otherwise the normal content stays and only a connection-error
                        // toast appears.
                        if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                            ToastUtils.showNetworkError(getActivity());
                            showNoNetwork();
                        } else {
                            showSucceed();
                            ToastUtils.showConnectError(getActivity());
                        }
                    }

                    @Override
                    public void onNext(ShoppingCartListResponse o) {
                        onCartLoaded(o);
                    }
                });
    }

    private void onCartLoaded(ShoppingCartListResponse response) {
        if (response != null) {
            // Only code 0 replaces the list; any other code keeps the old contents and shows the
            // server's error text.
            if (response.getCode() == 0) {
                // The list is cleared in place, so a null or empty course list leaves the cart
                // empty and refreshCartView shows the empty panel.
                cartList.clear();
                List<ShoppingCartListBean> result = response.getCourses();
                if (result != null && result.size() > 0) {
                    cartList.addAll(result);
                    adapter.notifyDataSetChanged();
                }
                refreshCartView();
            } else {
                ToastUtils.showToast(getActivity(), response.getErrorInfo());
            }
        }
    }

    /**
     * 分享课程
     */
    private void shareCourse(final int courseId) {
        //获取课程分享内容
        IndexModel.requestShareData("courseDetail", courseId)
                .compose(ObservableUtils.<ShareBean>httpModleTransformer())
                .compose(bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading();
                    }
                })
                .subscribe(new ResultSubscriber<ShareBean>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    // The share content was fetched under the "courseDetail" key for this course;
                    // the dialog is built on first use, and onFailure only hides the spinner.
                    @Override
                    protected void onSuccess(ShareBean data) {
                        if (shareDialog == null) {
                            shareDialog = new ShareDialog(getActivity());
                        }
                        shareDialog.showShare(data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        hideLoading();
                    }
                });
    }


    /**
     * Recomputes the totals first, then shows the list panel when cartList has items and the empty
     * panel otherwise, so only one of the two is visible at a time.
     */
    private void refreshCartView() {
        updateTotal();
        if (cartList.size() > 0) {
            shoppingCartRl.setVisibility(View.VISIBLE);
            shoppingCartEmpty.setVisibility(View.GONE);
        } else {
            shoppingCartRl.setVisibility(View.GONE);
            shoppingCartEmpty.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Walks cartList once, summing the parsed prices and collecting the ids of selected items. For
     * example, selected items 3 and 7 whose prices parse to 10.0 and 5.5, plus one unselected
     * item, give "￥15.50", selectedIds "3,7" and the select-all icon off.
     */
    private void updateTotal() {
        double price = 0;
        // Starts true, so an empty list counts as all selected; any unselected item clears it.
        boolean selectAll = true;
        selectedIds = "";
        for (int i = 0; i < cartList.size(); i++) {
            if (cartList.get(i).isSelect()) {
                price += FormatUtils.parseRoundedDouble(cartList.get(i).getPrice());
                selectedIds += cartList.get(i).getId() + ",";
            } else {
                selectAll = false;
            }
        }
        // Drops the trailing comma left by the loop; with no selection there is no comma and the
        // string stays empty.
        if (selectedIds.contains(",")) {
            selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
        }
        totalPriceTxt.setText(String.format("￥%.2f", price));
        // The pay button follows the sum, not the count, so selecting only items priced at zero
        // leaves it disabled.
        if (price > 0) {
            coursePayBtn.setEnabled(true);
        } else {
            coursePayBtn.setEnabled(false);
        }
        selectIcon.setSelected(selectAll);
    }

    @Override
    protected void loadData() {
        //实例化购物车列表
        if (cartList == null) {
            // The list and the adapter are built only on the first call, so later reloads reuse
            // both and the adapter keeps the same data list.
            cartList = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new ShoppingCartRecycleAdapter(getActivity(), R.layout.fragment_shopping_cart_item, cartList);
            recyclerView.setAdapter(adapter);
        }
        loadShoppingCart();
    }

    /**
     * 获取用户未读消息数量
     */
    private void loadUnreadCount() {
        // Fetches the private-letter unread count off the main thread and updates the badge on the
        // main thread.
        MessageModel.getPrivateLetterUnreadCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Action1<HttpModle<UnReadCountBean>>() {
                    @Override
                    public void call(HttpModle<UnReadCountBean> result) {
                        if (result.isSuccess() && result.data != null) {
                            int badgeCount = result.data.getCount();
                            String badgeText = null;
                            // Badge text: zero or below gives null, 1 to 9 gives the number
                            // itself, and anything above 9, e.g. 12, gives "...".
                            if (badgeCount <= 0) {
                                badgeText = null;
                            } else if (badgeCount > 9) {
                                badgeText = "...";
                            } else {
                                badgeText = String.valueOf(badgeCount);
                            }
                            badgeView.setBadgeText(badgeText);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed count leaves the badge as it was.
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView; PayHelper.cancelPay is then called as the
        // fragment goes away.
        EventBus.getDefault().unregister(this);
        PayHelper.cancelPay();
    }

    /**
     * Runs on the main thread; any ShoppingCartRefresh posted while the fragment is registered
     * triggers a full cart reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShoppingCartRefresh event) {
        loadShoppingCart();
    }

    @Override
    public void onResume() {
        // Reloads the unread count on every resume, so returning from the message screen refreshes
        // the badge.
        super.onResume();
        loadUnreadCount();
    }
}
