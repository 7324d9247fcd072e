/*
 * Sorts camera entries in ascending order of their order field, with the same result as
 * CameraIndexComparator.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import java.util.Comparator;

class CameraOrderComparator implements Comparator
{
    final NewMainMenu_Activity activity;

    public CameraOrderComparator(final NewMainMenu_Activity actor) {
        activity = actor;
    }

    public int compare(Object lhs, Object rhs)
    {
        CameraEntry left = (CameraEntry) lhs;
        CameraEntry right = (CameraEntry) rhs;
        return compareOrder(left, right);
    }

    /**
     * Example: a.order 0 and b.order 2 take the second branch and return -1, so a sorts first.
     * Equal orders return 0.
     */
    public int compareOrder(CameraEntry a, CameraEntry b)
    {
        int ret = 0;
        if (b.order < a.order)
            ret = 1;
        else if (b.order > a.order)
            ret = -1;
        return ret;
    }
}
