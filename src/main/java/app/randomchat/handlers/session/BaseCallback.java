package app.randomchat.handlers.session;

import android.os.Bundle;

import d.k.c.c_2;
import d.k.c.k.a_2;

/**
 * Call-service callback whose answers do nothing unless a subclass handles them.
 */
public class BaseCallback implements c_2 {

    @Override
    public void b(Object result, Bundle bundle) {
    }

    @Override
    public void a(a_2 e) {
    }
}
