/*
 * Response for one-to-one orders, nested as getData().getOrderList() with an isEnd flag beside it.
 * Each OrderBean is read-only and repeats course fields such as courseId, detailUrl, onlineUrl,
 * picUrl and price next to payment fields. payFee, payTime and price are all kept as Strings, so
 * any arithmetic or date handling must parse them first.
 */
package cn.taltatra.elearns.bean;

import java.util.List;

/**
 * 一对一订单列表
 */
public class OneToOneOrderResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * isEnd reads false when never set, the same default as the other paged responses.
         */
        private boolean isEnd;

        private List<OrderBean> orderList;

        public List<OrderBean> getOrderList() {
            return orderList;
        }

        public boolean isIsEnd() {
            return isEnd;
        }

        public static class OrderBean {

            /**
             * comboDetail is a single String, and this class does not split it into parts.
             */
            private String comboDetail;

            private int courseId;

            private String detailUrl;

            private String mobile;

            private String name;

            private String onlineUrl;

            private String payFee;

            private String payTime;

            private String paymentMethod;

            private String picUrl;

            private String price;

            public String getComboDetail() {
                return comboDetail;
            }

            public int getCourseId() {
                return courseId;
            }

            public String getDetailUrl() {
                return detailUrl;
            }

            public String getMobile() {
                return mobile;
            }

            public String getName() {
                return name;
            }

            public String getOnlineUrl() {
                return onlineUrl;
            }

            public String getPayFee() {
                return payFee;
            }

            public String getPayTime() {
                return payTime;
            }

            public String getPaymentMethod() {
                return paymentMethod;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
