/*
 * Logs in, switches to the Mine tab and waits until the member's name appears in the window's
 * text. It then taps each row of the tab in turn and checks which activity each tap starts. The
 * rows and screens arrays are read in step, so they must keep the same length and order.
 */
package cn.taltatra.elearns.fragment;

import static org.junit.Assert.assertEquals;

import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.activity.AccountInfoActivity;
import cn.taltatra.elearns.activity.MineEducationActivity;
import cn.taltatra.elearns.activity.MineLocalStudyActivity;
import cn.taltatra.elearns.activity.MineStudyCollectionActivity;
import cn.taltatra.elearns.activity.NotifycationMessageActivity;
import cn.taltatra.elearns.activity.OneToOneOrdersActivity;
import cn.taltatra.elearns.activity.SettingActivity;
import cn.taltatra.elearns.activity.TabMainActivity;
import cn.taltatra.elearns.activity.WebViewActivity;

import org.junit.Test;

public class MineFragmentTest extends JobSupport {

    @Test
    public void mineTabShowsTheMemberAndOpensEachScreen() {
        final TabMainActivity main = logIn();
        click(main, R.id.tab_mine);
        waitFor(() -> screenText(main.getWindow().getDecorView()).contains("王小明"));
        // Study and collection both lead to MineStudyCollectionActivity, so this only checks that
        // each row starts the right class, not which part of that screen it opens.
        int[] rows = {R.id.rl_mine_information, R.id.tv_mine_study, R.id.tv_mine_collection, R.id.rl_mine_education,
                R.id.rl_mine_oto, R.id.rl_mine_message, R.id.rl_mine_local, R.id.rl_mine_setting, R.id.rl_mine_agreement};
        Class<?>[] screens = {AccountInfoActivity.class, MineStudyCollectionActivity.class, MineStudyCollectionActivity.class,
                MineEducationActivity.class, OneToOneOrdersActivity.class, NotifycationMessageActivity.class,
                MineLocalStudyActivity.class, SettingActivity.class, WebViewActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            // Each tap must start the screen at the same index, compared by the fully qualified
            // class name of the started intent's component.
            assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
        }
    }
}
