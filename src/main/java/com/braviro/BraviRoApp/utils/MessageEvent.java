/*
 * Event payload holding a first string plus either a second string or a UserMessageBean, picked by
 * constructor; any field not set stays null.
 */
package com.braviro.BraviRoApp.utils;

import com.braviro.BraviRoApp.bean.UserMessageBean;

public class MessageEvent {
    public String firstMessage;
    public String twoMesaage;
    public UserMessageBean bean;

    public MessageEvent(String massage) {
        this.firstMessage = massage;
    }

    public MessageEvent(String firstMessage, String twoMesaage) {
        this.firstMessage = firstMessage;
        this.twoMesaage = twoMesaage;
    }

    public MessageEvent(String firstMessage, UserMessageBean bean) {
        this.bean = bean;
        this.firstMessage = firstMessage;
    }
};
