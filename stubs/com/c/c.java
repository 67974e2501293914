// Stand-in for a loading-screen library known only by the app's calls: a plain callback.
package com.c;

public interface c {
    void a();
}
