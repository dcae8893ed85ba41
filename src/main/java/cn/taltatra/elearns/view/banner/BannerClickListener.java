/*
 * Receives the index of the banner page a user taps.
 */
package cn.taltatra.elearns.view.banner;

/**
 * 轮播图点击。循环播放时position从1开始(第1张图为1)，否则从0开始
 */
public interface BannerClickListener {
    void onBannerClick(int position);
}
