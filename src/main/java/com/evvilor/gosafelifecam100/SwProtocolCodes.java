/*
 * The settings code passes these int codes to the WiFi client. SetParam and SetParamString take
 * the SWDev_P_ and SWDev_SP_ keys, and SendCommand takes the small update and sync codes. GetParam
 * reads SWDev_SC_WAIT, and SWDevCtrl_FAC_RESET goes through the settings screen's runCommand.
 * Values repeat across groups, so an int alone does not say which group it belongs to; the method
 * it is passed to decides. Ranges are not always declared in numeric order.
 */
package com.evvilor.gosafelifecam100;

/**
 * Command, parameter and status codes used with the camera's WiFi client.
 */
public class SwProtocolCodes {
	/**
	 * Values 0 to 5 here reuse the same ints as SWDev_UpdateInfo through SWDev_ResetSrvTimeout
	 * below, so a flag and an update code with equal value cannot be told apart in one switch.
	 */
	public static final int  SWCmdFlag       =    0;
	public static final int  SWCmdFlag_Param =    1;
	public static final int  SWCmdFlag_Info  =    2;
	public static final int  SWCmdFlag_Status=    3;
	public static final int  SWCmdFlag_Data  =    4;
	public static final int  SWCmdFlag_Feed  =    5;

	/**
	 * 1000 and 1002 equal what codes that SettingMessageHandler handles, but that handler compares
	 * literals, so the equal values link nothing.
	 */
	public static final int  SWDevData_nono =             1000;
	public static final int  SWDevData_GPS  =     1001;
	public static final int  SWDevData_GSENSOR  =         1002;

	/**
	 * 0 here, the same value as SWCmdFlag, SWDevInfo and ENFeedFile_Type.
	 */
	public static final int  SWDevCtrl           =         0;
	/**
	 * 2000 to 2004 coincide with the dialog ids PasswordInputConfirmListener switches on; those
	 * ids are literals, not these constants.
	 */
	public static final int  SWDevCtrl_command   =         2000;
	/**
	 * Passed to runCommand by ClearSmsSettingsListener; SettingPollingHandler compares the
	 * screen's lastCommand with it to choose 1004, the return to the main view, over the 1002
	 * refresh.
	 */
	public static final int  SWDevCtrl_FAC_RESET   =           2001;
	public static final int  SWDevCtrl_EMG_REC 	 =	         2002;
	public static final int  SWDevCtrl_PHOTO   =	         2003;
	public static final int  SWDevCtrl_POWERDOWN   =	     2004;
	public static final int  SWDevCtrl_REBOOT  =	         2005;
	public static final int  SWDevCtrl_SDFORMAT  =         2006;
	public static final int  SWDevCtrl_SDRemoveFiles  =	 2007;
	public static final int  SWDevCtrl_SDRemoveFiles_PPG  =2008;
	public static final int  SWDevCtrl_SDRemoveFiles_EMG  =2009;
	public static final int  SWDevCtrl_SDRemoveFiles_JPG  =2010;
	public static final int  SWDevCtrl_QRCodeDetect 	  = 2011;
	public static final int  SWDevCtrl_SwitchVideoRecMode =	2012;
	/**
	 * 2013 equals the dialog id removed by RemoveDialog2013Listener and ClearSmsSettingsListener,
	 * which pass a literal.
	 */
	public static final int  SWDevCtrl_STDTIME 	 	= 2013;
	public static final int  SWDevCtrl_FEEDLOCATION = 2014;
	public static final int  SWDevCtrl_SendFile   	  =	 2015;
	public static final int  SWDevCtrl_DeleteFile 	  =	 2016;
	public static final int  SWDevCtrl_UploadFile 	  = 2017;
	public static final int  SWDevCtrl_CancelUploadFile    	  =	 2018;
	public static final int  SWDevCtrl_PlayFile              = 2019;
	/**
	 * The play-list codes jump to 3000, so 2020 to 2999 are not assigned in this class.
	 */
	public static final int  SWDevCtrl_PlayList_PPG          = 3000;
	public static final int  SWDevCtrl_PlayList_EMG          = 3001;
	public static final int  SWDevCtrl_PlayList_JPG          = 3002;
	/**
	 * 5 and 7 to 9 share the small range of SWDev_UpdateInfo 1 through SWDev_UpdateRecMode 6
	 * below; 6 is taken by SWDev_UpdateRecMode.
	 */
	public static final int  SWDev_ResetSrvTimeout = 5;
	public static final int  SWDev_UploadFile_SyncPPGThumb	=	7;
	public static final int  SWDev_UploadFile_SyncEMGThumb	=	8;
	public static final int  SWDev_UploadFile_SyncPIC	    =	9;

