/*
 * Parses iCalendar text into ICal objects using regular expressions. parseICal splits the text
 * into VCALENDAR blocks and then into their top-level components. For each component, parseName
 * gives its name, parseComponent gathers the properties listed for that name in propertiesList,
 * and getAlarms collects its nested VALARM blocks. getValue turns each property line into an
 * ICalProperty.
 */
package com.bellemex.internal.calendar.ICalParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ICalParser {

	/**
	 * Maps a lowercase component name to a regex alternation of property names; callers wrap it as
	 * ^(?:…)[:;] to select property lines.
	 */
	private HashMap < String, String> propertiesList;
	/**
	 * ianaprops matches any name of two or more characters that starts with a word character, so
	 * nearly every property line is kept, whether listed or not.
	 */
	private String xprops = "x-[^:;]+";
	private String ianaprops = "[\\w]+[^:;]+";


	public ICalParser() {
		createPropertiesList();
	}


	private void createPropertiesList(){
		propertiesList = new HashMap < String, String >();

		propertiesList.put("event", "dtstamp|uid|dtstart|class|created|description|geo|last-modified|location|organizer|priority|sequence|status|summary|transp|url|recurrence-id|rrule|dtend|duration|attach|attendee|categories|comment|contact|exdate|rstatus|related|resources|rdate|"+xprops+"|"+ianaprops);
		propertiesList.put("freebusy","dtstamp|uid|contact|dtstart|dtend|organizer|url|attendee|comment|freebusy|rstatus|"+xprops+"|"+ianaprops);
		propertiesList.put("journal", "dtstamp|uid|class|created|dtstart|last-modified|organizer|recurrence-id|sequence|status|summary|url|rrule|attach|attendee|categories|comment|contact|description|exdate|related|rdate|rstatus|"+xprops+"|"+ianaprops);
		propertiesList.put("todo", "dtstamp|uid|class|completed|created|description|dtstart|geo|last-modified|location|organizer|percent|priority|recurrence-id|sequence|status|summary|url|rrule|due|duration|attach|attendee|categories|comment|contact|exdate|rstatus|related|resources|rdate|"+xprops+"|"+ianaprops);
		propertiesList.put("alarm", "trigger|action|description|"+xprops+"|"+ianaprops);
	}

	private List<ICalAlarm> getAlarms(String component){
		List<ICalAlarm> alarms = null;
		// match() does not let '.' cross line breaks, so blocks are matched as a lazy run of whole
		// lines. Each result ends at the nearest END:VALARM.
		ArrayList<String> iCalComps = match(component, "BEGIN:VALARM\\r?\\n(.*\\r?\\n)+?END:VALARM", 0);

		alarms = new ArrayList<ICalAlarm>();
		for(String comp:iCalComps){
			ICalAlarm alarm = new ICalAlarm();
		ArrayList <String> elems = match(comp,"^(?:"+propertiesList.get("alarm")+")[:;].*",0);
		for(String elem:elems){
			String line = elem;
			// Cuts the line at its first ':' or ';'. For example, TRIGGER;RELATED=END:-PT5M gives
			// TRIGGER.
			elem = elem.replaceAll("[:;].*$", "");
			alarm.add(elem.toLowerCase(), getValue(elem,line));
		}
		alarms.add(alarm);
		}
		return alarms;
	}

	private Map<String,List<ICalProperty>> parseComponent(String name, String component){
		Map<String,List<ICalProperty>> comps = null;
		// Unfolds continued lines by deleting each line break together with the whitespace after
		// it. For example, "DESCRIPTION:Long" followed by a line starting " text" becomes
		// DESCRIPTION:Longtext.
		component = component.replaceAll("\\r?\\n[\\s]+", "");
		component = component.replaceAll("(^BEGIN|^END):.*", "");
		// A component name with no entry in propertiesList puts the text null into the pattern,
		// which normally selects no line. parseComponent then returns null and parseICal skips the
		// component.
		ArrayList <String> elems = match(component,"^(?:"+propertiesList.get(name.toLowerCase())+")[:;].*",0);

		if((elems != null) && (!elems.isEmpty())){
			comps = new HashMap<String,List<ICalProperty>>();
		for(String elem:elems){
			String line = elem;
			elem = elem.replaceAll("[:;].*$", "");

			// Lines with the same lowercase name share one list, so two ATTENDEE lines give a list
			// of two under attendee.
			List<ICalProperty> vrtyArray = comps.get(elem.toLowerCase());
			if(vrtyArray == null){
				vrtyArray = new ArrayList();
				comps.put(elem.toLowerCase(), new ArrayList());
			}
			vrtyArray.add(getValue(elem,line));

			comps.put(elem.toLowerCase(), vrtyArray);
		}
		}
		return comps;
	}

	private String parseName(String component){
		// Case-sensitive: VEVENT gives EVENT, which parseComponent lowercases to find its entry.
		Matcher name = mmatch(component, "BEGIN:V([^\\s]+)");
		return name.group(1);

	}

	public ICalProperty getValue(String key, String iCalComp){
		ICalProperty iCalProperty = null;
		iCalComp = iCalComp.trim();
		// Group 2 holds the ;name=value parameters and group 3 the value up to the line end.
		// find() is unanchored and case-sensitive, and key is read as a regex. getValue returns
		// null when nothing matches.
		Pattern regex = Pattern.compile( "("+key+")((?:;[^=]*=[^;:\n]*)*):([^\n\r]*)");

		Matcher regexMatcher = regex.matcher(iCalComp);
		if (regexMatcher.find()) {
			String value = regexMatcher.group(3);
			HashMap <String,String> map = new HashMap <String,String> ();

			String qualifier = regexMatcher.group(2);
			if(qualifier.length() > 0){
				// For example, SUMMARY;FOO;LANGUAGE=en:Team sync gives the value Team sync with
				// parameters FOO=FOO and LANGUAGE=en. A parameter without '=' maps to itself.
				String[] subGroup = qualifier.substring(1).split(";");
				for(String s:subGroup){
					String[] keyValue = s.split("=");
					if(keyValue.length > 1){
					map.put(keyValue[0], keyValue[1]);
					}else{
						map.put(keyValue[0], keyValue[0]);

					}
				}

			}
			iCalProperty = new ICalProperty(key,value,map);
		}
		return iCalProperty;
	}

	/**
	 * Returns the given group of every match in order, or an empty list. MULTILINE anchors ^ at
	 * each line start, and CASE_INSENSITIVE lets the lowercase property lists match uppercase
	 * text.
	 */
	public ArrayList <String> match(String str, String reg, int grp){
		ArrayList <String> vals = new ArrayList <String> ();

		Pattern regex = Pattern.compile(reg, Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);

		Matcher regexMatcher = regex.matcher(str);
		while (regexMatcher.find()) {
			String val = regexMatcher.group(grp);
			vals.add(val);

		}

		return vals;
	}

	/**
	 * Returns the matcher left on its first match so the caller can read groups, or null when
	 * nothing matches. The loop runs at most once.
	 */
	public Matcher mmatch(String str, String reg) {
		Matcher val = null;

		Pattern regex = Pattern.compile(reg);
		Matcher regexMatcher = regex.matcher(str);
		while (regexMatcher.find()) {
			val = regexMatcher;
			break;
		}

		return val;
	}

	public ICal parseICal(String ical) throws ICalParseException {
		ICal iCal = null;
		ArrayList<String> iCals = match(ical, "BEGIN:VCALENDAR\\r?\\n(.*\\r?\\n)+?END:VCALENDAR", 0);
		String iCalStr = null;
		
		if((iCals == null) || (iCals.isEmpty())){
			throw new ICalParseException();
		}

		for(String iStr: iCals){
			iCal = new ICal();

			iCal.setVersion(getValue("VERSION", iStr));
			iCal.setProdid(getValue("PRODID", iStr));

			// Dropping the opening line keeps the pattern below from matching the VCALENDAR block
			// itself.
			iCalStr = iStr.replaceAll("BEGIN:VCALENDAR\\r?\\n", "");

			// The backreference \1 requires END to carry the name given at BEGIN. Scanning resumes
			// after each match, so a VALARM inside a VEVENT stays within that event's text for
			// getAlarms.
			ArrayList<String> iCalComps = match(iCalStr, "BEGIN:(V.*?)\\r?\\n(.*\\r?\\n)+?END:\\1", 0);
			for(String iCalComp : iCalComps){
				String compName = parseName(iCalComp);
				Map<String, List<ICalProperty>> compVal = parseComponent(compName, iCalComp);
				List<ICalAlarm> compAlarms = getAlarms(iCalComp);
				if(compVal != null){
					iCal.add(compName , compVal, compAlarms);
				}
			}
		}
		// When the text holds several VCALENDAR blocks, the ICal returned is the one built from
		// the last block.
		return iCal;
	}

}
