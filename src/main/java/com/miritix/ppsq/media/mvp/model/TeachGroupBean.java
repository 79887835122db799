package com.miritix.ppsq.media.mvp.model;

import java.io.Serializable;

/**
 * A group of a course or an action (its videos, its defect counts); callers use the fields and
 * the getters both.
 */
public class TeachGroupBean implements Serializable {
    public String id;
    public String name;
    public String syllabusId;
    public String actionsId;
    public String type;
    public String chapterName;
    public String chapterId;
    public boolean flag;
    public int eCount;
    public int iCount;

    public boolean isFlag() {
        return flag;
    }

    public int geteCount() {
        return eCount;
    }

    public int getiCount() {
        return iCount;
    }
}
