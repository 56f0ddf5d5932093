/*
 * Builds the FileUtil activity and checks two things: that save overwrites a file rather than
 * appending to it, and that repeated save and read calls give their file descriptors back.
 */
package com.meltavan.taxterminal.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

	@Test
	public void savesAFileAndReadsItBackReplacingTheOldContent() throws Exception {
		FileUtil files = Robolectric.buildActivity(FileUtil.class).setup().get();
		files.save("note.txt", "发票 146001010202 00759275, a longer first content");
		// The second content is shorter, so any leftover tail of the first would show in the read.
		files.save("note.txt", "发票 146001010202");
		assertEquals("发票 146001010202", files.read("note.txt"));
	}

	@Test
	public void savingAndReadingLeaveNoFileOpen() throws Exception {
		FileUtil files = Robolectric.buildActivity(FileUtil.class).setup().get();
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++) {
			files.save("note.txt", "发票");
			files.read("note.txt");
		}
		// Twenty rounds that each left a descriptor open would add at least 20 entries to
		// /proc/self/fd.
		assertTrue(new File("/proc/self/fd").list().length < open + 20);
	}
}
