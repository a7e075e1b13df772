/*
 * Reports an HLS parse failure whose message is the type's message, optionally followed by ": "
 * and a suffix. The create factories build that suffix by joining input and details with " - ",
 * skipping whichever is null. For example, create(t, "X", "[a]") gives "t.message: X - [a]", while
 * both null gives just t.message. The input field is separate and reaches no message.
 */
package com.ixvivel.android.common.utils.hlsparse;

public class ParseException extends Exception {
  private static final long serialVersionUID = -2217152001086567983L;
  private final String mMessageSuffix;
  public final ParseExceptionType type;
  private String mInput;

  ParseException(ParseExceptionType type) {
    this(type, null);
  }

  static ParseException create(ParseExceptionType type, String input) {
    return create(type, input, null);
  }

  @SuppressWarnings("WeakerAccess")
  public String getInput() {
    return mInput;
  }

  @Override
  public String getMessage() {
    if (mMessageSuffix == null) {
      return type.message;
    } else {
      return type.message + ": " + mMessageSuffix;
    }
  }

  /**
   * Sets the value returned by getInput; the message built at construction is unchanged.
   */
  void setInput(String input) {
    mInput = input;
  }

  ParseException(ParseExceptionType type, String messageSuffix) {
    this.type = type;
    mMessageSuffix = messageSuffix;
  }

  static ParseException create(ParseExceptionType type, String input,
                                       String details) {

    final StringBuilder messageBuilder = new StringBuilder();
    if (input != null) {
      messageBuilder.append(input);
    }

    if (details != null) {
      if (messageBuilder.length() > 0) {
        messageBuilder.append(" - ");
      }
      messageBuilder.append(details);
    }

    if (messageBuilder.length() > 0) {
      return new ParseException(type, messageBuilder.toString());
    } else {
      return new ParseException(type);
    }
  }
}
