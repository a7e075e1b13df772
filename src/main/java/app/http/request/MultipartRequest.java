/*
 * Builds a multipart call from a URL, params, headers and the files queued with addFile, passing
 * them to a MultipartRequestSpec inside a RequestCall. Setters return this for chaining.
 */
package app.http.request;

import app.http.call.MultipartRequestSpec;
import app.http.call.RequestCall;
import app.util.common.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultipartRequest extends RequestBase implements HttpRequest {

    /**
     * Files keep the order they were added, and duplicate keys are allowed.
     */
    private List<FileInput> files = new ArrayList<>();

    public RequestCall build() {
        // The spec receives this list itself, so files added after build() are not separated from
        // it here.
        MultipartRequestSpec spec = new MultipartRequestSpec(url, body, params, headers, files);

        return new RequestCall(spec);
    }

    public MultipartRequest setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public MultipartRequest addFile(String key, String filename, File file) {
        files.add(new FileInput(key, filename, file));
        return this;
    }

    public MultipartRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Replaces the whole header map, unlike GetRequest, which adds headers one at a time.
     */
    public MultipartRequest setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }


    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        /**
         * The name argument is stored as the form field key.
         */
        public FileInput(String name, String filename, File file) {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }

        @Override
        public String toString() {
            // Produces a debug string of key, filename and file for logging, with each part
            // appended through the AppUtils helpers.
            final StringBuilder sb = AppUtils.newBuilderString("FileInput{key='");
            AppUtils.appendStringCharString(sb, key, '\'', ", filename='");
            AppUtils.appendStringCharString(sb, filename, '\'', ", file=");
            sb.append(file);
            sb.append('}');
            return sb.toString();
        }
    }
}
