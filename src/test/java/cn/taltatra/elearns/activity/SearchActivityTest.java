/*
 * Tests the course search screens: the hot keys and history shown in the search box's list, and
 * moving between search and results. It also covers the history rules, rebinding the list, the
 * back key with the keyboard up, a failed next page and a recreated results screen. Each history
 * check expects its own lines first, followed by the HOT text.
 */
package cn.taltatra.elearns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.bean.SearchCourseParam;
import cn.taltatra.elearns.fragment.FilterMenuFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class SearchActivityTest extends JobSupport {

    /** Types the key into the box and presses the keyboard's search key. */
    private static void search(SearchActivity screen, String key) {
        type(screen, R.id.edit_search, key);
        ((TextView) screen.findViewById(R.id.edit_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * The expected text of the hot section: its title, then six keys, each on its own line.
     */
    private static final String HOT = "热门搜索\n口算\n古诗词\n几何\n英语语法\n函数\n物理实验\n";

    @Test
    public void aKeySearchedFromHomeListsItsCoursesAndComesBackToTheBox() {
        TabMainActivity main = logIn();
        // Home's page joins the screen with its reply.
        waitForText(main.getWindow().getDecorView(), "热销课程");
        click(main, R.id.search_Ll);
        SearchActivity search = follow(nextStarted(main));
        waitForScreen(search.findViewById(R.id.recyclerview_search), HOT);
        search(search, "口算");
        SearchResultActivity result = follow(nextStarted(search));
        // The search screen finishes when it starts the results, and the results screen does the
        // same when its box is tapped, so the two never stack.
        assertTrue(search.isFinishing());
        waitForScreen(result.findViewById(R.id.fragment_search_result), "全部类型\n全部价格\n共1门课程\n小学数学·口算速成\n4.5\n免费\n");

        tap(result.findViewById(R.id.edit_search));
        SearchActivity again = follow(nextStarted(result));
        assertTrue(result.isFinishing());
        assertEquals("口算", ((TextView) again.findViewById(R.id.edit_search)).getText().toString());
        // The searched key comes back in the box and heads the history, above the hot keys.
        waitForScreen(again.findViewById(R.id.recyclerview_search), "历史搜索\n清除\n口算\n" + HOT);
    }

    @Test
    public void historyKeepsTheSixLatestKeysOnceEachUntilCleared() {
        SearchActivity blank = start(SearchActivity.class);
        // A blank key starts nothing and leaves the screen open.
        search(blank, "  ");
        assertNull(shadowOf(blank).getNextStartedActivity());
        assertFalse(blank.isFinishing());
        // Eight searches in which 几何 appears twice: the repeat moves to the top without a second
        // copy, and only the six newest are kept, so 口算 drops out.
        for (String key : new String[]{"口算", "古诗词", "几何", "英语语法", "函数", "物理实验", "文言文", "几何"}) {
            search(start(SearchActivity.class), key);
        }
        SearchActivity screen = start(SearchActivity.class);
        waitForScreen(screen.findViewById(R.id.recyclerview_search), "历史搜索\n清除\n几何\n文言文\n物理实验\n函数\n英语语法\n古诗词\n" + HOT);
        touchText(screen, "清除");
        // After clearing, only the hot keys remain, here and on a new search screen, so the
        // clearing is stored.
        waitForScreen(screen.findViewById(R.id.recyclerview_search), HOT);
        waitForScreen(start(SearchActivity.class).findViewById(R.id.recyclerview_search), HOT);
    }

    @Test
    public void keysShowOnceEachWhenTheListIsRefreshed() {
        search(start(SearchActivity.class), "口算");
        RecyclerView list = start(SearchActivity.class).findViewById(R.id.recyclerview_search);
        waitForScreen(list, "历史搜索\n清除\n口算\n" + HOT);
        // A refresh binds the rows again in the same views.
        list.getAdapter().notifyDataSetChanged();
        // Idles the main looper for 100 ms, so the rebind runs before the check.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The same text again shows that rebinding added no duplicate keys.
        waitForScreen(list, "历史搜索\n清除\n口算\n" + HOT);
    }

    @Test
    public void backWithTheKeyboardUpOnlyPutsTheKeyboardAway() {
        // The screen's window gets the focus and puts the keyboard up.
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().windowFocusChanged(true).get();
        final ShadowInputMethodManager keyboard = shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE));
        waitFor(() -> keyboard.isSoftInputVisible());
        // A back key pressed while the keyboard is up hides the keyboard and does not finish the
        // screen.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(keyboard.isSoftInputVisible());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aNextPageThatFailsToLoadOffersToTryAgain() {
        // Twenty copies of course 101 give the results a second page whose request can fail.
        server.copyCourse(101, 20);
        SearchActivity search = start(SearchActivity.class);
        search(search, "口算");
        SearchResultActivity result = follow(nextStarted(search));
        waitForText(result.getWindow().getDecorView(), "小学数学·口算速成 2");
        server.fail("/course/search");
        scrollUntil((RecyclerView) result.findViewById(R.id.rv_list), "加载失败，点击重试");
    }

    /** The filter menus held by these fragments and the fragments inside them. */
    private static int filterMenus(List<Fragment> fragments) {
        int count = 0;
        for (Fragment fragment : fragments) {
            // A FilterMenuFragment counts as one and is not looked into; any other fragment is
            // searched through its child fragments.
            count += fragment instanceof FilterMenuFragment ? 1 : filterMenus(fragment.getChildFragmentManager().getFragments());
        }
        return count;
    }

    @Test
    public void resultsBuiltAnewKeepNoMenusOfTheOldOnes() {
        // The menus are built from the catalogue's course and price types.
        waitForScreen(logIn().findViewById(R.id.recyclerview_learning_stages), "小学\n初中\n高中\n");
        SearchCourseParam param = new SearchCourseParam();
        param.setKeyWord("口算");
        ActivityController<SearchResultActivity> screen = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(app, SearchResultActivity.class).putExtra("searchParam", param)).setup();
        waitForText(screen.get().getWindow().getDecorView(), "共1门课程");
        // A configuration change, such as turning the device, builds the screen anew from its saved state.
        screen.recreate();
        waitForText(screen.get().getWindow().getDecorView(), "共1门课程");
        // Exactly two menus after recreation means the rebuilt screen did not add new menus on top
        // of the restored ones.
        assertEquals(2, filterMenus(screen.get().getSupportFragmentManager().getFragments()));
    }
}
