/*
 * Applies a choice from a settings list to the camera. The list is recognised by comparing its
 * first label with the owner.functionOptions entries in order. The chosen index is then mapped to
 * a value for SetParam. Whatever matched, it then sends SWDev_AutoSyncParam, posts 1000 to
 * owner.messageHandler to request status and show the busy spinner, and dismisses the dialog.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class ParamChoiceListener
        implements DialogInterface.OnClickListener {
    ParamChoiceListener(app_setting setting, String[] options) {
        this.owner = setting;
        this.choices = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // compareTo returning 0 means the strings are equal; when two lists share a first label,
        // the earlier functionOptions index wins.
        if (this.choices[0].compareTo(this.owner.functionOptions[0]) == 0) {
            // Index 0 writes 0 and index 1 writes 1; any other index writes nothing.
            switch (which) {
                default:
                    break;
                case 0:
                    MainViewActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_IMAGE_MIRROR_UD, 0);
                    break;
                case 1:
                    MainViewActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_IMAGE_MIRROR_UD, 1);
                    break;
            }
        } else if (this.choices[0].compareTo(this.owner.functionOptions[1]) == 0) {
            switch (which) {
                default:
                    break;
                case 0:
                    MainViewActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_IMAGE_MIRROR_RL, 0);
                    break;
                case 1:
                    MainViewActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_IMAGE_MIRROR_RL, 1);
                    break;
            }
        } else if (this.choices[0].compareTo(this.owner.functionOptions[2]) == 0) {
            switch (which) {
                default:
                    break;
                case 0:
                    // Index 0 sends 0, but indexes 1 to 3 are reversed: picking 1 sends 3, picking
                    // 2 sends 2, picking 3 sends 1.
                    MainViewActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_GSSET_CAR, 0);
                    break;
                case 1:
                    MainViewActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_GSSET_CAR, 3);
                    break;
                case 2:
                    MainViewActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_GSSET_CAR, 2);
                    break;
                case 3:
                    MainViewActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_GSSET_CAR, 1);
                    break;
            }
        } else if (this.choices[0].compareTo(this.owner.functionOptions[3]) == 0) {
            switch (which) {
                default:
                    break;
            }
        } else if (this.choices[0].compareTo(this.owner.functionOptions[4]) == 0) {
            switch (which) {
                default:
                    break;
            }
        }
        // Runs for every list and index, including lists that matched nothing and indexes that set
        // nothing, so the spinner still appears.
        MainViewActivity.wifiClient.SendCommand(SwProtocolCodes.SWDev_AutoSyncParam, false, 0.0F);
        this.owner.messageHandler.sendEmptyMessage(1000);
        dialog.dismiss();
    }

    final app_setting owner;
    final String[] choices;
}
