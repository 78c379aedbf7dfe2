/*
 * Runnable that moves the chat screen's list to its last row, so the newest message is shown.
 */
package app.chat;

import android.widget.ListView;

import com.talbelix.randomchat.strangervideocall.messages.ChatScreen;

public class ChatListScroller implements Runnable {

    public final ChatScreen screen;

    public ChatListScroller(ChatScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        ListView listView = screen.chatList;
        // With an empty list the count is 0, so the selection asked for is -1.
        listView.setSelection(listView.getCount() - 1);
    }
}
