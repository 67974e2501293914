// Stand-in for an overlay library known only by the app's calls: a screen that hosts an overlay.
package com.overlay;

public interface OverlayHost {
    interface Overlay {
        boolean isOpen();

        void close();

        void addCallback(com.c.c callback);
    }

    Overlay getOverlay();
}
