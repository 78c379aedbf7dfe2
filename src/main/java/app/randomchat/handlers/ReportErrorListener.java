package app.randomchat.handlers;

import android.util.Log;

import d.c.b.q.a_2;
import d.c.b.u;

public class ReportErrorListener implements a_2 {
    public static final ReportErrorListener INSTANCE = new ReportErrorListener();

    @Override
    public void a(u error) {
        Log.e("UserReportSender", "report failed: " + error);
    }
}
