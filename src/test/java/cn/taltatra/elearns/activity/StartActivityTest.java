package cn.taltatra.elearns.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import cn.taltatra.elearns.JobSupport;

import org.junit.Test;

public class StartActivityTest extends JobSupport {

    @Test
    public void firstRunMovesOnToTheWelcomeGuide() {
        StartActivity start = start(StartActivity.class);
        Intent next = nextStarted(start);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
