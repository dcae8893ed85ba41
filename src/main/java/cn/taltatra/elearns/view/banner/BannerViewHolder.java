/*
 * Shows pictures loaded from URLs in a pager, with one dot per picture along the bottom, and can
 * advance by itself on a timer. With looping on, the adapter adds a copy of the last picture
 * before the first and a copy of the first after the last. When scrolling settles on a copy, the
 * pager jumps without animation to the real page it copies, so swipes or the timer can go round
 * endlessly. Settings come from a HolderAttr builder that is read live on each use. Set them
 * before the URLs, because the dot image is read only when the URLs are set.
 */
package cn.taltatra.elearns.view.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager显示网络图片，底部为指示点。循环播放时首尾各加一页(末图、首图)，
 * 滑到加的页上即跳回对应的真实页
 */
public class BannerViewHolder extends FrameLayout implements ViewPager.OnPageChangeListener {

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private HolderAttr.Builder holderAttr = new HolderAttr.Builder();
    private List<String> urls = new ArrayList<>();

    /**
     * Posts itself again after each step, so one post keeps the banner moving until it is removed;
     * from the last real page it moves onto the added copy, which the idle handler then swaps for
     * page 1.
     */
    private final Runnable looper = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            postDelayed(this, holderAttr.attr.looperTime);
        }
    };

    public BannerViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.addOnPageChangeListener(this);
        // Added before the dot strip, so the dots draw over the pictures.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setGravity(Gravity.CENTER);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        indicatorLayout.setPadding(padding, padding, padding, padding);
        addView(indicatorLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public HolderAttr.Builder getHolerAttr() {
        return holderAttr;
    }

    public void setHolerAttr(HolderAttr.Builder holderAttr) {
        this.holderAttr = holderAttr;
        // Gives a translucent black strip behind the dots when background is on and a transparent
        // one otherwise; only this call applies it.
        indicatorLayout.setBackgroundColor(holderAttr.attr.background ? 0x33000000 : 0);
    }

    private boolean looping() {
        return holderAttr.attr.autoLooper;
    }

    public void setHolderBitmaps(List<String> urls) {
        // The list is kept as given, and the adapter and the dot mapping read it on every call.
        this.urls = urls;
        indicatorLayout.removeAllViews();
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < urls.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(holderAttr.attr.indicatorResId);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            indicatorLayout.addView(dot, lp);
        }
        viewPager.setAdapter(new BannerAdapter());
        // With looping, page 1 holds the first picture, because page 0 is the added copy of the
        // last.
        viewPager.setCurrentItem(looping() ? 1 : 0, false);
        // The first dot is selected here directly instead of waiting for a page-selected callback.
        selectDot(0);
        startLoop();
    }

    private void selectDot(int index) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            indicatorLayout.getChildAt(i).setSelected(i == index);
        }
    }

    private void startLoop() {
        removeCallbacks(looper);
        // Removing first keeps at most one post pending. The timer needs looping, at least two
        // pictures and an attached window, and onAttachedToWindow calls this again once the view
        // is attached.
        if (looping() && urls.size() > 1 && getWindowToken() != null) {
            postDelayed(looper, holderAttr.attr.looperTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(looper);
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageSelected(int position) {
        int size = urls.size();
        // Example with 3 pictures and looping: pages 0 to 4 map to dots 2, 0, 1, 2, 0, so each
        // added copy lights the dot of the picture it shows.
        selectDot(looping() ? (position - 1 + size) % size : position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // A finger drag stops the timer so it cannot move the page under the user; the timer
            // restarts when scrolling settles.
            removeCallbacks(looper);
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            // From an added end page, jump to the real page it copies.
            int current = viewPager.getCurrentItem();
            if (looping() && current == 0) {
                viewPager.setCurrentItem(urls.size(), false);
            } else if (looping() && current == urls.size() + 1) {
                viewPager.setCurrentItem(1, false);
            }
            // Restarting here gives a full interval after every settle, whether the move came from
            // the timer or from a swipe.
            startLoop();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // An empty list gives no pages even when looping, so no copies are added when there is
            // nothing to copy.
            return urls.isEmpty() ? 0 : looping() ? urls.size() + 2 : urls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int size = urls.size();
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The same modulo as onPageSelected picks the URL, so page 0 loads the last picture
            // and page size+1 loads the first.
            Glide.with(getContext()).load(urls.get(looping() ? (position - 1 + size) % size : position)).into(imageView);
            // An added end page reports the real page it copies, so looping positions are 1..size.
            final int clickPosition = looping() ? (position - 1 + size) % size + 1 : position;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holderAttr.attr.clickListener != null) {
                        holderAttr.attr.clickListener.onBannerClick(clickPosition);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each page object is its ImageView, so removal and isViewFromObject use that view
            // directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
