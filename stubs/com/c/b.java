// Stand-in for a loading-screen library known only by the app's calls: a host told by its
// loading screen (e) that loading is done.
package com.c;

public interface b {
    void a();
}
