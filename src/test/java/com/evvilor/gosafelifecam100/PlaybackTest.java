/*
 * Robolectric tests of the recordings part of ClientPreviewActivity: listing a camera's
 * recordings, playing one with its controls, downloading, and how PlaybackAdapter filters, sorts
 * and formats file names. recordings() fills a temporary folder and points ShadowWifiClientJNI's
 * "recordings" setting at it; openList builds on PreviewBaseTest.openLive, which connects and
 * waits for live view, then presses the list button. The app's worker threads run for real, so
 * every step waits with waitFor until the UI shows the expected state rather than idling a fixed
 * time. As used here, mode() is 0 for live view, 1 for the list and 2 while playing.
 */
package com.evvilor.gosafelifecam100;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The recordings of the stand-in camera, played and downloaded in ClientPreviewActivity. */
public class PlaybackTest extends PreviewBaseTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private View button(int id) {
		return activity.findViewById(id);
	}

	/** A recordings folder for the stand-in; a file of n KB lasts n seconds. */
	private void recordings(int kb, String... names) throws IOException {
		File dir = tmp.newFolder();
		for (String name : names) {
			// Each file is kb * 1024 zero bytes; by the rule above, 60 KB files play for 60 s and
			// show "01:00".
			Files.write(new File(dir, name).toPath(), new byte[kb * 1024]);
		}
		// The setting is read when the list is fetched, so a changed folder only shows up at the
		// next listing.
		ShadowWifiClientJNI.set("recordings", dir.getPath());
	}

	private void openList(int files) {
		openLive();
		button(R.id.playback_list_button).performClick();
		// The list counts as loaded only once the adapter holds the expected number of files and
		// the spinner is hidden.
		waitFor("playback list", () -> activity.normalRecordAdapter.getCount() == files
				&& button(R.id.spin_progress).getVisibility() == View.GONE);
		assertEquals(1, mode());
	}

	private View row(int position) {
		ListView list = (ListView) activity.findViewById(R.id.playback_list);
		// A null convertView gives a freshly built row for the given position.
		return activity.normalRecordAdapter.getView(position, null, list);
	}

	private String rowText(int position, int id) {
		return ((TextView) row(position).findViewById(id)).getText().toString();
	}

	private void waitPlaying(String name) {
		// A recording counts as playing once mode is 2, its name is shown, skip-next and pause are
		// enabled and the duration has left "00:00", that is, the stream's length is known.
		waitFor("playing " + name, () -> mode() == 2 && text(R.id.playback_file_name).equals(name)
				&& button(R.id.play_skip_next).isEnabled() && button(R.id.play_pause).isEnabled()
				&& !text(R.id.play_duration_time).equals("00:00"));
	}

	private int progress() {
		return ((SeekBar) activity.findViewById(R.id.play_seek_bar)).getProgress();
	}

	private static void touch(View view, float x, int... actions) {
		for (int action : actions) {
			// Each action is its own MotionEvent at x, halfway down the view, with zero times and
			// no meta state.
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, view.getHeight() / 2f, 0));
		}
	}

	/** Holds a button until cond, then lets go: the timer stops, and the release is no click (no extra jump). */
	private void hold(int id, java.util.function.BooleanSupplier cond) {
		// The real click listener is wrapped so that the clicks can be counted and then restored.
		View.OnClickListener jump = shadowOf(button(id)).getOnClickListener();
		int[] clicks = { 0 };
		button(id).setOnClickListener(v -> {
			clicks[0]++;
			jump.onClick(v);
		});
		// Pressing down starts the repeated seek; cond decides how far it must go before release.
		touch(button(id), 1, MotionEvent.ACTION_DOWN);
		waitFor("held", cond);
		touch(button(id), 1, MotionEvent.ACTION_UP);
		idle();
		assertNull(activity.seekTimer);
		// Zero clicks shows that the release did not also fire the single jump of a tap.
		assertEquals(0, clicks[0]);
		button(id).setOnClickListener(jump);
	}

	@Test
	public void listsNormalAndLapseRecordingsNewestFirst() throws IOException {
		// Without recordings() the session's default folder is used: three normal and two lapse
		// recordings, listed newest first.
		openList(3);
		assertEquals(View.VISIBLE, button(R.id.playback_file).getVisibility());
		assertEquals("PPG000003.mp4", rowText(0, R.id.playback_file));
		assertEquals("2026/12/02 09:30:00", rowText(0, R.id.file_time));
		assertEquals("PPG000002.mp4", rowText(1, R.id.playback_file));
		// The row shows a shortened name, while the adapter item keeps the full file name.
		assertEquals("PPG000001_20261201_101500.mp4", activity.normalRecordAdapter.getFileItem(2).fileName);
		// The selected list's tab is drawn in this color.
		assertEquals(0xFF0022CC, ((ColorDrawable) button(R.id.normal_records).getBackground()).getColor());

		button(R.id.lapse_records).performClick();
		idle();
		assertEquals(2, activity.normalRecordAdapter.getCount());
		assertEquals("LAP000002.mp4", rowText(0, R.id.playback_file));
		assertEquals("2026/12/01 10:15:00", rowText(1, R.id.file_time));

		int listSession = activity.socketId;
		back();
		assertEquals(0, mode());
		// The new folder holds only a lapse file, so there are no normal recordings to list.
		recordings(1, "LAP000001_20261201_101500.mp4");
		// Leaving the list opens a new session (a higher socketId); the list button is usable
		// again only after that.
		waitFor("session again", () -> activity.socketId > listSession && button(R.id.playback_list_button).isEnabled());
		button(R.id.playback_list_button).performClick();
		waitFor("no-file alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(activity.getString(R.string.notify_no_file),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// With nothing to list, the alert shows and the screen stays in live view.
		assertEquals(0, mode());
	}

	@Test
	public void playsARecordingWithItsControls() throws Exception {
		// Three normal recordings of 60 s each; the LAP file goes to the lapse list that the swap
		// button switches to.
		recordings(60, "PPG000001_20261201_101500.mp4", "PPG000002_20261201_102000.mp4",
				"PPG000003_20261202_093000.mp4", "LAP000003_20261202_093000.mp4");
		openList(3);
		row(1).findViewById(R.id.ll_replay).performClick();
		// the recording opens on its own thread while the main looper stands still, as on a busy phone
		DashBaseTest.awaitThread(() -> WifiClientJNI.JNI_AVGetDuration() == 60 && activity.streamOpenThread == null);
		waitPlaying("PPG000002_20261201_102000.mp4");
		assertEquals("01:00", text(R.id.play_duration_time));
		assertEquals(View.VISIBLE, button(R.id.llplayback_control).getVisibility());
		// Elapsed time follows the bar in seconds, for example progress 7 shows "00:07".
		waitFor("time update", () -> progress() >= 1 && text(R.id.play_elapsed_time).equals(String.format("00:%02d", progress())));

		button(R.id.play_pause).performClick();
		// Pause is a toggle: the first click pauses the stream and switches the icon to play, the
		// second resumes.
		assertEquals(1, WifiClientJNI.JNI_AVIsPause());
		assertEquals(R.drawable.ic_play_arrow_white_48dp,
				shadowOf(((ImageButton) button(R.id.play_pause)).getDrawable()).getCreatedFromResId());
		button(R.id.play_pause).performClick();
		assertEquals(0, WifiClientJNI.JNI_AVIsPause());

		int at = progress();
		// A tap (down then up) jumps ahead by at least 10 s; a tap on rewind brings it back below
		// that point.
		touch(button(R.id.play_fast_forward), 1, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		waitFor("jump ahead", () -> progress() >= at + 10);
		touch(button(R.id.play_fast_rewind), 1, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		waitFor("jump back", () -> progress() < at + 10);
		int from = progress();
		hold(R.id.play_fast_forward, () -> progress() >= from + 20);
		int ahead = progress();
		hold(R.id.play_fast_rewind, () -> progress() <= ahead - 20);

		// dragged by touch: opening the recording (work message 7) blocked the bar until the stream was open
		SeekBar bar = (SeekBar) button(R.id.play_seek_bar);
		// x lies 59/60 of the way across the track inside the padding, so on a 60 s recording the
		// touch lands on second 59.
		touch(bar, bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 59f / 60,
				MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		assertEquals(59, bar.getProgress());
		assertTrue(activity.isSeekTouchSet);
		// isSeekTouchSet stays true and the bar stays disabled until the seek has finished.
		waitFor("seek done", () -> !activity.isSeekTouchSet && bar.isEnabled());
		// the end of PPG000002 moves on to the newer PPG000003
		waitPlaying("PPG000003_20261202_093000.mp4");

		// Skip previous and next move one row through the same list.
		button(R.id.play_skip_previous).performClick();
		waitPlaying("PPG000002_20261201_102000.mp4");
		button(R.id.play_skip_next).performClick();
		waitPlaying("PPG000003_20261202_093000.mp4");

		// Swap plays from the other list and highlights its tab; a second swap returns to the
		// normal list.
		button(R.id.playback_swap_button).performClick();
		waitPlaying("LAP000003_20261202_093000.mp4");
		assertEquals(0xFF0022CC, ((ColorDrawable) button(R.id.lapse_records).getBackground()).getColor());
		button(R.id.playback_swap_button).performClick();
		waitPlaying("PPG000003_20261202_093000.mp4");

		// Back from playing returns to the list, and back from the list returns to live view.
		back();
		waitFor("list", () -> mode() == 1 && button(R.id.playback_file).getVisibility() == View.VISIBLE);
		back();
		waitFor("live", () -> mode() == 0 && button(R.id.live_stream).getVisibility() == View.VISIBLE
				&& button(R.id.spin_progress).getVisibility() == View.GONE);
	}

	@Test
	public void downloadsAbortsAndFails() throws IOException {
		recordings(4, "PPG000001_20261201_101500.mp4", "PPG000002_20261201_102000.mp4");
		String newest = "PPG000003_20261202_093000.mp4";
		// Seed 7 gives the same random bytes on every run, so the download must reproduce them
		// exactly.
		byte[] bytes = new byte[20000];
		new java.util.Random(7).nextBytes(bytes);
		// stub("recordings") now names the folder set just above, so this becomes the newest of
		// three recordings.
		Files.write(new File(stub("recordings"), newest).toPath(), bytes);
		openList(3);
		// Downloads go into a folder named after the display name that PreviewBaseTest.open
		// passes.
		File folder = new File(Environment.getExternalStorageDirectory(), "CameraViewer/Front door");
		row(0).findViewById(R.id.playback_download_button).performClick();
		waitFor("download done", () -> (newest + ": download complete").equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(activity.getString(R.string.ipcam_downloading),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertArrayEquals(bytes, Files.readAllBytes(new File(folder, newest).toPath()));
		// about 1.2 s at the stand-in's 16384 B/s: the rate shown is of that order
		String rate = ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textBitrate)).getText().toString();
		// Accepts 10.00 to 24.99 KB/s, which brackets 20000 bytes over about 1.2 s.
		assertTrue(rate, rate.matches("(1[0-9]|2[0-4])\\.[0-9]{2}KB/s"));

		// At 2048 B/s the 4 KB file takes about 2 s, leaving time to press cancel while it runs.
		ShadowWifiClientJNI.set("download_bytes_per_second", "2048");
		ListView list = (ListView) activity.findViewById(R.id.playback_list);
		// A long press on a row starts a download as the row's download button does.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		waitFor("progress dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& activity.progressDialog == ShadowAlertDialog.getLatestAlertDialog());
		activity.progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("abort toast", () -> ShadowToast.getTextOfLatestToast().endsWith(": download aborted"));
		// An aborted download leaves no partial file behind.
		assertFalse(new File(folder, "PPG000002_20261201_102000.mp4").exists());

		// under 1 KB the bar's maximum is 0; about 2 s at 500 B/s, so a progress report comes
		ShadowWifiClientJNI.set("download_bytes_per_second", "500");
		Files.write(new File(stub("recordings"), "PPG000002_20261201_102000.mp4").toPath(), new byte[1000]);
		row(1).findViewById(R.id.playback_download_button).performClick();
		waitFor("small download done", () -> "PPG000002_20261201_102000.mp4: download complete".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0%", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textPercent)).getText().toString());
		assertEquals(1000, new File(folder, "PPG000002_20261201_102000.mp4").length());

		// With reads failing, the failure dialog's title is the file name followed by the failure
		// text, and no file is kept.
		ShadowWifiClientJNI.set("download_read_fails", "true");
		row(2).findViewById(R.id.playback_download_button).performClick();
		waitFor("failure dialog", () -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()
				.equals("PPG000001_20261201_101500.mp4" + activity.getString(R.string.notify_download_file_failed)));
		assertFalse(new File(folder, "PPG000001_20261201_101500.mp4").exists());
	}

	@Test
	public void listKeepsOnlyCameraNamesAndSplitsPpgFromLap() throws IOException {
		// As the assertions below show, only upper-case PPG or LAP names with six digits and a
		// .mp4 or .mov ending are kept; five digits, lower case, .avi, LAPX and .txt are dropped.
		recordings(1, "PPG000004_20261203_080000.mp4", "PPG000005_20261203_090000.mov", "PPG12345_20261203.mp4",
				"ppg000006_x.mp4", "PPG000007_x.avi", "LAP000008_x.mov", "LAPX.mp4", "notes.txt", "LAP000010_PPG.mp4");
		openList(3);
		List<String> normal = new LinkedList<>();
		for (int i = 0; i < 3; i++) {
			normal.add(activity.normalRecordAdapter.getFileItem(i).fileName);
		}
		// LAP000010_PPG.mp4 lands in the normal list, after the two names that carry a time.
		assertEquals(Arrays.asList("PPG000005_20261203_090000.mov", "PPG000004_20261203_080000.mp4", "LAP000010_PPG.mp4"), normal);
		// folderAdapter's item 1 is the LAP folder, holding only the kept lapse file.
		FolderEntry lap = activity.folderAdapter.getFolderItem(1);
		assertEquals("LAP", lap.name);
		assertEquals(1, lap.entries.size());
		assertEquals("LAP000008_x.mov", ((PlaybackFile) lap.entries.get(0)).fileName);
	}

	@Test
	public void adapterFormatsNamesAndDatesAndStopsAtTheEnds() {
		// Only an activity context is needed, so the camera's password and the live frame do not
		// matter here.
		open("any", false);
		PlaybackAdapter adapter = new PlaybackAdapter(activity, Arrays.asList(new PlaybackFile("A_12345678_901234"),
				new PlaybackFile("PPG000002_2026120_101500.mp4"), new PlaybackFile("PPG000003.mp4")));
		// The name is cut at the first underscore and keeps its extension; the 8- and 6-digit
		// fields are regrouped as 1234/56/78 90:12:34, and a name lacking them shows dashes.
		String[][] shown = { { "A", "1234/56/78 90:12:34" }, { "PPG000002.mp4", "----/--/-- --:--:--" },
				{ "PPG000003.mp4", "----/--/-- --:--:--" } };
		for (int i = 0; i < 3; i++) {
			View v = adapter.getView(i, null, null);
			assertEquals(shown[i][0], ((TextView) v.findViewById(R.id.playback_file)).getText().toString());
			assertEquals(shown[i][1], ((TextView) v.findViewById(R.id.file_time)).getText().toString());
		}

		// moveSelection returns the new index, or -1 without moving when the step would leave the
		// list: from index 2 of 3, +1 gives -1 and -1 gives 1.
		assertEquals(0, adapter.moveSelection(1));
		assertEquals(-1, adapter.moveSelection(-1));
		assertEquals(0, adapter.selectedIndex);
		adapter.selectedIndex = 2;
		assertEquals(-1, adapter.moveSelection(1));
		assertEquals(1, adapter.moveSelection(-1));
	}
}
