/*
 * Callback that receives the parsed RespFilter with a type string, or the failed Retrofit call and
 * its error.
 */
package com.braviro.BraviRoApp.interfaces;

import com.braviro.BraviRoApp.bean.Mobile;
import com.braviro.BraviRoApp.bean.RespFilter;

import retrofit2.Call;

/**
 *描述: 筛选条件接口请求数据
 */
public interface OnFilterDataInterfaces {
    void onFilterData(RespFilter respFilter,String type);
    void onError(Call<Mobile<RespFilter>> call, Throwable t);
}
