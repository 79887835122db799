package com.miritix.ppsq.record.mvp.model;

/**
 * Holds only an id, which is null until assigned.
 */
public class TermainlBean {

    public String id;

}
