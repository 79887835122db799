package com.miritix.ppsq.media.mvp.model;

/**
 * The member's study time, "HH:mm:ss": sytime on the courses, cotime on the unit actions.
 */
public class TeachStutimeBean {

    public String sytime;
    public String cotime;
}
