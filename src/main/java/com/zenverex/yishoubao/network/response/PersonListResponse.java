/*
 * Unwraps a reply whose data object holds a list of person records. getUserData digs the list out
 * of the nested object, so callers get the list directly.
 */
package com.zenverex.yishoubao.network.response;

import com.zenverex.yishoubao.model.PersonModel;

import java.util.List;

public class PersonListResponse extends BaseResponse<List<PersonModel>> {
    SearchResultModelList data;

    public SearchResultModelList getData() {
        return data;
    }

    public void setData(SearchResultModelList data) {
        this.data = data;
    }

    @Override
    public List<PersonModel> getUserData() {
        // Null when data is missing or carries no list; an empty list passes through as empty.
        return data != null ? data.getList() : null;
    }

    //内部类，接口返回response复杂结构
    class SearchResultModelList {
        /**
         * The records returned by getUserData.
         */
        List<PersonModel> list;

        public List<PersonModel> getList() {
            return list;
        }

        public void setList(List<PersonModel> list) {
            this.list = list;
        }
    }
}
