// Stand-in for RongCloud IMLib's Conversation: one row of the conversation list (latest message, unread count).
package io.rong.imlib.model;

public class Conversation {
    /**
     * Only PRIVATE exists in this stub; RongCloud's ConversationType also has GROUP, CHATROOM,
     * SYSTEM and other kinds.
     */
    public enum ConversationType { PRIVATE }

    private ConversationType conversationType;
    private String targetId;
    private String conversationTitle;
    private String portraitUrl;
    private int unreadMessageCount;
    private MessageContent latestMessage;
    private int latestMessageId;
    private long receivedTime;

    public ConversationType getConversationType() { return conversationType; }
    public void setConversationType(ConversationType conversationType) { this.conversationType = conversationType; }
    public String getTargetId() { return targetId; }
    public void setTargetId(String targetId) { this.targetId = targetId; }
    public String getConversationTitle() { return conversationTitle; }
    public void setConversationTitle(String conversationTitle) { this.conversationTitle = conversationTitle; }
    public String getPortraitUrl() { return portraitUrl; }
    public void setPortraitUrl(String portraitUrl) { this.portraitUrl = portraitUrl; }
    public int getUnreadMessageCount() { return unreadMessageCount; }
    public void setUnreadMessageCount(int unreadMessageCount) { this.unreadMessageCount = unreadMessageCount; }
    /**
     * RongCloud's Conversation returns the draft text saved for the conversation, so code reading
     * it here always sees no draft.
     */
    public String getDraft() { return null; } // no drafts are kept here
    public MessageContent getLatestMessage() { return latestMessage; }
    public void setLatestMessage(MessageContent latestMessage) { this.latestMessage = latestMessage; }
    public int getLatestMessageId() { return latestMessageId; }
    public void setLatestMessageId(int latestMessageId) { this.latestMessageId = latestMessageId; }
    public long getReceivedTime() { return receivedTime; }
    public void setReceivedTime(long receivedTime) { this.receivedTime = receivedTime; }
}
