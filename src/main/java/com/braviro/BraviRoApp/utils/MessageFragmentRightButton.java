/*
 * Event payload with the same shape: a first string plus an optional second string or
 * UserMessageBean, depending on the constructor used; unset fields stay null.
 */
package com.braviro.BraviRoApp.utils;

import com.braviro.BraviRoApp.bean.UserMessageBean;

public class MessageFragmentRightButton {
    public String firstMessage;
    public String twoMesaage;
    public UserMessageBean bean;

    public MessageFragmentRightButton(String massage) {
        this.firstMessage = massage;
    }

    public MessageFragmentRightButton(String firstMessage, String twoMesaage) {
        this.firstMessage = firstMessage;
        this.twoMesaage = twoMesaage;
    }

    public MessageFragmentRightButton(String firstMessage, UserMessageBean bean) {
        this.bean = bean;
        this.firstMessage = firstMessage;
    }
};
