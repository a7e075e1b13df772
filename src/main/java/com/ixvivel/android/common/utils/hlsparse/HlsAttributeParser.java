/*
 * Splits the text after the first colon of an HLS tag line into name=value attributes. A single
 * pass tracks whether it is inside a quoted string, honoring backslash escapes, so only commas
 * outside quotes split attributes. Each piece must then have an '=' before any quote, a non-empty
 * trimmed name, a non-empty value and a name not seen before. Any failure throws a ParseException
 * carrying the tag name and the attributes accepted so far. For example, METHOD=AES-128,URI="a,b"
 * yields two attributes, and the value "a,b" keeps its quotes.
 */
package com.ixvivel.android.common.utils.hlsparse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class HlsAttributeParser {
  public static List<Attribute> parseAttributes(String tagContent, String name) throws ParseException {
    List<Attribute> attributes = new ArrayList<>();
    Set<String> attributeNames = new HashSet<>();

    // Find commas that split attributes. Exclude commas that are inside quoted strings.
    List<Integer> commaPositions = new ArrayList<>();
    // With no colon, indexOf returns -1, so scanning starts at 0 and the whole string is treated
    // as attributes.
    int delimiterStartPosition = tagContent.indexOf(":") + 1;
    int attributeDelimiterStart = delimiterStartPosition;
    boolean insideQuotes = false;
    boolean prevCharIsBackslash = false;
    for (int i = delimiterStartPosition; i < tagContent.length(); i++) {
      if (insideQuotes) {
        // The character after a backslash is consumed here, so an escaped \" does not end the
        // quoted string.
        if (prevCharIsBackslash) {
          // Waiting for the end of escape sequence.
          prevCharIsBackslash = false;
        } else {
          char c = tagContent.charAt(i);
          if (c == '\\') {
            prevCharIsBackslash = true;
          } else if (c == '\"') {
            insideQuotes = false;
          }
        }
      } else {
        char c = tagContent.charAt(i);
        if (c == ',') {
          commaPositions.add(i);
        } else if (c == '\"') {
          insideQuotes = true;
        }
      }
    }
    // Reaching the end while still inside quotes means a quote was opened but never closed.
    if (insideQuotes) {
      throw new ParseException(ParseExceptionType.UNCLOSED_QUOTED_STRING, name);
    }

    List<String> attributeDelimiters = new ArrayList<>();
    for (int commaPosition : commaPositions) {
      attributeDelimiters.add(tagContent.substring(attributeDelimiterStart,
              commaPosition));
      attributeDelimiterStart = commaPosition + 1;
    }
    // The piece after the last comma; with no commas it is the whole content, and a trailing comma
    // yields an empty piece that fails the '=' check below.
    attributeDelimiters.add(tagContent.substring(attributeDelimiterStart));
    for (String attributeDelimiter : attributeDelimiters) {
      final int equalsDelimiterPosition = attributeDelimiter.indexOf("=");
      final int quotedStringAttributeStart = attributeDelimiter.indexOf("\"");

      // A quote before the '=' means the piece does not start with name=, as in "x"=1.
      if (equalsDelimiterPosition == -1
              || (quotedStringAttributeStart != -1
              && quotedStringAttributeStart < equalsDelimiterPosition)) {
        throw ParseException.create(ParseExceptionType.MISSING_ATTRIBUTE_SEPARATOR,
                name, attributes.toString());
      }

      final String attributeName = attributeDelimiter.substring(0, equalsDelimiterPosition).trim();
      // Only the name is trimmed; in A= 1 the value is " 1", with its leading space.
      final String attributeValue = attributeDelimiter.substring(equalsDelimiterPosition + 1);

      if (attributeName.isEmpty()) {
        throw ParseException.create(ParseExceptionType.MISSING_ATTRIBUTE_NAME,
                name, attributes.toString());
      } else if (attributeValue.isEmpty()) {
        throw ParseException.create(ParseExceptionType.MISSING_ATTRIBUTE_VALUE,
                name, attributes.toString());
      }

      // Set.add returns false for a repeat, and names compare case-sensitively.
      if (!attributeNames.add(attributeName)) {
        throw ParseException.create(ParseExceptionType.MULTIPLE_ATTRIBUTE_NAME_INSTANCES,
                name, attributes.toString());
      }

      Attribute attribute = new Attribute(attributeName, attributeValue);
      attributes.add(attribute);
    }

    return attributes;
  }

}
