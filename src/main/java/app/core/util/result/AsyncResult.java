package app.core.util.result;

/**
 * The outcome of an asynchronous step handed to a screen through LiveData: a code the screen
 * switches on and, where the step has one, its data.
 */
public class AsyncResult<T> {
    private final int code;
    private final T data;

    public AsyncResult(int code) {
        this(code, null);
    }

    public AsyncResult(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
