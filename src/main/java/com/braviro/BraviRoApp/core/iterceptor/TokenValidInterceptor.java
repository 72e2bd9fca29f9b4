/*
 * An OkHttp interceptor that reads every response body as text and parses it as JSON. When the
 * "code" field is 10014 or 10010, it posts a TokenInvlidEvent with the "message" text on the
 * default EventBus. Because reading the body uses it up, the interceptor then returns a copy of
 * the response rebuilt from the same string and content type.
 */
package com.braviro.BraviRoApp.core.iterceptor;

import com.braviro.BraviRoApp.core.event.TokenInvlidEvent;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class TokenValidInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        MediaType mediaType = null;
        String result = null;
        Response proceed = chain.proceed(request);
        mediaType = proceed.body().contentType();
        // string() drains the body and closes it, so the original response can't be handed on as
        // is; this is why a new one is built below.
        result = proceed.body().string();
        if(result!=null){
            try {
                JSONObject jsonObject=new JSONObject(result);
                int code =jsonObject.optInt("code");
                // getString throws when "message" is missing, and the JSON constructor throws on a
                // body that isn't a JSON object. In both cases the catch below logs the error, no
                // event is posted, and the response still goes through.
                String message = jsonObject.getString("message");
                if(code == 10014 || code == 10010){
                    EventBus.getDefault().post(new TokenInvlidEvent(message));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The body is rebuilt from the buffered string with the original media type, so later
        // readers see the same content.
        Response response = proceed.newBuilder()
                .body(ResponseBody.create(mediaType, result))
                .build();
        return response;
    }
}
