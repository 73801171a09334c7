/*
 * Runs TimerTester.main with standard output captured and counts the Tick lines it prints. The
 * test expects 10 to 13 by the time main returns, and at most one more half a second later.
 */
package lv.lu.mii.graphlab;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import lv.lu.mii.graphlab.IPC.testing.TimerTester;

import org.junit.Test;

public class TimerTesterTest {

	@Test
	public void timerTicksAboutTwelveTimesThenStops() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush makes each println visible in buffer at once. The original stream is restored
		// in finally.
		System.setOut(new PrintStream(buffer, true));
		try {
			TimerTester.main(new String[0]);
			int stopped = count(buffer);
			Thread.sleep(500);
			assertTrue("ticks: " + stopped, stopped >= 10 && stopped <= 13);
			assertTrue(count(buffer) <= stopped + 1);
		} finally {
			System.setOut(out);
		}
	}

	private static int count(ByteArrayOutputStream buffer) {
		// Limit -1 keeps trailing empty strings, so the number of pieces minus one equals the
		// number of occurrences: TickTick splits into three empty strings, giving 2.
		return buffer.toString().split("Tick", -1).length - 1;
	}
}
