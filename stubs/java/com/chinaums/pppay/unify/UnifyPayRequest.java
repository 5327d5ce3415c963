// Stand-in for ChinaUMS's UnifyPayRequest: the pay channel and its order data.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public static final String CHANNEL_WEIXIN = "01";
    public static final String CHANNEL_ALIPAY = "02";
    public static final String CHANNEL_UMSPAY = "03";
    public String payChannel;
    public String payData;
}
