package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play-services client. The Play-services host isn't here, so the client
 * connects at once and tells its connection callbacks; the location calls made through it
 * (com.google.android.gms.location.d) hand on to the platform's LocationManager.
 */
public class d {

    /** Connection callbacks: connected, suspended. */
    public interface b_2 {
        void a(Bundle connectionHint);

        void a(int cause);
    }

    /** Connection failure listener; this client never fails. */
    public interface c {
        void a(com.google.android.gms.common.a_2 result);
    }

    private final Context context;
    private final List<b_2> callbacks;
    private boolean connected;

    d(Context context, List<b_2> callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public Context getContext() {
        return context;
    }

    /** Connects, unless connected already. */
    public void b() {
        if (connected)
            return;
        connected = true;
        for (b_2 callback : callbacks)
            callback.a((Bundle) null);
    }

    /** Disconnects. */
    public void c() {
        connected = false;
    }

    /** Whether connected. */
    public boolean d() {
        return connected;
    }

    /** Builder. */
    public static class a_2 {
        private final Context context;
        private final List<b_2> callbacks = new ArrayList<b_2>();

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(b_2 callback) {
            callbacks.add(callback);
            return this;
        }

        public a_2 a(c listener) {
            return this;
        }

        /** Adds an API; every API is served by the one client. */
        public a_2 a(Object api) {
            return this;
        }

        public d b() {
            return new d(context, callbacks);
        }
    }
}
