package com.ixvivel.android.common.utils.hlsparse;

/**
 * Immutable NAME=VALUE pair produced by HlsAttributeParser; toString prints "(Attribute name=...
 * value=...)".
 */
public class Attribute {
  /** Case-sensitive attribute name; always non-zero length. */
  public final String name;

  /** Attribute value, complete with quotation marks if string type; no escaping is performed. */
  public final String value;

  Attribute(String name, String value) {
    this.name = name;
    this.value = value;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("(Attribute").append(" name=").append(name).append(" value=");
    return sb.append(value).append(")").toString();
  }
}