	public static final int SWDev_SC_BOOTSTART   = 301;
	public static final int SWDev_SC_BOOTRUNNING = 302;
	public static final int SWDev_SC_BOOTSERVER = 303;
	/**
	 * SettingPollingHandler reads this through GetParam every second and keeps polling while it
	 * and the service status are both non-zero.
	 */
	public static final int SWDev_SC_WAIT    =         304;

	/**
	 * Status codes run from 400 to 414 here, continue at 415 to 418 with the SWDev_SR_VRS codes,
	 * and end at 419 to 420 with SWDev_SIS.
	 */
	public static final int SWDev_SS_DEVICE     =  400;
	public static final int SWDev_SS_BATTERY1   =  401;
	public static final int SWDev_SS_BATTERY2   =  402;
	public static final int SWDev_SS_TMPWARNING =  403;
	public static final int SWDev_SS_EMGREC     =  404;
	public static final int SWDev_SS_FILMREC    =  405;
	public static final int SWDev_SS_PHOTO      =  406;
	public static final int SWDev_SS_QRCODE     =  407;
	public static final int SWDev_SS_RECORD     =  408;
	public static final int SWDev_SS_DSP_RTSP   =  409;
	public static final int SWDev_SS_DSP_PPG    =  410;
	public static final int SWDev_SS_DSP_MJPG   =  411;
	public static final int SWDev_SS_DSP_HLT    =  412;
	public static final int SWDev_SS_DSP_LAPSE  =  413;
	public static final int SWDev_SS_REC_VIDEIOMODE = 414;

	public static final int SWDev_SIS_RecFileName = 419;
	public static final int SWDev_SIS_Wifi_SSID	= 420;

	public static final int SWDevInfo    =           0x0;
	public static final int SWDev_UpdateInfo  =  1;
	public static final int SWDev_UpdateParam	  =   2;
	/**
	 * Sent by SettingMessageHandler on 1000 and taken back with RemoveCommand when
	 * SettingPollingHandler stops polling.
	 */
	public static final int  SWDev_UpdateStatus   =  3;
	/**
	 * Sent with false and 0.0F after each setting change by ParamChoiceListener,
	 * PasswordInputConfirmListener and WifiSsidSelectListener, always just before 1000 is posted.
	 */
	public static final int  SWDev_AutoSyncParam  =  4;
	/**
	 * SettingMessageHandler sends this on 1004 through the SendCommand overload with a fourth int
	 * argument, passing 1.
	 */
	public static final int  SWDev_UpdateRecMode = 6;

	/**
	 * SWDev_S_ codes form an unbroken run from 200 to 220.
	 */
	public static final int SWDev_S_WIFI   	     =    200;
	public static final int SWDev_S_WIFI_STRENGTH =    201;
	public static final int SWDev_S_SDCARD_PLUG  =	202;
	public static final int SWDev_S_SDCARD_INFO1 =	203;
	public static final int SWDev_S_SDCARD_INFO2 =	204;
	public static final int SWDev_S_BATTERYLEFT  =    205;
	public static final int SWDev_S_BATTERYInCharging  =    206;
	public static final int SWDev_S_BATTERYPack  = 207;
	public static final int SWDev_S_FILENUM_PPG	  =		208;
	public static final int SWDev_S_FILENUM_EMG	  =		209;
	public static final int SWDev_S_FILENUM_JPG	  =		210;
	public static final int SWDev_S_RECTIME_FILE =	211;
	public static final int SWDev_S_RECTIME_LEFT =	212;
	public static final int SWDev_S_GSVA_X       =     213;
	public static final int SWDev_S_GSVA_Y       =     214;
	public static final int SWDev_S_GSVA_Z       =     215;
	public static final int SWDev_S_GPS_LOCX     =     216;
	public static final int SWDev_S_GPS_LOCY     =     217;
	public static final int SWDev_S_GPS_SPEED    =     218;
	public static final int SWDev_S_GPS_HEADING  =     219;
	public static final int SWDev_S_TEMPER  =     220;

	/**
	 * SWDev_P_ keys are declared as 1100 to 1115, 1120 to 1121, 1160 to 1163, 1180, then 1140 to
	 * 1145, so check the whole list before taking a free value.
	 */
	public static final int SWDev_P_TIMEZONE  =  1100;
	public static final int SWDev_P_VIDEOFORMAT = 1101;
	public static final int SWDev_P_VIDEOFILELEN = 1102;
	/**
	 * ParamChoiceListener writes 0 or 1 here and to SWDev_P_IMAGE_MIRROR_UD, equal to the chosen
	 * list index.
	 */
	public static final int SWDev_P_IMAGE_MIRROR_RL = 1103;
	public static final int SWDev_P_IMAGE_MIRROR_UD  = 1104;
	public static final int SWDev_P_AUDIO_RECORD    = 1105;
	public static final int SWDev_P_AUDIO_KEYTONE   = 1106;
	public static final int SWDev_P_AUDIO_VOLUME    = 1107;
	/**
	 * ParamChoiceListener writes 0, 3, 2 or 1 here for list indexes 0 to 3, so index 1 sends 3 and
	 * index 3 sends 1.
	 */
	public static final int SWDev_P_GSSET_CAR    =    1108;
	public static final int SWDev_P_GSSET_PARK   =    1109;
	public static final int SWDev_P_LENS_ZoomX   =   1110;
	public static final int SWDev_P_LENS_WDR  =     1111;
	public static final int SWDev_P_LED = 1112;
	public static final int SWDev_P_DATEFORMAT  =  1113;
	public static final int SWDev_P_TIMEFORMAT  = 1114;
	public static final int SWDev_P_SPEEDUNIT =   1115;

