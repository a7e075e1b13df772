/*
 * Builds the body of a form POST from the params and optional file parts, and RequestSpec wraps it
 * in the Request. Entries with a null key or value are skipped in both forms.
 */
package app.http.call;

import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import app.http.request.MultipartRequest;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A POST of form fields: url-encoded without files, multipart with them.
 */
public class MultipartRequestSpec extends RequestSpec {

    private final List<MultipartRequest.FileInput> files;

    public MultipartRequestSpec(String url, Object tag, Map<String, String> params, Map<String, String> headers,
                                List<MultipartRequest.FileInput> files) {
        super(url, tag, params, headers);
        this.files = files;
    }

    @Override
    protected RequestBody buildBody() {
        // A null or empty file list gives a url-encoded body; with no params it is an empty form.
        if (files == null || files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) form.add(e.getKey(), e.getValue());
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) multipart.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        for (MultipartRequest.FileInput input : files) {
            // The part's type is guessed from its filename, such as image/png for photo.png. A
            // name that maps to nothing gives null, and the part is then sent as
            // application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(input.filename);
            RequestBody body = RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), input.file);
            // Each file becomes one part named by its key and carrying its filename.
            multipart.addFormDataPart(input.key, input.filename, body);
        }
        return multipart.build();
    }
}
