/*
 * Rebuilds a contact's display name from its given, middle and family names, in the order chosen
 * by the Setup held in structure. updateName reads the parts through DisplayNameInterface, runs
 * convert and writes the result back. The setup can be set directly, by enum name or by list
 * position.
 */
package com.britevex.contacts2.displayname;

public class DisplayName {
	public enum Setup {
		DEFAULT,
		GIVEN_MIDDLE_FAMILY,
		FAMILY_GIVEN_MIDDLE;
	}
	
	Setup structure = Setup.DEFAULT;
	
	public void updateName(DisplayNameInterface e) {
		String givenName =  e.getGivenName();
		String midleName = e.getMiddleName();
		String familyName = e.getFamilyName();
		String originalDisplay = e.getOriginalDisplayName();
		String newDisplayName = convert(givenName, midleName, familyName, originalDisplay);
		e.setDisplayName(newDisplayName);
	}
	
	public String convert(String givenName, String middleName, String familyName, String displayName) {
		
		// DEFAULT passes the incoming display name through untouched.
		if (structure!=Setup.DEFAULT) {
			StringBuilder b = new StringBuilder();
			if (structure==Setup.GIVEN_MIDDLE_FAMILY) {
				appendName(givenName, b);
				appendName(middleName, b);
				appendName(familyName, b);
			}
			if (structure==Setup.FAMILY_GIVEN_MIDDLE) {
				appendName(familyName, b);
				appendName(givenName, b);
				appendName(middleName, b);
			}
			
			// Each appended part carries a leading space, and trim drops the first one.
			// FAMILY_GIVEN_MIDDLE with family "Berg", given "Anna" and no middle name builds "
			// Berg Anna", which becomes "Berg Anna".
			String result = b.toString().trim();
			// If every part is null or empty, the supplied name is kept; if that is also null, an
			// empty string is returned.
			if ((result.length() == 0) && (displayName != null)) result = displayName;
			displayName = result;
			
		}
		return displayName;
	}

	private void appendName(String middleName, StringBuilder b) {
		if (middleName != null && middleName.length() > 0) {
			b.append(" ");
			b.append(middleName);
		}
	}

	public Setup getStructure() {
		return structure;
	}

	public void setStructure(Setup structure) {
		this.structure = structure;
	}
	
	public void updateFromString(String name) {
		// Enum.valueOf throws IllegalArgumentException for a name that is not a Setup constant.
		structure = Setup.valueOf(name);
	}
	
	public void updateFromIndex(int position) {
		// Positions follow the declaration order of Setup; any other position leaves the current
		// setup unchanged.
		switch (position) {
		case 0: structure = Setup.DEFAULT;
			break;
		case 1: structure = Setup.GIVEN_MIDDLE_FAMILY;
			break;
		case 2: structure = Setup.FAMILY_GIVEN_MIDDLE;
			break;
		}
	}

}
