/*
 * Checks the UwsUtils helpers on job ids, phases, anonymous users and notification lines, and the
 * job list URL built by UwsURLBuilder.
 */
package esac.archive.absi.modules.cl.vo.gwt.uws.client.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.UwsJob;

import org.junit.jupiter.api.Test;

import java.util.TreeSet;

class UwsUtilsTest {

	@Test
	void jobsAreOrderedByTheFirstNumberOfTheirIds() {
		// The first run of digits is taken, so job12a3 gives 12; null or no digits give 0.
		assertEquals(12, UwsUtils.extractNumberFromJobId("job12a3"));
		assertEquals(0, UwsUtils.extractNumberFromJobId(null));
		assertEquals(0, UwsUtils.extractNumberFromJobId("abc"));
		// A run of digits too long for an int still gives a positive number rather than an error.
		assertTrue(UwsUtils.extractNumberFromJobId("99999999999999999999999") > 0);

		// UwsJob's natural order goes by that number, so j9 comes before j10, though a plain
		// string order would put j10 first.
		TreeSet<UwsJob> jobs = new TreeSet<UwsJob>();
		jobs.add(new UwsJob("j10"));
		jobs.add(new UwsJob("j9"));
		assertEquals("j9", jobs.first().getId());
	}

	@Test
	void phaseNamesAndCodesMatch() {
		// Phase names are trimmed and matched ignoring case; an unknown name or null gives -1.
		assertEquals(UwsConstants.PHASE_COMPLETED, UwsUtils.getJobStatus(" completed "));
		assertEquals(UwsConstants.PHASE_ERROR, UwsUtils.getJobStatus("ERROR"));
		assertEquals(-1, UwsUtils.getJobStatus("HELD"));
		assertEquals(-1, UwsUtils.getJobStatus(null));

		UwsJob job = new UwsJob("1");
		job.setStatus(UwsConstants.PHASE_EXECUTING);
		assertEquals("EXECUTING", UwsUtils.getJobStatusAsString(job));
		assertFalse(job.isFinished());
		// An unknown code shows as UNKNOWN.
		job.setStatus(-1);
		assertEquals("UNKNOWN", UwsUtils.getJobStatusAsString(job));
	}

	@Test
	void nullBlankAndAnonymousIdsAreAnonymous() {
		assertTrue(UwsUtils.isAnonymous(null));
		// A blank id counts as anonymous, as does the name Anonymous.
		assertTrue(UwsUtils.isAnonymous(" "));
		assertTrue(UwsUtils.isAnonymous("Anonymous"));
		assertFalse(UwsUtils.isAnonymous("jdoe"));
	}

	@Test
	void notificationLinesShowTheirMessage() {
		// The text after '|' is kept and trimmed. A line without '|' is kept whole, and a blank
		// message or null gives null.
		assertEquals("Job 3 finished", UwsUtils.createTextForNotifications("17| Job 3 finished"));
		assertEquals("plain text", UwsUtils.createTextForNotifications("plain text"));
		assertNull(UwsUtils.createTextForNotifications("17|  "));
		assertNull(UwsUtils.createTextForNotifications(null));
	}

	@Test
	void jobListUrlCarriesPageOrderSessionAndFilter() {
		// The order text is URL-encoded, with its space as %20. The filter is appended as given
		// after SESSION, and a null order or filter is left out. The last flag gives SESSION its
		// value.
		assertEquals("/tap/async?LIST=extended&OFFSET=20&LIMIT=20&ORDER=CREATION_TIME%20DESC&SESSION=true&PHASE=ERROR",
				UwsURLBuilder.buildGetAsyncJobs("/tap", 20, 20, "CREATION_TIME DESC", "&PHASE=ERROR", false, false, true));
		assertEquals("/tap/async?LIST=extended&OFFSET=0&LIMIT=5&SESSION=false",
				UwsURLBuilder.buildGetAsyncJobs("/tap", 0, 5, null, null, false, false, false));
	}
}
