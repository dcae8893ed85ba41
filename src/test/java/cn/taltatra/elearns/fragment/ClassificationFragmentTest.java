/*
 * Tests the category tab, which lists learning stages and their grades from a catalogue synced
 * from the server. The catalogue is stored in the database, with a data version in shared
 * preferences, and is reloaded when a city event is posted on the bus. Tests reach the tab through
 * openCategory and plant an earlier run's copy through storeCatalogue. They then tap stages and
 * grades, and follow the detail screen's filters through to a course. Faults listens for the bus's
 * subscriber-exception events, so a test can show the fragment handled a city event without
 * throwing; the last test attaches ClassMenuFragment on its own to check what its listener
 * receives.
 */
package cn.taltatra.elearns.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.activity.ClassifyDetailActivity;
import cn.taltatra.elearns.activity.CourseDetailActivity;
import cn.taltatra.elearns.activity.TabMainActivity;
import cn.taltatra.elearns.bean.ClassificationData;
import cn.taltatra.elearns.bean.SearchCourseParam;
import cn.taltatra.elearns.bean.event.DataCityEvent;
import cn.taltatra.elearns.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;

public class ClassificationFragmentTest extends JobSupport {

    /** The tab's page slides in as the pager is drawn frame by frame. */
    private static void openCategory(TabMainActivity main) {
        click(main, R.id.tab_classification);
        final View pager = main.findViewById(R.id.homepage_viewpager);
        // The tab is the pager's second page, so it has settled once scrollX equals the pager's
        // width; the 1×1 bitmap only gives draw somewhere to paint.
        final Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        waitFor(() -> {
            main.getWindow().getDecorView().draw(canvas);
            return pager.getScrollX() == pager.getWidth();
        });
    }

    /** A catalogue an earlier run stored, with the data version it was stored under. */
    private void storeCatalogue(String json, int dataVersion) {
        ClassificationData stored = new ClassificationData();
        stored.setClassifyJson(json);
        stored.save();
        // Pairing the stored JSON with a version lets a test make the copy older than the server's
        // version 3, or equal to it.
        SharedPrefUtils.putInt(app, "dataVersion", dataVersion);
    }

    @Test
    public void aGradeOfTheChosenStageListsItsCoursesByTypeAndPrice() {
        TabMainActivity main = logIn();
        openCategory(main);
        // The default stage shows six grades, and picking the middle stage replaces them with
        // three.
        waitForScreen(main.findViewById(R.id.recyclerview_learning_stages), "小学\n初中\n高中\n");
        waitForScreen(main.findViewById(R.id.recyclerview_grade), "一年级\n二年级\n三年级\n四年级\n五年级\n六年级\n");
        touchText(main, "初中");
        waitForScreen(main.findViewById(R.id.recyclerview_grade), "七年级\n八年级\n九年级\n");
        touchText(main, "八年级");

        ClassifyDetailActivity detail = follow(nextStarted(main));
        assertEquals("八年级", ((TextView) detail.findViewById(R.id.toolbar_title)).getText().toString());
        // The filter bar reads type, price and course count in that order; without filters this
        // grade has 1 course.
        waitForScreen(detail.findViewById(R.id.ly_filter_bar), "全部类型\n全部价格\n共1门课程\n");
        assertTrue(screenText(detail.findViewById(R.id.rv_list)).startsWith("初中物理·力学基础\n"));

        tap(detail.findViewById(R.id.cb_filter_two));
        // Choosing free drops the count to 0. Choosing the premium type and then paid brings it
        // back to 1, so both filters apply together.
        touchText(detail, "免费");
        waitForScreen(detail.findViewById(R.id.ly_filter_bar), "全部类型\n免费\n共0门课程\n");
        tap(detail.findViewById(R.id.cb_filter_one));
        touchText(detail, "精品课程");
        tap(detail.findViewById(R.id.cb_filter_two));
        touchText(detail, "付费");
        waitForScreen(detail.findViewById(R.id.ly_filter_bar), "精品课程\n付费\n共1门课程\n");

        // The list is refilled after the filters change, so the test waits for the course's row to
        // appear before touching it.
        waitFor(() -> findText(detail.getWindow().getDecorView(), "初中物理·力学基础") != null);
        touchText(detail, "初中物理·力学基础");
        Intent course = nextStarted(detail);
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        // The course row passes id 105, the same id the home tab passes for this course in
        // IndexFragmentTest.
        assertEquals(105, course.getIntExtra("courseId", 0));
    }

    @Test
    public void aCatalogueNotChangedSinceOrOfflineIsReadFromTheLatestCopy() {
        // What an earlier run left: a catalogue of data version 2 in the database.
        storeCatalogue("{\"code\":0,\"data\":{\"catalog\":[{\"id\":9,\"name\":\"旧学段\"}],"
                + "\"catalog_shanghai\":[{\"id\":9,\"name\":\"旧学段\"}]}}", 2);
        TabMainActivity main = logIn();
        // The sync at login replaces the version-2 copy with the server's three stages, so the
        // stored old stage never shows.
        waitForScreen(main.findViewById(R.id.recyclerview_learning_stages), "小学\n初中\n高中\n");
        // The next start: the server has nothing newer than version 3.
        waitForScreen(start(TabMainActivity.class).findViewById(R.id.recyclerview_learning_stages), "小学\n初中\n高中\n");
        // And a start with no network shows the stored copy.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network the tab cannot fetch, so the three stages it shows must come from
        // the copy saved by the first login.
        waitForScreen(start(TabMainActivity.class).findViewById(R.id.recyclerview_learning_stages), "小学\n初中\n高中\n");
    }

