/*
 * Builds an alphabet index for a SectionIndexer: subclasses supply sort() and each row's name, and
 * init() records every change of leading character as a section, together with the row where that
 * section starts. mSections and mPositions stay parallel, so section i starts at row
 * mPositions.get(i). Both lists are rebuilt only through updateIndexer.
 */
package com.zenverex.yishoubao.ui.widget.letter;

import android.text.TextUtils;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

/**
 * 字母滚动索引
 *
 * @param <T>
 */
public abstract class LetterIndex<T> implements SectionIndexer {

    protected List<String> mSections = new ArrayList<>();
    protected List<Integer> mPositions = new ArrayList<>();
    private int mCount;

    protected List<T> mContactList;

    public LetterIndex(List<T> list) {
        mContactList = list;
        init();
    }

    /**
     * sort() must keep rows that share a first character next to each other, or that character
     * becomes two sections. Example: the sorted names An, Bo, Bi, Cy give sections A, B, C
     * starting at rows 0, 1 and 3; a row with an empty name starts no section.
     */
    private void init() {
        if (mContactList == null || mContactList.size() <= 0) {
            return;
        }
        sort();
        String section = null;
        mCount = mContactList.size();

        for (int i = 0; i < mCount; i++) {
            String firstName = getFirstName(i);
            if (firstName.length() > 1) {
                firstName = firstName.substring(0, 1);
            }
            if (TextUtils.isEmpty(firstName)) {
                continue;
            }
            if (!firstName.equals(section)) {
                section = firstName;
                mSections.add(section);
                mPositions.add(i);
            }
        }
    }

    /**
     * 通过section获得游标位置
     *
     * @param section
     * @return 位于sections数组的角标
     */
    public int getSectionForItem(String section) {
        return mSections.indexOf(section);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionIndex < 0 || sectionIndex >= mSections.size()) {
            return -1;
        }
        return mPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        // With section starts 0, 1, 3, position 2 scans back past 3 and stops at start 1, so it
        // returns section 1.
        if (position < 0 || position >= mCount) {
            return -1;
        }
        // 从后往前找第一个起始位置不大于position的分组
        for (int index = mPositions.size() - 1; index >= 0; index--) {
            if (position >= mPositions.get(index)) {
                return index;
            }
        }
        return 0;
    }

    /**
     * 通过角标位置获得游标位置
     *
     * @param index
     * @return 位于mPositions数组的角标
     */
    public int getAlphaSession(int index) {
        // Only a section's exact starting row yields an index: with starts 0, 1, 3, row 3 gives 2
        // but row 2 gives -1.
        if (index < 0 || index >= mCount) {
            return -1;
        }
        return mPositions.indexOf(index);
    }

    @Override
    public Object[] getSections() {
        return mSections.toArray();
    }

    public void updateIndexer() {
        clearIndexr();
        init();
    }

    public void clearIndexr() {
        mSections.clear();
        mPositions.clear();
        mCount = 0;
    }

    public void updateIndexer(List<T> list) {
        mContactList = list;
        if (mContactList == null)
            mContactList = new ArrayList<>();
        updateIndexer();
    }

    /**
     * 获得所有索引
     *
     * @return
     */
    public List<String> getSessions() {
        // Returns mSections itself, which clearIndexr and init empty and refill; getSections
        // returns an array copy instead.
        return mSections;
    }


    /**
     * 通过游标位置得到对应的字母
     *
     * @param position
     * @return
     */
    public String getSessionAlpha(int position) {
        if (position < 0 || position >= mSections.size()) {
            return "";
        }
        return mSections.get(position);
    }


    public abstract void sort();

    protected abstract String getFirstName(int position);
}
