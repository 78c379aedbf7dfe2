package com.talbelix.randomchat.strangervideocall;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbelix.randomchat.strangervideocall.appmainapplication.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.chat.ChatApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsToTheHomeGridWithTwoTiles() {
        assertSame(RuntimeEnvironment.getApplication(), MainApplication.instance);
        assertSame(MainApplication.instance, ChatApplication.instance);
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = screen.findViewById(R.id.recycler_view_home);
        assertEquals(2, grid.getChildCount());
        assertEquals("Random Video Call", ((TextView) ((ViewGroup) grid.getChildAt(0)).findViewById(R.id.title)).getText().toString());
        assertEquals("Random Chat", ((TextView) ((ViewGroup) grid.getChildAt(1)).findViewById(R.id.title)).getText().toString());
    }
}
