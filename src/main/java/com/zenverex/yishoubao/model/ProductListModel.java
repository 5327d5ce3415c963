/*
 * One page of products together with the overall count.
 */
package com.zenverex.yishoubao.model;

import java.util.List;

/**
 * 商品分页数据
 */
public class ProductListModel {
    int total;
    List<ProductModel> data;

    public int getTotal() { return total; }
    public List<ProductModel> getData() { return data; }
}
