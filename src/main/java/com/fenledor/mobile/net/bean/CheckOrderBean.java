/*
 * Reply to the order check: the common code and message plus a data object holding one channel
 * string. data stays null if the reply has no data.
 */
package com.fenledor.mobile.net.bean;

import com.fenledor.mobile.net.entity.BaseResponse;

public class CheckOrderBean extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String channel;

        public String getChannel() {
            return channel;
        }
    }
}
