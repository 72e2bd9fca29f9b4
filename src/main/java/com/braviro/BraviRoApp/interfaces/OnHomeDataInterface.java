/*
 * Callback that receives the RespIndex result, or the failed Retrofit call and its error.
 */
package com.braviro.BraviRoApp.interfaces;

import com.braviro.BraviRoApp.bean.Mobile;
import com.braviro.BraviRoApp.bean.RespIndex;

import retrofit2.Call;

/**
 *描述: 首页接口请求数据
 */
public interface OnHomeDataInterface {
    void onHomeData(RespIndex respHomepage);
    void onError(Call<Mobile<RespIndex>> call,Throwable t);
}
