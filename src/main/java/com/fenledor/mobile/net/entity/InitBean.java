/*
 * Init response: the base response fields plus a nested Data holding subject, save_msg_state and
 * jietu_msg, all read through getters; getData returns null when no data was filled in.
 */
package com.fenledor.mobile.net.entity;

public class InitBean extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String subject;
        private int save_msg_state;
        private String jietu_msg;

        public String getSubject() {
            return subject;
        }

        public int getSave_msg_state() {
            return save_msg_state;
        }

        public String getJietu_msg() {
            return jietu_msg;
        }
    }
}
