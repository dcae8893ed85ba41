/*
 * Checks screens broadly rather than one flow at a time. Every listed activity is started with the
 * extras its callers pass, run for a while and torn down. List and search screens are rebuilt from
 * saved state and must still keep one list fragment or still search. Every layout file is inflated
 * under an AppCompat theme. Screen rows are Object arrays of an activity class followed by extra
 * name and value pairs, which intentOf turns into intents. Failures are gathered and reported
 * together, each shortened by describe to its cause chain and the nearest app frame.
 */
package cn.taltatra.elearns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.taltatra.elearns.activity.*;
import cn.taltatra.elearns.bean.CourseAttachmentBean;
import cn.taltatra.elearns.bean.IndexClassifyBean;
import cn.taltatra.elearns.bean.LocalCourseBean;
import cn.taltatra.elearns.bean.OneToOneCourseResponse;
import cn.taltatra.elearns.bean.SearchCourseParam;
import cn.taltatra.elearns.bean.SpecialTopicBannerBean;
import cn.taltatra.elearns.bean.SpecialTopicMainResponse;
import cn.taltatra.elearns.imgselectlib.ImgSelActivity;
import cn.taltatra.elearns.player.DocReaderActivity;
import cn.taltatra.elearns.player.VideoPlayerActivity;
import cn.taltatra.elearns.utils.ImgSelConfigFactory;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Every screen of the manifest starts with the extras its starters pass, a list or search screen built anew keeps one
 * list and searches it, and every layout inflates.
 */
public class ScreensTest extends JobSupport {

