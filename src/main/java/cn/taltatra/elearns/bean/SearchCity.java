/*
 * Mutable city list row. It can be built empty and filled by setters, or made with id, name and
 * type in one call. ping is set only through setPing, so the three-argument constructor leaves it
 * null.
 */
package cn.taltatra.elearns.bean;

/**
 * 城市列表条目，type 0 为字母标题，1 为历史及热门城市，2 为普通城市
 */
public class SearchCity {

    private int id;

    private String name;

    private String ping;

    private int type;

    public SearchCity() {
    }

    public SearchCity(int id, String name, int type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPing() {
        return ping;
    }

    public int getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPing(String ping) {
        this.ping = ping;
    }

    public void setType(int type) {
        this.type = type;
    }
}
