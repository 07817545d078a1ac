package result;

/**
 * The outcome of a model request: the mapped model, or a failure code when there is none.
 */
public class Result<T> {
    public static final int SUCCESS_CODE = 0;
    public static final int FAILURE_CODE = -1;

    private final int code;
    private final T data;

    public Result(T data) {
        this.code = SUCCESS_CODE;
        this.data = data;
    }

    public Result(int code) {
        this.code = code;
        this.data = null;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
