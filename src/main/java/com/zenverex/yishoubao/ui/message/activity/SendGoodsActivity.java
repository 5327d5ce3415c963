package com.zenverex.yishoubao.ui.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.model.ProductModel;
import com.zenverex.yishoubao.network.HttpService;
import com.zenverex.yishoubao.network.response.ProductListResponse;
import com.zenverex.yishoubao.ui.common.BaseActivity;
import com.zenverex.yishoubao.ui.message.adapter.SendGoodsAdapter;
import com.zenverex.yishoubao.ui.widget.CustomizedButton;
import com.zenverex.yishoubao.ui.widget.recyclerview.AutoLoadRecyclerView;
import com.zenverex.yishoubao.utils.RxUtil;
import com.zenverex.yishoubao.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick up to 3 of one user's products, loaded page by page, and returns them to the
 * caller under "data".
 */
public class SendGoodsActivity extends BaseActivity {

   @BindView(R.id.recyclerview)
   AutoLoadRecyclerView recyclerview;
   @BindView(R.id.select_count)
   TextView selectCount;
   @BindView(R.id.confirm)
   CustomizedButton confirm;
   SendGoodsAdapter mAdapter;
   List<ProductModel> mList = new ArrayList<>();
   private ArrayList<ProductModel> selectList = new ArrayList<>();
   int currentPage = 1;
   long userId;

   /**
    * The result reaches the caller's onActivityResult with this requestCode.
    */
   public static void startActivity(Activity context, long userId, int requestCode) {
      Intent intent = new Intent(context, SendGoodsActivity.class);
      intent.putExtra("userId", userId);
      context.startActivityForResult(intent, requestCode);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      mAdapter = new SendGoodsAdapter(this, mList, selectList, new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The tag holds the row's product; contains and remove rely on ProductModel equality.
            ProductModel product = ((ProductModel) v.getTag());
            if (selectList.contains(product)) {
               selectList.remove(product);
               selectCount.setText("已选" + selectList.size() + "/3");
               if (selectList.size() == 0) {
                  confirm.setText("发送");
               } else {
                  confirm.setText("发送(" + selectList.size() + ")");
               }
               mAdapter.notifyDataSetChanged();
            } else {
               // The limit is 3; a fourth tap only shows a toast and changes nothing.
               if (selectList.size() >= 3) {
                  ToastUtil.showToast(SendGoodsActivity.this, "最多选择3个");
               } else {
                  selectList.add(product);
                  selectCount.setText("已选" + selectList.size() + "/3");
                  confirm.setText("发送(" + selectList.size() + ")");
                  mAdapter.notifyDataSetChanged();
               }
            }
            // Send is enabled exactly when at least one product is selected.
            if (selectList.size() == 0) {
               confirm.setEnabled(false);
            } else {
               confirm.setEnabled(true);
            }

         }
      });
      recyclerview.setAdapter(mAdapter);
      LinearLayoutManager layoutManager = new LinearLayoutManager(this);
      recyclerview.setLayoutManager(layoutManager);
      recyclerview.setAdapter(mAdapter);
      // Each scroll-triggered load uses currentPage, which the observer advances after a page
      // succeeds.
      recyclerview.setLoadMoreListener(new AutoLoadRecyclerView.LoadMoreListener() {
         @Override
         public void onLoadMore() {
            loadData(currentPage, PAGE_SIZE);
         }
      });
      // Falls back to 0 if the extra is missing, and the request is still sent with "0".
      userId = getIntent().getLongExtra("userId", 0);
      confirm.setEnabled(false);
      showProgressDialog();
      loadData(currentPage, PAGE_SIZE);

   }

   /**
    * Number of products asked for per request.
    */
   private static final int PAGE_SIZE = 5;

   private void loadData(final int page, final int pageSize) {
      mCompositeSubscription.add(HttpService.getAppApi().productList(String.valueOf(userId), String.valueOf(page), String.valueOf(pageSize))
              .compose(RxUtil.<ProductListResponse>schedule())
              .subscribeWith(new ProductListObserver(this, pageSize)));
   }

   @OnClick(R.id.confirm)
   public void onViewClicked() {
      Intent i = new Intent();
      // Confirm is disabled while nothing is selected, so the returned list normally holds 1 to 3
      // products.
      i.putExtra("data", selectList);
      setResult(Activity.RESULT_OK, i);
      finish();

   }

   @Override
   protected int provideLayout() {
      return R.layout.activity_sendgoods;
   }
}
