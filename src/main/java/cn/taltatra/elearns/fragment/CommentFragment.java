/*
 * Lets the user rate a course and write a comment, then sends it for the course id passed through
 * newInstance. Clicks on the reply view, throttled to one per 200 ms, send the trimmed text and
 * current rating while a progress dialog is shown. On success the returned comment gets the
 * current user's nickname if it has no name, is posted on the default EventBus as a CommentEvent,
 * and the host activity is finished; on failure the dialog closes and the message is shown. The
 * keyboard opens on each resume.
 */
package cn.taltatra.elearns.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseFragment;
import cn.taltatra.elearns.bean.CommentBean;
import cn.taltatra.elearns.bean.event.CommentEvent;
import cn.taltatra.elearns.bean.model.CommentModel;
import cn.taltatra.elearns.http.retrofit.ObservableUtils;
import cn.taltatra.elearns.http.retrofit.ResultSubscriber;
import cn.taltatra.elearns.utils.DeviceUtils;
import cn.taltatra.elearns.utils.DialogHelper;
import cn.taltatra.elearns.utils.ToastUtils;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class CommentFragment extends BaseFragment implements RatingBar.OnRatingBarChangeListener {
    @BindView(R.id.comment_ratingbar)
    RatingBar mCommentRatingbar;
    @BindView(R.id.edit_comment)
    EditText mEditComment;
    @BindView(R.id.tv_comment_repley)
    TextView mTvCommentRepley;
    /**
     * Whole-star rating sent with the comment; 4 is sent when the rating bar never reports a
     * change.
     */
    private int rating = 4;
    private int courseId;
    private DialogHelper loadingDialog;

    /**
     * Stores the course id in the arguments, where loadData reads it back.
     */
    public static CommentFragment newInstance(int courseId) {
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putInt("courseId", courseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        mCommentRatingbar.setOnRatingBarChangeListener(this);

        // throttleFirst passes the first click in each 200 ms window and drops the rest, so clicks
        // at 0, 150 and 250 ms send two requests, at 0 and 250 ms.
        RxView.clicks(mTvCommentRepley).throttleFirst(200L, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        String content = mEditComment.getText().toString().trim();
                        // subscribeOn(mainThread) sits after doOnSubscribe, so the subscription,
                        // and with it the dialog creation, happens on the main thread.
                        CommentModel.requestReplyComment(courseId, content, rating)
                                .compose(ObservableUtils.<CommentBean>httpModleTransformer())
                                .compose(bindToLifecycle())
                                .doOnSubscribe(new Action0() {
                                    @Override
                                    public void call() {

                                        // The dialog helper is created once and reused for later
                                        // sends, with a fresh progress builder set before each
                                        // show.
                                        if (loadingDialog == null) {
                                            loadingDialog = new DialogHelper(getActivity());
                                        }
                                        loadingDialog.createProgressBuilder("发布中...");
                                        loadingDialog.showDialog();
                                    }
                                }).subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ResultSubscriber<CommentBean>() {
                                    @Override
                                    protected void onSuccess(CommentBean commentBean) {

                                        // A null body or a missing comment returns without posting
                                        // an event or finishing the screen.
                                        if (commentBean == null || commentBean.getCommentVo() == null) {
                                            return;
                                        }
                                        CommentBean.CommentVoBean commentVo = commentBean.getCommentVo();
                                        if (TextUtils.isEmpty(commentVo.getName())) {
                                            // Fills the author name from the logged-in user's
                                            // nickname when the server returned none, before the
                                            // event is posted.
                                            commentVo.setName(ELearnsApplication.getInstance().getUserInfo().getNickName());
                                        }
                                        //通过EventBus发送新发布的评论
                                        EventBus.getDefault().post(new CommentEvent(commentVo));

                                        // Uses the activity field from the base class to close the
                                        // screen after the event is posted.
                                        activity.finish();
                                    }

                                    @Override
                                    protected void onFailure(String message) {

                                        loadingDialog.dismissDialog();
                                        ToastUtils.showToast(getActivity(), message);
                                    }

                                    @Override
                                    public void onCompleted() {

                                        loadingDialog.dismissDialog();
                                    }
                                });
                    }
                });
    }

    @Override
    protected void loadData() {
        super.loadData();
        courseId = getArguments().getInt("courseId");
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The cast truncates, so a rating of 3.5 is sent as 3.
        this.rating = (int) rating;
    }

    @Override
    public void onResume() {
        super.onResume();
        //显示输入法
        DeviceUtils.showKeyboard(mEditComment);
    }
}
