/*
 * Checks that the 已收藏 tab of 我的教育 follows the detail page. Collecting item 303 on a separately
 * started detail screen adds its row to the list that is still open. Opening that row starts a
 * detail screen, and uncollecting there removes the row again.
 */
package cn.taltatra.elearns.activity;

import android.content.Intent;
import android.view.View;

import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.R;

import org.junit.Test;

public class MineEducationActivityTest extends JobSupport {

    @Test
    public void collectedTabFollowsTheDetailPage() {
        TabMainActivity main = logIn();
        click(main, R.id.tab_mine);
        tapText(main.getWindow().getDecorView(), "我的教育");
        MineEducationActivity mine = follow(nextStarted(main));
        View screen = mine.getWindow().getDecorView();
        waitForText(screen, "这里还什么都没有");
        tapText(screen, "已收藏");

        // The detail screen is started directly with the education_id extra, so the list must
        // learn of the collection without being reopened.
        Intent open = new Intent(app, EducationDetailActivity.class).putExtra("education_id", 303);
        EducationDetailActivity detail = start(EducationDetailActivity.class, open);
        tapText(detail.getWindow().getDecorView(), "收藏");
        waitForText(screen, "家庭科学实验盒");
        tapText(screen, "家庭科学实验盒");
        EducationDetailActivity again = follow(nextStarted(mine));
        tapText(again.getWindow().getDecorView(), "已收藏");
        waitFor(() -> findText(screen, "家庭科学实验盒") == null);
    }
}
