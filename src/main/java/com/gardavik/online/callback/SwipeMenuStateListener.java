/*
 * Callback reporting whether a swipe menu is now open or closed.
 */
package com.gardavik.online.callback;

public interface SwipeMenuStateListener {

    void menuIsOpen(boolean isOpen);
}
