package com.zenverex.yishoubao.ui.message.activity;

import com.zenverex.yishoubao.model.ProductListModel;
import com.zenverex.yishoubao.network.ResponseUtil;
import com.zenverex.yishoubao.network.response.ProductListResponse;
import com.zenverex.yishoubao.utils.ToastUtil;

import io.reactivex.observers.DisposableObserver;

/**
 * Handles one page of products for SendGoodsActivity. It advances the activity's page counter and
 * stops auto-loading at the last page.
 */
class ProductListObserver extends DisposableObserver<ProductListResponse> {

    final SendGoodsActivity activity;
    final int pageSize;

    ProductListObserver(SendGoodsActivity activity, int pageSize) {
        this.activity = activity;
        this.pageSize = pageSize;
    }

    @Override
    public void onNext(ProductListResponse response) {
        activity.hideProgressDialog();
        if (ResponseUtil.handleResponse(response, (code, message) -> ToastUtil.showToast(activity, message))) {
            // Advanced only when the response is handled, so a failed page is requested again on
            // the next load.
            activity.currentPage++;
            ProductListModel data = response.getUserData();
            if (data != null && data.getData() != null) {
                activity.mList.addAll(data.getData());
                activity.mAdapter.notifyDataSetChanged();
            }
            // Integer division; for example, a total of 12 at 5 per page gives 2 here.
            int totalPage = response.getTotal() / pageSize;
            if (response.getTotal() % pageSize > 0)
                totalPage = totalPage + 1;
            // currentPage is already the next page to fetch; once it passes totalPage,
            // auto-loading stops.
            if (activity.currentPage > totalPage) {
                activity.recyclerview.setHasMore(false);
            }
        }
        // Loading is reset on both success and error so the list can request again.
        activity.recyclerview.setLoading(false);
    }

    @Override
    public void onError(Throwable e) {
        // A failed request leaves currentPage unchanged, so the next scroll retries the same page.
        activity.hideProgressDialog();
        activity.recyclerview.setLoading(false);
        ResponseUtil.handleException(e, (title, message) -> ToastUtil.showToast(activity, message));
    }

    @Override
    public void onComplete() {
    }
}
