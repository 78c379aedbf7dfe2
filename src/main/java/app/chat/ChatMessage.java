/*
 * Plain holder for one chat row as read by MessageStore; isRead defaults to 0.
 */
package app.chat;

public class ChatMessage {
    public String type;
    public String message;
    public String time;
    public int isRead = 0;
}
