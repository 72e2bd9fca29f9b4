/*
 * Abstract base for login strategies that gives getUserMessage an empty body, so subclasses need
 * not override it.
 */
package com.braviro.BraviRoApp.feture.login;

public abstract class BaseLoginStrategy implements ILoginStrategy {

    @Override
    public void getUserMessage() {

    }

}
