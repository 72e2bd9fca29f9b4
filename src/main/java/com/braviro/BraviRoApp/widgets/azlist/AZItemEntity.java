/*
 * Plain holder that pairs a list value with its letter group. The comparator, adapter and title
 * decoration read that group through getSortLetters, and nothing here checks its content.
 */
package com.braviro.BraviRoApp.widgets.azlist;

/**
 * 字母索引列表的一项：值和所属首字母(A-Z 或 #)
 */
public class AZItemEntity<T> {
    private T mValue;
    private String mSortLetters;

    public T getValue() {
        return mValue;
    }

    public void setValue(T value) {
        mValue = value;
    }

    public String getSortLetters() {
        return mSortLetters;
    }

    public void setSortLetters(String sortLetters) {
        mSortLetters = sortLetters;
    }
}
