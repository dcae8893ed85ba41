/*
 * Connects CommentFragment's rating bar, comment box and reply view to the views with the matching
 * ids in the given root view, and nulls all three fields on unbind. Each findRequiredViewAsType
 * call is given a description of its field, which it uses in the error it raises when the view is
 * missing or of another type.
 */
package cn.taltatra.elearns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

public class CommentFragment_ViewBinding implements Unbinder {
    private CommentFragment target;

    @UiThread
    public CommentFragment_ViewBinding(CommentFragment target, View source) {
        this.target = target;

        target.mCommentRatingbar = Utils.findRequiredViewAsType(source, R.id.comment_ratingbar, "field 'mCommentRatingbar'", RatingBar.class);
        target.mEditComment = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'mEditComment'", EditText.class);
        target.mTvCommentRepley = Utils.findRequiredViewAsType(source, R.id.tv_comment_repley, "field 'mTvCommentRepley'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentFragment target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of clearing them
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommentRatingbar = null;
        target.mEditComment = null;
        target.mTvCommentRepley = null;
    }
}
