/*
 * Acts only as a container for NotifycationMessageFragment: it sets the layout and adds that
 * fragment in initData.
 */
package cn.taltatra.elearns.activity;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.fragment.NotifycationMessageFragment;

/**
 * 我的消息：通知、私信两页都在NotifycationMessageFragment中，标题栏也由它提供
 */
public class NotifycationMessageActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notifycation_message;
    }

    @Override
    protected void initData() {
        super.initData();
        addFragmentOnce(R.id.ly_fragment, new NotifycationMessageFragment());
    }
}
