/*
 * Reply to the identity-card binding: the common code and message plus data holding three integers
 * and two strings, filled by Gson from keys with the same snake_case names.
 */
package com.fenledor.mobile.net.entity;

public class CardBean extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Ints default to 0 when their key is missing, so a real 0 cannot be told apart from an
         * omitted value.
         */
        private int age;
        private int count_open;
        private int night_open_sign_out;
        private String msg;
        private String sign_out_msg;

        public int getAge() {
            return age;
        }

        public int getCount_open() {
            return count_open;
        }

        public int getNight_open_sign_out() {
            return night_open_sign_out;
        }

        public String getMsg() {
            return msg;
        }

        public String getSign_out_msg() {
            return sign_out_msg;
        }
    }
}
