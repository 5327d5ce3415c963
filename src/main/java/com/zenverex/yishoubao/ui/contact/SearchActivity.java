/*
 * Person search screen. Typing only echoes the trimmed query in a header row and hides any earlier
 * results. The request goes out only when that header is tapped. search() calls the app API and,
 * on an accepted response, refills mList in place and notifies SearchAdapter, which shares that
 * list. onCreate uses the bound views right after super.onCreate, so the layout from provideLayout
 * must be inflated and bound by then.
 */
package com.zenverex.yishoubao.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.model.PersonModel;
import com.zenverex.yishoubao.network.HttpService;
import com.zenverex.yishoubao.network.ResponseUtil;
import com.zenverex.yishoubao.network.response.PersonListResponse;
import com.zenverex.yishoubao.ui.common.BaseActivity;
import com.zenverex.yishoubao.ui.contact.adapter.SearchAdapter;
import com.zenverex.yishoubao.ui.widget.NestedEditText;
import com.zenverex.yishoubao.utils.RxUtil;
import com.zenverex.yishoubao.utils.ToastUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.et_search)
    NestedEditText etSearch;
    @BindView(R.id.img_delete)
    ImageView imgDelete;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.search_header)
    LinearLayout searchHeader;
    @BindView(R.id.search_list)
    RecyclerView searchList;
    @BindView(R.id.search_result)
    TextView searchResult;

    /**
     * The same list object is handed to SearchAdapter. Change it in place and never reassign it,
     * or the adapter stops seeing new results.
     */
    List<PersonModel> mList = new ArrayList<>();
    SearchAdapter mAdapter;

    public static void startActivity(Context context){
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected int provideLayout() {
        return R.layout.activity_search;
    }

    /**
     * Back finishes the screen. The delete icon clears the query. The header is the only place
     * that starts a search.
     */
    @OnClick({R.id.back, R.id.img_delete, R.id.search_header})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.img_delete:
                // Setting empty text fires afterTextChanged with an empty query, which hides the
                // header, the list and the result label.
                etSearch.setText("");
                break;
            case R.id.search_header:
                search();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so "  ab " shows "ab" in the header and a whitespace-only
                // entry hides the header.
                String q = s.toString().trim();
                // Any edit hides the results of the last search. They reappear only after the
                // header is tapped again.
                searchList.setVisibility(View.GONE);
                searchResult.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(q)) {
                    searchHeader.setVisibility(View.VISIBLE);
                    tvTitle.setText(q);
                } else {
                    searchHeader.setVisibility(View.GONE);
                }
            }
        });

        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter only hides the keyboard and does not search. The check runs for both key
                // down and key up. Returning false leaves the edit text to handle the key as
                // usual.
                if(keyCode == KeyEvent.KEYCODE_ENTER){
                    hideKeyBoard(etSearch);
                }
                return false;
            }
        });
        showSoftKeyBoard(etSearch);
        mAdapter = new SearchAdapter(this, mList);
        searchList.setAdapter(mAdapter);
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(this);
        searchList.setLayoutManager(linearLayoutManager);
        searchList.setAdapter(mAdapter);
    }

    private void search() {
        String q = etSearch.getText().toString().trim();
        // A blank query sends no request, for example when the field is cleared between showing
        // the header and tapping it.
        if(TextUtils.isEmpty(q)) return;
        // subscribeWith returns the observer itself, which is what goes into
        // mCompositeSubscription.
        mCompositeSubscription.add(HttpService.getAppApi().search(q)
            .compose(RxUtil.schedule())
            .subscribeWith(new DisposableObserver<PersonListResponse>() {
                @Override
                public void onNext(PersonListResponse response) {
                    // Results are shown only when handleResponse returns true. Otherwise the
                    // lambda shows the response message as a toast and the list stays hidden.
                    if(ResponseUtil.handleResponse(response, (code, msg) -> ToastUtil.showToast(SearchActivity.this, msg))) {
                        searchResult.setVisibility(View.VISIBLE);
                        searchList.setVisibility(View.VISIBLE);
                        List<PersonModel> userData = response.getUserData();
                        // Clearing before addAll means a null userData leaves an empty list on
                        // screen, not the previous results.
                        mList.clear();
                        if(userData != null) {
                            mList.addAll(userData);
                        }
                        searchResult.setVisibility(View.VISIBLE);
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    hideProgressDialog();
                    // A failed request shows a toast built by handleException and leaves mList
                    // unchanged.
                    ResponseUtil.handleException(e, (code, msg) -> ToastUtil.showToast(SearchActivity.this, msg));
                }

                @Override
                public void onComplete() {

                }
            }));
    }
}
