package com.miritix.ppsq.media.mvp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A chapter of a course: its own group, or the nodes under it, each with its group.
 */
public class TeachChapterBean implements Serializable {

    public String id;
    public String name;
    public String syllabusId;
    public TeachGroupBean group;
    public List<TeachChapterBean> nodeVos = new ArrayList<>();
}
