/*
 * Turns the XML of a UWS job list into a JobsList of Job objects. parseJobsExtended parses the
 * document, hands each job child of the root to parseJob and reads the total count. parseJob
 * gathers the job's child elements by local name into a map, copies each known item onto a job
 * made by the JobCreator, then reads the parameters, results and error summary. The static helpers
 * turn missing elements into null or empty lists, so absent items simply stay unset.
 */
package esac.archive.absi.modules.cl.vo.gwt.uws.client.xml;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.xml.client.Element;
import com.google.gwt.xml.client.Node;
import com.google.gwt.xml.client.NodeList;
import com.google.gwt.xml.client.XMLParser;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.Job;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.JobCreator;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.JobErrorSummary;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.JobParameter;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.JobResults;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.JobsList;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.UwsJobCreator;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsConstants;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads UWS 1.1 job XML. Elements are matched by their local name, whatever their prefix. The
 * jobs are made by the JobCreator given, UwsJobCreator by default.
 */
public class DefaultUwsXmlParserHandler implements UwsXmlParserHandler {

	/**
	 * Dates must carry milliseconds and a time zone to match this pattern; a date in another form
	 * throws when parsed.
	 */
	private static final DateTimeFormat UWS_FORMAT_DATE = DateTimeFormat.getFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

	private JobCreator jobCreator;

	public DefaultUwsXmlParserHandler() {
		this(new UwsJobCreator());
	}

	public DefaultUwsXmlParserHandler(JobCreator jobCreator) {
		this.jobCreator = jobCreator;
	}

	@Override
	public void initialize() {
	}

	/**
	 * A document that cannot be read gives an empty list with a total of 0.
	 */
	@Override
	public JobsList parseJobsExtended(String xml) {
		List<Job> jobs = new ArrayList<Job>();
		// Any RuntimeException inside drops the whole list, not just the job it came from; this
		// includes a number or date in a single job that cannot be parsed.
		try {
			Element root = XMLParser.parse(xml).getDocumentElement();
			for (Element jobElement : getChildElements(root)) {
				if ("job".equals(getLocalName(jobElement))) {
					jobs.add(parseJob(jobElement));
				}
			}
			String total = root.getAttribute("total");
			// A missing or empty total falls back to the number of jobs read: 3 jobs and no
			// attribute give a total of 3.
			return new JobsList(jobs, (total == null || total.isEmpty()) ? jobs.size() : Integer.parseInt(total));
		} catch (RuntimeException e) {
			Log.error("Couldn't read the jobs XML: " + e.getMessage());
			return new JobsList(new ArrayList<Job>(), 0);
		}
	}

	private Job parseJob(Element jobElement) {
		Map<String, Element> items = new HashMap<String, Element>();
		for (Element e : getChildElements(jobElement)) {
			// When a child name appears twice, the last element is kept, since a later put
			// replaces the earlier one.
			items.put(getLocalName(e), e);
		}
		Job job = jobCreator.create(getText(items.get("jobId")));
		job.setName(getText(items.get("runId")));
		job.setOwner(getText(items.get("ownerId")));
		// Phases with no code here, such as HELD, become -1, which UwsUtils.getJobStatusAsString
		// shows as UNKNOWN.
		job.setStatus(UwsUtils.getJobStatus(getText(items.get("phase"))));
		job.setCreationTime(getDate(items.get("creationTime")));
		job.setStartTime(getDate(items.get("startTime")));
		job.setEndTime(getDate(items.get("endTime")));
		job.setDestructionTime(getDate(items.get("destruction")));
		String duration = getText(items.get("executionDuration"));
		if (duration != null) {
			job.setMaxDuration(Long.parseLong(duration));
		}

		List<JobParameter> parameters = new ArrayList<JobParameter>();
		for (Element p : getChildElements(items.get("parameters"))) {
			String id = p.getAttribute("id");
			// A parameter with no id attribute gets "", so the id comparisons below never see
			// null.
			JobParameter parameter = new JobParameter(id == null ? "" : id, getText(p));
			parameters.add(parameter);
			if ("format".equalsIgnoreCase(parameter.getId())) {
				job.setDataOutputFormat(getOutputFormat(parameter.getStringRepresentation()));
			} else if ("session".equalsIgnoreCase(parameter.getId())) {
				job.setSession(parameter.getStringRepresentation());
			} else if ("request".equalsIgnoreCase(parameter.getId())) {
				// The job's type: doQuery, tableuploader or xmatch.
				job.setType(parameter.getStringRepresentation());
			}
		}
		job.setParameters(parameters);

		// The first result is the one the job table shows and downloads.
		List<JobResults> results = new ArrayList<JobResults>();
		for (Element r : getChildElements(items.get("results"))) {
			if (results.isEmpty()) {
				// The href is read by its prefixed name "xlink:href", unlike elements, which are
				// matched by local name.
				job.setResultUrl(r.getAttribute("xlink:href"));
				job.setResultMime(r.getAttribute("mime"));
				job.setResultRows(getLong(r.getAttribute("rows")));
				job.setResultSize(getLong(r.getAttribute("size")));
			}
			results.add(new JobResults(r.getAttribute("id"), r.getAttribute("xlink:href")));
		}
		job.setResults(results);

		Element errorSummary = items.get("errorSummary");
		if (errorSummary != null) {
			// The message is the text of the first child element of errorSummary; when there is no
			// such element, the error keeps only its type.
			List<Element> message = getChildElements(errorSummary);
			String text = message.isEmpty() ? null : getText(message.get(0));
			job.setError(new JobErrorSummary(text, errorSummary.getAttribute("type")));
			job.setMessage(text);
		}
		return job;
	}

	private static UwsConstants.OutputFormat getOutputFormat(String format) {
		for (UwsConstants.OutputFormat f : UwsConstants.OutputFormat.values()) {
			// This matches the enum's name, not its title, ignoring case: "VOTABLE" gives votable,
			// "votable_plain" gives votable_plain, and an unknown format gives null.
			if (f.name().equalsIgnoreCase(format)) {
				return f;
			}
		}
		return null;
	}

	private static long getLong(String value) {
		// A missing or empty attribute counts as 0; any other value that is not a number throws.
		return (value == null || value.isEmpty()) ? 0 : Long.parseLong(value);
	}

	/**
	 * Null for a missing or empty element.
	 */
	private static Date getDate(Element element) {
		String text = getText(element);
		return (text == null) ? null : UWS_FORMAT_DATE.parse(text);
	}

	/**
	 * The element's text, trimmed; null for a missing element or an empty (or xsi:nil) one.
	 */
	private static String getText(Element element) {
		if (element == null) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			// Only direct text and CDATA children count, so text inside nested elements is not
			// part of the value.
			if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(child.getNodeValue());
			}
		}
		String value = text.toString().trim();
		return value.isEmpty() ? null : value;
	}

	private static List<Element> getChildElements(Element element) {
		List<Element> elements = new ArrayList<Element>();
		if (element == null) {
			// Returning an empty list for a missing element lets callers loop over optional items
			// such as parameters or results without a null check.
			return elements;
		}
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
				elements.add((Element) children.item(i));
			}
		}
		return elements;
	}

	private static String getLocalName(Node node) {
		String name = node.getNodeName();
		// "uws:jobId" gives "jobId". A name with no colon gives itself, because indexOf returns -1
		// and the substring then starts at 0.
		return name.substring(name.indexOf(':') + 1);
	}
}
