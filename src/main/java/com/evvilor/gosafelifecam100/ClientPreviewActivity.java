/*
 * Hosts a camera screen that shows live video and recorded files, and coordinates three message
 * queues: the UI-side callback handler, a background work HandlerThread and an audio
 * HandlerThread. The shared state is one integer mode, read and written under modeLock. setMode
 * checks the current mode and then posts a fixed series of numeric commands to the queues, so each
 * handler sees the commands in the order they were posted. Lifecycle callbacks, the back key,
 * dispatchEvent and playRecordAt drive the mode changes. The static instance and workHandler let
 * other classes reach the running screen through static post helpers, and orientation changes move
 * the video surface and overlay labels between the portrait and fullscreen containers.
 */
package com.evvilor.gosafelifecam100;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.audiofx.NoiseSuppressor;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Timer;

public class ClientPreviewActivity extends Activity {

	/**
	 * Static, so the choice is shared by every instance of the screen. onResume uses it to pick
	 * the volume icons and to mute or unmute STREAM_MUSIC, and onPause unmutes the stream when it
	 * is set so the system-wide mute does not stay on while the screen is paused.
	 */
	public static boolean isMuted = false;

    /**
     * Cleared in onCreate, set in onResume once a work handler exists, and cleared again on
     * destroy and when the back key starts quitting.
     */
    public static boolean isActive = false;
    boolean downloadAborted = false;
    /**
     * Stays at -1 until the first setMode, and getMode also reports -1 when there is no instance.
     * Every read or write of this field elsewhere in the document goes through modeLock.
     */
    private int previewMode = -1;
    int stateBackup = -1;
    int speakerHandle = -1;
    int socketId = -1;

    /**
     * Assigned in onCreate only after the early-exit check and cleared in onDestroy. Every static
     * post helper and setMode checks it for null, so calls made with no live screen are dropped
     * without error.
     */
    public static ClientPreviewActivity instance = null;
    /**
     * Static and shared across instances. In onCreate a non-null value makes the new activity
     * finish at once, and in onResume a null value makes it finish.
     */
    public static Handler workHandler = null;

    Thread speakerThread = null;

    Thread speakerStartThread = null;
    Thread connectInfoThread = null;
    Thread p2pStartThread = null;
    Thread playbackListThread = null;
    Thread streamOpenThread = null;
    Thread downloadThread = null;
    public static Thread streamCloseThread = null;

    Object snapshotLock = new Object();
    Object connectInfoLock = new Object();
    /**
     * setMode holds this lock for the whole transition, including the posting, so two transitions
     * requested from different threads cannot interleave their command series.
     */
    Object modeLock = new Object();

	PlaybackAdapter normalRecordAdapter = null;
	FolderAdapter folderAdapter = null;

	NoiseSuppressor noiseSuppressor = null;

	/**
	 * Read from the "direct_connect" intent extra. It chooses mode 4 instead of mode 0 both on
	 * resume and when the back key leaves mode 1.
	 */
	private boolean isDirectConnect = false;

    /**
     * Set when the back key starts quitting so that later back presses are ignored. onResume and
     * onDestroy reset it.
     */
    private boolean isExiting = false;


    static int p2pAttemptId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        // A live work handler means another preview is already running, so this one closes before
        // it creates any threads or sets instance.
        if (workHandler != null) {
            WifiClientJNI.LOGI("<spensor> onCreate m_work_handler != null");
            finish();
            return;
        } else {
            WifiClientJNI.LOGI("<spensor> onCreate ");
            if (previewMode != -1) {
                WifiClientJNI.LOGI("<spensor> onCreate m_mode = " + previewMode);
            }
        }
        
        ClientPreviewActivity.isActive = false;
    	WifiClientJNI.Init();

        getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.gosafe_ipcam);

        // instance must be set before the handlers are created and before the first post, because
        // every static helper returns early while instance is null.
        instance = this;

        isDirectConnect = getIntent().getBooleanExtra("direct_connect", false);

        nameTextView = (TextView) findViewById(R.id.tvIPCamName);
        // The callback handler has to exist before postMessage(R.id.preview_snapshot_busy) below,
        // because postMessage drops the message while callbackHandler is null. The work and audio
        // threads are started here so that onResume finds workHandler set.
        initCallbackHandler();
        initWorkThread();
        initAudioThread();

        ImageButton button = (ImageButton) findViewById(R.id.volume_button);
        button.setEnabled(true);
        button.setOnClickListener(new MuteToggleListener(this, button));


        button = (ImageButton) findViewById(R.id.playback_list_button);
        button.setEnabled(false);
        button.setOnClickListener(new PlaybackListClickListener(this));

        button = (ImageButton) findViewById(R.id.setting_button);
        // This goes to the callback queue and not to the work queue.
        postMessage(R.id.preview_snapshot_busy);
        button.setOnClickListener(new SettingButtonClickListener(this));
        
        displayText = getIntent().getStringExtra("display");
        cameraName = getIntent().getStringExtra("name");
        // The name and password are kept in static fields, so every instance of this class reads
        // the same values.
        cameraPassword = getIntent().getStringExtra("password");
        deviceAddress = getIntent().getStringExtra("device");

        nameTextView.setText(displayText);
        // initControls creates videoView, which onResume and onConfigurationChanged later move
        // between containers, so it must run before either of them.
        initControls();
        
        // Both adapters start with empty lists. The list view is bound to the normal-record
        // adapter first, and playRecordAt reads its files from that adapter.
        normalRecordAdapter = new PlaybackAdapter(this, new LinkedList<PlaybackFile>());
		folderAdapter = new FolderAdapter(this, new LinkedList<String>());

		ListView playbackListView = (ListView) findViewById(R.id.playback_list);
		playbackListView.setAdapter(normalRecordAdapter);
		playbackListView.setOnItemClickListener(new ListItemClickListener(this, playbackListView));
		playbackListView.setOnItemLongClickListener(new RecordItemLongClickListener(this, playbackListView));

		LinearLayout typeButtons = (LinearLayout) findViewById(R.id.normal_records);
		// findViewById returns null when the inflated layout has no such view. In that case this
		// block is skipped and no listener is attached.
		if (typeButtons != null) {
			typeButtons.setVisibility(View.INVISIBLE);
			typeButtons.setOnClickListener(new NormalRecordsClickListener(this));
		}

		typeButtons = (LinearLayout) findViewById(R.id.lapse_records);
		if (typeButtons != null) {
			typeButtons.setVisibility(View.INVISIBLE);
			typeButtons.setOnClickListener(new LapseRecordsClickListener(this));
		}

		button = (ImageButton) findViewById(R.id.playback_volume_button);
		button.setEnabled(true);
		button.setOnClickListener(new VolumeToggleClickListener(this, button));

		button = (ImageButton) findViewById(R.id.playback_snap_button);
		button.setOnClickListener(new SnapshotButtonClickListener(this));

		button = (ImageButton) findViewById(R.id.playback_swap_button);
		button.setOnClickListener(new PlaybackSwapClickListener(this));

        // Set only after the whole setup has finished, so an early finish above leaves it false.
        isCreated = true;
    }

	@Override
    public void onResume() {
        super.onResume();
        isExiting = false;
        WifiClientJNI.LOGI("<spensor> onResume m_mode = " + previewMode);
        // A missing work queue means onCreate took its early exit, so the screen closes instead of
        // posting commands that would be dropped.
        if (workHandler == null) {
            WifiClientJNI.LOGI("<spensor> onResume m_work_handler == null");
            finish();
        } else {
        	isActive = true;
            if (instance != this) {
                WifiClientJNI.LOGE("!!!!!!!!!!!!!!!!!!!!!!! This != this");
            }

            // Mode 8 is accepted from any mode other than 8 itself, including pause (5) and
            // quitting (6), while modes 0 and 4 refuse to start from 5 or 6. Example: after
            // onPause left the mode at 5, this first call sets 8, and setMode(0) then passes its
            // check because 8 is not 5, 6 or 0.
            setMode(8);
            if (isDirectConnect) {
            	setMode(4);
            } else {
            	setMode(0);
            }

            // The screen may already be in landscape when resumed, so the video and overlay labels
            // are moved into the fullscreen container here, as in the landscape branch of
            // onConfigurationChanged, but the playback controls are left where they are.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            	TextView tvViewers = null;
            	TextView tvSubTitle = null;
            	findViewById(R.id.live_stream).setVisibility(View.INVISIBLE);
            	// A view that still has a parent cannot be added to another ViewGroup, so each
            	// view is detached before it is re-added.
            	ViewGroup GV = (ViewGroup) videoView.getParent();
            	if (null != GV) {
            		GV.removeView(videoView);
            	}
            	FrameLayout fl_normal_preview = (FrameLayout) findViewById(R.id.fl_normal_preview);
            	if (fl_normal_preview != null) {
            		tvViewers = (TextView)fl_normal_preview.findViewById(R.id.tv_viewers);
            		if (tvViewers != null) {
		        		ViewGroup group = (ViewGroup)tvViewers.getParent();
		        		if (group != null) {
		        			group.removeView(tvViewers);
		        		}
            		}
            		tvSubTitle = (TextView)fl_normal_preview.findViewById(R.id.tv_subtitle);
            		if (tvSubTitle != null) {
		        		ViewGroup group2 = (ViewGroup)tvSubTitle.getParent();
		        		if (group2 != null) {
		        			group2.removeView(tvSubTitle);
		        		}
            		}
            	}
            	FrameLayout full_screen_play = (FrameLayout) findViewById(R.id.full_screen_play);
            	if (full_screen_play != null) {
            		full_screen_play.addView(videoView);
            		full_screen_play.setVisibility(View.VISIBLE);
            		if (null != tvViewers) {
            			full_screen_play.addView(tvViewers);
            		}
            		if (null != tvSubTitle) {
            			full_screen_play.addView(tvSubTitle);
            		}
            	}
            	FrameLayout fl_fullscreen_preview = (FrameLayout) findViewById(R.id.fl_fullscreen_preview);
            	if (fl_fullscreen_preview != null) {
            		fl_fullscreen_preview.setVisibility(View.VISIBLE);
            	}

            }
            // The icons and the stream mute are both set from the static flag, so a mute chosen
            // earlier is applied again every time the screen comes back.
            if (isMuted) {
                final ImageButton volume_button = (ImageButton) findViewById(R.id.volume_button);
                volume_button.setImageResource(R.drawable.volume02);

                final ImageButton playback_volume_button = (ImageButton) findViewById(R.id.playback_volume_button);
                playback_volume_button.setImageResource(R.drawable.volume02);
                ((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, true);
            } else {
                final ImageButton volume_button = (ImageButton) findViewById(R.id.volume_button);
                volume_button.setImageResource(R.drawable.volume01);

                final ImageButton playback_volume_button = (ImageButton) findViewById(R.id.playback_volume_button);
                playback_volume_button.setImageResource(R.drawable.volume01);
                ((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Quitting and mode 8 are left unchanged. This check matters because setMode(MODE_PAUSE)
        // accepts any mode but 5 and would otherwise turn quitting into pause.
        switch (getMode()) {
        case MODE_QUITTING:
        case 8:
            break;
        default:
            setMode(MODE_PAUSE);
            break;
        }
        // The mute belongs to the system music stream, so it is lifted while the screen is not in
        // front and set again in onResume.
        if (isMuted) {
            ((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
        WifiClientJNI.LOGI("<spensor> onPause m_mode = " + previewMode);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (workHandler == null) {
            WifiClientJNI.LOGI("<spensor> onStop m_work_handler == null ");
        }
        WifiClientJNI.LOGI("<spensor> onStop m_mode = " + previewMode);
    }

    @Override
	public void onDestroy() {
    	
    	super.onDestroy();
    	ClientPreviewActivity.isActive = false;

    	// Cleared on every destroy, including one that follows onCreate's early exit.
    	isCreated = false;
    	if (workHandler != null) {
    	}
    	
    	if (workHandler == null) {
        	WifiClientJNI.LOGI("<spensor> onDestroy m_work_handler == null");
        }
        else {
        	WifiClientJNI.LOGI("<spensor> onDestroy ");
        }
    	this.isExiting = false;
    	// onCreate may have finished early without creating the callback handler
    	if (this.callbackHandler != null) {
    		// Passing null removes all pending callbacks and messages, so nothing already queued
    		// for the UI runs after the activity is gone.
    		this.callbackHandler.removeCallbacksAndMessages(null);
    	}
    	// From here on, setMode, getMode and the post helpers see no instance and do nothing, and
    	// getMode returns -1.
    	instance = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The back key is always reported as handled, so the default finish never runs. The screen
    	// steps back through its modes instead, for example 2 to 1, then 1 to 0, then 0 falls to
    	// the default branch and quits.
    	boolean result = true;
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		// While a quit started by the back key is in progress, further back presses do
    		// nothing.
    		if (this.isExiting == false) {
				switch (getMode()) {
				case 1:
					if (isDirectConnect) {
						setMode(4);
					} else {
						setMode(0);
					}
					break;
		    	case 2:
		    		setMode(1);
		    		break;
		    	// The direct-connect live mode quits here without setting isExiting or clearing
		    	// isActive, unlike the default branch.
		    	case 4:
		    		setMode(MODE_QUITTING);
		    		break;
		    	default:
	            	WifiClientJNI.LOGI("<spensor> onKeyDown ");
	        		// The default branch covers every mode not listed above, such as 0, 3, 7 and
	        		// 8, and it marks the screen as exiting so that later presses are ignored.
	        		isActive = false;
	        		setMode(MODE_QUITTING);
	        		this.isExiting = true;
	        	}
    		}
    	}
    	else {
    		// Only keys other than back are passed on to the default handling.
    		result = super.onKeyDown(keyCode, event);
    	}
        return result;
    }

    @SuppressLint("NewApi")
	private void initControls() {
        // The surface is created in code rather than inflated, and it starts inside the portrait
        // panel.
        videoView = new Livecam_VideoSurfaceView(this);
        panelLayout = (LinearLayout)findViewById(R.id.llIPCamPanel);
        panelLayout.addView(videoView);

        // The listener fires on every layout pass of the panel, not only the first one.
        panelLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PreviewLayoutListener(this));

        // TALK button (Audio buttons)
        final ImageButton buttonTalk = (ImageButton)findViewById(R.id.buttonSpeaker);
        buttonTalk.setOnTouchListener(new SpeakerTouchListener(this));

        ImageButton imgPlayFastRewind = (ImageButton)findViewById(R.id.play_fast_rewind);
        imgPlayFastRewind.setEnabled(true);

        imgPlayFastRewind.setOnClickListener(new RewindClickListener(this));

        // Rewind and fast-forward each get both a click listener and a touch listener. A tap and a
        // held press are handled by separate objects.
        imgPlayFastRewind.setOnTouchListener(new HoldScanTouchListener(this));

        ImageButton imgPlayFastForward = (ImageButton) findViewById(R.id.play_fast_forward);
        imgPlayFastForward.setEnabled(true);

        imgPlayFastForward.setOnClickListener(new SkipForwardClickListener(this));

        imgPlayFastForward.setOnTouchListener(new HoldScanForwardTouchListener(this));

        ImageButton imgPlayPause = (ImageButton) findViewById(R.id.play_pause);
        imgPlayPause.setEnabled(true);
        imgPlayPause.setOnClickListener(new PlayPauseClickListener(this));

        ImageButton imgSkipPrevious = (ImageButton) findViewById(R.id.play_skip_previous);
        imgSkipPrevious.setEnabled(true);
        
        imgSkipPrevious.setOnClickListener(new SkipPreviousClickListener(this));

        ImageButton imgSkipNext = (ImageButton) findViewById(R.id.play_skip_next);
        imgSkipNext.setEnabled(true);

        imgSkipNext.setOnClickListener(new SkipNextClickListener(this));

        SeekBar bar = (SeekBar) findViewById(R.id.play_seek_bar);

        // Touches on the seek bar go to ConsumeTouchListener, and changes to its progress go to
        // ProgressSeekBarListener.
        bar.setOnTouchListener(new ConsumeTouchListener(this));
        bar.setOnSeekBarChangeListener(new ProgressSeekBarListener(this));
    }

    /**
     * Mode 5 is entered from onPause, and setMode refuses to start modes 0, 1, 2, 3, 4 and 7 while
     * the mode is 5. Mode 6 is entered on quit, and only mode 8 can leave it.
     */
    static final int MODE_PAUSE = 5;
    static final int MODE_QUITTING = 6;

    /**
     * Maps an event id to a mode change. Ids 0, 1, 3, 5 and 6 go straight to setMode. Any other
     * id, including 4, 7 and 8, is ignored, and nothing happens when there is no instance.
     */
    public static void dispatchEvent(int event_id, Object param) {
        if (instance != null) {
	        switch (event_id) {
	        case 0:
	            setMode(0);
	            break;
	        case 1:
	            setMode(1);
	            break;
	        case 2:
	            // Event 2 is handled inline rather than through setMode because it carries param,
	            // which is passed on as the obj of callback message 8 after callback message 0. It
	            // is refused while paused or quitting, but it is accepted even when the mode is
	            // already 2.
	            synchronized(instance.modeLock) {
	            	if (instance.previewMode != MODE_PAUSE && instance.previewMode != MODE_QUITTING) {
		            	instance.runOnUiThread(new HideViewersRunnable());
		    			instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		                instance.previewMode = 2;
		                postMessage(0);
		                postObjectMessage(8, param);
	            	}
	            }
	            break;
	        case 3:
	            setMode(3);
	            break;
	        case MODE_PAUSE:
	            setMode(MODE_PAUSE);
	            break;
	        case MODE_QUITTING:
	            setMode(MODE_QUITTING);
	            break;
	        }
        }
    }

    // Switches the preview mode and posts the numeric commands for the callback, audio and work handlers.
    public static void setMode(int mode) {
        if (instance != null) {
	        synchronized(instance.modeLock) {
		        // Every case checks the current mode first, so a refused request changes nothing
		        // and posts nothing.
		        switch (mode) {
		        case 0:
		            // Mode 0 starts only from a mode other than pause, quitting or 0 itself, so
		            // asking for it again does not post the whole series a second time.
		            if (instance.previewMode != MODE_PAUSE && instance.previewMode != MODE_QUITTING && instance.previewMode != 0) {
		                instance.previewMode = mode;
		    			// Portrait is requested first and sensor rotation right after it.
		    			instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		                if (null != instance) {
			                instance.runOnUiThread(new ShowViewersRunnable());
		                }
		                instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		                postMessage(0);
		                postMessage(7);
		                // Fresh empty LinkedLists are posted as the obj of messages 6 and 15, so
		                // the callback side receives new empty lists rather than shared ones.
		                postObjectMessage(6, new LinkedList<>());
		                postObjectMessage(15, new LinkedList<>());
		                postMessage(3);
		                postWorkMessage(2);
		                postWorkMessage(0);
		                postAudioMessage(4);
		                postAudioMessage(0);
		                postWorkMessage(5);
		                postWorkMessage(4);
		                // The client-info request on the work queue runs about 3000 ms after the
		                // rest of the series, unlike the other commands, which are queued to run
		                // at once.
		                postWorkMessageDelayed(R.id.preview_get_client_info, 3000);
		            }
		            break;
		        case 1:
		            if (instance.previewMode != MODE_PAUSE && instance.previewMode != MODE_QUITTING && instance.previewMode != 1) {
		                // Leaving mode 2 posts a shorter series. It skips the two empty-list
		                // messages and work message 6, and it adds callback message 1 at the end.
		                // The break inside the if ends the whole switch.
		                if (instance.previewMode == 2) {
		                    instance.previewMode = mode;
		                	instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		                    postMessage(0);
		                    postMessage(9);
		                    postAudioMessage(5);
		                    postAudioMessage(1);
		                    postWorkMessage(2);
		                    // Both arguments are -1 here and in the other cases that post
		                    // R.id.preview_show_client_info.
		                    postArgsMessage(R.id.preview_show_client_info, -1, -1);
		                    postMessage(1);
		                    break;
		                }
		                // Mode 1 entered from any mode other than 2 also clears the two lists,
		                // posts callback message 16, and posts work message 6 after work message
		                // 2.
		                instance.previewMode = mode;
            			instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		                postMessage(0);
		                postObjectMessage(6, new LinkedList<>());
		                postObjectMessage(15, new LinkedList<>());
		                postMessage(16);
		                postMessage(9);
		                postAudioMessage(5);
		                postAudioMessage(1);
		                postWorkMessage(2);
		                postWorkMessage(6);
		                postArgsMessage(R.id.preview_show_client_info, -1, -1);
		            }
		            break;
		        case 3:
		            // Mode 3 has no same-mode check, so a repeated request posts its series again.
		            if (instance.previewMode != MODE_PAUSE && instance.previewMode != MODE_QUITTING) {
		    			instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		                instance.previewMode = mode;
		                postAudioMessage(5);
		                postAudioMessage(1);
		                postWorkMessage(2);
		                postArgsMessage(R.id.preview_show_client_info, -1, -1);
		            }
		            break;
		        case 4:
		            // Mode 4 also has no same-mode check. Its work series starts with message 1,
		            // which carries a fixed stream address as its obj.
		            if (instance.previewMode != MODE_PAUSE && instance.previewMode != MODE_QUITTING) {
		    			instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		                instance.previewMode = mode;
		                postMessage(0);
		                postMessage(7);
		                postObjectMessage(6, new LinkedList<>());
		                postObjectMessage(15, new LinkedList<>());
		                postMessage(3);
		                postWorkObjectMessage(1, "rtsp://192.168.42.1:8554/live");
		                postAudioMessage(5);
		                postAudioMessage(1);
		                postWorkMessage(5);
		                postWorkMessage(11);
		            }
		            break;
		        case MODE_PAUSE:
		            // Pause is accepted from every mode except pause itself, including quitting.
		            // onPause therefore filters out quitting before calling this.
		            if (instance.previewMode != MODE_PAUSE) {
		            	instance.previewMode = mode;
		    			instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		                postAudioMessage(5);
		                postAudioMessage(1);
		                postWorkMessage(2);
		                postWorkMessage(5);
		                postArgsMessage(R.id.preview_show_client_info, -1, -1);
		            }
		            break;
		        case MODE_QUITTING:
		            // The quit commands are posted last on each queue, audio_quit after audio
		            // messages 5 and 1, and preview_quit after work messages 2, 5 and 3. Each
		            // queue then handles its earlier commands before its quit command.
		            if (instance != null && instance.previewMode != MODE_QUITTING) {
		                instance.previewMode = mode;
		                postAudioMessage(5);
		                postAudioMessage(1);
		                postAudioMessage(R.id.audio_quit);
		                postWorkMessage(2);
		                postWorkMessage(5);
		                postWorkMessage(3);
		                postWorkMessage(R.id.preview_quit);
		            }
		            break;
		        case 7:
		            // Mode 7 only changes the mode and posts nothing. playRecordAt posts the
		            // playback commands itself.
		            if (instance.previewMode != MODE_PAUSE && instance.previewMode != MODE_QUITTING && instance != null && instance.previewMode != MODE_QUITTING) {
		                instance.previewMode = mode;
		            }
		            break;
		        case 8:
				    // Mode 8 is the only mode that can replace quitting. onResume uses it to reset
				    // the mode before choosing live mode 0 or 4.
				    if (null != instance && instance.previewMode != 8) {
				        instance.previewMode = mode;
				    }
				    break;
		        default:
		            break;
		        }
	        }
        }
    }

    /**
     * The lock makes sure a mode written by another thread inside setMode is seen here.
     */
    public static int getMode() {
        if (instance == null) {
            return -1;
        }
        int mode;
        synchronized(instance.modeLock) {
        	mode = instance.previewMode;
        }
        return mode;
    }

    /**
     * Each post helper below checks instance and its target handler, and silently drops the
     * message when either one is null.
     */
    public static void postMessage(int message_id) {
        if (instance != null && instance.callbackHandler != null) {
            instance.callbackHandler.sendEmptyMessage(message_id);
        }
    }

    public static void postMessageDelayed(int messageId, long delayedMillis) {
        if (instance != null && instance.callbackHandler != null) {
            instance.callbackHandler.sendEmptyMessageDelayed(messageId, delayedMillis);
        }
    }

    public static void postArgsMessage(int message_id, int arg1, int arg2) {
        if (instance != null && instance.callbackHandler != null) {
            // obtainMessage fills in what, arg1 and arg2 and binds the message to this handler, so
            // sendToTarget delivers it there.
            instance.callbackHandler.obtainMessage(message_id, arg1, arg2).sendToTarget();
        }
    }

    public static void postObjectMessage(int message_id, Object obj) {
        if (instance != null && instance.callbackHandler != null) {
            Message msg = new Message();
            msg.what = message_id;
            msg.obj = obj;
            instance.callbackHandler.sendMessage(msg);
        }
    }

    public static void postAudioMessage(int message_id) {
        if (instance != null && instance.audioHandler != null) {
            instance.audioHandler.sendEmptyMessage(message_id);
        }
    }

    public static void postAudioMessageDelayed(int messageId, long delayedMillis) {
        if (instance != null && instance.audioHandler != null) {
            instance.audioHandler.sendEmptyMessageDelayed(messageId, delayedMillis);
        }
    }

    public static void postWorkMessage(int message_id) {
        if (instance != null && instance.workHandler != null) {
            instance.workHandler.sendEmptyMessage(message_id);
        }
    }

    public static void postWorkArgsMessageDelayed(int message_id, int arg1, int arg2, long delay) {
        if (instance != null && instance.workHandler != null) {
            // The delay is counted from this call, so it is measured from the time of posting
            // rather than from when earlier queued messages finish.
            instance.workHandler.sendMessageDelayed(instance.workHandler.obtainMessage(message_id, arg1, arg2), delay);
        }
    }

    public static void postWorkMessageDelayed(int message_id, long delay) {
        if (instance != null && instance.workHandler != null) {
            instance.workHandler.sendEmptyMessageDelayed(message_id, delay);
        }
    }

    public static void postWorkObjectMessage(int message_id, Object obj) {
        if (instance != null && instance.workHandler != null) {
            Message msg = new Message();
            msg.what = message_id;
            msg.obj = obj;
            instance.workHandler.sendMessage(msg);
        }
    }

    /**
     * The work thread runs at background priority. start must come before getLooper, which waits
     * until the thread's looper is ready.
     */
    private void initWorkThread() {
        HandlerThread handlerThread = new HandlerThread("preview_work", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        workHandler = new ClientPreviewHandler(this, handlerThread.getLooper());
    }

    private void initAudioThread() {
        // Unlike the work thread, the audio thread keeps the default thread priority.
        HandlerThread audioThread = new HandlerThread("audio_work");
        audioThread.start();
        audioHandler = new AudioCommandHandler(this, audioThread.getLooper());
    }

    public Handler audioHandler = null;

    private void initCallbackHandler() {
        // The handler receives this activity as both of its constructor arguments.
        callbackHandler = new PlaybackMessageHandler(this, this);
    }

    public WeakActivityHandler callbackHandler = null;
    AlertDialog progressDialog = null;

    String statusText = "";
    String displayText = "";
    String deviceAddress = "";
    static String cameraName = "";
    static String cameraPassword = "";

    public Livecam_VideoSurfaceView videoView = null;

    AudioPlayer audioPlayer = null;
    AudioCapture audioCapture = null;

    TextView nameTextView = null;

    LinearLayout panelLayout = null;

    public AlertDialog createProgressDialog() {
        // The layout is inflated from the current instance, and false keeps it from being attached
        // to the looked-up parent.
        LayoutInflater inflater = LayoutInflater.from(instance);
        View dialogView = inflater.inflate(R.layout.progress_dialog, (ViewGroup) findViewById(R.id.progress_dialog), false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(instance, R.style.MyAlertDialogTheme);
        
        dialogBuilder.setNegativeButton(R.string.dialog_no, new DownloadCancelListener(this));
        // A blank title and message are set when the dialog is built. No real text is set here.
        dialogBuilder.setTitle(" ");
        dialogBuilder.setMessage(" ");
        dialogBuilder.setOnKeyListener(new DialogKeyBlocker(this));
        dialogBuilder.setView(dialogView);
        // Because the dialog is not cancelable, back and outside touches do not dismiss it. The
        // negative button goes to DownloadCancelListener, and key events go to DialogKeyBlocker.
        dialogBuilder.setCancelable(false);
        return dialogBuilder.create();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Layout is left alone while quitting.
        if (getMode() != MODE_QUITTING) {
            switch (newConfig.orientation) {
            // Portrait hides the fullscreen area and returns each piece to its normal place. The
            // overlay labels are detached first and kept in local variables so they can be added
            // to the normal preview after the video.
            case Configuration.ORIENTATION_PORTRAIT: {
                FrameLayout fl_fullscreen_preview = (FrameLayout) findViewById(R.id.fl_fullscreen_preview);
                TextView tvSubTitle;
                TextView tvViewers;
                if (fl_fullscreen_preview != null) {
                    fl_fullscreen_preview.setVisibility(View.INVISIBLE);
                    tvViewers = (TextView) fl_fullscreen_preview.findViewById(R.id.tv_viewers);
                    if (tvViewers != null) {
                        ViewGroup group = (ViewGroup) tvViewers.getParent();
                        if (group != null) {
                            group.removeView(tvViewers);
                        }
                    }
                    tvSubTitle = (TextView) fl_fullscreen_preview.findViewById(R.id.tv_subtitle);
                    if (tvSubTitle != null) {
                        ViewGroup group2 = (ViewGroup) tvSubTitle.getParent();
                        if (group2 != null) {
                            group2.removeView(tvSubTitle);
                        }
                    }
                } else {
                    tvSubTitle = null;
                    tvViewers = null;
                }
                LinearLayout llplayback_control = (LinearLayout) findViewById(R.id.llplayback_control);
                if (llplayback_control != null) {
                    ViewGroup group = (ViewGroup) llplayback_control.getParent();
                    if (group != null) {
                        group.removeView(llplayback_control);
                    }
                    FrameLayout fl_control = (FrameLayout) findViewById(R.id.fl_control);
                    if (fl_control != null) {
                        // The controls get weight 750 inside fl_control. The video goes back into
                        // llIPCamPanel, where initControls first placed it.
                        llplayback_control.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 750.0F));
                        fl_control.addView(llplayback_control);
                    }
                }
                ViewGroup GV = (ViewGroup) videoView.getParent();
                if (null != GV) {
                    GV.removeView(videoView);
                }
                LinearLayout llIPCamPanel = (LinearLayout) findViewById(R.id.llIPCamPanel);
                if (llIPCamPanel != null) {
                    llIPCamPanel.addView(videoView);
                }
                FrameLayout fl_normal_preview = (FrameLayout) findViewById(R.id.fl_normal_preview);
                if (fl_normal_preview != null) {
                    if (null != tvViewers) {
                        fl_normal_preview.addView(tvViewers);
                    }
                    if (null != tvSubTitle) {
                        fl_normal_preview.addView(tvSubTitle);
                    }
                }
                // The live_stream view hidden by the landscape branch is shown again.
                findViewById(R.id.live_stream).setVisibility(View.VISIBLE);
                break;
            }
            // Landscape hides live_stream and moves the video and overlay labels into
            // full_screen_play. The overlays are added after the video, and later FrameLayout
            // children draw on top, so the labels stay visible over the picture.
            case Configuration.ORIENTATION_LANDSCAPE: {
                findViewById(R.id.live_stream).setVisibility(View.INVISIBLE);
                ViewGroup GV = (ViewGroup) videoView.getParent();
                if (null != GV) {
                    GV.removeView(videoView);
                }
                FrameLayout fl_normal_preview = (FrameLayout) findViewById(R.id.fl_normal_preview);
                TextView tvSubTitle;
                TextView tvViewers;
                if (fl_normal_preview != null) {
                    tvViewers = (TextView) fl_normal_preview.findViewById(R.id.tv_viewers);
                    if (tvViewers != null) {
                        ViewGroup group = (ViewGroup) tvViewers.getParent();
                        if (group != null) {
                            group.removeView(tvViewers);
                        }
                    }
                    tvSubTitle = (TextView) fl_normal_preview.findViewById(R.id.tv_subtitle);
                    if (tvSubTitle != null) {
                        ViewGroup group2 = (ViewGroup) tvSubTitle.getParent();
                        if (group2 != null) {
                            group2.removeView(tvSubTitle);
                        }
                    }
                } else {
                    tvSubTitle = null;
                    tvViewers = null;
                }
                FrameLayout full_screen_play = (FrameLayout) findViewById(R.id.full_screen_play);
                if (full_screen_play != null) {
                    ViewGroup videoParent = (ViewGroup) videoView.getParent();
                    if (null != videoParent) {
                        videoParent.removeView(videoView);
                    }
                    full_screen_play.addView(videoView);
                    full_screen_play.setVisibility(View.VISIBLE);
                    LinearLayout llplayback_control = (LinearLayout) findViewById(R.id.llplayback_control);
                    if (llplayback_control != null) {
                        ViewGroup controlParent = (ViewGroup) llplayback_control.getParent();
                        if (controlParent != null) {
                            controlParent.removeView(llplayback_control);
                        }
                    }
                    // Outside modes 2 and 7 the video fills the fullscreen area and the controls
                    // go back to fl_control. In modes 2 and 7 the fullscreen area and the controls
                    // share ll_fullscreen with zero heights and weights 700 and 300. If they are
                    // its only weighted children, the video gets 700 / (700 + 300) = 70% of the
                    // height.
                    if (getMode() != 2 && getMode() != 7) {
                        full_screen_play.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 750.0F));
                        FrameLayout fl_control = (FrameLayout) findViewById(R.id.fl_control);
                        if (fl_control != null && llplayback_control != null) {
                            fl_control.addView(llplayback_control);
                        }
                    } else {
                        // playback modes share the fullscreen area with the playback controls
                        full_screen_play.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, 0, 700.0F));
                        LinearLayout ll_fullscreen = (LinearLayout) findViewById(R.id.ll_fullscreen);
                        if (ll_fullscreen != null && llplayback_control != null) {
                            ll_fullscreen.addView(llplayback_control);
                            llplayback_control.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 300.0F));
                        }
                        ll_fullscreen.setVisibility(View.VISIBLE);
                    }
                    // Each overlay label is added only if it was found in the normal preview
                    // above.
                    if (null != tvViewers) {
                        full_screen_play.addView(tvViewers);
                    }
                    if (null != tvSubTitle) {
                        full_screen_play.addView(tvSubTitle);
                    }
                }
                // Shown in both landscape branches, and hidden again when the screen returns to
                // portrait.
                FrameLayout fl_fullscreen_preview = (FrameLayout) findViewById(R.id.fl_fullscreen_preview);
                if (fl_fullscreen_preview != null) {
                    fl_fullscreen_preview.setVisibility(View.VISIBLE);
                }
                break;
            }
            default:
                break;
            }
        }
    }
    
	/**
	 * True only between the end of a full onCreate and onDestroy.
	 */
	boolean isCreated = false;

    int listScrollIndex = 0;
    int listScrollOffset = 0;

	/**
	 * Any running timer is cancelled and the field is cleared at the start of each playRecordAt
	 * call.
	 */
	Timer seekTimer = null;

    /**
     * Starts a recorded file only in mode 2. It returns 0 once a playback request has been
     * handled, even when the second mode check skips the play message, and -1 when the mode is not
     * 2, the adjusted index is negative or no file is found. Example: in mode 2 with a valid item,
     * the playback and skip controls are disabled, the mode becomes 7, work message 2 is posted,
     * and then R.id.preview_p2p_play is sent with the item's fileName.
     */
    int playRecordAt(int index) {
		if (seekTimer != null) {
			seekTimer.cancel();
		}
		seekTimer = null;
		if (ClientPreviewActivity.getMode() == 2) {
			// moveSelection may return a different index than the one requested. A negative result
			// means no file is selected.
			index = normalRecordAdapter.moveSelection(index);
			if (index >= 0) {
				PlaybackFile item = normalRecordAdapter.getFileItem(index);
				if (null != item) {
					postMessage(R.id.preview_disable_playback_control);
					postMessage(R.id.preview_disable_skip_control);
					setMode(7);
					postWorkMessage(2);
					// The mode is checked again because onPause or a quit on another thread can
					// change it between setMode(7) and this point. In that case the play request
					// is not sent.
					if (getMode() != ClientPreviewActivity.MODE_PAUSE
						&& ClientPreviewActivity.getMode() != ClientPreviewActivity.MODE_QUITTING) {
						workHandler.obtainMessage(R.id.preview_p2p_play, item.fileName).sendToTarget();
		            }
			    	return 0;
				}
			}
		}
		return -1;
	}

	boolean isPending = false;

	boolean isSeekTouchSet = false;


}
