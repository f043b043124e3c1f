package cn.lannenia.coupon.model.bean;

// Field names match the keys of the push payload
public class PushModel {

    public String A;
    public String B;
    public C C;

    public static class C {
        public String b;
        public String e;
        public String img;
        /**
         * c_m starts empty rather than null; the other fields start null.
         */
        public String c_m = "";
    }

}
