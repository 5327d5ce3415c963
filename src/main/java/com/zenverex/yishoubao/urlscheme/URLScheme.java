/*
 * Builds the server's H5 page addresses: each public method gives a path, sometimes with one id
 * query parameter, to page(), which puts getBaseUrl() and the h5/ folder in front.
 */
package com.zenverex.yishoubao.urlscheme;

/**
 * 服务器地址和H5页面地址。BASE_URL由MyApplication按设置"env_type"改写，所以每个地址都在调用时拼出。
 */
public class URLScheme {
    /**
     * Public and mutable: any code may assign it, and the next call of any method below sees the
     * new value.
     */
    public static String BASE_URL = "http://YOUR_SERVER_HOST/";

    public static String getBaseUrl() {
        // Adds one trailing slash when it is missing, so a base with or without it gives the same
        // result; a base ending in several slashes keeps them all.
        return BASE_URL.endsWith("/") ? BASE_URL : BASE_URL + "/";
    }

    private static String page(String path) {
        // path may already hold a query string; ids are longs printed in decimal and nothing is
        // URL-encoded. Example: page("store?store_id=" + 7) gives the base, then
        // h5/store?store_id=7.
        return getBaseUrl() + "h5/" + path;
    }

    //发现
    public static String discovery() { return page("discovery"); }
    //分享(邀请好友)
    public static String share() { return page("share"); }
    //帮助
    public static String help_list() { return page("help/list"); }
    //客服
    public static String customer() { return page("customer"); }
    //余额
    public static String balance() { return page("user/balance"); }
    //我买到的
    public static String locateUserProductOrderList() { return page("user/product-order/list"); }
    //我发布的(寄售)
    public static String locateUserSaleOrderList() { return page("user/sale-order/list"); }
    //我要开店
    public static String locateApplyMerchant() { return page("merchant/apply"); }
    //商家：商品订单
    public static String locateMerchantProductOrderList() { return page("merchant/product-order/list"); }
    //商家：寄售订单
    public static String locateMerchantSaleOrderList() { return page("merchant/sale-order/list"); }
    //商家：商品管理
    public static String locateMerchantProductManage() { return page("merchant/product/manage"); }
    //商家：寄售管理
    public static String locateMerchantSaleManage() { return page("merchant/sale/manage"); }
    //商家：店铺设置
    public static String locateMerchantStoreSetting() { return page("merchant/store/setting"); }
    //我的收藏
    public static String locateProductCollectedList() { return page("user/product/collected"); }

    //店铺
    public static String locateMerchantStore(long storeId) { return page("store?store_id=" + storeId); }
    //商品详情(扫码识别"product"+product_id)
    public static String locateProductDetail(long productId) { return page("product/detail?product_id=" + productId); }
    //寄售详情(扫码识别"recycle-product"+id)
    public static String locateSaleDetail(long id) { return page("recycle-product/detail?id=" + id); }
    //卖家：商品订单详情
    public static String locateSellerOrderDetail(long orderId) { return page("merchant/product-order/detail?order_id=" + orderId); }
    //卖家：寄售订单详情
    public static String locateSellerSaleOrderDetail(long orderId) { return page("merchant/sale-order/detail?order_id=" + orderId); }
    //买家：商品订单详情
    public static String locateBuyerOrderDetail(long orderId) { return page("user/product-order/detail?order_id=" + orderId); }
    //买家：寄售订单详情
    public static String locateBuyerSaleOrderDetail(long orderId) { return page("user/sale-order/detail?order_id=" + orderId); }
}
