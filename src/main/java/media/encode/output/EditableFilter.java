/*
 * Marker interface that adds nothing to the library's FilterEditable contract.
 */
package media.encode.output;

import com.ixvivel.android.medialib.videofilter.FilterEditable;

public interface EditableFilter extends FilterEditable {
}
