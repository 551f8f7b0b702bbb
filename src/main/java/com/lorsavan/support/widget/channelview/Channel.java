package com.lorsavan.support.widget.channelview;

import java.io.Serializable;

/**
 * One channel: its id, its name, and the index of the group it belongs to in the channel data
 * (group 0 being "my channels"; -1 when it has none). A channel taken out of my channels goes
 * back to that group, or to the first group after mine.
 */
public class Channel implements Serializable {

    private final int id;
    private final String channelName;
    private final int channelBelong;

    public Channel(int id, String channelName) {
        this(id, channelName, -1);
    }

    public Channel(int id, String channelName, int channelBelong) {
        this.id = id;
        this.channelName = channelName;
        this.channelBelong = channelBelong;
    }

    public int getId() {
        return id;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getChannelBelong() {
        return channelBelong;
    }

    @Override
    public String toString() {
        return "Channel{id=" + id + ", channelName='" + channelName + "', channelBelong=" + channelBelong + "}";
    }
}
