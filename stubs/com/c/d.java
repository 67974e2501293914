// Stand-in for a loading-screen library known only by the app's calls: a host that owns a loading
// screen.
package com.c;

public interface d {
    e b();
}
