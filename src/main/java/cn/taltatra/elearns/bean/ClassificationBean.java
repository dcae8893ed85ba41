/*
 * Response for the classification sync. data holds four lists of id and name entries, and
 * dataVersion and needUpdate sit beside it. Both catalog lists have the same shape, each entry
 * carrying a sub list of children, but they use separate nested classes. Every member is read
 * through getters only, so any list the source left out is null.
 */
package cn.taltatra.elearns.bean;

import java.util.List;

/**
 * 分类同步数据：学段目录（普通及上海地区）、课程类型、价格类型
 */
public class ClassificationBean extends BaseResponse {

    private DataBean data;

    private int dataVersion;

    private boolean needUpdate;

    public DataBean getData() {
        return data;
    }

    public int getDataVersion() {
        return dataVersion;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    /**
     * Each getter returns its field itself, so a null list is possible and callers must check for
     * it.
     */
    public static class DataBean {

        private List<CatalogBean> catalog;

        private List<CatalogShanghaiBean> catalog_shanghai;

        private List<CourseTypeBean> courseType;

        private List<PriceTypeBean> priceType;

        public List<CatalogBean> getCatalog() {
            return catalog;
        }

        public List<CatalogShanghaiBean> getCatalog_shanghai() {
            return catalog_shanghai;
        }

        public List<CourseTypeBean> getCourseType() {
            return courseType;
        }

        public List<PriceTypeBean> getPriceType() {
            return priceType;
        }

        public static class CatalogBean {

            private int id;

            private String name;

            /**
             * Null if the entry came without children.
             */
            private List<SubBeanX> sub;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<SubBeanX> getSub() {
                return sub;
            }

            /**
             * SubBeanX and SubBeanXXX have the same fields but are distinct types, so code written
             * for one catalog can't take entries from the other without converting them.
             */
            public static class SubBeanX {

                private int id;

                private String name;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }

        public static class CatalogShanghaiBean {

            private int id;

            private String name;

            private List<SubBeanXXX> sub;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<SubBeanXXX> getSub() {
                return sub;
            }

            public static class SubBeanXXX {

                private int id;

                private String name;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }

        /**
         * Course types are flat id and name pairs with no children.
         */
        public static class CourseTypeBean {

            private int id;

            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * Price types are flat in the same way as course types.
         */
        public static class PriceTypeBean {

            private int id;

            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
