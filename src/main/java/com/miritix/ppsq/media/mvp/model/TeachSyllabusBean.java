package com.miritix.ppsq.media.mvp.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A course with its chapters, as /app/lri/syllabusOfChapter gives it.
 */
public class TeachSyllabusBean {

    public String id;
    public String name;
    public String assCriterion;
    public List<TeachChapterBean> chapters = new ArrayList<>();
}
