// Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk.MiPushMessage): not served by the registry. One message.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private final String messageId;
    private final String content;
    private final String topic;
    private final String alias;

    public MiPushMessage(String messageId, String content, String topic, String alias) {
        this.messageId = messageId;
        this.content = content;
        this.topic = topic;
        this.alias = alias;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    @Override
    public String toString() {
        return "MiPushMessage{messageId=" + messageId + ", topic=" + topic + ", alias=" + alias + ", content=" + content + "}";
    }
}
