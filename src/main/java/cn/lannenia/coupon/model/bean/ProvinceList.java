/*
 * Holds a list of provinces, each a name with its list of city names.
 */
package cn.lannenia.coupon.model.bean;

import java.util.List;

public class ProvinceList {

    private List<Province> prov;

    public List<Province> getProv() {
        return prov;
    }

    public void setProv(List<Province> prov) {
        this.prov = prov;
    }

    public static class Province {
        private String provName;
        private List<String> citys;

        public List<String> getCitys() {
            return citys;
        }

        public String getProvName() {
            return provName;
        }

        public void setCitys(List<String> citys) {
            this.citys = citys;
        }

        public void setProvName(String provName) {
            this.provName = provName;
        }

        /**
         * Returns only the province name, so anything that renders a Province through toString
         * shows a province named X as X. A null name yields null.
         */
        @Override
        public String toString() {
            return provName;
        }
    }
}
