package com.miritix.ppsq.config.mvp.model;

import com.miritix.ppsq.base.model.CameraBean;

import java.util.List;

/**
 * A table's device states: its nodes (type GA terminal, DC/CL depth cameras, DB database; workingStatus
 * "N" is working) and its cameras (postion 1..4, enable).
 */
public class ExpBean {
    public List<KinectNodeBean> nodes;
    public List<CameraBean> cameras;
}
