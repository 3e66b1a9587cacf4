/*
 * Orders objects by their native handle value and treats two objects as equal when their handles
 * match.
 */
package com.bravivex.portfolioprecision2;

public class HandleObject implements Comparable<HandleObject> {
    protected HandleObject() {
    }

    public int compareTo(HandleObject o) {
        long handle2 = o.getImpl();
        if (handle_ < handle2)
            return -1;
        if (handle_ > handle2)
            return 1;
        return 0;
    }

    public boolean equals(Object obj) {
        if (obj instanceof HandleObject) {
            return handle_ == ((HandleObject) obj).handle_;
        }

        return false;
    }

    public long getImpl() {
        return handle_;
    }

    public int hashCode() {
        // Casting the long handle to int keeps equal handles hashing equally, though distinct
        // handles can collide.
        return (int) handle_;
    }

    private long handle_;
};
