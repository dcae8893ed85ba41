/*
 * One cart item. id, name, picUrl and price are read-only, while collection and select have
 * setters so they can be flipped in place.
 */
package cn.taltatra.elearns.bean;

/**
 * 购物车课程条目，select 为本地勾选状态
 */
public class ShoppingCartListBean {

    private boolean collection;

    private int id;

    private String name;

    private String picUrl;

    private String price;

    /**
     * select defaults to false, so every item starts unchecked until setSelect(true) is called.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPrice() {
        return price;
    }

    public boolean isCollection() {
        return collection;
    }

    public boolean isSelect() {
        return select;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
