/*
 * Generic response envelope: status fields plus a payload of type T.
 */
package com.braviro.BraviRoApp.bean;

public class Mobile<T> {
    public int code;
    public T data;
    public String message;
    public String flag;
    public int totalCount;
}
