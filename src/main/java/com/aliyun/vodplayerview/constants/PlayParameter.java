package com.aliyun.vodplayerview.constants;

/**
 * The play type and address the player views read to tell local and URL sources from VOD ones.
 * Nothing sets them, so the defaults stand: a VOD (STS) source with no address.
 */
public class PlayParameter {
    public static String PLAY_PARAM_TYPE = "vidsts";
    public static String PLAY_PARAM_URL = "";
}
