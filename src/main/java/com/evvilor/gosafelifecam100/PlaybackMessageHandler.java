/*
 * Turns integer message codes posted by other classes into UI changes: spinner and button states,
 * the recordings and folder lists, the live versus file playback layouts, a download progress
 * dialog, the viewer count, subtitle and elapsed time. Codes 0 to 16 are plain numbers and the
 * rest are resource ids, so both share one switch. Messages are dropped once the weakly held
 * activity is gone, though many cases go through the activity field instead, which holds the
 * constructor's first argument directly. Code 12 must come before 13, which reads the dialog that
 * 12 creates and 14 closes.
 */
package com.evvilor.gosafelifecam100;

import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

class PlaybackMessageHandler extends WeakActivityHandler {
    /**
     * Strong reference, unlike activityRef; the cases that write listScrollIndex, listScrollOffset
     * and isSeekTouchSet go through it.
     */
    final ClientPreviewActivity activity;

    /**
     * The second argument becomes the weak reference and the first the field.
     */
    PlaybackMessageHandler(ClientPreviewActivity outer, ClientPreviewActivity activity) {
        super(activity);
        this.activity = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        // The null check comes before the switch, so once the activity has been collected no case
        // runs and the message is ignored.
        ClientPreviewActivity activity = (ClientPreviewActivity) activityRef.get();
        if (activity == null) {
            return;
        }

        switch (msg.what) {
            // Codes 0 and 1 show and hide the spinner; 0 is also the code SpeakerStartThread posts
            // 1500 ms after a failed speaker start.
            case 0:
                activity.findViewById(R.id.spin_progress).setVisibility(View.VISIBLE);
                break;
            case 1:
                activity.findViewById(R.id.spin_progress).setVisibility(View.GONE);
                break;
            // Codes 2 and 3 enable and disable the speaker button; SpeakerStartThread posts 2
            // after it keeps a speaker handle.
            case 2:
                View speakerBtn = activity.findViewById(R.id.buttonSpeaker);
                speakerBtn.setEnabled(true);
                break;
            case 3:
                View speakerBtn2 = activity.findViewById(R.id.buttonSpeaker);
                speakerBtn2.setEnabled(false);
                break;
            // Codes 4 and 5 do the same for the playback list button.
            case 4:
                ImageButton listBtn = (ImageButton) activity.findViewById(R.id.playback_list_button);
                listBtn.setEnabled(true);
                break;
            case 5:
                ImageButton listBtn2 = (ImageButton) activity.findViewById(R.id.playback_list_button);
                listBtn2.setEnabled(false);
                break;
            // The normal and lapse folder buttons both post code 6, so normalRecordAdapter shows
            // either folder's files and is attached again on every message.
            case 6:
                ListView listView = (ListView) activity.findViewById(R.id.playback_list);
                listView.setAdapter(this.activity.normalRecordAdapter);
                // msg.obj must be a List of PlaybackFile; a null would fail at size().
                List<PlaybackFile> entries = (List<PlaybackFile>) msg.obj;
                // An empty list saves the current scroll position into listScrollIndex and
                // listScrollOffset. A non-empty list restores that position before its items are set.
                if (entries.size() == 0) {
                    this.activity.listScrollIndex = listView.getFirstVisiblePosition();
                    View topChild = listView.getChildAt(0);
                    this.activity.listScrollOffset = topChild == null ? 0 : topChild.getTop();
                } else {
                    // The folder buttons save the position just before posting, so the new folder
                    // opens at the same row and offset, e.g. index 5 with offset -20 puts row 5
                    // twenty pixels above the list's top edge.
                    listView.setSelectionFromTop(this.activity.listScrollIndex, this.activity.listScrollOffset);
                }
                activity.normalRecordAdapter.setItems(entries);
                break;
            // Code 7 returns to the live view; code 8 below is its mirror for playing a recorded
            // file.
            case 7:
                // Icons follow isMuted as VolumeToggleClickListener sets them: volume02 when
                // muted, volume01 otherwise, on both the live and playback volume buttons.
                if (ClientPreviewActivity.isMuted) {
                    ImageButton volumeBtn = (ImageButton) this.activity.findViewById(R.id.volume_button);
                    volumeBtn.setImageResource(R.drawable.volume02);
                    ImageButton volumeBtn2 = (ImageButton) this.activity.findViewById(R.id.playback_volume_button);
                    volumeBtn2.setImageResource(R.drawable.volume02);
                } else {
                    ImageButton volumeBtn = (ImageButton) this.activity.findViewById(R.id.volume_button);
                    volumeBtn.setImageResource(R.drawable.volume01);
                    ImageButton volumeBtn2 = (ImageButton) this.activity.findViewById(R.id.playback_volume_button);
                    volumeBtn2.setImageResource(R.drawable.volume01);
                }
                // Live controls and the speaker button show, playback controls hide with INVISIBLE
                // so their space stays, and the file name goes away entirely.
                activity.findViewById(R.id.llplayback_control).setVisibility(View.INVISIBLE);
                activity.findViewById(R.id.lllive_control).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.buttonSpeaker).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.playback_file_name).setVisibility(View.GONE);
                activity.findViewById(R.id.layout_playback_control).setVisibility(View.VISIBLE);
                // Codes 7 and 8 both leave live_stream visible and playback_file gone; only code 9
                // swaps the two.
                activity.findViewById(R.id.live_stream).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.playback_file).setVisibility(View.GONE);
                break;
            // Code 8 prepares file playback: both times read 00:00 and the seek bar restarts at 0
            // of 100.
            case 8:
                ((TextView) this.activity.findViewById(R.id.play_elapsed_time)).setText("00:00");
                ((TextView) this.activity.findViewById(R.id.play_duration_time)).setText("00:00");
                SeekBar seekBar = (SeekBar) this.activity.findViewById(R.id.play_seek_bar);
                seekBar.setMax(100);
                seekBar.setProgress(0);
                if (ClientPreviewActivity.isMuted) {
                    ImageButton volumeBtn = (ImageButton) this.activity.findViewById(R.id.volume_button);
                    volumeBtn.setImageResource(R.drawable.volume02);
                    ImageButton volumeBtn2 = (ImageButton) this.activity.findViewById(R.id.playback_volume_button);
                    volumeBtn2.setImageResource(R.drawable.volume02);
                } else {
                    ImageButton volumeBtn = (ImageButton) this.activity.findViewById(R.id.volume_button);
                    volumeBtn.setImageResource(R.drawable.volume01);
                    ImageButton volumeBtn2 = (ImageButton) this.activity.findViewById(R.id.playback_volume_button);
                    volumeBtn2.setImageResource(R.drawable.volume01);
                }
                // The speaker button uses GONE here, freeing its space, while the live controls
                // only turn INVISIBLE.
                activity.findViewById(R.id.lllive_control).setVisibility(View.INVISIBLE);
                activity.findViewById(R.id.llplayback_control).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.buttonSpeaker).setVisibility(View.GONE);
                ((TextView) activity.findViewById(R.id.playback_file_name)).setText((String) msg.obj);
                // The name just set from msg.obj, which must be a String, is what
                // PlaybackSwapClickListener reads back to pick the other folder.
                activity.findViewById(R.id.playback_file_name).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.layout_playback_control).setVisibility(View.GONE);
                activity.findViewById(R.id.live_stream).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.playback_file).setVisibility(View.GONE);
                break;
            case 9:
                activity.findViewById(R.id.live_stream).setVisibility(View.GONE);
                activity.findViewById(R.id.playback_file).setVisibility(View.VISIBLE);
                break;
            // Each enable and disable pair answers to a small number or a resource id; both
            // snapshot click listeners post preview_snapshot_busy, which lands on the disable
            // side.
            case 10:
            case R.id.preview_snapshot_ready:
                activity.findViewById(R.id.setting_button).setEnabled(true);
                break;
            case 11:
            case R.id.preview_snapshot_busy:
                activity.findViewById(R.id.setting_button).setEnabled(false);
                break;
            // Code 12 replaces any open dialog with a new one; dismiss() runs only while isCreated
            // is set, but the old reference is cleared either way.
            case 12:
                if (activity.progressDialog != null) {
                    if (activity.isCreated) {
                        activity.progressDialog.dismiss();
                    }
                    activity.progressDialog = null;
                }
                activity.progressDialog = activity.createProgressDialog();
                activity.progressDialog.show();
                // msg.obj must be a Pair whose first is the dialog message and whose second is a
                // Long size.
                Pair filenameAndSize = (Pair) msg.obj;
                activity.progressDialog.setTitle(R.string.ipcam_downloading);
                activity.progressDialog.setMessage((CharSequence) filenameAndSize.first);
                ProgressBar downloadProgress = (ProgressBar) activity.progressDialog.findViewById(R.id.progressBar);
                // The bar counts in units of 1024, e.g. a size of 3,145,728 gives a max of 3072; a
                // quotient above Integer.MAX_VALUE keeps only its low 32 bits through intValue.
                long maxKb = ((Long) filenameAndSize.second).longValue() / 1024;
                downloadProgress.setMax(Long.valueOf(maxKb).intValue());
                break;
            // Code 13 needs the dialog from code 12; after 14, or before any 12, progressDialog is
            // null and the lookups throw.
            case 13:
                ProgressBar downloadProgress2 = (ProgressBar) activity.progressDialog.findViewById(R.id.progressBar);
                TextView percentText = (TextView) activity.progressDialog.findViewById(R.id.textPercent);
                TextView bitrateText = (TextView) activity.progressDialog.findViewById(R.id.textBitrate);
                // msg.obj is a Pair of the bitrate text and a Long amount, scaled by 1024 like the
                // max.
                Pair progressPair = (Pair) msg.obj;
                long progressKb = ((Long) progressPair.second).longValue() / 1024;
                downloadProgress2.setProgress(Long.valueOf(progressKb).intValue());
                // Integer percent, e.g. max 3072 and an amount of 1,572,864 give 1536, and
                // 1536*100/3072 = 50, shown as 50%; a max of 0 shows 0% rather than dividing by
                // zero.
                long percent = downloadProgress2.getMax() == 0 ? 0 : (progressKb * 100) / downloadProgress2.getMax();
                percentText.setText(String.format("%d%%", Long.valueOf(percent)));
                bitrateText.setText((CharSequence) progressPair.first);
                break;
            // Code 14 closes the dialog under the same isCreated rule; a repeat finds null and
            // does nothing.
            case 14:
                if (activity.progressDialog != null) {
                    if (activity.isCreated) {
                        activity.progressDialog.dismiss();
                    }
                    activity.progressDialog = null;
                }
                break;
            // Code 15 refills the folder list that the folder and swap buttons search for PPG and
            // LAP.
            case 15:
                List<FolderEntry> folders = (List<FolderEntry>) msg.obj;
                activity.folderAdapter.setItems(folders);
                break;
            // Code 16 hides both folder buttons with INVISIBLE, keeping their layout space.
            case 16:
                this.activity.findViewById(R.id.normal_records).setVisibility(View.INVISIBLE);
                this.activity.findViewById(R.id.lapse_records).setVisibility(View.INVISIBLE);
                break;
            // Disables the seek bar and seven buttons, then greys six icons; the snap button is
            // disabled but keeps its icon.
            case R.id.preview_disable_playback_control:
                SeekBar seekBar2 = (SeekBar) this.activity.findViewById(R.id.play_seek_bar);
                seekBar2.setEnabled(false);
                ImageButton skipPrevBtn = (ImageButton) this.activity.findViewById(R.id.play_skip_previous);
                skipPrevBtn.setEnabled(false);
                ImageButton skipNextBtn = (ImageButton) this.activity.findViewById(R.id.play_skip_next);
                skipNextBtn.setEnabled(false);
                ImageButton fastFwdBtn = (ImageButton) this.activity.findViewById(R.id.play_fast_forward);
                fastFwdBtn.setEnabled(false);
                ImageButton fastRewBtn = (ImageButton) this.activity.findViewById(R.id.play_fast_rewind);
                fastRewBtn.setEnabled(false);
                ImageButton pauseBtn = (ImageButton) this.activity.findViewById(R.id.play_pause);
                pauseBtn.setEnabled(false);
                ImageButton swapBtn = (ImageButton) this.activity.findViewById(R.id.playback_swap_button);
                swapBtn.setEnabled(false);
                ImageButton snapBtn = (ImageButton) this.activity.findViewById(R.id.playback_snap_button);
                snapBtn.setEnabled(false);
                ImageButton skipPrevBtn2 = (ImageButton) this.activity.findViewById(R.id.play_skip_previous);
                skipPrevBtn2.setImageResource(R.drawable.ic_skip_previous_grey600_48dp);
                ImageButton skipNextBtn2 = (ImageButton) this.activity.findViewById(R.id.play_skip_next);
                skipNextBtn2.setImageResource(R.drawable.ic_skip_next_grey600_48dp);
                ImageButton fastFwdBtn2 = (ImageButton) this.activity.findViewById(R.id.play_fast_forward);
                fastFwdBtn2.setImageResource(R.drawable.ic_fast_forward_grey600_48dp);
                ImageButton fastRewBtn2 = (ImageButton) this.activity.findViewById(R.id.play_fast_rewind);
                fastRewBtn2.setImageResource(R.drawable.ic_fast_rewind_grey600_48dp);
                ImageButton pauseBtn2 = (ImageButton) this.activity.findViewById(R.id.play_pause);
                pauseBtn2.setImageResource(R.drawable.ic_pause_grey600_48dp);
                ImageButton swapBtn2 = (ImageButton) this.activity.findViewById(R.id.playback_swap_button);
                swapBtn2.setImageResource(R.drawable.ic_swap_horiz_grey600_48dp);
                break;
            // Touches only the two skip buttons and leaves the rest of the playback controls as
            // they are.
            case R.id.preview_disable_skip_control:
                ImageButton skipPrevBtn3 = (ImageButton) this.activity.findViewById(R.id.play_skip_previous);
                skipPrevBtn3.setEnabled(false);
                ImageButton skipNextBtn3 = (ImageButton) this.activity.findViewById(R.id.play_skip_next);
                skipNextBtn3.setEnabled(false);
                ImageButton skipPrevBtn4 = (ImageButton) this.activity.findViewById(R.id.play_skip_previous);
                skipPrevBtn4.setImageResource(R.drawable.ic_skip_previous_grey600_48dp);
                ImageButton skipNextBtn4 = (ImageButton) this.activity.findViewById(R.id.play_skip_next);
                skipNextBtn4.setImageResource(R.drawable.ic_skip_next_grey600_48dp);
                break;
            // Mirror of preview_disable_playback_control with white icons; pause always gets the
            // pause icon here, whatever the playback state.
            case R.id.preview_enable_playback_control:
                SeekBar seekBar3 = (SeekBar) this.activity.findViewById(R.id.play_seek_bar);
                seekBar3.setEnabled(true);
                ImageButton skipPrevBtn5 = (ImageButton) this.activity.findViewById(R.id.play_skip_previous);
                skipPrevBtn5.setEnabled(true);
                ImageButton skipNextBtn5 = (ImageButton) this.activity.findViewById(R.id.play_skip_next);
                skipNextBtn5.setEnabled(true);
                ImageButton fastFwdBtn3 = (ImageButton) this.activity.findViewById(R.id.play_fast_forward);
                fastFwdBtn3.setEnabled(true);
                ImageButton fastRewBtn3 = (ImageButton) this.activity.findViewById(R.id.play_fast_rewind);
                fastRewBtn3.setEnabled(true);
                ImageButton pauseBtn3 = (ImageButton) this.activity.findViewById(R.id.play_pause);
                pauseBtn3.setEnabled(true);
                ImageButton swapBtn3 = (ImageButton) this.activity.findViewById(R.id.playback_swap_button);
                swapBtn3.setEnabled(true);
                ImageButton snapBtn2 = (ImageButton) this.activity.findViewById(R.id.playback_snap_button);
                snapBtn2.setEnabled(true);
                ImageButton skipPrevBtn6 = (ImageButton) this.activity.findViewById(R.id.play_skip_previous);
                skipPrevBtn6.setImageResource(R.drawable.ic_skip_previous_white_48dp);
                ImageButton skipNextBtn6 = (ImageButton) this.activity.findViewById(R.id.play_skip_next);
                skipNextBtn6.setImageResource(R.drawable.ic_skip_next_white_48dp);
                ImageButton fastFwdBtn4 = (ImageButton) this.activity.findViewById(R.id.play_fast_forward);
                fastFwdBtn4.setImageResource(R.drawable.ic_fast_forward_white_48dp);
                ImageButton fastRewBtn4 = (ImageButton) this.activity.findViewById(R.id.play_fast_rewind);
                fastRewBtn4.setImageResource(R.drawable.ic_fast_rewind_white_48dp);
                ImageButton pauseBtn4 = (ImageButton) this.activity.findViewById(R.id.play_pause);
                pauseBtn4.setImageResource(R.drawable.ic_pause_white_48dp);
                ImageButton swapBtn4 = (ImageButton) this.activity.findViewById(R.id.playback_swap_button);
                swapBtn4.setImageResource(R.drawable.ic_swap_horiz_white_48dp);
                break;
            // Re-enables only the skip buttons, again with white icons.
            case R.id.preview_ensable_skip_control:
                ImageButton skipPrevBtn7 = (ImageButton) this.activity.findViewById(R.id.play_skip_previous);
                skipPrevBtn7.setEnabled(true);
                ImageButton skipNextBtn7 = (ImageButton) this.activity.findViewById(R.id.play_skip_next);
                skipNextBtn7.setEnabled(true);
                ImageButton skipPrevBtn8 = (ImageButton) this.activity.findViewById(R.id.play_skip_previous);
                skipPrevBtn8.setImageResource(R.drawable.ic_skip_previous_white_48dp);
                ImageButton skipNextBtn8 = (ImageButton) this.activity.findViewById(R.id.play_skip_next);
                skipNextBtn8.setImageResource(R.drawable.ic_skip_next_white_48dp);
                break;
            // arg1 is the viewer count: 3 prints viewer: 3 and any negative value prints viewer:
            // ?. The text view is null-checked and skipped when absent.
            case R.id.preview_show_client_info:
                TextView clientInfoText = (TextView) activity.findViewById(R.id.tv_viewers);
                if (clientInfoText != null) {
                    int viewerCount = msg.arg1;
                    if (viewerCount < 0) {
                        clientInfoText.setText(String.format("viewer: ?"));
                    } else {
                        clientInfoText.setText(String.format("viewer: %d", Integer.valueOf(viewerCount)));
                    }
                }
                break;
            // msg.obj must be a String; it replaces the subtitle.
            case R.id.preview_show_subtitle:
                TextView subtitleText = (TextView) this.activity.findViewById(R.id.tv_subtitle);
                subtitleText.setText((String) msg.obj);
                break;
            case R.id.preview_show_update_time:
                // A set isSeekTouchSet turns this tick into a handoff: the flag is cleared, the
                // seek bar's touch listener removed and playback controls re-enabled, and the time
                // is not shown.
                if (this.activity.isSeekTouchSet) {
                    this.activity.isSeekTouchSet = false;
                    SeekBar seekBar4 = (SeekBar) this.activity.findViewById(R.id.play_seek_bar);
                    if (seekBar4 != null) {
                        seekBar4.setOnTouchListener(null);
                    }
                    ClientPreviewActivity.postMessage(R.id.preview_enable_playback_control);
                    break;
                } else if (ClientPreviewActivity.getMode() == 2) {
                    TextView elapsedText = (TextView) activity.findViewById(R.id.play_elapsed_time);
                    if (elapsedText != null) {
                        int minutes = msg.arg1 / 60;
                        int seconds = msg.arg1 % 60;
                        SeekBar seekBar5 = (SeekBar) this.activity.findViewById(R.id.play_seek_bar);
                        // The bar gets the raw second count; ProgressBar clamps it to the max last
                        // set, which code 8 makes 100.
                        seekBar5.setProgress(msg.arg1);
                        elapsedText.setText(String.format("%02d:%02d", Integer.valueOf(minutes), Integer.valueOf(seconds)));
                    }
                }
                break;
        }
        super.handleMessage(msg);
    }
}
