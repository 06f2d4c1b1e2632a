package com.landelio.util;

import com.landelio.bean.MCQCategoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's extra sub-categories per category and the host alias of each, used when the SDK mixes
 * content into a single category. The app fills the maps it gets from the getters.
 */
public class MCQCustomData {

    private static MCQCustomData _instance;
    private final HashMap<Integer, String> catHostMap = new HashMap<>();
    private final HashMap<Integer, ArrayList<MCQCategoryBean>> catSubCatListHashMap = new HashMap<>();

    public static MCQCustomData getInstance() {
        if (_instance == null) {
            _instance = new MCQCustomData();
        }
        return _instance;
    }

    public HashMap<Integer, String> getCatHostMap() {
        return catHostMap;
    }

    public HashMap<Integer, ArrayList<MCQCategoryBean>> getCatSubCatListHashMap() {
        return catSubCatListHashMap;
    }

    /**
     * The ids of the sub-categories registered for catId, in their order; empty when none is.
     */
    public List<Integer> getSubCatIdList(int catId) {
        List<Integer> ids = new ArrayList<>();
        if (catSubCatListHashMap.get(catId) != null) {
            for (MCQCategoryBean bean : catSubCatListHashMap.get(catId)) {
                ids.add(bean.getCategoryId());
            }
        }
        return ids;
    }
}
