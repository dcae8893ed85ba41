/*
 * Generic wrapper for a response whose items sit under list; the field has no setter, so only
 * deserialization fills it.
 */
package cn.taltatra.elearns.http.retrofit;

import java.util.List;

/**
 * 接口返回的列表数据
 */
public class DataList<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
