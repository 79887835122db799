package com.miritix.ppsq.media.mvp.model;

/**
 * What the member learned last (/app/lri/lastLearn): the group, the learning record and, for a
 * course, its chapter.
 */
public class TeachLastLearnListBean {

    public TeachGroupBean group;
    public Record record;
    public TeachChapterBean chapter;

    public static class Record {
        /** 1: a course, any other: a unit action. */
        public String type;
    }
}