    @Test
    public void everyScreenStartsWithTheExtrasItsStartersPass() throws Exception {
        // Logs in first so screens that need a session find one; the sid read afterwards goes into
        // the cached course row.
        logIn();
        String base = server.baseUrl();
        String sid = ELearnsApplication.getInstance().getUserInfo().getSid();
        // A real 400 by 300 PNG in the cache gives the crop screen a picture file to open.
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Parsed once and shared by the micro class list and its search screen.
        IndexClassifyBean microClass = bean(IndexClassifyBean.class, "{id:'4',title:'微课堂',type:4,open:1}");
        // Some classes appear more than once with different extras, so that each branch a caller
        // can pick, such as coming from the account screen or asking for a tab, gets started.
        Object[][] screens = {
                {StartActivity.class}, {WelcomeActivity.class}, {LoginActivity.class},
                {FindPasswrodActivity.class}, {FindPasswrodActivity.class, "AccountInfoActivity", true},
                {TabMainActivity.class}, {TabMainActivity.class, "tabIndex", 3},
                {ChooseLearningStagesActivity.class},
                {ChooseLearningStagesActivity.class, "AccountInfoActivity", true, "Period", "小学"},
                {ChooseCityActivity.class}, {ChooseCityActivity.class, "AccountInfoActivity", true},
                {EditUserInfoActivity.class}, {EditUserInfoActivity.class, "AccountInfoActivity", true},
                {CropImageActivity.class, "path", picture.getPath()},
                {AccountInfoActivity.class}, {BindPhoneActivity.class, "number", MOBILE},
                {EditPhoneActivity.class, "couseId", 201, "comboId", 1},
                {SettingActivity.class}, {AboutActivity.class},
                {WebViewActivity.class, "title", "用户服务协议", "url", base + "/page/protocol"},
                {SearchActivity.class, "searchParam", new SearchCourseParam(1, null)},
                {SearchResultActivity.class, "searchParam", new SearchCourseParam(1, "口算")},
                {ClassifyDetailActivity.class, "title", "三年级", "searchParam", new SearchCourseParam(1, 13, 2)},
                {CommentActivity.class, "courseId", 101},
                {PayResultActivity.class, "isSuccess", true}, {PayResultActivity.class, "isSuccess", false},
                {PayWebViewActivity.class, "url", "<html><body>pay</body></html>", "baseUrl", base},
                {EducationDetailActivity.class, "education_id", 301},
                {HotEducationActivity.class, "classify_bean", bean(IndexClassifyBean.class, "{id:'1',title:'热门教育',type:1,open:1}")},
                {MicroClassActivity.class, "classify_bean", microClass},
                {MicroClassSearchActivity.class, "classify_bean", microClass},
                {OneToOneListActivity.class}, {OneToOneSearchActivity.class},
                {OneToOneCourseActivity.class, "courseBean", bean(OneToOneCourseResponse.DataBean.CourseBean.class,
                        "{id:201,name:'小学数学一对一辅导',price:'150.00',detailUrl:'" + base + "/page/oto/201',onlineUrl:'"
                                + base + "/page/oto/201/online'}")},
                {OneToOneOrdersActivity.class},
                {SpecialTopicActivity.class, "bannerBean",
                        bean(SpecialTopicBannerBean.class, "{id:1,name:'小学数学思维专题',periodId:1,subjectId:2}")},
                {SubTopicCourseListActivity.class, "subheadBean",
                        bean(SpecialTopicMainResponse.DataBean.SubheadBean.class, "{id:11,name:'计算能力'}")},
                {SubTopicCourseSearchActivity.class, "subheadId", 11},
                {PrivateLetterDetailActivity.class, "msg_id", 1}, {NotifycationMessageActivity.class},
                {MineEducationActivity.class, "index", 0}, {MineEducationActivity.class, "index", 1},
                {MineLocalStudyActivity.class},
                {MineStudyCollectionActivity.class, "title", "我的学习", "type", 3},
                {MineStudyCollectionActivity.class, "title", "我的收藏", "type", 4},
                {CourseCacheDetailActivity.class, "localCourse", bean(LocalCourseBean.class,
                        "{courseId:'101',title:'小学数学·口算速成',sid:'" + sid + "',fileCount:1}")},
                {CourseDetailActivity.class, "courseId", 101}, {CourseDetailActivity.class, "courseId", 102},
                {DocReaderActivity.class, "attachmentBean", bean(CourseAttachmentBean.class,
                        "{id:'10102',courseId:'101',type:2,title:'1.2 凑整练习讲义',pageCount:12,format:'pdf',host:'" + base + "/doc'}")},
                {VideoPlayerActivity.class, "videoAttachment", bean(CourseAttachmentBean.class,
                        "{id:'10101',courseId:'101',type:3,title:'1.1 凑十法',duration:300,format:'mp4',playUrl:'"
                                + base + "/media/10101.mp4?duration=300'}")},
                {ImgSelActivity.class, "config", ImgSelConfigFactory.createImgSelConfig(app, false, true)},
        };
        // Failures are collected instead of thrown, so a single run names every screen that
        // breaks.
        List<String> failures = new ArrayList<>();
        for (Object[] row : screens) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) row[0];
            Intent intent = intentOf(row);
            try {
                // setup runs create through resume; the loop then gives 500 ms of looper time and
                // at least 300 ms of real time for replies and posted work.
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
                for (int i = 0; i < 10; i++) {
                    ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                    Thread.sleep(30);
                }
                // Torn down so this screen's timers and listeners do not act while the next screen
                // runs.
                screen.pause().stop().destroy();
            } catch (Throwable e) {
                // Catching Throwable also records errors that are not exceptions; each entry shows
                // the class, its extras bundle and the shortened cause.
                failures.add(type.getSimpleName() + " " + intent.getExtras() + ": " + describe(e));
            }
        }
        // The message counts and lists every failure, and it appears only when the list is not
        // empty.
        assertTrue(failures.size() + " screens failed:\n" + String.join("\n", failures), failures.isEmpty());
    }

    @Test
    public void aListScreenBuiltAnewKeepsOneList() throws Exception {
        logIn();
        Object[][] screens = {
                {NotifycationMessageActivity.class}, {OneToOneListActivity.class},
                {MicroClassActivity.class, "classify_bean", bean(IndexClassifyBean.class, "{id:'4',title:'微课堂',type:4,open:1}")},
                {MineStudyCollectionActivity.class, "title", "我的学习", "type", 3},
                {SubTopicCourseListActivity.class, "subheadBean",
                        bean(SpecialTopicMainResponse.DataBean.SubheadBean.class, "{id:11,name:'计算能力'}")},
        };
        for (Object[] row : screens) {
            @SuppressWarnings("unchecked")
            Class<? extends FragmentActivity> type = (Class<? extends FragmentActivity>) row[0];
            // A configuration change, such as turning the device, builds the screen anew from its saved state.
            ActivityController<? extends FragmentActivity> screen = Robolectric.buildActivity(type, intentOf(row)).setup().recreate();
            // Exactly one fragment must sit in R.id.ly_fragment after the rebuild, whether it was
            // restored or added anew; null entries from the manager are skipped.
            int lists = 0;
            for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
                lists += fragment != null && fragment.getId() == R.id.ly_fragment ? 1 : 0;
            }
            assertEquals(type.getSimpleName(), 1, lists);
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void aSearchScreenBuiltAnewSearchesTheListItShows() throws Exception {
        // Each row holds the query, the one course title expected, and then the screen row for
        // intentOf; this test does not log in.
        Object[][] screens = {
                {"物理", "高中物理一对一辅导", OneToOneSearchActivity.class},
                {"文言", "高中语文·文言文阅读", MicroClassSearchActivity.class},
                {"古诗", "小学语文·古诗词启蒙", SubTopicCourseSearchActivity.class, "subheadId", 12},
        };
        for (Object[] row : screens) {
            // Drops the query and the title so the class sits at index 0, where intentOf expects
            // it.
            Object[] screenRow = Arrays.copyOfRange(row, 2, row.length);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) screenRow[0];
            // A configuration change, such as turning the device, builds the screen anew from its saved state.
            Activity search = Robolectric.buildActivity(type, intentOf(screenRow)).setup().recreate().get();
            type(search, R.id.edit_search, (String) row[0]);
            ((TextView) search.findViewById(R.id.edit_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitForText(search.getWindow().getDecorView(), (String) row[1]);
            // Exactly one matching course must be counted, shown as 共1门课程.
            assertEquals(type.getSimpleName(), "共1门课程", ((TextView) search.findViewById(R.id.tv_course_count)).getText().toString());
        }
    }

    /** An intent for the screen in row[0], with the extras that follow it as name and value pairs. */
    private Intent intentOf(Object[] row) {
        // Each value is cast to Serializable, so a value that is not Serializable throws
        // ClassCastException. Example: {X, "index", 0} gives an intent for X with the extra index
        // set to 0.
        Intent intent = new Intent(app, (Class<?>) row[0]);
        for (int i = 1; i < row.length; i += 2) {
            intent.putExtra((String) row[i], (Serializable) row[i + 1]);
        }
        return intent;
    }

    @Test
    public void everyLayoutOfTheAppInflatesUnderItsTheme() throws Exception {
        // A plain AppCompat activity supplies a theme, so layouts that use AppCompat attributes
        // resolve.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = host.getLayoutInflater();
        List<String> failures = new ArrayList<>();
        for (Field layout : R.layout.class.getFields()) {
            // R.layout also holds library layouts; only names with a file in the app's own layout
            // folder, relative to the working directory, are tried.
            if (!new File("src/main/res/layout", layout.getName() + ".xml").exists()) {
                continue;
            }
            try {
                // Each layout is attached to a fresh FrameLayout, so its root layout parameters
                // resolve as they would inside a parent.
                inflater.inflate(layout.getInt(null), new FrameLayout(host), true);
            } catch (Throwable e) {
                failures.add(layout.getName() + ": " + describe(e));
            }
        }
        assertTrue(failures.size() + " layouts failed:\n" + String.join("\n", failures), failures.isEmpty());
    }

    private static <T> T bean(Class<T> type, String json) {
        // fromJson reads leniently, so the single quotes and unquoted names in these strings are
        // accepted; fields missing from the JSON keep their defaults.
        return new Gson().fromJson(json, type);
    }

    /** The failure, its deepest cause and the app's own frame nearest to where that was thrown. */
    private static String describe(Throwable e) {
        String text = e.toString();
        // Follows the causes down to the deepest one, stopping if a throwable names itself as its
        // cause.
        while (e.getCause() != null && e.getCause() != e) {
            e = e.getCause();
            text += "\n    caused by " + e;
        }
        // Example: a RuntimeException caused by a NullPointerException gives both lines, then " at
        // " and the first frame of the NullPointerException whose class is in the app's package.
        // With no such frame, only the chain is returned.
        for (StackTraceElement frame : e.getStackTrace()) {
            if (frame.getClassName().startsWith("cn.taltatra")) {
                return text + " at " + frame;
            }
        }
        return text;
    }
}
