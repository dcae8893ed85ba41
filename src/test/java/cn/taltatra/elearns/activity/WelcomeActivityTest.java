/*
 * Walks the three-page welcome guide: the enter button stays hidden until the last page, entering
 * leads to login, and a later splash screen goes straight to login, because finishing the guide is
 * remembered.
 */
package cn.taltatra.elearns.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.R;

import org.junit.Test;

public class WelcomeActivityTest extends JobSupport {

    @Test
    public void theGuideEndsInLoginAndIsNotShownAgain() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.vp_welcome);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, welcome.findViewById(R.id.btn_welcome_enter).getVisibility());
        // Moving to page 2, the last one, makes the enter button available for the click.
        pager.setCurrentItem(2);
        click(welcome, R.id.btn_welcome_enter);
        assertEquals(LoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());

        StartActivity start = start(StartActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted(start).getComponent().getClassName());
    }
}
