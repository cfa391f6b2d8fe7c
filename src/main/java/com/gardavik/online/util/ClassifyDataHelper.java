/*
 * Splits a category tree into parallel lists for a linked three-column picker: c1 is the top level
 * as given, c2[i] holds the children of c1[i], and c3[i][j] holds the children of c2[i][j].
 * Missing child lists become empty lists, so the indexes of the three levels always line up.
 */
package com.gardavik.online.util;

import com.gardavik.online.model.classify.ClassifyMultilevelModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 把分类树拆成三级联动选择器的三组数据: 一级, 每个一级下的二级, 每个二级下的三级(没有时为空列表)
 */
public class ClassifyDataHelper {
    private final List<ClassifyMultilevelModel> c1;
    private final List<List<ClassifyMultilevelModel>> c2 = new ArrayList<>();
    private final List<List<List<ClassifyMultilevelModel>>> c3 = new ArrayList<>();

    public ClassifyDataHelper(List<ClassifyMultilevelModel> classifyList) {
        // The caller's list itself is kept as the first level, and a null list throws when the
        // loop below runs.
        c1 = classifyList;
        for (ClassifyMultilevelModel first : classifyList) {
            List<ClassifyMultilevelModel> seconds = first.getClassifyMultilevelList();
            if (seconds == null) {
                seconds = new ArrayList<>();
            }
            List<List<ClassifyMultilevelModel>> thirds = new ArrayList<>();
            for (ClassifyMultilevelModel second : seconds) {
                List<ClassifyMultilevelModel> list = second.getClassifyMultilevelList();
                // Child lists from the model are stored as they are, so changes to them also
                // change the model.
                thirds.add(list == null ? new ArrayList<>() : list);
            }
            c2.add(seconds);
            c3.add(thirds);
        }
    }

    public List<ClassifyMultilevelModel> getC1() {
        return c1;
    }

    public List<List<ClassifyMultilevelModel>> getC2() {
        return c2;
    }

    public List<List<List<ClassifyMultilevelModel>>> getC3() {
        return c3;
    }
}
