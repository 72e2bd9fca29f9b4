package com.braviro.BraviRoApp.utils;

import com.google.gson.Gson;

public class JsonParseUtil {
    private JsonParseUtil() {
    }

    // shared parser, created on first use
    private static Gson mGson = null;

    /**
     * json to object
     *
     * @param json  json string
     * @param clazz object class type
     * @param <T>   type of object
     * @return a generic type object
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        // Returns null when parsing fails for any reason. The exception is only printed.
        T t = null;
        try {
            if (mGson == null) {
                mGson = new Gson();
            }
            t = mGson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Returns an empty string if serialization throws. A null object serializes to "null".
     */
    public static  String toJson(Object object) {
        String json = "";

      try {
          if (mGson == null) {
              mGson = new Gson();
          }
              json = mGson.toJson(object);
          } catch (Exception e) {
          e.printStackTrace();
      }


        return json;
    }
}
