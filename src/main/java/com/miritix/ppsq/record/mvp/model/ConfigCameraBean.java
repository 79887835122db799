package com.miritix.ppsq.record.mvp.model;

import com.miritix.ppsq.base.model.CameraBean;
import com.miritix.ppsq.config.mvp.model.TableBean;
import com.miritix.ppsq.config.mvp.model.TermialBean;

import java.util.List;

/**
 * A table's devices as the recording pages ask for them: the table (working mode, charge modes),
 * the terminal it hangs on, its depth devices (game) and its cameras. Lists stay null when absent.
 */
public class ConfigCameraBean {
    public TableBean table;
    public TermialBean termainl;
    public List<CameraBean> game;
    public List<CameraBean> camera;
}
