/*
 * Tests the message centre. Opening a private letter marks it read both in the list's adapter and
 * in the server's unread count. A second test checks that the tab pages come back after the
 * activity is recreated. The private-letter list is found by going from the fragment in
 * ly_fragment into that fragment's child fragments.
 */
package cn.taltatra.elearns.activity;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.adapter.PrivateLetterAdapter;
import cn.taltatra.elearns.bean.model.MessageModel;
import cn.taltatra.elearns.fragment.PrivateLetterFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class NotifycationMessageActivityTest extends JobSupport {

    @Test
    public void openingALetterMarksItReadInTheListAndInTheUnreadCount() {
        final TabMainActivity main = logIn();
        click(main, R.id.tab_mine);
        waitFor(() -> screenText(main.getWindow().getDecorView()).contains("王小明"));
        click(main, R.id.rl_mine_message);
        NotifycationMessageActivity messages = follow(nextStarted(main));
        TabLayout tabs = (TabLayout) messages.findViewById(R.id.tablayout);
        assertEquals("私信", tabs.getTabAt(1).getText());
        // Selecting tab 1 brings in the private-letter page, so its fragment has a view to search.
        tabs.getTabAt(1).select();
        RecyclerView found = null;
        // The pages are the message fragment's own.
        Fragment host = messages.getSupportFragmentManager().findFragmentById(R.id.ly_fragment);
        // Every child fragment is checked, and the last PrivateLetterFragment found supplies the
        // list.
        for (Fragment fragment : host.getChildFragmentManager().getFragments()) {
            if (fragment instanceof PrivateLetterFragment) {
                found = (RecyclerView) fragment.getView().findViewById(R.id.rv_list);
            }
        }
        // Copied into a final local so that the lambdas below can read it.
        final RecyclerView list = found;
        waitFor(() -> list.getChildCount() == 3);
        PrivateLetterAdapter letters = (PrivateLetterAdapter) list.getAdapter();
        assertEquals("学习提醒", letters.getItem(0).getTitle());
        // The second letter starts with status 0; opening it below changes its status to 1.
        assertEquals(0, letters.getItem(1).getStatus());

        list.getChildAt(1).performClick();
        final PrivateLetterDetailActivity detail = follow(nextStarted(messages));
        waitFor(() -> screenText(detail.getWindow().getDecorView()).contains("春季学期精品课程已上线"));
        // Only the opened letter changes; the first letter keeps status 0.
        assertEquals(1, letters.getItem(1).getStatus());
        assertEquals(0, letters.getItem(0).getStatus());
        // The server's unread count, read back directly, is 2 after the opening.
        assertEquals(2, MessageModel.getPrivateLetterUnreadCount().toBlocking().first().data.getCount());
    }

    @Test
    public void thePagesAreShownAgainWhenTheScreenIsBuiltAnew() {
        logIn();
        // setup takes the activity through create, start, resume and visible, as a real launch
        // would.
        ActivityController<NotifycationMessageActivity> screen = Robolectric.buildActivity(NotifycationMessageActivity.class).setup();
        // A configuration change, such as turning the device, builds the screen anew from its saved state.
        screen.recreate();
        ViewGroup hosts = (ViewGroup) screen.get().findViewById(R.id.ly_fragment);
        // The topmost one is in sight.
        View shown = hosts.getChildAt(hosts.getChildCount() - 1);
        waitForText(shown, "暂无通知消息");
    }
}
