/*
 * Holds the banner settings, which a chaining builder fills; the builder wraps a single instance.
 * The banner keeps the builder and reads these package-private fields on each use, so later setter
 * calls on the same builder change a live banner.
 */
package cn.taltatra.elearns.view.banner;

/**
 * 轮播图的属性，由Builder设置后交给BannerViewHolder
 */
public class HolderAttr {

    boolean autoLooper;
    /**
     * Milliseconds. The other settings default to off, zero or null, and a null click listener
     * makes taps do nothing.
     */
    long looperTime = 3000L;
    int indicatorResId;
    boolean background;
    BannerClickListener clickListener;

    public static class Builder {

        final HolderAttr attr = new HolderAttr();

        /**
         * 是否循环自动播放
         */
        public Builder setAutoLooper(boolean autoLooper) {
            attr.autoLooper = autoLooper;
            return this;
        }

        /**
         * 自动播放间隔(毫秒)
         */
        public Builder setLooperTime(long looperTime) {
            attr.looperTime = looperTime;
            return this;
        }

        /**
         * 指示点的图片，选中状态用state_selected区分
         */
        public Builder setIndicatorResId(int indicatorResId) {
            attr.indicatorResId = indicatorResId;
            return this;
        }

        /**
         * 指示点下是否衬一条半透明底
         */
        public Builder setBackground(boolean background) {
            attr.background = background;
            return this;
        }

        public Builder setBannerClickListener(BannerClickListener listener) {
            attr.clickListener = listener;
            return this;
        }
    }
}
