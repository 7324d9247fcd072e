/*
 * Non-reentrant lock flag. acquire waits on the monitor while locked, ignoring interrupts, and
 * then sets the flag; release clears it and wakes all waiters.
 */
package com.evvilor.gosafelifecam100;

public class OneShotLock {

    private boolean locked = false;

    public synchronized void acquire() {
        while (this.locked) {
            try {
                wait();
            } catch (Exception e) {
            }
        }
        this.locked = true;
    }

    public synchronized void release() {
        this.locked = false;
        notifyAll();
    }
}
