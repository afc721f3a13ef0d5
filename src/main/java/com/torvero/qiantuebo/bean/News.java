/*
 * Holder for one message with title, content, time and read status. Nothing here parses the time
 * or limits status to 0 or 1, so other values pass through unchanged.
 */
package com.torvero.qiantuebo.bean;

/**
 * A message to the user; time is unix seconds, status 0 unread and 1 read.
 */
public class News {
    private String title;
    private String content;
    private String time;
    private int status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
