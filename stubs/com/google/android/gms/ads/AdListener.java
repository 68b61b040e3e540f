/* Stand-in for the Google Mobile Ads library (com.google.android.gms.ads), which is not served here:
 * only the classes and members this app calls, under the names it uses, with plain behaviour. */
package com.google.android.gms.ads;

/** No-op callbacks: a() opened, a(int) failed, b() clicked, c() impression, d() closed,
 * e() left application, f() loaded. */
public abstract class AdListener {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void f() {
    }
}
