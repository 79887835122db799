package com.miritix.ppsq.config.mvp.model;

import com.miritix.ppsq.base.model.CameraBean;

import java.util.List;

/**
 * A table's camera configuration: the cameras bound to its slots and every camera of its network.
 */
public class ConfigCameraBean {
    public List<CameraBean> cameras;
    public List<CameraBean> allCameras;
}
