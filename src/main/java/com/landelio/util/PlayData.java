package com.landelio.util;

import com.landelio.bean.MCQBaseMockTestBean;

import java.util.List;

/**
 * Hands the downloaded questions of a play round to the test screen; they are kept in memory
 * only, never stored.
 */
public class PlayData {

    private static List<MCQBaseMockTestBean> list;

    public static List<MCQBaseMockTestBean> getList() {
        return list;
    }

    public static void setList(List<MCQBaseMockTestBean> list) {
        PlayData.list = list;
    }
}
