package com.aliyun.vodplayerview.view.more;

/**
 * The speeds of the more menu: One 0.5x, OneQuartern 1x, OneHalf 1.5x, Twice 2x.
 */
public enum SpeedValue {
    One, OneQuartern, OneHalf, Twice
}
