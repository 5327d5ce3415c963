/*
 * Reply whose data is one ProductListModel page.
 */
package com.zenverex.yishoubao.network.response;

import com.zenverex.yishoubao.model.ProductListModel;

/**
 * data为分页结构 {"total":…,"data":[商品]}
 */
public class ProductListResponse extends BaseResponse<ProductListModel> {
    ProductListModel data;

    @Override
    public ProductListModel getUserData() {
        return data;
    }

    public int getTotal() {
        // Returns 0 when data is missing, so callers need no null check.
        return data != null ? data.getTotal() : 0;
    }
}
