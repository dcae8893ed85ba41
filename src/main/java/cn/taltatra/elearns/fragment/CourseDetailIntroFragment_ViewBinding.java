/*
 * Wires CourseDetailIntroFragment to its layout. The constructor looks up each of the seventeen
 * view ids in the root view, casts it to the type of the matching fragment field and assigns it.
 * unbind clears the same seventeen fields, giving each lookup a matching reset. Any field added to
 * the fragment needs a line in both places.
 */
package cn.taltatra.elearns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

public class CourseDetailIntroFragment_ViewBinding implements Unbinder {
  private CourseDetailIntroFragment target;

  /**
   * Marked UiThread because it reads the view hierarchy. Each lookup gets a field description,
   * which findRequiredViewAsType uses in its error when an id is missing or has the wrong type.
   */
  @UiThread
  public CourseDetailIntroFragment_ViewBinding(CourseDetailIntroFragment target, View source) {
    this.target = target;

    target.courseTitle = Utils.findRequiredViewAsType(source, R.id.course_title, "field 'courseTitle'", TextView.class);
    target.scoreRb = Utils.findRequiredViewAsType(source, R.id.score_Rb, "field 'scoreRb'", RatingBar.class);
    target.courseScore = Utils.findRequiredViewAsType(source, R.id.course_score, "field 'courseScore'", TextView.class);
    target.courseTag1 = Utils.findRequiredViewAsType(source, R.id.course_tag1, "field 'courseTag1'", TextView.class);
    target.courseTag2 = Utils.findRequiredViewAsType(source, R.id.course_tag2, "field 'courseTag2'", TextView.class);
    target.courseTag3 = Utils.findRequiredViewAsType(source, R.id.course_tag3, "field 'courseTag3'", TextView.class);
    target.coursePriceTxt = Utils.findRequiredViewAsType(source, R.id.course_price_Txt, "field 'coursePriceTxt'", TextView.class);
    target.courseIntro = Utils.findRequiredViewAsType(source, R.id.course_intro, "field 'courseIntro'", TextView.class);
    target.courseIntroText = Utils.findRequiredViewAsType(source, R.id.course_intro_text, "field 'courseIntroText'", TextView.class);
    target.courseIntroTextLl = Utils.findRequiredViewAsType(source, R.id.course_intro_text_Ll, "field 'courseIntroTextLl'", LinearLayout.class);
    target.courseForCrowd = Utils.findRequiredViewAsType(source, R.id.course_for_crowd, "field 'courseForCrowd'", TextView.class);
    target.forCrowdLl = Utils.findRequiredViewAsType(source, R.id.for_crowd_Ll, "field 'forCrowdLl'", LinearLayout.class);
    target.courseAuth = Utils.findRequiredViewAsType(source, R.id.course_auth, "field 'courseAuth'", TextView.class);
    target.authLl = Utils.findRequiredViewAsType(source, R.id.auth_Ll, "field 'authLl'", LinearLayout.class);
    target.courseScreenshotRv = Utils.findRequiredViewAsType(source, R.id.course_screenshot_Rv, "field 'courseScreenshotRv'", RecyclerView.class);
    target.screenshotLl = Utils.findRequiredViewAsType(source, R.id.screenshot_Ll, "field 'screenshotLl'", LinearLayout.class);
    target.coursePriceSign = Utils.findRequiredViewAsType(source, R.id.course_price_sign, "field 'coursePriceSign'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailIntroFragment target = this.target;
    // The stored target doubles as a once-only flag: the first unbind clears it, and a later call
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment holds no references into the view tree. Its view fields
    // are null until a new binding is made, so code that touches them in between would fail.
    target.courseTitle = null;
    target.scoreRb = null;
    target.courseScore = null;
    target.courseTag1 = null;
    target.courseTag2 = null;
    target.courseTag3 = null;
    target.coursePriceTxt = null;
    target.courseIntro = null;
    target.courseIntroText = null;
    target.courseIntroTextLl = null;
    target.courseForCrowd = null;
    target.forCrowdLl = null;
    target.courseAuth = null;
    target.authLl = null;
    target.courseScreenshotRv = null;
    target.screenshotLl = null;
    target.coursePriceSign = null;
  }
}
