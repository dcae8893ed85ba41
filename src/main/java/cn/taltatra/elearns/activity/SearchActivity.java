/*
 * A search entry screen with an editable query and a list of recent searches. initData takes the
 * passed SearchCourseParam, fills the query with its keyword and asks SearchKeyManager to load
 * recent keys. The keys come back through onKeysLoaded and fill the list. Pressing the keyboard's
 * search action stores the key in the recent-search table, opens SearchResultActivity with the
 * updated param and closes this screen. The first time the window gains focus, focus moves to the
 * query field and the keyboard opens.
 */
package cn.taltatra.elearns.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.adapter.SearchKeyAdapter;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.bean.SearchCourseParam;
import cn.taltatra.elearns.bean.SearchKey;
import cn.taltatra.elearns.bean.SearchRecentRecord;
import cn.taltatra.elearns.utils.DeviceUtils;
import cn.taltatra.elearns.utils.SearchKeyManager;
import cn.taltatra.elearns.view.InputMyEditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.List;

import org.litepal.crud.DataSupport;

public class SearchActivity extends BaseActivity2 implements SearchKeyManager.OnSearchKeysLoadedListener {
    /**
     * Makes sure the focus and keyboard request in onWindowFocusChanged happens only once.
     */
    private boolean hasRequestedFocus;
    private SearchKeyManager keyLoader;
    /**
     * Set only when keys are loaded. The delete handler edits this same list.
     */
    private List<SearchKey> searchKeys;
    private SearchKeyAdapter keyAdapter;

    @BindView(R.id.edit_search)
    InputMyEditText mEditSearch;

    @BindView(R.id.recyclerview_search)
    RecyclerView mRecyclerviewSearch;
    /**
     * Starts as an empty param so that later calls have an object even without an intent extra.
     */
    private SearchCourseParam searchParam = new SearchCourseParam();

    public static void start(Context context, SearchCourseParam searchParam) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("searchParam", searchParam);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected void initViews() {
        super.initViews();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerviewSearch.setLayoutManager(layoutManager);
        mRecyclerviewSearch.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. A query that is blank after trimming is
                // ignored, but the action still counts as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = mEditSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(key)) {
                        DeviceUtils.toggleKeyboard();
                        saveAndSearch(key);
                    }
                    return true;
                }
                return false;
            }
        });

        mRecyclerviewSearch.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the delete child react. The item at that position is removed from
                // the list, and its removal is animated.
                if(view.getId() == R.id.tv_delete) {
                    searchKeys.remove(searchKeys.get(position));
                    keyAdapter.notifyItemRemoved(position);
                    DataSupport.deleteAll(SearchRecentRecord.class);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        SearchCourseParam searchCourseParam = (SearchCourseParam) getIntent().getSerializableExtra("searchParam");
        if(searchCourseParam != null) {
            this.searchParam = searchCourseParam;
        }
        // The cursor is placed after the keyword; for example, a four-character keyword puts it at
        // index 4.
        if (!TextUtils.isEmpty(searchParam.getKeyWord())) {
            mEditSearch.setText(searchParam.getKeyWord());
            mEditSearch.setSelection((searchParam.getKeyWord().length()));
        }
        // Loading finishes through onKeysLoaded, which this activity receives as the listener.
        keyLoader = new SearchKeyManager(this);
        keyLoader.setListener(this);
        keyLoader.loadRecentSearches();
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including the one after saveAndSearch, uses the fade animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);//退出的时候的动画
    }

    @Override
    public void onBackPressed() {
        DeviceUtils.toggleKeyboard();
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);//退出的时候的动画
    }

    @OnClick(R.id.tv_cancle)
    public void onClick() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed here. If hideKeyboardFromWindow hid the keyboard, the
            // screen stays; otherwise the screen closes.
            if (!DeviceUtils.hideKeyboardFromWindow(mEditSearch.getWindowToken())) {
                onBackPressed();
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * 保存并进行查询
     * @param key 搜索内容
     */
    public void saveAndSearch(String key) {
        // Removing earlier rows with the same name keeps the keys unique, so repeating a search
        // stores it once, as the newest row.
        DataSupport.deleteAll(SearchRecentRecord.class, "name = ?", key);

        int count = DataSupport.count(SearchRecentRecord.class);
        // Keeps at most six rows. With six distinct rows, one is deleted before the save, which
        // leaves six. If the key was already among them, the delete above leaves five, so no
        // further row is removed.
        if(count >= 6) {
            // The row removed is the one that findFirst returns.
            SearchRecentRecord first = DataSupport.findFirst(SearchRecentRecord.class);
            first.delete();
        }

        SearchRecentRecord searchRecord = new SearchRecentRecord();
        searchRecord.setName(key);
        searchRecord.save();
        // The keyword is written into the same param, so the result screen receives the other
        // fields unchanged.
        searchParam.setKeyWord(key);
        SearchResultActivity.start(this,searchParam);
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // hasFocus is false when focus is lost, so only the first gain acts. Later gains, such as
        // after a dialog closes, do not reopen the keyboard.
        if (!hasRequestedFocus && hasFocus) {
            hasRequestedFocus = true;
            mEditSearch.requestFocus();
            DeviceUtils.showKeyboard(mEditSearch);
        }
    }

    @Override
    public void onKeysLoaded(List<SearchKey> searchKeys) {
        // A null or empty result leaves the list and the adapter unset.
        if (searchKeys != null && searchKeys.size() > 0) {
            this.searchKeys = searchKeys;
            keyAdapter = new SearchKeyAdapter(searchKeys,this);
            mRecyclerviewSearch.setAdapter(keyAdapter);
            keyAdapter.notifyDataSetChanged();
        }
    }
}
