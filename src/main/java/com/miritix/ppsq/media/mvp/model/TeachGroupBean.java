package com.miritix.ppsq.media.mvp.model;

import java.io.Serializable;

/**
 * A group of a course chapter or of a unit action: its videos come from /app/vli/courseVid by id.
 * eCount of iCount common mistakes are marked by the member.
 */
public class TeachGroupBean implements Serializable {

    public String id;
    public String name;
    public String syllabusId;
    public String actionsId;
    /** 1: a course of the syllabus, any other: a unit action. */
    public String type;
    public String chapterName;
    public String chapterId;
    /** Set for a group shown under its chapter; its videos then belong to chapterId. */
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
