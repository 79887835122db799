// Stand-in for the Aliyun player SDK's URL source (native renderer, not served): the address and title the callers set.
package com.aliyun.player.source;

public class UrlSource {

    private String uri;
    private String title;
    private String coverPath;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverPath() {
        return coverPath;
    }
}
