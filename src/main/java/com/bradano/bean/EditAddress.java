/*
 * Holds a consignee address list: a root data object wrapping entries with an address id and with
 * province, city and district, each both as a name and as a separate value. Each entry also has
 * the street address, consignee and mobile. All fields are read-only through getters.
 */
package com.bradano.bean;

import java.util.List;

public class EditAddress {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ConsigneeListBean> consignee_list;

        public List<ConsigneeListBean> getConsignee_list() {
            return consignee_list;
        }

        public static class ConsigneeListBean {
            private String address_id;
            private String province_name;
            private String city_name;
            private String district_name;
            private String address;
            private String consignee;
            /**
             * Stored as a String, so leading zeros or a plus sign survive unchanged.
             */
            private String mobile;
            /**
             * The only numeric field; a missing value reads as 0, the same as an explicit 0.
             */
            private int default_address;
            /**
             * Separate from the matching *_name fields above; nothing here keeps a name and its
             * counterpart in step.
             */
            private String province;
            private String city;
            private String district;

            public String getAddress_id() {
                return address_id;
            }

            public String getProvince_name() {
                return province_name;
            }

            public String getCity_name() {
                return city_name;
            }

            public String getDistrict_name() {
                return district_name;
            }

            public String getAddress() {
                return address;
            }

            public String getConsignee() {
                return consignee;
            }

            public String getMobile() {
                return mobile;
            }

            public int getDefault_address() {
                return default_address;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getDistrict() {
                return district;
            }
        }
    }
}
