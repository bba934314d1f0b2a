/*
 * Builds fast-scroll sections for an event list once, in the constructor. The sectionizer labels
 * each event in list order, and a new section starts wherever a label differs from the previous
 * event's label. The event list and the sectionizer are released afterwards, so later changes to
 * the list are not reflected. The SectionIndexer methods map section numbers to starting positions
 * and positions back to sections.
 */
package com.britevex.contacts;

import android.widget.SectionIndexer;

import com.britevex.contacts.sectionizers.EventSectionizer;

import java.util.ArrayList;
import java.util.HashMap;

public class EventIndexer implements SectionIndexer {
	HashMap<String, Integer> sectionToIndex;
	ArrayList<Integer> sectionStart;
	Object[] sections;

	ArrayList<EventInfo> events;
	EventSectionizer sectionizer;

	public EventIndexer(ArrayList<EventInfo> events, EventSectionizer sectionizer) {
		this.events = events;
		this.sectionizer = sectionizer;
		sectionsForEvents();
		this.events = null;
		this.sectionizer = null;
	}

	@Override
	public int getPositionForSection(int section) {
		if (sections.length == 0)
			return 0;
		// An out-of-range section is clamped. For example, section 7 with 5 sections uses section
		// 4, and -2 uses 0.
		if (section >= sections.length)
			section = sections.length - 1;
		if (section < 0) {
			section = 0;
		}
		// sectionToIndex keeps the start of the last run with a given label. A label that appears
		// in two separate runs therefore maps to the later run.
		String sectionText = sections[section].toString();
		int sectionStart = sectionToIndex.get(sectionText);
		return sectionStart;
	}

	@Override
	public int getSectionForPosition(int position) {
		int section = 0;
		if (position >= 0) {
			int i;
			// Checks each pair of adjacent starts. With starts [0, 4, 9], position 6 returns 1,
			// and position 12 falls through to the last section, 2. Negative positions return 0.
			for (i = 0; i < (sectionStart.size() - 1); i++) {
				int currentSection = sectionStart.get(i);
				int nextSection = sectionStart.get(i + 1);
				if ((currentSection <= position) && (nextSection > position))
					return i;
			}
			section = sectionStart.size() - 1;
		}
		return section;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	private void sectionsForEvents() {
		if (sectionizer != null) {
			ArrayList<String> sections = new ArrayList<String>();
			sectionStart = new ArrayList<Integer>();
			sectionToIndex = new HashMap<String, Integer>();
			String prevSection = "";

			int index = -1;
			for (EventInfo e : events) {
				index++;
				String section = sectionizer.determineSectionFor(e);
				// prevSection starts empty, so the first event opens a section unless its own
				// label is empty.
				if (!section.equals(prevSection)) {
					sections.add(section);
					sectionStart.add(index);
					sectionToIndex.put(section, index);
					prevSection = section;
				}
			}

			this.sections = sections.toArray();
		}
	}
}
