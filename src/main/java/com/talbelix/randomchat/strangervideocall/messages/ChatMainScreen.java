/*
 * Shows the list of chat contacts stored in the local users database, newest first, each with its
 * unread message count, last message, a relative date, a gender icon and a country flag. The list
 * is rebuilt by loadChats on every onStart, whenever a "CONNECTION_CHAT_REFRESH" broadcast
 * arrives, and after a chat is deleted. Starting a new chat first checks that a profile with name,
 * gender and country exists in AppUtils storage; otherwise a dialog sends the user to
 * registration. A long press on a row asks for confirmation, then removes the contact's row from
 * users and drops that contact's message table.
 */
package com.talbelix.randomchat.strangervideocall.messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.github.clans.fab.FloatingActionButton;
import com.ironsource.mediationsdk.IronSource;
import com.mukesh.countrypicker.Country;
import com.talbelix.randomchat.strangervideocall.R;
import com.talbelix.randomchat.strangervideocall.appmainapplication.MainApplication;

import app.dialogs.Dialog;
import app.dialogs.DialogAction;
import app.randomchat.handlers.utils.AppUtils;
import app.chat.ChatApplication;
import app.chat.ChatUser;
import app.chat.UsersDbHelper;
import app.randomchat.handlers.dialog.HeaderDialog;
import app.ui.mode.HeaderStyle;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class ChatMainScreen extends AppCompatActivity {

    public ListView chatListView;
    public ImageView newChatButton;
    public ImageView profileImage;
    public RelativeLayout emptyView;
    public FloatingActionButton addRemoteFab;
    /**
     * Created on the first loadChats and reused afterwards, so later refreshes only swap its list
     * instead of resetting the ListView's adapter.
     */
    public ChatListAdapter chatAdapter;
    /**
     * Registered in onCreate and unregistered in onDestroy; these two calls must stay paired,
     * because unregistering a receiver that was never registered throws.
     */
    public ChatRefreshReceiver refreshReceiver;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.mainchatlist);
        chatListView = findViewById(R.id.chatListview);
        newChatButton = findViewById(R.id.newChat);
        profileImage = findViewById(R.id.profile);
        emptyView = findViewById(R.id.relativelayout);

        addRemoteFab = findViewById(R.id.add_remote_fab);
        addRemoteFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The floating button reuses newChatButton's handler, so both entry points go
                // through the same profile check.
                newChatButton.performClick();
            }
        });

        newChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nam = AppUtils.getString(ChatMainScreen.this,"nm", null);
                String gndr = AppUtils.getString(ChatMainScreen.this,"gndr", null);
                String ctry = AppUtils.getString(ChatMainScreen.this,"ctr", null);
                // A profile needs all three values stored under "nm", "gndr" and "ctr". If any one
                // is missing or empty, the dialog is shown and the early return keeps
                // FindMessagePartner from opening.
                if (TextUtils.isEmpty(nam) || TextUtils.isEmpty(gndr) || TextUtils.isEmpty(ctry)) {
                    HeaderDialog.Builder builder = new HeaderDialog.Builder(ChatMainScreen.this);
                    builder.title = "Create Your Profile";
                    builder.message = "First time you need to create your profile";
                    builder.headerStyle = HeaderStyle.HEADER_WITH_ICON;
                    builder.headerImage = builder.context.getResources().getDrawable(R.drawable.user_icon, null);
                    // The dialog can't be dismissed by touching outside it, so leaving it requires
                    // the Ok button, which opens registration.
                    builder.cancelOnOutSideClick = false;
                    builder.headerColor = ContextCompat.getColor(builder.context, R.color.colorAccent);
                    builder.positiveButtonText = "Ok";
                    builder.onPositiveButtonClickListener = new Dialog.OnDialogButtonClickListener() {
                        @Override
                        public void onClick(Dialog dialog, DialogAction which) {
                            startActivity(new Intent(ChatMainScreen.this, Chat_User_Registration.class));
                        }
                    };
                    HeaderDialog dialog = new HeaderDialog(builder);
                    dialog.show();
                    return;
                }

                startActivity(new Intent(ChatMainScreen.this, FindMessagePartner.class));
            }
        });

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ChatMainScreen.this, Chat_User_Registration.class));
            }
        });

        refreshReceiver = new ChatRefreshReceiver();
        // The receiver stays registered until onDestroy, so a refresh broadcast also reloads the
        // list while the activity is stopped.
        registerReceiver(refreshReceiver, new IntentFilter("CONNECTION_CHAT_REFRESH"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        // reconnect the MQTT client when online but not connected
        if(MainApplication.instance.isNetworkConnected() && (Service_Mqtt.client == null || !Service_Mqtt.client.isConnected() )){
            // Any failure while starting the service is logged and swallowed, so onResume still
            // completes.
            try {
                ChatApplication.instance.startMqttService(true);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading in onStart means returning from a chat or from registration shows current
        // previews and unread counts.
        loadChats();
    }

    /**
     * Builds the list in two passes. First it reads every row of users, ordered by time
     * descending. Then it counts rows with isread = 0 in each contact's table "user" + uuid.
     * Finally it updates the adapter and switches between the list and the empty view.
     */
    public void loadChats() {
        List<ChatUser> userList = new ArrayList<>();

        SQLiteOpenHelper dbHelper = new UsersDbHelper(this);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor c = database.rawQuery("Select * from users ORDER BY time DESC", new String[]{});

        // On an empty table, moveToFirst returns false, the list stays empty and the empty view is
        // shown below.
        if (c.moveToFirst()) {
            // Column indexes are looked up once, before the loop, because every row has the same
            // layout.
            int uuidIndex = c.getColumnIndex("fuuid");
            int nameIndex = c.getColumnIndex("fname");
            int genIndex = c.getColumnIndex("fgender");
            int countryIndex = c.getColumnIndex("fcountry");
            int timeIndex = c.getColumnIndex("time");
            int messageIndex = c.getColumnIndex("message");


            do {
                String fuuid = c.getString(uuidIndex);
                String title = c.getString(nameIndex);
                String subTitle = c.getString(genIndex);
                String country = c.getString(countryIndex);
                String time = c.getString(timeIndex);
                String message = c.getString(messageIndex);
                userList.add(new ChatUser(fuuid, title, subTitle, country, time, message));
            } while (c.moveToNext());
        }
        // The cursor must be closed before the database and the helper are closed.
        c.close();
        database.close();
        dbHelper.close();

        String tableName = new StringBuilder().append("user").append("user").toString();

        // count unread messages in each contact's own message table
        SQLiteOpenHelper otherDbHelper = new UsersDbHelper(this);
        // A fresh helper is opened because the first one was already closed above.
        SQLiteDatabase otherDatabase = otherDbHelper.getWritableDatabase();
        for (ChatUser user : userList) {
            long count = 0;
            tableName = "user" + user.uuid;
            try {
                // The table name is quoted because the uuid is part of it. If a contact's table
                // doesn't exist, the query throws, the exception is caught and the count stays 0.
                count = DatabaseUtils.queryNumEntries(otherDatabase, quoteIdentifier(tableName), "isread = ?", new String[]{"0"});
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The cast to int keeps only the low 32 bits of the long count.
            user.unreadCount = (int) count;

        }
        otherDatabase.close();
        otherDbHelper.close();

        if (chatAdapter == null) {
            chatAdapter = new ChatListAdapter(ChatMainScreen.this, userList);
            chatListView.setAdapter(chatAdapter);
        } else {
            // Replacing the list and calling notifyDataSetChanged redraws the rows with the new
            // data while the ListView keeps the same adapter.
            chatAdapter.chats = userList;
            chatAdapter.notifyDataSetChanged();
        }

        try {
            if(userList.size()>0){
                chatListView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }else{
                chatListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Wraps a name in double quotes and doubles any quote inside it, so the name is read as one
     * SQLite identifier. For example, uuid a"b gives table user a"b, which becomes "usera""b".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    public class ChatRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // This check is redundant with the IntentFilter, which already limits delivery to this
            // action.
            if (action.equals("CONNECTION_CHAT_REFRESH")) {
                loadChats();
            }
        }
    }

    public class ChatListAdapter extends BaseAdapter {

        public Context context;
        /**
         * The empty initial list is always replaced by the constructor argument.
         */
        public List<ChatUser> chats = new ArrayList<>();

        public ChatListAdapter(Context context, List<ChatUser> chats) {
            this.context = context;
            this.chats = chats;
        }

        @Override
        public int getCount() {
            return chats.size();
        }

        @Override
        public Object getItem(int position) {
            return chats.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ChatViewHolder holder = null;

            // A new row view is inflated only when there is none to recycle. Its child views are
            // cached in a ChatViewHolder tag, so recycled rows skip the findViewById calls.
            if (convertView == null) {
                holder = new ChatViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.individual_mainlist, null);

                holder.titleText = convertView.findViewById(R.id.title);
                holder.descriptionText = convertView.findViewById(R.id.description);
                holder.timeText = convertView.findViewById(R.id.time);
                holder.unreadText = convertView.findViewById(R.id.unread);
                holder.dpImage = convertView.findViewById(R.id.dp);
                holder.countryImage = convertView.findViewById(R.id.countryIMG);

                convertView.setTag(holder);

            } else {
                holder = (ChatViewHolder) convertView.getTag();
            }

            final ChatUser chat = chats.get(position);

            holder.titleText.setText(chat.name);
            holder.descriptionText.setText(chat.message);
            // time is expected to be epoch milliseconds stored as a string. See getTimeAgo.
            holder.timeText.setText(getTimeAgo(chat.time));
            // The boy icon is used only when gender equals "1", ignoring case. Null, empty or any
            // other value shows the girl icon.
            int dpId = !TextUtils.isEmpty(chat.gender) && chat.gender.equalsIgnoreCase("1") ? R.drawable.ic_action_boy_padding : R.drawable.ic_action_girl_padding;
            holder.dpImage.setImageResource(dpId);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ChatScreen.class);
                    intent.putExtra("uuid", chat.uuid);
                    intent.putExtra("nm", chat.name);
                    intent.putExtra("ctr", chat.country);
                    intent.putExtra("gndr", chat.gender);
                    context.startActivity(intent);
                }
            });
            // A new listener is attached on each bind so that it captures the chat now shown in
            // this possibly recycled view.
            convertView.setOnLongClickListener(new ChatLongClickListener(this, chat));

            try {
                if (chat.unreadCount > 0) {
                    holder.unreadText.setVisibility(View.VISIBLE);
                    // The count is turned into a string first, because setText(int) would treat
                    // the number as a string resource id.
                    holder.unreadText.setText(""+chat.unreadCount);
                } else {
                    // INVISIBLE rather than GONE keeps the badge's space, so the row layout
                    // doesn't shift.
                    holder.unreadText.setVisibility(View.INVISIBLE);
                }
                // The flag is cleared first so that a recycled row never keeps the previous
                // contact's flag when no code matches.
                holder.countryImage.setImageDrawable(null);
                if(!TextUtils.isEmpty(chat.country)) {
                    // The loop doesn't stop at the first match. Codes are compared ignoring case,
                    // and if several matched, the last one's flag would be shown.
                    for (Country info : Country.getAllCountries()) {
                        if (chat.country.equalsIgnoreCase(info.getCode())) {
                            holder.countryImage.setImageResource(info.getFlag());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }


        /**
         * Converts an epoch-millisecond string into a coarse label. A future time or less than one
         * day gives "Today", and less than two days gives "Yesterday". Otherwise it counts whole
         * days, then months of 30 days or years of 365 days. For example, 45 days gives 45/30 = 1,
         * so "1 month ago", and 800 days gives 800/365 = 2, so "2 years ago". A null or
         * non-numeric time is caught and returns "".
         */
        private String getTimeAgo(String time) {
            String ago = "";
            try {
                long diff = System.currentTimeMillis() - Long.parseLong(time);
                if (diff < 0 || diff < DateUtils.DAY_IN_MILLIS) {
                    ago = "Today";
                } else if (diff < DateUtils.DAY_IN_MILLIS * 2) {
                    ago = "Yesterday";
                } else {
                    long days = (diff / DateUtils.DAY_IN_MILLIS);
                    if (days < 30) {
                        // This repeats the division above, so days keeps the same value.
                        days = diff / DateUtils.DAY_IN_MILLIS;
                        ago = "" + days + " days ago";
                    } else {
                        if (days < 365) {
                            if (days / 30 == 1) {
                                days = days / 30;
                                ago = "" + days + " month ago";
                            } else {
                                days = days / 30;
                                ago = "" + days + " months ago";
                            }
                        } else {
                            if (days / 365 == 1) {
                                days = days / 365;
                                ago = "" + days + " year ago";
                            } else {
                                days = days / 365;
                                ago = "" + days + " years ago";
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return ago;
        }

        /**
         * Caches a row's child views. One instance is stored as the row view's tag.
         */
        public class ChatViewHolder {
            public TextView titleText;
            public TextView descriptionText;
            public TextView timeText;
            public TextView unreadText;
            public ImageView dpImage;
            public ImageView countryImage;
        }

        /**
         * Holds the adapter and the chat it was created for, so confirming deletes exactly that
         * contact.
         */
        public class ChatLongClickListener implements View.OnLongClickListener {
            private final ChatListAdapter adapter;
            private final ChatUser chat;

            public ChatLongClickListener(ChatListAdapter adapter, ChatUser chat) {
                this.adapter = adapter;
                this.chat = chat;
            }

            @Override
            public boolean onLongClick(View view) {
                // The Cancel handler does nothing; the dialog simply closes.
                new AlertDialog.Builder(this.adapter.context).setMessage(new StringBuilder("Do you Want to delete Chat with ").append(this.chat.name).append(" ?").toString()).setPositiveButton("OK", new DeleteChatConfirmListener(this)).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();

                // Returning true consumes the long press, so the row's click listener doesn't also
                // open ChatScreen.
                return true;
            }

            /**
             * Runs only when OK is pressed in the confirmation dialog.
             */
            public class DeleteChatConfirmListener implements DialogInterface.OnClickListener {
                private final ChatLongClickListener longClickListener;

                public DeleteChatConfirmListener(ChatLongClickListener longClickListener) {
                    this.longClickListener = longClickListener;
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Context context = this.longClickListener.adapter.context;
                    // Despite the variable's name, this holds the contact's uuid, which is matched
                    // against fuuid.
                    String name = this.longClickListener.chat.uuid;
                    SQLiteOpenHelper chatIdHelper = new UsersDbHelper(context);
                    SQLiteDatabase database = chatIdHelper.getWritableDatabase();
                    database.delete("users", "fuuid = ?", new String[]{name});
                    database.close();
                    chatIdHelper.close();

                    // also drop the contact's message table
                    context = this.longClickListener.adapter.context;
                    // Uses the same "user" + uuid naming that loadChats uses for unread counts. IF
                    // EXISTS lets the drop succeed when the contact has no message table.
                    name = "user" + this.longClickListener.chat.uuid;
                    chatIdHelper = new UsersDbHelper(context);
                    database = chatIdHelper.getWritableDatabase();
                    database.execSQL("DROP TABLE IF EXISTS " + quoteIdentifier(name));
                    database.close();
                    chatIdHelper.close();

                    // Reloads the list after both deletions so that the removed contact disappears
                    // and the empty view appears if it was the last one.
                    loadChats();
                }
            }
        }
    }
}
