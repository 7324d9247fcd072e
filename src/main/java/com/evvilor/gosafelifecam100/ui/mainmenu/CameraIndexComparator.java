/*
 * Sorts camera entries in ascending order of their order field. It returns 1 when the first entry
 * has the larger order, -1 when it has the smaller, and 0 when they are equal.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import java.util.Comparator;

class CameraIndexComparator implements Comparator
{

    final NewMainMenu_Activity activity;

    public CameraIndexComparator(final NewMainMenu_Activity actor) {
        activity = actor;
    }

    public int compare(Object lhs, Object rhs) {
        CameraEntry left = (CameraEntry) lhs;
        CameraEntry right = (CameraEntry) rhs;
        return compareIndex(left, right);
    }

    /**
     * Example: a.order 3 and b.order 1 take the first branch and return 1, so a sorts after b.
     */
    public int compareIndex(CameraEntry a, CameraEntry b)
    {
        int ret = 0;
        if (b.order < a.order)
            ret = 1;
        else if (b.order > a.order)
            ret = -1;
        return ret;
    }
}