	public static final int SWDev_P_OSD_GSENSOR =    1120;
	public static final int SWDev_P_OSD_TIME     =   1121;

	public static final int SWDev_P_GOCAR_X1 = 1160;
	public static final int SWDev_P_GOCAR_X2 =  1161;
	public static final int SWDev_P_GOCAR_Y1 = 1162;
	public static final int SWDev_P_GOCAR_Y2 = 1163;

	public static final int SWDev_P_SENDEMAIL = 1180;

	public static final int SWDev_P_LDWS          = 1140;
	public static final int SWDev_P_FCWS          = 1141;
	public static final int SWDev_P_TSR           = 1142;
	public static final int SWDev_P_TSR_LUMA      = 1143;
	public static final int SWDev_P_STOPNGO       = 1144;
	public static final int SWDev_P_TAKEAREST       = 1145;

	/**
	 * String keys for SetParamString; 1201 to 1204 are filled from PasswordInputConfirmListener
	 * ids 2000 to 2003 in that order, and 1202 also from WifiSsidSelectListener.
	 */
	public static final int SWDev_SP_WIFIAP_SSID         	= 1200;
	public static final int SWDev_SP_WIFIAP_PASSWORD       = 1201;
	public static final int SWDev_SP_WIFI_SSID        		= 1202;
	public static final int SWDev_SP_WIFI_PASSWORD          = 1203;
	public static final int SWDev_SP_EMG_EMAIL      		= 1204;

	public static final int SWDev_SR_VRS_LDWS       			= 415;
	public static final int SWDev_SR_VRS_FCWS       			= 416;
	public static final int SWDev_SR_VRS_TSR       			= 417;
	public static final int SWDev_SR_VRS_T_STOPNGO       	= 418;

	/**
	 * ENFeedFile_FirmwareUpdate 100 equals SWDevIS_NAME1, and ENFeedFile_Type 0 equals SWCmdFlag.
	 */
	public static final int ENFeedFile_Type          = 0x0;
	public static final int ENFeedFile_JPG           = 99;
	public static final int ENFeedFile_FirmwareUpdate= 100;

	/**
	 * SWDevII_ codes run from 160 to 170 here and from 141 to 148 below, with 149 to 159
	 * unassigned.
	 */
	public static final int  SWDevII_WDR          =  160;
	public static final int  SWDevII_DIGITAL_ZOOM =  161;
	public static final int  SWDevII_LED          =  162;
	public static final int  SWDevII_SPEAKER      = 163;
	public static final int  SWDevII_GSENSOR      =  164;
	public static final int  SWDevII_GPS          =  165;
	public static final int  SWDevII_MAPDATA      = 166;
	public static final int  SWDevII_LDWS         =  167;
	public static final int  SWDevII_FCWS         =  168;
	public static final int  SWDevII_TSR          =  169;
	public static final int  SWDevII_STOPNGO      =  170;

	public static final int  SWDevII_UCode_1      = 141;
	public static final int  SWDevII_UCode_2      = 142;
	public static final int  SWDevII_UCode_3      = 143;
	public static final int  SWDevII_UCode_4      = 144;
	public static final int  SWDevII_UCode_5      = 145;
	public static final int  SWDevII_UCode_6      = 146;
	public static final int  SWDevII_UCode_7      = 147;
	public static final int  SWDevII_UCode_8      = 148;

	/**
	 * SWDevIS_ codes run from 100 to 110 without gaps.
	 */
	public static final int SWDevIS_NAME1 = 100;
	public static final int SWDevIS_NAME2 = 101;
	public static final int SWDevIS_VER1 = 102;
	public static final int SWDevIS_VER2 = 103;
	public static final int SWDevIS_Manufacturer1 = 104;
	public static final int SWDevIS_Manufacturer2 = 105;
	public static final int SWDevIS_Copyright1 = 106;
	public static final int SWDevIS_Copyright2 = 107;
	public static final int SWDevIS_Wlan0Mac = 108;
	public static final int SWDevIS_DevSN = 109;
	public static final int SWDevIS_DevAreaInfo = 110;
}
