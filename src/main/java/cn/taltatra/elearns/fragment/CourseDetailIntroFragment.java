/*
 * Fills the course introduction page once, from the CourseDetailBean passed in the arguments. It
 * sets the title, star rating and score, up to three tags, the price and the description. It also
 * sets three optional text sections and a screenshot grid, each of which is hidden when its data
 * is empty. Nothing updates the page afterwards, and a missing bean leaves the views as the layout
 * inflated them.
 */
package cn.taltatra.elearns.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.adapter.ScreenshotAdapter;
import cn.taltatra.elearns.base.BaseFragment;
import cn.taltatra.elearns.bean.CourseDetailBean;
import cn.taltatra.elearns.bean.CourseScreenshotBean;
import cn.taltatra.elearns.utils.FormatUtils;

import java.util.List;

public class CourseDetailIntroFragment extends BaseFragment {
    @BindView(R.id.course_title)
    TextView courseTitle;
    @BindView(R.id.score_Rb)
    RatingBar scoreRb;
    @BindView(R.id.course_score)
    TextView courseScore;
    @BindView(R.id.course_tag1)
    TextView courseTag1;
    @BindView(R.id.course_tag2)
    TextView courseTag2;
    @BindView(R.id.course_tag3)
    TextView courseTag3;
    @BindView(R.id.course_price_Txt)
    TextView coursePriceTxt;
    @BindView(R.id.course_intro)
    TextView courseIntro;
    @BindView(R.id.course_intro_text)
    TextView courseIntroText;
    @BindView(R.id.course_intro_text_Ll)
    LinearLayout courseIntroTextLl;
    @BindView(R.id.course_for_crowd)
    TextView courseForCrowd;
    @BindView(R.id.for_crowd_Ll)
    LinearLayout forCrowdLl;
    @BindView(R.id.course_auth)
    TextView courseAuth;
    @BindView(R.id.auth_Ll)
    LinearLayout authLl;
    @BindView(R.id.course_screenshot_Rv)
    RecyclerView courseScreenshotRv;
    @BindView(R.id.screenshot_Ll)
    LinearLayout screenshotLl;
    @BindView(R.id.course_price_sign)
    TextView coursePriceSign;

    /**
     * The bean is stored under the "detail" key, which initData reads back with get().
     */
    public static CourseDetailIntroFragment newInstance(CourseDetailBean detailBean) {
        CourseDetailIntroFragment fragment = new CourseDetailIntroFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail", detailBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_detail_intro;
    }

    /**
     * Nothing is set up here; all view work happens in initData.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        super.initData();
        //课程介绍
        CourseDetailBean data = (CourseDetailBean) getArguments().get("detail");
        if (data == null) {
            return;
        }
        //标题
        courseTitle.setText(data.getName());
        //评分
        scoreRb.setRating(data.getStar());
        // The score is unboxed through doubleValue, so a null score throws. It is shown as text,
        // separately from the star value given to the RatingBar.
        courseScore.setText(FormatUtils.formatDecimal(data.getScore().doubleValue(), 1));
        //标签
        List<String> tags = data.getTags();
        // Only the first three tags are shown, and later ones are dropped. Every branch sets all
        // three visibilities, so no view keeps a state from before. For example, [a, b] shows
        // views 1 and 2 and hides view 3, while [a, b, c, d] shows a, b and c.
        if (tags != null && tags.size() > 0) {
            if (tags.size() == 1) {
                courseTag1.setText(tags.get(0));
                courseTag1.setVisibility(View.VISIBLE);
                courseTag2.setVisibility(View.GONE);
                courseTag3.setVisibility(View.GONE);
            } else if (tags.size() == 2) {
                courseTag1.setText(tags.get(0));
                courseTag2.setText(tags.get(1));
                courseTag1.setVisibility(View.VISIBLE);
                courseTag2.setVisibility(View.VISIBLE);
                courseTag3.setVisibility(View.GONE);
            } else {
                courseTag1.setText(tags.get(0));
                courseTag2.setText(tags.get(1));
                courseTag3.setText(tags.get(2));
                courseTag1.setVisibility(View.VISIBLE);
                courseTag2.setVisibility(View.VISIBLE);
                courseTag3.setVisibility(View.VISIBLE);
            }
        } else {
            courseTag1.setVisibility(View.GONE);
            courseTag2.setVisibility(View.GONE);
            courseTag3.setVisibility(View.GONE);
        }
        //价格
        if (data.getPriceType() == 0) {
            coursePriceTxt.setText(R.string.course_free);
            coursePriceTxt.setTextColor(getResources().getColor(R.color.TC2));
            coursePriceSign.setVisibility(View.GONE);
        } else {
            coursePriceTxt.setText(data.getPrice());
            coursePriceTxt.setTextColor(getResources().getColor(R.color.CF));
            coursePriceSign.setVisibility(View.VISIBLE);
        }
        //课程描述
        courseIntro.setText(data.getDescribe());
        //课程介绍
        if (TextUtils.isEmpty(data.getIntroduce())) {
            courseIntroTextLl.setVisibility(View.GONE);
        } else {
            courseIntroTextLl.setVisibility(View.VISIBLE);
            courseIntroText.setText(data.getIntroduce());
        }
        //适合人群
        if (TextUtils.isEmpty(data.getFitPerson())) {
            forCrowdLl.setVisibility(View.GONE);
        } else {
            forCrowdLl.setVisibility(View.VISIBLE);
            courseForCrowd.setText(data.getFitPerson());
        }
        //认证机构
        if (TextUtils.isEmpty(data.getAuthor())) {
            authLl.setVisibility(View.GONE);
        } else {
            authLl.setVisibility(View.VISIBLE);
            courseAuth.setText(data.getAuthor());
        }
        //课程截图
        List<CourseScreenshotBean> screenshotVoList = data.getScreenshotVoList();
        if (screenshotVoList != null && screenshotVoList.size() > 0) {
            screenshotLl.setVisibility(View.VISIBLE);
            // The grid has two columns, and vertical scrolling is switched off, so the grid itself
            // never scrolls vertically. For example, 5 screenshots are laid out as 3 rows.
            GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            courseScreenshotRv.setLayoutManager(mLayoutManager);
            courseScreenshotRv.setItemAnimator(new DefaultItemAnimator());
            courseScreenshotRv.setAdapter(new ScreenshotAdapter(getActivity(), R.layout.fragment_course_detail_intro_screenshot_item, screenshotVoList));
        } else {
            // The whole screenshot section is hidden when the list is null or empty, and no layout
            // manager or adapter is attached then.
            screenshotLl.setVisibility(View.GONE);
        }
    }
}
