/*
 * Plain holder for one chat-list row: the constructor fills the six text fields, while unreadCount
 * is set separately and stays 0 until something assigns it.
 */
package app.chat;

/**
 * One chat partner of the list: a row of the users table plus its unread message count.
 */
public class ChatUser {
    public String uuid;
    public String name;
    public String gender;
    public String country;
    public String time;
    public String message;
    public int unreadCount;

    public ChatUser(String uuid, String name, String gender, String country, String time, String message) {
        this.uuid = uuid;
        this.name = name;
        this.gender = gender;
        this.country = country;
        this.time = time;
        this.message = message;
    }
}
