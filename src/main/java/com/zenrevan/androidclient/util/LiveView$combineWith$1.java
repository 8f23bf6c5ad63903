package com.zenrevan.androidclient.util;

import app.support.Intrinsics;

import androidx.lifecycle.f_2;
import androidx.lifecycle.g_2;
import androidx.lifecycle.o_2;

/**
 * Every callback except onDestroy passes this observer and the owner on to a static method of f_2.
 */
public final class LiveView$combineWith$1 implements g_2 {
        @Override
        public void a(o_2 owner) {
            f_2.d(this, owner);
        }

        @Override
        public void b(o_2 owner) {
            f_2.a(this, owner);
        }

        @Override
        public void d(o_2 owner) {
            f_2.c(this, owner);
        }

        @Override
        public void onDestroy(o_2 owner) {
            Intrinsics.checkNotNullParameter(owner, "owner");
            // Always fails with a NullPointerException.
            throw null;
        }

        @Override
        public void onStart(o_2 owner) {
            f_2.e(this, owner);
        }

        @Override
        public void onStop(o_2 owner) {
            f_2.f(this, owner);
        }
    }
