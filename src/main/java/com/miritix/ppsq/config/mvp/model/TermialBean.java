package com.miritix.ppsq.config.mvp.model;

/**
 * A terminal (the on-site box of a network): its id and name, null until assigned.
 */
public class TermialBean {

    public String id;
    public String name;

}