    @Test
    public void choosingShanghaiShowsItsGradesFromTheFirstStageOn() {
        TabMainActivity main = logIn();
        openCategory(main);
        touchText(main, "初中");
        waitForScreen(main.findViewById(R.id.recyclerview_grade), "七年级\n八年级\n九年级\n");
        // The city screen keeps the choice of 上海 (city 24) and tells the screens.
        SharedPrefUtils.putBoolean(app, "shang_hai_city", true);
        // The event is posted after the flag is written. The tab then switches to the city's
        // catalogue: the grades go back to the first stage, which has five grades there, and the
        // middle stage gains a sixth-grade entry.
        EventBus.getDefault().post(new DataCityEvent());
        waitForScreen(main.findViewById(R.id.recyclerview_grade), "一年级\n二年级\n三年级\n四年级\n五年级\n");
        touchText(main, "初中");
        waitForScreen(main.findViewById(R.id.recyclerview_grade), "六年级\n七年级\n八年级\n九年级\n");
        touchText(main, "六年级");
        // The city catalogue's sixth grade reaches the search parameter as period 2 and grade 16.
        SearchCourseParam param = (SearchCourseParam) nextStarted(main).getSerializableExtra("searchParam");
        assertEquals(2, param.getPeriodId());
        assertEquals(16, (int) param.getGradeId());
    }

    @Test
    public void aCatalogueWithStagesForOneCityOnlyShowsThemAndTheirGrades() {
        // The stored copy is current (the server's version 3) and has no Shanghai catalogue.
        storeCatalogue("{\"code\":0,\"data\":{\"catalog\":[{\"id\":1,\"name\":\"小学\",\"sub\":[{\"id\":1,\"name\":\"一年级\"}]},"
                + "{\"id\":2,\"name\":\"初中\",\"sub\":[{\"id\":7,\"name\":\"七年级\"}]}]}}", 3);
        TabMainActivity main = logIn();
        openCategory(main);
        // The stored copy has no city catalogue, so only its two stages show, each with its single
        // grade.
        waitForScreen(main.findViewById(R.id.recyclerview_learning_stages), "小学\n初中\n");
        waitForScreen(main.findViewById(R.id.recyclerview_grade), "一年级\n");
        touchText(main, "初中");
        waitForScreen(main.findViewById(R.id.recyclerview_grade), "七年级\n");
    }

    /** Collects the subscribers whose handling of an event threw, as the bus reports them. */
    public static class Faults {
        /**
         * Keeps every subscriber the bus reports; the test only checks whether the list contains
         * the fragment, so order and duplicates do not matter.
         */
        final List<Object> from = new ArrayList<>();

        @Subscribe
        public void on(SubscriberExceptionEvent event) {
            from.add(event.causingSubscriber);
        }
    }

    @Test
    public void aCityChosenBeforeTheCatalogueArrivesIsTakenWithoutAFault() {
        // Failing the sync path leaves the tab with no catalogue when the city event arrives.
        server.fail("/sync/data");
        TabMainActivity main = logIn();
        openCategory(main);
        Fragment category = null;
        // The scan keeps the last ClassificationFragment it finds; if none is attached, category
        // stays null and assertNotNull below reports it.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            category = fragment instanceof ClassificationFragment ? fragment : category;
        }
        Faults faults = new Faults();
        // Faults is registered only around the post, and unregistered in finally so it cannot
        // collect reports from later tests on the default bus.
        EventBus.getDefault().register(faults);
        try {
            SharedPrefUtils.putBoolean(app, "shang_hai_city", true);
            EventBus.getDefault().post(new DataCityEvent());
            assertNotNull(category);
            assertFalse(faults.from.contains(category));
        } finally {
            EventBus.getDefault().unregister(faults);
        }
    }

    @Test
    public void aCourseTypeTappedInTheMenuIsReportedWithItsName() {
        TabMainActivity main = logIn();
        waitForScreen(main.findViewById(R.id.recyclerview_learning_stages), "小学\n初中\n高中\n");
        ClassMenuFragment menu = new ClassMenuFragment();
        Bundle args = new Bundle();
        // Type 3 is passed back to the listener, unchanged, as its first value.
        args.putInt("type", 3);
        menu.setArguments(args);
        final List<String> chosen = new ArrayList<>();
        // The listener joins type, name and id into one string, so a single assertion checks all
        // three.
        menu.setOnMenuItemSelectedListener((type, name, id) -> chosen.add(type + " " + name + " " + id));
        // commitNow attaches the menu at once, so its view already exists when waitForText reads
        // it.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();
        tap(waitForText(menu.getView(), "精品课程"));
        // Tapping the premium-course entry reports type 3, its name and id 1.
        assertEquals("[3 精品课程 1]", chosen.toString());
    }
}
